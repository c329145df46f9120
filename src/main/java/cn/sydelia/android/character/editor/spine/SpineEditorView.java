/*
 * Declares what a spine character editor screen offers: dialogs and loading state, suit and part
 * editing, colors and gradients, menus, facing direction, saving and sharing, and several RxJava
 * streams. Many members have bodies that do nothing or return Observable.empty(), so an
 * implementer overrides only what it handles. MenuAction lists the menu commands passed to
 * applyAction, and EditorViewBinder holds static bind and unbind hooks.
 */
package cn.sydelia.android.character.editor.spine;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.callback.VoidCallback;
import app.permission.ContextProxy;

import cn.sydelia.android.character.editor.spdiy.data.NewUserGuideAward;
import cn.sydelia.android.character.editor.spine.data.HSLPreset;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo;
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab;
import cn.sydelia.android.character.editor.spine.menu.hsl.SkinHSLMenuView;
import cn.sydelia.android.character.editor.spine.view.SpineDirectionsView;
import cn.sydelia.android.character.select.data.CharacterInfo;
import cn.sydelia.android.creation.core.palette.Grad;
import cn.sydelia.android.creation.core.palette.HSL;

import io.reactivex.Observable;

/**
 * Contract for the spine editor view. The Observable getters are raw types, so callers must know
 * what each one emits. Its one implementation (the BI tracker) overrides what it reports on; the
 * default members are the ones it leaves to the interface.
 */
public interface SpineEditorView {

    void exitEditor();

    void setInteractive(boolean enable);

    void showConfirmDialog(boolean hasSave, String title, String desc, String shareCode);

    void applyHslPreset(HSLPreset preset);

    void showLoadingDialog();

    void hideLoadingDialog();

    void reloadData();

    void removeSuit(String suit_id);

    /**
     * Does nothing unless overridden, so a save request reaches nothing in an implementation that
     * skips it.
     */
    default void saveCharacter() {
    }

    void cancelEditing();

    void finishEditing();

    void setHsl(HSL hsl, boolean percent);

    void setColor(String colorType, HSL hsl);

    void applyColor(String colorType, String key, HSL hsl);

    void openHslMenu(Context context);

    void notifyDataChanged();

    void setMenu(SpineMenuTab menu);

    void refreshMenu();
    void showUserGuide();
    void hideUserGuide();
    void startDirectionsAnimation(Context context);
    void openGallery(Context context);
    void showEmptyView();
    void hideEmptyView();
    void enableSave();
    /**
     * enableSave must be implemented, while disableSave defaults to doing nothing.
     */
    default void disableSave() {
    }
    void selectSuit(String suit_id);
    void showDeleteConfirm(String suit_id);
    void showPartName(String blockName);
    void setTitle(String title);
    void showTitle(String title);
    void showCharacterPreview();
    boolean isLoading();

    void clearSelection();

    void deleteSuit(String suit_id);

    void showSuit(SpineCharacterSuitInfo suitInfo);

    void hideSuit(SpineCharacterSuitInfo suitInfo);

    void playAction(SpineMenuTab category, SpineCharacterActionResInfo actionResInfo, boolean fade);
    void updatePart(SpineMenuTab category, SpineCharacterActionResInfo actionResInfo, SpineCharacterPartResInfo resInfo);
    void replacePart(String blockId, SpineCharacterPartResInfo partBlockInfo);
    void selectPart(String blockId, SpineCharacterPartResInfo partBlockInfo);
    void removePart(String blockId);

    Observable getPartStream(String blockId);

    /**
     * The default emits no item and completes at once, so a subscriber sees onComplete with no
     * suit detail.
     */
    default Observable loadSuitDetail(String suitId, String shareCode) {
        return Observable.empty();
    }

    void scrollToTop();

    void openCollocationMenu(ContextProxy contextProxy, CharacterInfo character, String suitId);
    default void openSuitDetail(ContextProxy contextProxy, String suitId) {
    }
    void showNewUserGuide(FragmentManager fragmentManager, NewUserGuideAward award, VoidCallback callback);
    void onClickCharacter();
    void onOutfitDetailClick();
    void showCollocation(ContextProxy context, String url);
    void showProgress();
    void hideProgress();
    void showSaveDialog();
    void hideSaveDialog();
    void getCommandStream();
    /** Whether the market entry is valid, and its url. */
    Observable<kotlin.Pair<Boolean, String>> getDataStream();
    void showTip(String partType, String tabName);
    boolean isMenuVisible();
    void showMessage(String message);
    void previewAction(SpineMenuTab category, SpineCharacterActionResInfo actionResInfo);
    void updateAction(SpineMenuTab category, SpineCharacterActionResInfo actionResInfo);

