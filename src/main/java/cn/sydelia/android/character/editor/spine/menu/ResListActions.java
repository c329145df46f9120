package cn.sydelia.android.character.editor.spine.menu;

/**
 * Input side of ResListViewModel: the suit list page asks for a reload or the next page.
 */
public interface ResListActions {
    void retry();

    void loadMore();
}
