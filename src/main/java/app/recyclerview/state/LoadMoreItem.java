package app.recyclerview.state;

/**
 * The load-more row at the end of a list; LoadMoreDelegate draws it.
 */
public class LoadMoreItem {
}
