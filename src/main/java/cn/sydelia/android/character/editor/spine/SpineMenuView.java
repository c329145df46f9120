/*
 * Contract for the editor's menu panel: choosing actions and parts, previewing them, palette and
 * HSL editing, suits, direction, undo and redo, and the preview area's bounds and scale.
 * SpineMenuViewDefaults adds static helpers that mimic default arguments for three of its methods.
 * A bitmask picks which arguments to replace, a non-null proxy throws
 * UnsupportedOperationException, and otherwise the call is forwarded to the view.
 */
package cn.sydelia.android.character.editor.spine;

import android.graphics.Rect;

import cn.sydelia.android.character.editor.spine.data.CharacterAttribute;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitDetail;
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo;
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab;
import cn.sydelia.android.character.editor.spine.menu.collocation.SpineCollocationData;
import cn.sydelia.android.creation.core.palette.HSL;
import cn.sydelia.android.creation.core.palette.PaletteValue;

import feedback.ToastEvent;

import java.util.List;

import kotlin.Pair;
public interface SpineMenuView {

    /**
     * The listener type is BalanceState, the same type SpineStreamProvider.observePage emits.
     */
    void setListener(BalanceState pageInterface);

    void selectAction(SpineMenuTab category, SpineCharacterActionResInfo actionResInfo);

    void selectPart(SpineMenuTab category, SpineCharacterActionResInfo actionResInfo, SpineCharacterPartResInfo resInfo);

    void clearPreview();

    void showColorPicker();

    PaletteValue getPaletteValue(SpineCharacterPartResInfo partBlockInfo);

    void setSuitName(String name, String packageId);

    void turnDirection(SpineCharacterPackageBody packageBody, String body_direction_key);

    void applyCollocation(SpineCollocationData collocation);

    void undo();

    void redo();

    void resetSelection();

    void showSuitDetail(SpineCharacterSuitInfo suitInfo);

    void updateSkin(List<SpineCharacterPartResInfo> setting, Pair<SpineCharacterSuitInfo, SpineCharacterSuitDetail> skin,  List<String> colors);

    void refreshPreview();

    void setPreviewBounds(Rect containerRect);

    void setScale(float scale);

    /**
     * Target of loadSuit, which may pass null for either id and true for animate.
     */
    void getSuitInfo(String packageId, String templateId, boolean animate);

    /**
     * Target of setLoopingDefaults, which can only force loop to false.
     */
    void setLoopingMode(boolean looping, boolean loop);

    void setBlockList(CharacterAttribute part);

    void setHsl(HSL hsl);

    void setBlockInfo(CharacterAttribute jsonPart);

    void clearPalette();

    void setEnabled(boolean enabled);

    void applyPalette(String color_type, String tab_key, PaletteValue paletteValue, boolean isAnim);

    void showError(String tip);

    void setSelectedTab(int optInt);

    void hideMenu();

    void highlightPart(SpineCharacterPartResInfo resInfo);

    void setDuration(String block_id, long duration);

    void bindSnapshot(ToastEvent hslEvent);

    void hideDialog();

    /**
     * Holds no state; each helper takes the view as an argument and throws before touching any
     * argument when proxy is non-null.
     */
    static final class SpineMenuViewDefaults {

        public static void clearListener(SpineMenuView view) {
            // Resets the listener to the shared BalanceState.GemsShortage instance rather than to
            // null.
            view.setListener(BalanceState.GemsShortage.INSTANCE);
        }

        /**
         * Bit 1 nulls packageId, bit 2 nulls templateId, bit 4 forces animate to true. E.g.
         * defaults 5 calls getSuitInfo(null, templateId, true).
         */
        public static void loadSuit(SpineMenuView view, String packageId, String templateId, boolean animate, int defaults, Object proxy) {
            if(proxy != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSuitInfo");
            } else {
                if((defaults & 1) != 0) {
                    packageId = null;
                }

                if((defaults & 2) != 0) {
                    templateId = null;
                }

                if((defaults & 4) != 0) {
                    animate = true;
                }

                // Bits are tested independently, so defaults 7 yields getSuitInfo(null, null,
                // true) and defaults 0 passes everything through.
                view.getSuitInfo(packageId, templateId, animate);
            }
        }

        /**
         * Only bit 2 is tested, and it sets loop to false; looping always passes as given, so
         * defaults 3 calls setLoopingMode(looping, false) and defaults 1 changes nothing.
         */
        public static void setLoopingDefaults(SpineMenuView view, boolean looping, boolean loop, int defaults, Object proxy) {
            if(proxy != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setLoopingMode");
            } else {
                if((defaults & 2) != 0) {
                    loop = false;
                }
                view.setLoopingMode(looping, loop);
            }
        }

        /**
         * Bit 2 replaces directionKey with null and packageBody is always kept; e.g. defaults 2
         * calls turnDirection(packageBody, null).
         */
        public static void turnDirectionDefaults(SpineMenuView view, SpineCharacterPackageBody packageBody, String directionKey, int defaults, Object proxy) {
            if(proxy != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: turnDirection");
            } else {
                if((defaults & 2) != 0) {
                    directionKey = null;
                }

                view.turnDirection(packageBody, directionKey);
            }
        }
    }
}
