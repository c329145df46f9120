package cn.sydelia.android.character.editor.spine.menu;

import cn.sydelia.android.character.editor.spine.data.UserSuitDetailInfo;

/**
 * Callbacks from the suit menu. Suits are identified by a String id; loadBodyTemplateForImport
 * passes all three values as Strings.
 */
public interface SuitMenuListener {
    void retry();

    void goBack();

    void handleSharedSuitEntry();

    void loadBodyTemplateForImport(String shapePackageId, String templateId, String suitId);

    void shareSuit(UserSuitDetailInfo suit);

    void selectTab(SpineMenuCategory category);

    void changeUIDisplayState(int state);

    void removeSuit(String suitId);

    void loadShareCodeInfo(String shareCode);

    void importSuit(String suitId);

    void setIsTabGrid(boolean isTabGrid);
}
