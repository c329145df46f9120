/*
 * Callback contract for the action editor. Callers hand it a character package, pick an action tab
 * and sub-action, trigger load, save, reset and refresh, and report added actions and part
 * updates. The nested DefaultImpls holds a static helper that fills in an omitted sub-action from
 * a bit mask before calling selectActionTab.
 */
package cn.sydelia.android.character.spineaction;

import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo;
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab;
import cn.sydelia.android.character.editor.spine.menu.SpineSubAction;

/**
 * 动作编辑的回调
 */
public interface SpineActionCallback {

    void setCharacterRes(SpineCharacterPackageBody characterRes);

    void setActionTab(SpineSubAction where);

    void load();

    void save();

    void reset();

    void refresh();

    void addAction(SpineMenuTab tab, SpineCharacterActionResInfo item);

    void selectActionTab(SpineMenuTab selected, SpineSubAction where);

    /**
     * @param menuType   动作菜单的tab
     * @param actionItem 动作资源
     * @param partItem   部件资源
     */
    void updatePart(SpineMenuTab menuType, SpineCharacterActionResInfo actionItem, SpineCharacterPartResInfo partItem);

    /**
     * Static helper in the shape Kotlin generates for default arguments, so Java callers can pass
     * an explicit mask.
     */
    final class DefaultImpls {

        // Bit 2 of the mask means "where" was omitted and defaults to Normal
        public static void selectedActionTab(SpineActionCallback spineActionCallback, SpineMenuTab menuTab, SpineSubAction where, int position, Object handler) {
            // The position argument is used as the mask. A non-null handler stands for a super
            // call, which this helper refuses by throwing.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selectedActionTab");
            }
            // Example: a mask of 3 has the 2 bit set, so where is ignored and Normal is passed; a
            // mask of 1 passes the caller's where through unchanged.
            spineActionCallback.selectActionTab(menuTab, (position & 2) != 0?SpineSubAction.Normal:where);
        }
    }
}