    void selectDirection(SpineCharacterPackageBody.Facing direction);

    void applyGradient(String colorType, String key, Grad gradient);

    void setGradient(String key, Grad value);

    default void shareCharacter() {
    }
    /**
     * action is one of the four MenuAction constants.
     */
    void applyAction(String id, MenuAction action);

    Observable<Integer> getMenuStream();

    /**
     * Empty by default: subscribers get completion and no progress values.
     */
    default Observable getProgressStream() {
        return Observable.empty();
    }
    Observable<Integer> getActionStream();
    Observable<Boolean> getPackageStream(String partIds, String suitIds);

    void setSkinColor(String skinType, String tabName, int pos, String color, String color1);

    /**
     * Both hooks have empty bodies, so calling them changes nothing.
     */
    final class EditorViewBinder {
        public static void bindView(SpineEditorView view) {
        }

        public static void unbindView(SpineEditorView view) {
        }
    }

    void setShareCode(String shareCode);

    void onSaveToAlbumClick();

    void showError(String tip, String title);

    default void showHint(String tip, String title) {
    }

    boolean handleTouch(boolean touchEnable, View shmenuCL, View rlHslCL, View rlupdateSkin, View ioGL, View gllist, View rlMenuContainer, View rlAlpha, View rl, View llCancelSave, SpineDirectionsView rlTurnCL, View ivHideBlock, SkinHSLMenuView llCancelSave1, boolean shown_hsl_hint);

    boolean isEditing();

    /**
     * Reports false unless overridden, whatever showMenu or hideMenu were called, since their
     * defaults also do nothing.
     */
    default boolean isMenuShown() {
        return false;
    }

    /** Whether action pickers show the action names under their thumbs (SpineActionSelectFragment); off unless a supporter says so. */
    default boolean hasExtraFlag() {
        return false;
    }

    void showToast(String tip, String title);

    void clearCache();

    void setViewVisible(boolean visible, View shmenuCL);

    void bindMenu(ContextProxy proxy);

    default void startLoading() {
    }

    /**
     * markSaved's default does nothing, so isSaved reflects markSaved calls only in
     * implementations that override both.
     */
    boolean isSaved();

    default void markSaved() {
    }

    /**
     * Unlike the saved pair, both dirty members are abstract.
     */
    boolean isDirty();

    void markDirty();

    void resetView();

    default void hideMenu() {
    }

    default void showMenu() {
    }

    /**
     * Undo and redo default to doing nothing here, whereas SpineMenuView declares its own abstract
     * undo and redo.
     */
    default void undo() {
    }

    default void redo() {
    }

    // The purchase dialog's reports (shown, suit detail opened/closed, buy pressed): nothing is sent for them.
    default void onPurchaseDialogShow(String suitId, String partIds) {
    }

    default void onSuitDetailClick() {
    }

    default void onSuitDetailBack() {
    }

    default void onPurchaseClick(String price, String suitId, int suitAmount, String suitPartIds, String partIds) {
    }

    /** Not enough gems or coins for a purchase: the recharge page (the coin store sells both). */
    default void openGemRecharge(Context context) {
        app.navigation.Navigator.Companion.get().openCoinStore(new ContextProxy(context));
    }

    /**
     * Same destination as openGemRecharge; each call wraps the given Context in a new ContextProxy
     * and asks the Navigator from Navigator.Companion.get() to open the coin store.
     */
    default void openCoinRecharge(Context context) {
        app.navigation.Navigator.Companion.get().openCoinStore(new ContextProxy(context));
    }

    enum MenuAction {
        Apply, Delete, DeleteConfirm, DeleteCancel;

        /**
         * Builds a fresh array on each call with the four constants in declaration order, the same
         * content as values(), so a caller may change it without affecting anyone else.
         */
        public static final MenuAction[] all() {
            return new MenuAction[]{ Apply, Delete, DeleteConfirm, DeleteCancel };
        }
    }

    void resetCamera();

    /**
     * Back handling, the dirty marker and PNG export all default to doing nothing.
     */
    default void onBackPressed() {
    }

    default void showDirty() {
    }

    default void exportPNG() {
    }
}
