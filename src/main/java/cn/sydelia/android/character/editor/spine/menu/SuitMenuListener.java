package cn.sydelia.android.character.editor.spine.menu;

import cn.sydelia.android.character.editor.spine.data.UserSuitDetailInfo;

/**
 * Callbacks from the suit menu. Suits are identified by a String id; submit passes all three
 * values as Strings.
 */
public interface SuitMenuListener {
    void onBack();

    void onSave();

    void onClear();

    void onSubmit(String name, String desc, String share);

    void showSuitDetail(UserSuitDetailInfo suit);

    void onSelectCategory(SpineMenuCategory category);

    void onSelectIndex(int index);

    void onSelectSuit(String suitId);

    void onDeleteSuit(String suitId);

    void onRename(String name);

    void setLoading(boolean loading);
}
