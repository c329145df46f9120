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
 * what each one emits.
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

    void saveCharacter();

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
    void openPage(Context context);
    void showEmptyView();
    void hideEmptyView();
    void enableSave();
    void disableSave();
    void selectSuit(String suit_id);
    void showDeleteConfirm(String suit_id);
    void showPartName(String blockName);
    void setTitle(String title);
    void showTitle(String title);
    void showCharacterPreview();
    boolean isLoading();

    void clearSelection();

    void deleteSuit(String suit_id);

    void addSuit(SpineCharacterSuitInfo suitInfo);

    void updateSuit(SpineCharacterSuitInfo suitInfo);

    void playAction(SpineMenuTab category, SpineCharacterActionResInfo actionResInfo, boolean fade);
    void updatePart(SpineMenuTab category, SpineCharacterActionResInfo actionResInfo, SpineCharacterPartResInfo resInfo);
    void replacePart(String blockId, SpineCharacterPartResInfo partBlockInfo);
    void selectPart(String blockId, SpineCharacterPartResInfo partBlockInfo);
    void removePart(String blockId);

    /**
     * Per-block stream, unlike the no-argument getPartStream in SpineStreamProvider.
     */
    Observable getPartStream(String blockId);

    Observable loadSuitDetail(String suitId, String shareCode);

    void scrollToTop();

    void openCollocationMenu(ContextProxy contextProxy, CharacterInfo character, String suitId);
    void openSuitDetail(ContextProxy contextProxy, String suitId);
    void showNewUserGuideAward(FragmentManager fragmentManager, NewUserGuideAward award, VoidCallback callback);
    void showMessage(String message);
    void previewAction(SpineMenuTab category, SpineCharacterActionResInfo actionResInfo);
    void selectAction(SpineMenuTab category, SpineCharacterActionResInfo actionResInfo);

    void selectDirection(SpineCharacterPackageBody.Facing direction);

    void applyGradient(String colorType, String key, Grad gradient);

    void setGradient(String key, Grad value);

    void shareCharacter();
    void applyAction(String k, MenuAction v);

    Observable getMenuStream();

    Observable getProgressStream();
    Observable getActionStream();

    void setSkinColor(String skinType, String tabName, int pos, String color, String color1);

    /**
     * Both binder methods have empty bodies, so calling them changes nothing.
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

    void showHint(String tip, String title);

    /**
     * Only rlTurnCL and llCancelSave1 have specific types. The ten plain View arguments share one
     * type, so swapping two of them still compiles.
     */
    boolean handleTouch(boolean touchEnable, View shmenuCL, View rlHslCL, View rlupdateSkin, View ioGL, View gllist, View rlMenuContainer, View rlAlpha, View rl, View llCancelSave, SpineDirectionsView rlTurnCL, View ivHideBlock, SkinHSLMenuView llCancelSave1, boolean shown_hsl_hint);

    boolean isEditing();

    boolean isMenuShown();

    void showToast(String tip, String title);

    void clearCache();

    void setViewVisible(boolean b, View shmenuCL);

    void bindMenu(ContextProxy proxy);

    void startLoading();

    boolean isSaved();

    void markSaved();

    boolean isDirty();

    void markDirty();

    void resetView();

    void hideMenu();

    void showMenu();

    void undo();

    void redo();

    enum MenuAction {
        Apply, Delete, DeleteConfirm, DeleteCancel;

        /**
         * Returns a new array on every call, in declaration order, so a caller may modify its copy
         * without affecting others.
         */
        public static final MenuAction[] all() {
            return new MenuAction[]{ Apply, Delete, DeleteConfirm, DeleteCancel };
        }
    }

    void resetCamera();

    void exportPNG();
}
