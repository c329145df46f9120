/*
 * Implements ClothingEditorCallback by turning each editor event into one
 * BiTracker.trackEventWithParams call. Each call is built from an event kind ("CLICK" or
 * "SCREEN_VIEW"), a page name and optional key-value pairs such as TYPE, VALUE, ITEM_ID and
 * ITEM_NAME. The class keeps no state, so callbacks can arrive in any order and any number of
 * times. Only onDesignShown does more than this one call.
 */
package app.character.stub

import cn.sydelia.android.character.clothing.editor.ClothingEditorCallback
import com.valtevex.avacut.character.avahome.AvaHomeBubbles
import com.valtevex.avacut.common.network2.BiTracker
import com.evneren.lib.app.utils.DisplayUtils

class DesignTracker : ClothingEditorCallback {
    override fun onStickersClick() {
        // Clicks carry the page name of the screen they happen on and are told apart by TYPE, so
        // the stickers click is filed under design_edit, not stickers_edit.
        BiTracker.trackEventWithParams("CLICK", "design_edit", "TYPE" to "stickers")
    }

    /**
     * Screen views send only the event kind and page name, with no pairs.
     */
    override fun onDesignEditShown() {
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "design_edit",
        )
    }

    override fun onSubmitClick() {
        BiTracker.trackEventWithParams("CLICK", "design_submit", "TYPE" to "submit")
    }

    override fun onStickersEditDoneClick() {
        BiTracker.trackEventWithParams("CLICK", "stickers_edit", "TYPE" to "done")
    }

    override fun onStickersEditShown() {
        BiTracker.trackEventWithParams("SCREEN_VIEW", "stickers_edit")
    }

    /**
     * The string template turns a null value into the text "null", so VALUE is always sent.
     * onBlendClick uses the same TYPE without a VALUE pair.
     */
    override fun onBlendValueClick(value: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "design_edit",
            "TYPE" to "blend",
            "VALUE" to "$value",
        )
    }

    override fun onDesignSubmitShown() {
        BiTracker.trackEventWithParams("SCREEN_VIEW", "design_submit")
    }

    override fun onDesignShown() {
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "design",
        )
        // After the screen view is tracked, the share-image bubble is dismissed, so this callback
        // also changes what the user sees.
        AvaHomeBubbles.dismissShareImageBubble()
    }

    override fun onAiCutoutClick(type: String) {
        BiTracker.trackEventWithParams(
            "CLICK", "stickers_edit", "TYPE" to "ai_cutout",
            "VALUE" to type,
        )
    }

    /**
     * The Int opacity is sent as its decimal text, for example 35 becomes "35".
     */
    override fun onOpacityValueClick(opacity: Int) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "design_edit",
            "TYPE" to "opacity",
            "VALUE" to "$opacity",
        )
    }

    override fun onColorToningClick() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "design_edit",
            "TYPE" to "color_toning",
        )
    }

    override fun onGenerateClick() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "design_edit",
            "TYPE" to "generate",
        )
    }

    /**
     * ITEM_CATEGORY groups masterpiece actions apart from the other design clicks, and the
     * caller's operateType is passed on unchanged as TYPE.
     */
    override fun onMasterpieceOperateClick(operateType: String, clothingId: String) {
        BiTracker.trackEventWithParams(
            "CLICK", "design",
            "ITEM_CATEGORY" to "masterpiece_operate",
            "TYPE" to operateType,
            "ITEM_ID" to clothingId,
        )
    }

    override fun onAiCutoutResetClick() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "stickers_edit",
            "TYPE" to "ai_cutout_reset",
        )
    }

    override fun onBlendClick() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "design_edit",
            "TYPE" to "blend",
        )
    }

    override fun onColorClick() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "design_edit",
            "TYPE" to "color",
        )
    }

    override fun onStickersUploadClick() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "design_edit",
            "TYPE" to "stickers_upload",
        )
    }

    /**
     * As in onBlendValueClick, a null id or name becomes the text "null" through the template.
     */
    override fun onOfficialStickerClick(stickId: String?, stickName: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "design_edit",
            "TYPE" to "stickers_offical",
            "ITEM_ID" to "$stickId",
            "ITEM_NAME" to "$stickName",
        )
    }

    override fun onColorResetClick() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "design_edit",
            "TYPE" to "color_reset",
        )
    }

    /**
     * Unlike the template-based callbacks, id and name go through DisplayUtils.nullToEmpty before
     * being sent.
     */
    override fun onClothingTemplateClick(id: String?, name: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "design",
            "TYPE" to "clothing_template",
            "ITEM_ID" to DisplayUtils.nullToEmpty(id),
            "ITEM_NAME" to DisplayUtils.nullToEmpty(name),
        )
    }

    override fun onOpacityClick() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "design_edit",
            "TYPE" to "opacity",
        )
    }

    companion object
}
