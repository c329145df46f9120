/*
 * Callbacks a menu view receives for retry, paging, tab changes and being shown.
 */
package cn.sydelia.android.character.editor.spine.menu;

public interface SpineMenuView {

    void retry();

    void loadMore();

    void onTabChanged(SpinePartViewModel.SelectPartInfo info);

    void onShow();
}
