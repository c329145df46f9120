package app.recyclerview.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.evneren.lib.recyclerview.MultiTypeAdapter;
import stateful.StateItemLifecycle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A state item replaces every row of the adapter (headers, content and footers) and is the only
 * content row; removing the empty state takes away only a leading state item.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyStateDelegateTest {
    @Test
    public void stateItemReplacesAllRowsAndIsRemovedAgain() {
        MultiTypeAdapter adapter = MultiTypeAdapter.create(RuntimeEnvironment.getApplication());
        adapter.getHeaderData().add("header");
        adapter.getContentData().add("row");
        adapter.getFooterData().add("footer");

        StateItemLifecycle state = new StateItemLifecycle() {
            @Override
            public void inflate(LayoutInflater inflater, ViewGroup container) {
            }

            @Override
            public void bind() {
            }

            @Override
            public void unbind() {
            }
        };
        EmptyStateItem item = EmptyStateDelegate.addStateItem(adapter, state);
        assertSame(state, item.getState());
        assertEquals(0, adapter.getHeaderData().size());
        assertEquals(0, adapter.getFooterData().size());
        assertEquals(1, adapter.getContentData().size());
        assertSame(item, adapter.getContentData().get(0));

        EmptyStateDelegate.removeEmptyState(adapter);
        assertEquals(0, adapter.getContentData().size());

        // A plain first row is not a state item and stays.
        adapter.getContentData().add("row");
        EmptyStateDelegate.removeEmptyState(adapter);
        assertEquals(1, adapter.getContentData().size());
        assertTrue(adapter.getContentData().get(0) instanceof String);
    }
}
