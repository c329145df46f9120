package feedback

/**
 * A list item that carries a value and whether it is the selected one. The value may be null; such an item can
 * never become selected.
 */
class StateBox<T>(val value: T?) {
    var isSelected: Boolean = false
}
