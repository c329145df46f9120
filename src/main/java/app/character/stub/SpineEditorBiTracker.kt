/*
 * Turns SpineEditorView callbacks into BiTracker analytics events and guide-state updates instead
 * of editor UI work, and keeps no fields of its own. Each tracking call passes an event name, a
 * second argument that is "character" except in cancelEditing and showLoadingDialog (which use
 * "ava_profile"), and key-value pairs built from the callback's arguments. Null strings mostly
 * become "" or a fixed default. Several callbacks also clear one-shot AvaEditGuide steps, checking
 * the matching has...Step flag before setting it to false, and handleTouch picks which
 * CreateAvaGuide or AvaEditGuide overlay to show. The Observable getters and the is... queries
 * return fixed values, except getDataStream and isDirty, which read MarketInfoRepository and
 * ChangeClothesGuide.
 */
package app.character.stub

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import app.callback.VoidCallback
import app.market.MarketInfoRepository
import app.navigation.Navigator
import app.permission.ContextProxy
import cn.sydelia.android.character.editor.spdiy.data.NewUserGuideAward
import cn.sydelia.android.character.editor.spine.SpineEditorView
import cn.sydelia.android.character.editor.spine.data.HSLPreset
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPackageBody
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterSuitInfo
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.editor.spine.menu.hsl.SkinHSLMenuView
import cn.sydelia.android.character.editor.spine.view.SpineDirectionsView
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.creation.core.palette.Grad
import cn.sydelia.android.creation.core.palette.HSL
import com.valtevex.avacut.character.ava.create.guide.AvaEditGuide
import com.valtevex.avacut.character.ava.create.guide.ChangeClothesGuide
import com.valtevex.avacut.character.ava.create.guide.CreateAvaGuide
import com.valtevex.avacut.character.avahome.AvaHomeBubbles
import com.valtevex.avacut.character.share.CharacterShareActivity
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.utils.FeedbackHelper
import com.google.android.material.tabs.TabLayout
import com.evneren.lib.app.component.account.AccountProvider
import io.reactivex.Observable

/**
 * Spine editor callbacks: sends BiTracker events and drives the editor guides.
 */
class SpineEditorBiTracker : SpineEditorView {
    override fun showProgress() {
        // No UI required.
    }

    /**
     * The end of loading is where the canvas step of AvaEditGuide is marked done; the has-check
     * means setCanvasStep(false) runs only while that step is still pending, so later calls skip
     * the setter as long as the step stays cleared.
     */
    override fun hideProgress() {
        if (AvaEditGuide.hasCanvasStep()) {
            AvaEditGuide.setCanvasStep(false)
        }
    }

