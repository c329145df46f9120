/*
 * Launches the Spine character editor and hosts it. Each companion launcher builds an explicit
 * Intent to this activity and fills string-keyed extras: an integer extra_mode, the EXTRA_IS_AVA
 * flag, template, identity or draft data, and a source tag under extra_from_intent. It then starts
 * the activity for a result through the caller's ContextProxy, so the result comes back under the
 * caller's request code. handleImportResult turns a returned import into a new selectedSuitCreate
 * launch. The activity itself only styles the status bar and places SpineEditorFragment in the
 * content view.
 */
package cn.sydelia.android.character.editor.spine

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import cn.sydelia.android.character.editor.create.BodyTemplate
import cn.sydelia.android.character.editor.spine.data.EditSpineDraftData
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.spine.data.SpineCharacter
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import app.permission.ContextProxy

class EditSpineCharacterActivity : AppBaseActivity() {
    companion object {
        /**
         * These three keys are public constants, but every other key is a literal repeated in each
         * launcher, so renaming a key means editing every launcher that writes it.
         */
        const val SELECT_BLOCK_KEY = "select_block_key"
        const val SELECT_BLOCK_TYPE = "select_block_type"
        const val SELECT_PART_INFO = "select_part_info"
        /**
         * Written only by selectedSuitCreate, startWithPart and createPreset.
         */
        private const val NEED_GOTO_CHARACTER_PAGE = "need_goto_character_page"

        @JvmStatic
        fun selectedSuitCreate(
            contextProxy: ContextProxy,
            isAva: Boolean = false,
            suitId: String,
            bodyTemplate: BodyTemplate,
            requestCode: Int,
            needGotoCharacterPage: Boolean = false,
            biFrom:String = "new"
        ) {
            val intent = Intent(contextProxy.context, EditSpineCharacterActivity::class.java)
            intent.putExtra("extra_mode", 2)
            intent.putExtra("EXTRA_IS_AVA", isAva)
            intent.putExtra("extra_template", bodyTemplate)
            intent.putExtra("EXTRA_IMPORT_SUIT_ID", suitId)
            intent.putExtra(NEED_GOTO_CHARACTER_PAGE, needGotoCharacterPage)
            intent.putExtra("extra_from_intent", biFrom)
            // selectedSuitCreate, startWithPart and create start through startActivityForResult,
            // while the other launchers use startActivityForResultCompat.
            contextProxy.startActivityForResult(intent, requestCode)
        }

        fun startWithPart(
            contextProxy: ContextProxy,
            isAva: Boolean ,
            info: SpineCharacterPartResInfo?,
            bodyTemplate: BodyTemplate,
            requestCode: Int,
            needGotoCharacterPage: Boolean,
            biFrom:String) {
            val intent = Intent(contextProxy.context, EditSpineCharacterActivity::class.java)
            intent.putExtra(SELECT_BLOCK_KEY, info?.partType.toString())
            intent.putExtra(SELECT_BLOCK_TYPE, info?.categoryType)
            intent.putExtra("extra_mode", 2)
            intent.putExtra("EXTRA_IS_AVA", isAva)
            intent.putExtra("extra_template", bodyTemplate)
            // The cast selects putExtra's Parcelable overload, and a null info stays null.
            intent.putExtra(SELECT_PART_INFO, info as Parcelable?)
            intent.putExtra(NEED_GOTO_CHARACTER_PAGE, needGotoCharacterPage)
            intent.putExtra("extra_from_intent", biFrom)
            contextProxy.startActivityForResult(intent, requestCode)
        }

        /**
         * Edits an existing character in mode 3, passing id, name, sex, avatar, url, thumb and
         * attribute as separate extras. The select-block extras, guide flag and action event are
         * always written, even when they are null or false.
         */
        @JvmStatic
        fun edit(
            contextProxy: ContextProxy,
            isAva: Boolean = false,
            characterId: String?,
            name: String?,
            sex: Int,
            avatar: String?,
            url: String?,
            thumb: String?,
            attribute: String?,
            requestCode: Int,
            biFrom: String = "edit",
            selectBlockKey: String? = null,
            selectBlockType: Int? = null,
            isShowGuide: Boolean = false,
            actionEvent: String? = null
        ) {
            val intent = Intent(contextProxy.context, EditSpineCharacterActivity::class.java)
            intent.putExtra(SELECT_BLOCK_KEY, selectBlockKey)
            intent.putExtra(SELECT_BLOCK_TYPE, selectBlockType)
            intent.putExtra("extra_mode", 3)
            intent.putExtra("EXTRA_IS_AVA", isAva)
            intent.putExtra("extra_character_id", characterId)
            intent.putExtra("extra_name", name)
            intent.putExtra("extra_sex", sex)
            intent.putExtra("extra_avatar", avatar)
            intent.putExtra("extra_url", url)
            intent.putExtra("extra_thumb", thumb)
            intent.putExtra("extra_character_attribute", attribute)
            intent.putExtra("extra_from_intent", biFrom)
            intent.putExtra("EXTRA_IS_SHOW_GUIDE", isShowGuide)
            intent.putExtra("EXTRA_ACTION_EVENT", actionEvent)
            contextProxy.startActivityForResultCompat(intent, requestCode)
        }

        /**
         * Creation in mode 2 from identity fields instead of a body template: no extra_template is
         * written, and extra_is_preset is set to true.
         */
        @JvmStatic
        fun createPreset(
            contextProxy: ContextProxy,
            isAva: Boolean ,
            name: String?,
            sex: Int,
            avatar: String?,
            url: String?,
            thumb: String?,
            requestCode: Int,
            needGotoCharacterPage: Boolean,
            biFrom: String
        ) {
            val intent = Intent(contextProxy.context, EditSpineCharacterActivity::class.java)
            intent.putExtra("extra_mode", 2)
            intent.putExtra("EXTRA_IS_AVA", isAva)
            intent.putExtra("extra_is_preset", true)
            intent.putExtra("extra_name", name)
            intent.putExtra("extra_sex", sex)
            intent.putExtra("extra_avatar", avatar)
            intent.putExtra("extra_url", url)
            intent.putExtra("extra_thumb", thumb)
            intent.putExtra(NEED_GOTO_CHARACTER_PAGE, needGotoCharacterPage)
            intent.putExtra("extra_from_intent", biFrom)
            contextProxy.startActivityForResultCompat(intent, requestCode)
        }

        /**
         * Only when the returned intent holds both a body template and a non-empty suit id does
         * this start selectedSuitCreate with the same request code, with isAva and the goto flag
         * left false and the source tag left as "new". A null intent or a missing value ends it
         * with no launch.
         */
        fun handleImportResult(contextProxy: ContextProxy, requestCode: Int, intent: Intent?) {
            val suitId = intent?.getStringExtra("EXTRA_IMPORT_SUIT_ID")
            // The extra is read as Parcelable and then cast with as?, so a value of another type
            // becomes null instead of throwing.
            val bodyTemplate = intent?.getParcelableExtra<Parcelable>("EXTRA_IMPORT_BODY_TEMPLATE") as? BodyTemplate
            if (bodyTemplate == null || suitId.isNullOrEmpty()) {
                return
            }
            selectedSuitCreate(
                contextProxy = contextProxy,
                suitId = suitId,
                bodyTemplate = bodyTemplate,
                requestCode = requestCode
            )
        }

        /**
         * Writes the same mode-3 identity extras as edit, plus extra_edit_attribute = true. It
         * writes no source tag, select-block extras, guide flag or action event.
         */
        @JvmStatic
        fun editAttribute(
            contextProxy: ContextProxy,
            isAva: Boolean = false,
            characterId: String?,
            name: String?,
            sex: Int,
            avatar: String?,
            url: String?,
            thumb: String?,
            attribute: String?,
            requestCode: Int) {

            val intent = Intent(contextProxy.context, EditSpineCharacterActivity::class.java)
            intent.putExtra("extra_mode", 3)
            intent.putExtra("EXTRA_IS_AVA", isAva)
            intent.putExtra("extra_character_id", characterId)
            intent.putExtra("extra_name", name)
            intent.putExtra("extra_sex", sex)
            intent.putExtra("extra_avatar", avatar)
            intent.putExtra("extra_url", url)
            intent.putExtra("extra_thumb", thumb)
            intent.putExtra("extra_character_attribute", attribute)
            intent.putExtra("extra_edit_attribute", true)
            contextProxy.startActivityForResultCompat(intent, requestCode)
        }

        /**
         * Plain creation in mode 2 from a body template, with an optional preselected block key
         * and type.
         */
        @JvmStatic
        fun create(
            contextProxy: ContextProxy,
            isAva: Boolean = false,
            bodyTemplate: BodyTemplate,
            requestCode: Int,
            biFrom: String = "new",
            selectBlockKey: String? = null, selectBlockType: Int? = null
        ) {
            val intent = Intent(contextProxy.context, EditSpineCharacterActivity::class.java)
            intent.putExtra(SELECT_BLOCK_KEY, selectBlockKey)
            intent.putExtra(SELECT_BLOCK_TYPE, selectBlockType)
            intent.putExtra("extra_mode", 2)
            intent.putExtra("EXTRA_IS_AVA", isAva)
            intent.putExtra("extra_template", bodyTemplate)
            intent.putExtra("extra_from_intent", biFrom)
            contextProxy.startActivityForResult(intent, requestCode)
        }

        /**
         * Writes only the draft data and the fixed source tag "draft": no extra_mode, avatar flag
         * or template.
         */
        fun startDraft(contextProxy: ContextProxy, draftData: EditSpineDraftData, requestCode: Int) {
            val intent = Intent(contextProxy.context, EditSpineCharacterActivity::class.java)
            intent.putExtra("EXTRA_DRAFT_DATA", draftData)
            intent.putExtra("extra_from_intent", "draft")
            contextProxy.startActivityForResultCompat(intent, requestCode)
        }

        /**
         * Mode 4 is the only launcher that passes a whole SpineCharacter, under extra_data,
         * instead of separate fields.
         */
        @JvmStatic
        fun editData(contextProxy: ContextProxy, data: SpineCharacter, requestCode: Int, biFrom: String) {
            val intent = Intent(contextProxy.context, EditSpineCharacterActivity::class.java)
            intent.putExtra("extra_mode", 4)
            intent.putExtra("extra_data", data)
            intent.putExtra("extra_from_intent", biFrom)
            contextProxy.startActivityForResultCompat(intent, requestCode)
        }

    }



    /**
     * The fragment is created only on a fresh start. After recreation the fragment manager
     * restores the existing one, and another replace would discard its state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, true)
        if (savedInstanceState == null) {
            val fragment = SpineEditorFragment.create()
            getSafelyFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()
        }
    }
}
