/*
 * Wraps the state object that EmptyStateDelegate passes to the item view when binding.
 */
package app.recyclerview.state;

public class EmptyStateItem {

    public stateful.StateItemLifecycle state;


    public EmptyStateItem(stateful.StateItemLifecycle state) {
        this.state = state;
    }

    public stateful.StateItemLifecycle getState() {
        return state;
    }
}