    /**
     * Sends the message as ITEM_ID of an outfit_detail click with VALUE "remove"; a null message
     * becomes "", so the key is always present in the event.
     */
    override fun showMessage(message: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "outfit_detail",
            "ITEM_ID" to (message ?: ""),
            "VALUE" to "remove",
        )
    }

    /**
     * The dress-up guide is anchored to vResMenu and shown only when the view becomes visible and
     * CreateAvaGuide.isDressUpShown() is true; hiding the view never triggers it.
     */
    override fun setViewVisible(visible: Boolean, vResMenu: View) {
        if (visible && CreateAvaGuide.isDressUpShown()) {
            CreateAvaGuide.showDressUpGuide(vResMenu)
        }
    }

    /**
     * Takes no arguments, so every call records an identical ava_code click.
     */
    override fun showSaveDialog() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "ava_code",
        )
    }

    override fun hideSaveDialog() {
        // No-op for tracker.
    }

    /**
     * Nothing is bound locally; the call is forwarded to Navigator to open the character manager,
     * with 0 passed unchanged as its second argument.
     */
    override fun bindMenu(context: ContextProxy) {
        Navigator.get().openCharacterManager(context, 0)
    }

    override fun showEmptyView() {
        // No-op for tracker.
    }

    override fun hideEmptyView() {
        // No-op for tracker.
    }

    /**
     * Logs the chosen suit as a material selection under a fixed category label; id and name go
     * through toString(), so a null in either would be sent as the text "null".
     */
    override fun showSuit(suitInfo: SpineCharacterSuitInfo) {
        BiTracker.trackEventWithParams(
            "SELECT_ITEM",
            "character",
            "TYPE" to "material",
            "ITEM_CATEGORY" to "套装",
            "ITEM_ID" to suitInfo.id.toString(),
            "ITEM_NAME" to suitInfo.name.toString()
        )
    }

    override fun hideSuit(info: SpineCharacterSuitInfo) {
        // No-op for tracker.
    }

    /**
     * The suit id is reported as CONTENT_TYPE of a toning click, with null turned into "", and
     * VALUE carries the same fixed label that applyColor sends.
     */
    override fun selectSuit(suitId: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "toning",
            "CONTENT_TYPE" to (suitId ?: ""),
            "VALUE" to "自定义调色"
        )
    }

    /**
     * Unlike showSuit, the category comes from the caller's classify argument, so each part class
     * is logged under its own ITEM_CATEGORY; id and showName are stringified the same way.
     */
    override fun selectPart(classify: String, partInfo: SpineCharacterPartResInfo) {
        BiTracker.trackEventWithParams(
            "SELECT_ITEM",
            "character",
            "TYPE" to "material",
            "ITEM_CATEGORY" to classify,
            "ITEM_ID" to partInfo.id.toString(),
            "ITEM_NAME" to partInfo.showName.toString()
        )
    }

    override fun replacePart(tabName: String, info: SpineCharacterPartResInfo) {
        // No-op for tracker.
    }

    /**
     * Only the part info is reported; tab and action are ignored. When info is null both fields
     * fall back to "000", and a null id or showName on a present info falls back the same way.
     */
    override fun updatePart(
        tab: SpineMenuTab,
        action: SpineCharacterActionResInfo,
        info: SpineCharacterPartResInfo?
    ) {
        BiTracker.trackEventWithParams(
            "SELECT_ITEM",
            "character",
            "TYPE" to "props",
            "ITEM_ID" to (info?.id ?: "000"),
            "ITEM_NAME" to (info?.showName ?: "000")
        )
    }

    /**
     * Same event shape as showMessage and setShareCode, differing only in VALUE ("copy" here); a
     * null partId is sent as "".
     */
    override fun removePart(partId: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "outfit_detail",
            "ITEM_ID" to (partId ?: ""),
            "VALUE" to "copy"
        )
    }

    /**
     * Reports save_my_outfit with the suit id as ITEM_NAME; because toString() is used rather than
     * an elvis default, a null suitId is sent as the text "null".
     */
    override fun removeSuit(suitId: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "TYPE" to "save_my_outfit",
            "ITEM_NAME" to suitId.toString()
        )
    }

    /**
     * VALUE is "1" only when both menu and action are non-null; if either is null it is "0". No
     * other detail from the arguments is sent.
     */
    override fun updateAction(menu: SpineMenuTab?, action: SpineCharacterActionResInfo?) {
        val value = if (menu != null && action != null) "1" else "0"
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "TYPE" to "props",
            "VALUE" to value
        )
    }

    /**
     * The tab decides which name is preferred: on Phiz the phiz name comes first, on any other tab
     * the action name, each falling back to the other through firstNonEmpty. Example: tab Phiz
     * with phizShowName "" and actionShowName "Wave" gives ITEM_NAME "Wave".
     */
    override fun playAction(tab: SpineMenuTab, actionInfo: SpineCharacterActionResInfo, isPause: Boolean) {
        val name = when (tab) {
            SpineMenuTab.Phiz -> firstNonEmpty(actionInfo.phizShowName, actionInfo.actionShowName)
            else -> firstNonEmpty(actionInfo.actionShowName, actionInfo.phizShowName)
        }
        // TYPE is "2" for a pause and "1" for play; the next line sets VALUE to "1" when
        // hasRelativeParts(tab) is true, else "0".
        val type = if (isPause) "2" else "1"
        val relativeParts = if (actionInfo.hasRelativeParts(tab)) "1" else "0"
        // ITEM_CATEGORY is the tab label lowercased, and a null action id is sent as "".
        BiTracker.trackEventWithParams(
            "SELECT_ITEM",
            "character",
            "ITEM_CATEGORY" to tab.label.toString().lowercase(),
            "ITEM_ID" to (actionInfo.id ?: ""),
            "ITEM_NAME" to name,
            "TYPE" to type,
            "VALUE" to relativeParts
        )
        // The pose-switch guide step is cleared only after the event is sent, and only while it is
        // still pending.
        if (AvaEditGuide.hasPoseSwitchStep()) {
            AvaEditGuide.setPoseSwitchStep(false)
        }
    }

    override fun previewAction(tab: SpineMenuTab, item: SpineCharacterActionResInfo) {
        when (tab) {
            SpineMenuTab.Phiz -> {
                firstNonEmpty(item.phizShowName, item.actionShowName)
            }
            else -> {
                firstNonEmpty(item.actionShowName, item.phizShowName)
            }
        }
    }

    /**
     * Used as an expression with no else branch, this when must cover every SpineMenuTab value, so
     * a new tab value has to be mapped here before the code compiles. Group, Phiz and Action map
     * to "0", "1" and "2".
     */
    override fun setMenu(action: SpineMenuTab) {
        val contentType = when (action) {
            SpineMenuTab.Group -> "0"
            SpineMenuTab.Phiz -> "1"
            SpineMenuTab.Action -> "2"
        }
        BiTracker.trackEventWithParams(
            "SELECT_CONTENT",
            "character",
            "CONTENT_TYPE" to contentType
        )
    }

    /**
     * Sends a fixed menu_1 click with VALUE "action"; resetCamera and scrollToTop send the same
     * event with "head" and "body".
     */
    override fun refreshMenu() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "TYPE" to "menu_1",
            "VALUE" to "action"
        )
    }

    /**
     * Logs only the preset id (null as ""), with no TYPE or category, then clears the skin-preset
     * guide step if it is pending.
     */
    override fun applyHslPreset(preset: HSLPreset) {
        BiTracker.trackEventWithParams("CLICK", "character", "ITEM_ID" to (preset.id ?: ""))
        if (AvaEditGuide.hasSkinPresetStep()) {
            AvaEditGuide.setSkinPresetStep(false)
        }
    }

    override fun showPartName(name: String?) {
        // No-op for tracker.
    }

    /**
     * The event is sent on every call, keyed on tabName; the head guide step is cleared only when
     * partType equals the exact string "10014" and that step is pending.
     */
    override fun showTip(partType: String, tabName: String) {
        BiTracker.trackEventWithParams(
            "SELECT_CONTENT",
            "character",
            "CONTENT_TYPE" to tabName
        )
        if (partType == "10014" && AvaEditGuide.hasHeadStep()) {
            AvaEditGuide.setHeadStep(false)
        }
    }

    /**
     * Sends a fixed profile name_random click; no view state is changed here.
     */
    override fun resetView() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "profile",
            "TYPE" to "name_random"
        )
    }

    /**
     * Sends a choose_a_way click with VALUE "ava_card"; exitEditor sends the same event with
     * "ava_code".
     */
    override fun clearSelection() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "choose_a_way",
            "VALUE" to "ava_card"
        )
    }

    /**
     * The chosen facing is not read; any direction selection just clears the pending direction
     * guide step.
     */
    override fun selectDirection(spineDirection: SpineCharacterPackageBody.Facing) {
        if (AvaEditGuide.hasDirectionStep()) {
            AvaEditGuide.setDirectionStep(false)
        }
    }

    override fun openHslMenu(context: Context) {
        // No-op for tracker.
    }

    /**
     * The HSL value is ignored; only a real change (isChanged true) clears the skin-HSL guide
     * step, so a callback that reports an unchanged color leaves the step pending.
     */
    override fun setHsl(hsl: HSL, isChanged: Boolean) {
        if (isChanged && AvaEditGuide.hasSkinHslStep()) {
            AvaEditGuide.setSkinHslStep(false)
        }
    }

    override fun setColor(partId: String?, hsl: HSL?) {
        // No-op for tracker.
    }

    /**
     * Reports a completed toning edit keyed by tabName; partId and color are not sent.
     * applyGradient sends the same event shape but with the group id and a different fixed VALUE
     * label, so the two kinds of toning can be told apart by VALUE alone.
     */
    override fun applyColor(tabName: String?, partId: String?, color: HSL?) {
        BiTracker.trackEventWithParams(
            "CREATE_COMPLETE",
            "character",
            "TYPE" to "toning",
            "CONTENT_TYPE" to (tabName ?: ""),
            "VALUE" to "自定义调色"
        )
    }

    override fun setGradient(partId: String?, gradientInfo: Grad?) {
        // No-op for tracker.
    }

    /**
     * partIds and grad are not sent; a null groupId becomes "".
     */
    override fun applyGradient(groupId: String?, partIds: String?, grad: Grad?) {
        BiTracker.trackEventWithParams(
            "CREATE_COMPLETE",
            "character",
            "TYPE" to "toning",
            "CONTENT_TYPE" to (groupId ?: ""),
            "VALUE" to "官方调色"
        )
    }

    override fun enableSave() {
        // No-op for tracker.
    }

    override fun showUserGuide() {
        // No-op for tracker.
    }

    override fun hideUserGuide() {
        // No-op for tracker.
    }

    /**
     * Fixed share_page click for the save-to-album action; it uses no arguments.
     */
    override fun onSaveToAlbumClick() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "share_page",
            "VALUE" to "save_to_album"
        )
    }

    override fun onOutfitDetailClick() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "outfit_detail"
        )
    }

    /**
     * An explicit method wins, and only when method is null does isEdit choose between "edit" and
     * "new". Example: method = null with isEdit = true sends METHOD "edit", while method =
     * "import" sends "import" whatever isEdit is. imagePath and previewPath are not used.
     */
    override fun showConfirmDialog(isEdit: Boolean, imagePath: String?, method: String?, previewPath: String?) {
        val type = method ?: if (isEdit) "edit" else "new"
        BiTracker.trackEventWithParams(
            "SAVE",
            "character",
            "TYPE" to "successfully_saved",
            "METHOD" to type
        )
    }

    /**
     * Sends a screen view whose METHOD reflects isEdit, then dismisses the dress-up bubble through
     * AvaHomeBubbles; the dismissal runs on every call, in both modes.
     */
    override fun setInteractive(isEdit: Boolean) {
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "character",
            "METHOD" to (if (isEdit) "edit" else "new")
        )
        AvaHomeBubbles.dismissDressUpBubble()
    }

    override fun showCharacterPreview() {
        // No-op for tracker.
    }

    override fun handleTouch(
        isFinish: Boolean,
        vName: View,
        vResMenu: View,
        vDone: View,
        vCanvas: View,
        vHeadSwitch: View,
        vHairTab: View,
        vPoseSwitch: View,
        vPoseRes: View,
        vDirectionBtn: View,
        vDirectionMenu: SpineDirectionsView,
        vSkinBtn: View,
        vSkinMenu: SkinHSLMenuView,
        isVisible: Boolean
    ): Boolean {
        // isFinish is checked first. While not finished, the edit guide is built from the given
        // views only if AvaEditGuide.shouldShowGuide() and isVisible are both true, and its
        // showPendingGuide() result is returned; otherwise the result is false.
        return if (!isFinish) {
            if (AvaEditGuide.shouldShowGuide() && isVisible) {
                AvaEditGuide(vCanvas, vHeadSwitch, vHairTab, vPoseSwitch, vPoseRes, vDirectionBtn, vDirectionMenu, vSkinBtn, vSkinMenu).showPendingGuide()
            } else {
                false
            }
        } else if (CreateAvaGuide.isEditNameShown()) {
            // Once finished, the edit-name guide takes priority over the done guide. Showing the
            // edit-name guide returns true, showing the done guide returns false, and with neither
            // pending the result is true.
            CreateAvaGuide.showEditNameGuide(vName)
            true
        } else if (CreateAvaGuide.isDoneShown()) {
            // vHairTab is passed as a TabLayout only if it is one; the safe cast yields null for
            // any other view type.
            CreateAvaGuide.showDoneGuide(vDone, vHairTab as? TabLayout)
            false
        } else {
            true
        }
    }

    /**
     * Opens the share activity directly with the character data and source page; no event is
     * logged here.
     */
    override fun openCollocationMenu(context: ContextProxy, characterData: CharacterInfo, sourcePage: String) {
        CharacterShareActivity.open(context, characterData, sourcePage)
    }

    override fun startDirectionsAnimation(context: Context) {
        // No-op for tracker.
    }

    /**
     * Logs the title as an import click; showTitle logs the same fields as a SCREEN_VIEW, so the
     * two differ only in event name.
     */
    override fun setTitle(title: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "import",
            "ITEM_ID" to (title ?: "")
        )
    }

    override fun showTitle(text: String?) {
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "import",
            "ITEM_ID" to (text ?: "")
        )
    }

    override fun showToast(tipText: String?, bubbleText: String?) {
        // No-op for tracker.
    }

    /**
     * Login is checked before navigation: a logged-in user gets the tag page for url and a
     * black_market click event, while a logged-out user only gets the login prompt and no event is
     * sent.
     */
    override fun showCollocation(context: ContextProxy, url: String) {
        if (AccountProvider.isLoggedIn()) {
            Navigator.get().openTagPage(context, url)
            BiTracker.trackEventWithParams(
                "CLICK",
                "character",
                "TYPE" to "black_market",
            )
        } else {
            Navigator.get().openLoginPrompt(context, false)
        }
    }

    /**
     * Share click on outfit_detail with the code as ITEM_ID; a null code is sent as "".
     */
    override fun setShareCode(code: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "outfit_detail",
            "ITEM_ID" to (code ?: ""),
            "VALUE" to "share"
        )
    }

    override fun resetCamera() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "TYPE" to "menu_1",
            "VALUE" to "head"
        )
    }

    override fun reloadData() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "new"
        )
    }

    override fun scrollToTop() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "TYPE" to "menu_1",
            "VALUE" to "body"
        )
    }

    /**
     * Each Observable getter here uses Observable.just, which emits its single fixed value to each
     * subscriber and then completes; the arguments of getPackageStream and getPartStream are not
     * read.
     */
    override fun getActionStream(): Observable<Int> {
        return Observable.just(0)
    }

    override fun getPackageStream(partIds: String, suitIds: String): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun getPartStream(name: String): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun clearCache() {
        // No-op for tracker.
    }

    override fun exitEditor() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "choose_a_way",
            "VALUE" to "ava_code"
        )
    }

    /**
     * Logs a successful save under ava_profile rather than character; no editing state is changed
     * here.
     */
    override fun cancelEditing() {
        BiTracker.trackEventWithParams(
            "SAVE",
            "ava_profile",
            "TYPE" to "successfully_saved"
        )
    }

    /**
     * Delegates to the SpineEditorView default implementation; nothing is tracked on back press.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun finishEditing() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "TYPE" to "skin_tone_finish"
        )
    }

    /**
     * Returns a fixed false regardless of editor activity, as isLoading, isMenuVisible and isSaved
     * do below.
     */
    override fun isEditing(): Boolean {
        return false
    }

    override fun getMenuStream(): Observable<Int> {
        return Observable.just(0)
    }

    override fun getDataStream(): Observable<Pair<Boolean?, String>> {
        // Only a null url is replaced with "". The validity flag passes through unchanged.
        return MarketInfoRepository.fetch().map { data ->
            data.isValid to (data.url ?: "")
        }
    }

    /**
     * VALUE is "0" for a null or empty suitId and "1" otherwise, e.g. "" gives "0" and "s1" gives
     * "1"; the id itself is not sent.
     */
    override fun deleteSuit(suitId: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "TYPE" to "done",
            "VALUE" to (if (suitId.isNullOrEmpty()) "0" else "1")
        )
    }

    override fun setSkinColor(
        biMoney: String,
        biSuitId: String,
        totalPartCount: Int,
        biPartIdsBySuit: String,
        biPartIds: String,
    ) {
        // No-op for tracker.
    }

    /**
     * Same toning click shape as selectSuit, differing only in the fixed VALUE label; a null suit
     * becomes "".
     */
    override fun showDeleteConfirm(suit: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "ITEM_CATEGORY" to "toning",
            "CONTENT_TYPE" to (suit ?: ""),
            "VALUE" to "官方调色"
        )
    }

    /**
     * Records a screen view of the outfit_share share_page with no arguments.
     */
    override fun notifyDataChanged() {
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "share_page"
        )
    }

    /**
     * Increments the FeedbackHelper counter before asking it whether to show feedback, passing
     * fixed flags true and false; nothing is sent to BiTracker.
     */
    override fun openGallery(context: Context) {
        FeedbackHelper.incrementCounter()
        FeedbackHelper.maybeShowFeedback(context, true, false)
    }

    /**
     * Both id and name use toString(), so nulls arrive as the text "null"; markDirty sends the
     * same TYPE "design" click without these fields.
     */
    override fun showError(partId: String?, partName: String?) {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "TYPE" to "design",
            "ITEM_ID" to partId.toString(),
            "ITEM_NAME" to partName.toString(),
        )
    }

    /**
     * Each of the four handled MenuAction values maps to its own TYPE and, for the popup answers,
     * a "yes" or "no" VALUE; the id is stringified, so null becomes "null". Any other action falls
     * into the else branch and sends nothing.
     */
    override fun applyAction(id: String?, action: SpineEditorView.MenuAction) {
        when (action) {
            SpineEditorView.MenuAction.Apply -> {
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "character",
                    "TYPE" to "put_on_my_outfit",
                    "ITEM_NAME" to id.toString()
                )
            }
            SpineEditorView.MenuAction.Delete -> {
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "character",
                    "TYPE" to "delete_my_outfit",
                    "ITEM_NAME" to id.toString()
                )
            }
            SpineEditorView.MenuAction.DeleteConfirm -> {
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "character",
                    "TYPE" to "delete_my_outfit_popup",
                    "VALUE" to "yes",
                    "ITEM_NAME" to id.toString()
                )
            }
            SpineEditorView.MenuAction.DeleteCancel -> {
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "character",
                    "TYPE" to "delete_my_outfit_popup",
                    "VALUE" to "no",
                    "ITEM_NAME" to id.toString()
                )
            }
            else -> {
                // ignore other menu actions
            }
        }
    }

    /**
     * Returns nothing; it only records an outfit_share ava_code screen view.
     */
    override fun getCommandStream() {
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "ava_code"
        )
    }

    override fun showNewUserGuide(
        fragmentManager: FragmentManager,
        award: NewUserGuideAward,
        block: VoidCallback<*>
    ) {
        // No-op for tracker.
    }

    /**
     * Screen view under ava_profile with no extra parameters; hideLoadingDialog logs a separate
     * outfit_share choose_a_way screen view.
     */
    override fun showLoadingDialog() {
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "ava_profile"
        )
    }

    override fun isLoading(): Boolean {
        return false
    }

    override fun isDirty(): Boolean {
        // The dirty state comes entirely from ChangeClothesGuide.isNewClothTipShown(), not from any edit
        // state held here.
        return ChangeClothesGuide.isNewClothTipShown()
    }

    override fun markDirty() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character",
            "TYPE" to "design"
        )
    }

    override fun hideLoadingDialog() {
        BiTracker.trackEventWithParams(
            "SCREEN_VIEW",
            "character",
            "ITEM_CATEGORY" to "outfit_share",
            "TYPE" to "choose_a_way"
        )
    }

    override fun isMenuVisible(): Boolean {
        return false
    }

    /**
     * Bare click under character with no parameters.
     */
    override fun onClickCharacter() {
        BiTracker.trackEventWithParams(
            "CLICK",
            "character"
        )
    }

    /**
     * Delegates to the SpineEditorView default implementation.
     */
    override fun showDirty() {
        super.showDirty()
    }

    override fun isSaved(): Boolean {
        return false
    }

    /**
     * Returns primary unless it is null or empty, in which case fallback is returned, or "" when
     * fallback is null too. Examples: ("a", "b") gives "a", ("", "b") gives "b", (null, null)
     * gives "". An empty fallback is returned as is.
     */
    fun firstNonEmpty(primary: String?, fallback: String?): String {
        return if (primary.isNullOrEmpty()) fallback ?: "" else primary
    }

}
