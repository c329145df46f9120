/*
 * Shows the user's characters in a three-column grid, either to manage them or to pick one and
 * return its avatar path to the caller, depending on the EXTRA_TO_SELECT flag. The view model's
 * characterList, actionStatus, pageStatus and updateResult streams drive the grid, loading
 * dialogs, page state and save button, while user actions go back through viewModel.actionHandler.
 * In manage mode a blank CharacterInfo is kept at position 0 as an "add" tile and the other rows
 * can be reordered by long-press drag. A reorder sets hasChanged and shows a save button, and
 * saving sends the comma-joined ids to onGroupChecked. On every resume a saved editor draft is
 * looked for and offered for recovery.
 */
package com.valtevex.avacut.character.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import callback.ResultCallback
import app.process.StateChecks
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import cn.sydelia.android.character.editor.spine.data.EditSpineDraftData
import cn.sydelia.android.character.select.data.CharacterInfo
import cn.sydelia.android.character.spine.utils.SpineCharacterHelper
import com.valtevex.avacut.character.R
import com.valtevex.avacut.character.avahome.AvaHomeBubbles
import com.valtevex.avacut.character.profile.AvaProfileActivity
import com.valtevex.avacut.character.share.CharacterShareActivity
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.common.utils.NumberFormatUtils
import com.valtevex.avacut.common.widget.ActionSheet
import com.bumptech.glide.request.target.Target
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.gugu.common.imageloader.glide.GlideWith
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.rx.DiffResultTransformer
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.stateful.StatefulLayout
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.component.ui.titlebar.ImageAction
import com.evneren.lib.app.component.ui.titlebar.TitleBar
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.trello.rxlifecycle3.android.ActivityEvent
import app.character3.CharacterManagerSupporter
import app.recyclerview.decor.GridSpacingDecoration
import errors.toMessage
import app.guide.GuideSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.permission.ContextProxy
import app.settings.AppSettings2
import stateful.FailureStateView
import stateful.StatefulLayout2
import app.util.DisplayUtils
import app.util.ResourceUtils
import java.util.concurrent.TimeUnit

class CharacterManagerActivity : AppBaseActivity() {
    /**
     * Holds the character list and performs every action the screen requests; this activity only
     * renders its streams and forwards user choices.
     */
    private val viewModel by viewModels<CharacterManagerViewModel>()
    private lateinit var titleBar: TitleBar
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var rvContent: RecyclerView
    private lateinit var itemTouchHelper: ItemTouchHelper
    private var recoverDialog: Dialog? = null
    /**
     * One-shot flag, set before opening the share screen, so onResume reloads the list once on
     * return.
     */
    private var refreshOnResume = false
    /**
     * Last character the option sheet was opened for; read by the share action.
     */
    private var selectCharacter: CharacterInfo? = null

    /**
     * Avatar path of the picked character in select mode, returned under SELECT_CHARACTER_IMG.
     */
    private var selectCharacterPath: String? = null
    private var selectPosition: Int = -1 // 记录选择的角色
    /**
     * Fixed for the activity's life: true means pick-and-return mode (no add tile, no drag, no
     * option sheet), false means manage mode.
     */
    private val toSelect: Boolean by lazy { intent.getBooleanExtra(EXTRA_TO_SELECT, false) }
    /**
     * True while the grid order differs from what was last saved; set by a drag and cleared when
     * updateResult reports success.
     */
    private var hasChanged: Boolean = false

    /**
     * Runs on each onResume. The draft is loaded on the io scheduler and handled on the main
     * thread, and any error is swallowed.
     */
    private fun checkDraft() {
        Observable.just(Unit)
            .map {
                // Maps a missing draft to Unit because an Rx stream cannot emit null; the when
                // below only reacts to a real draft.
                EditSpineDraftData.loadDraft() ?: Unit
            }
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                when (it) {
                    is EditSpineDraftData -> {
                        // A draft without its spine json file cannot be restored, so it is deleted
                        // silently instead of being offered.
                        if (it.hasSpineJsonFile()) {
                            showRecoverDialog(it)
                        } else {
                            it.deleteDraft()
                        }
                    }
                }
            }
            .doOnError { }
            .subscribe()
    }

    /**
     * Calls done with the same CharacterInfo once its characterData is filled.
     */
    private fun loadCharacterData(character: CharacterInfo, done: (CharacterInfo) -> Unit) {
        // The spine data is downloaded only once per CharacterInfo and cached on it; when it is
        // already present, done runs synchronously.
        if (character.characterData == null) {
            // The loading dialog and lifecycle binding end the download when the activity is
            // destroyed, in which case done never runs.
            SpineCharacterHelper.downloadSpineCharacter(
                character.characterId,
                character.jsonData,
                false
            )
                .compose(bindLoadingAndLife("", false, ActivityEvent.DESTROY))
                .doOnNext {
                    // Only the first element of the downloaded pair is kept on the character.
                    character.characterData = it.first
                    done.invoke(character)
                }
                .subscribe()
        } else {
            done.invoke(character)
        }
    }

    /**
     * Called from the select-mode tap handler; a null or empty path leaves the save button hidden.
     */
    private fun setSelectCharacterPath(selectCharacterPath: String?) {
        this.selectCharacterPath = selectCharacterPath
        if (!this.selectCharacterPath.isNullOrEmpty() && toSelect) {
            showSaveButton()
        }
    }

    /**
     * Deletion happens only after the user confirms with the positive button.
     */
    private fun showDeleteConfirm(data: CharacterInfo) {
        CMMessageDialog.Builder(this)
            .setTitle(R.string.gallery_confirm_to_delete)
            .setNegativeButton(R.string.no)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                viewModel.actionHandler.onItemDelete(data)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Builds the per-character action sheet; each choice is tracked by its biName before it is
     * handled.
     */
    internal fun showOptionDialog(b: CharacterInfo) {
        selectCharacter = b
        // Counts public characters in the grid, so the sheet can stop the last public one from
        // being made private or deleted. For example, with two public rows publicCount is 2 and
        // both actions stay enabled; with one it is 1 and both are disabled for that row.
        var publicCount = 0
        (0 until adapter.body.size()).forEach {
            val character = adapter.body[it] as? CharacterInfo ?: return@forEach
            if (StateChecks.isOne(character.isPublic)) publicCount++
        }

        ActionSheet.Builder(this)
            .addItems(
                ActionSheet.create(R.string.character_ava_edit).apply { biName = "edit" },
                ActionSheet.create(R.string.character_ava_profile).apply { biName = "profile" },
                ActionSheet.create(R.string.character_ava_share_card).apply { biName = "share" },
                ActionSheet.create(
                    R.string.set_as_main_ava,
                    disabled = StateChecks.isOne(b.isAVA)
                ).apply { biName = "set_as_main_ava" },
                if (StateChecks.isOne(b.isPublic)) {
                    // Disabled when publicCount is below 2, that is, when this row is the only
                    // public one.
                    ActionSheet.create(
                        R.string.set_as_private,
                        AppSettings2.showSetAVAPublicNewFlag,
                        publicCount < 2
                    ).apply { biName = "set_as_private" }
                } else {
                    // Making a character public is never disabled here.
                    ActionSheet.create(
                        R.string.set_as_public,
                        AppSettings2.showSetAVAPublicNewFlag,
                    ).apply { biName = "set_as_public" }
                },
                ActionSheet.create(
                    R.string.set_post_for_likes,
                    AppSettings2.showSetPostForLikeNewFlag,
                ).apply { biName = "set_pose_for_likes" },
                ActionSheet.create(
                    R.string.character_ava_delete,
                    disabled = StateChecks.isOne(b.isAVA)
                            || StateChecks.isOne(b.isPublic) && publicCount < 2
                ).apply { biName = "delete" },
            )
            .setListener(object : ActionSheet.ActionSheetListener {
                override fun onCancel(actionSheet: ActionSheet) {
                }

                // Out-of-range indexes are ignored. Each branch below re-checks its own rule and
                // shows a toast instead of relying only on the disabled state.
                override fun onItemSelected(actionSheet: ActionSheet, i: Int) {
                    val item = actionSheet.actions.getOrNull(i) ?: return
                    item.biName?.let { BiTracker.trackEventWithParams("CLICK", SCREEN_NAME, "TYPE" to it) }
                    when (item.id) {
                        R.string.character_ava_edit -> {
                            // Opens the editor with request code 1005, so a saved edit comes back
                            // through onActivityResult and triggers a refresh.
                            EditSpineCharacterActivity.edit(
                                getContextProxy(),
                                b.isAVA == 1,
                                b.characterId,
                                b.name,
                                b.sex,
                                b.avatar,
                                b.jsonData,
                                b.titleThumb,
                                b.attribute,
                                1005
                            )
                        }

                        R.string.character_ava_share_card -> {
                            // 分享AVA首页更换服饰气泡不再展示
                            AvaHomeBubbles.dismissClothingDiyBubble()
                            // refreshOnResume is set so the list reloads when the user returns
                            // from sharing.
                            selectCharacter?.let {
                                refreshOnResume = true
                                CharacterShareActivity.start(getContextProxy(), it)
                            }
                        }

                        R.string.set_as_main_ava -> {
                            // An extra guard in case the disabled item is still selected.
                            if (StateChecks.isOne(b.isAVA)) {
                                ToastUtils.showToast(R.string.toast_already_is_main_ava)
                                return
                            }
                            // The view model is asked to make this character the main one only
                            // after confirmation.
                            CMMessageDialog.Builder(this@CharacterManagerActivity)
                                .setMessage(R.string.msg_set_main_ava)
                                .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ ->
                                    viewModel.actionHandler.onItemMove(b)
                                    dialog.dismiss()
                                })
                                .setNegativeButton(R.string.no) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                        }

                        R.string.set_post_for_likes -> {
                            // 点赞设置头像气泡不再展示
                            AppSettings2.showSetPostForLikeNewFlag = false
                            // Same editor launch as the edit action, with actionEvent "like"
                            // passed through.
                            EditSpineCharacterActivity.edit(
                                getContextProxy(),
                                b.isAVA == 1,
                                b.characterId,
                                b.name,
                                b.sex,
                                b.avatar,
                                b.jsonData,
                                b.titleThumb,
                                b.attribute,
                                1005,
                                actionEvent = "like"
                            )
                        }

                        R.string.character_ava_delete -> {
                            if (StateChecks.isOne(b.isAVA)) {
                                ToastUtils.showToast(R.string.toast_delete_main_ava)
                                return
                            }
                            // Same rule as the disabled state: the last public character cannot be
                            // deleted.
                            if (StateChecks.isOne(b.isPublic) && publicCount < 2) {
                                ToastUtils.showToast(R.string.toast_at_least_set_one_ava_public)
                                return
                            }
                            showDeleteConfirm(b)
                        }

                        R.string.set_as_private -> {
                            // Uses the disabled flag computed when the sheet was built, so
                            // publicCount is not recounted here.
                            if (item.disabled) {
                                ToastUtils.showToast(R.string.toast_at_least_set_one_ava_public)
                                return
                            }
                            viewModel.actionHandler.onItemChecked(b, false)
                        }

                        R.string.set_as_public -> {
                            viewModel.actionHandler.onItemChecked(b, true)
                        }

                        R.string.character_ava_profile -> {
                            AvaProfileActivity.start(getContextProxy(), b)
                        }
                    }
                }
            })
            .show()
    }

    /**
     * Dismisses any earlier recovery dialog first, so repeated resumes never stack two of them.
     */
    private fun showRecoverDialog(data: EditSpineDraftData) {
        recoverDialog?.dismiss()
        recoverDialog = CMMessageDialog.Builder(this)
            .setTitle(R.string.ava_manager_dialog_title_recover)
            .setMessage(R.string.ava_manager_dialog_msg_recover)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                // Declining recovery discards the draft, so it is not offered again on the next
                // resume.
                data.deleteDraft()
            }
            .setOnCancelListener {
                // setCancelable(false) and setCanceledOnTouchOutside(false) make this listener a
                // fallback; the buttons are the normal way out.
                data.deleteDraft()
            }
            .setPositiveButton(R.string.ava_manager_dialog_btn_recover, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // Recovery keeps the draft and hands it to the editor, using the same 1005 request
                // code as a normal edit.
                EditSpineCharacterActivity.startDraft(
                    getContextProxy(),
                    data,
                    1005
                )
            })
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .create()
        recoverDialog?.show()
    }

    /**
     * Idempotent: the "action_img" id is checked so the button is added at most once. updateResult
     * removes it again after a successful save.
     */
    private fun showSaveButton() {
        if (titleBar.findAction("action_img") != null) return
        val action = ImageAction("action_img", this)
        action.setImageResource(R.drawable.icon_sure_ava_44)
        action.setOnClickListener {
            // In select mode the button returns the picked avatar path and closes; in manage mode
            // it saves the current order.
            if (toSelect) {
                val intent = Intent()
                intent.putExtra(SELECT_CHARACTER_IMG, selectCharacterPath)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else submit()
        }
        titleBar.addRightAction(action)
    }

    /**
     * Sets the result with hasChanged before any early return, so the caller sees the flag even
     * when nothing is sent. goBack is passed through to updateResult, which closes the screen only
     * after the save succeeds.
     */
    private fun submit(goBack: Boolean = false) {
        val data = Intent()
        data.putExtra(EXTRA_HAS_CHANGED, hasChanged)
        setResult(Activity.RESULT_OK, data)
        // With at most one row there is no order to save.
        if (adapter.body.size() <= 1) return

        // Builds the comma-separated order. For example, rows [add tile, "a", "b"] give "a,b,",
        // and the trailing comma is then removed to give "a,b".
        val ids = StringBuilder()
        for (i in 0 until adapter.body.size()) {
            // Every body entry is a CharacterInfo. Rows with a null id are skipped, so the placeholder
            // added in manage mode contributes nothing.
            val characterId = (adapter.body[i] as CharacterInfo).characterId
            if (characterId != null) {
                ids.append(characterId)
                ids.append(',')
            }
        }
        ids.deleteCharAt(ids.length - 1)
        viewModel.actionHandler.onGroupChecked(ids.toString(), goBack)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1005: request code used when opening the character editor
        if (resultCode == Activity.RESULT_OK && requestCode == 1005) {
            if (data?.getStringExtra("extra_character_id") != null) {
                viewModel.actionHandler.onRefresh()
            }
            EditSpineCharacterActivity.handleImportResult(getContextProxy(), requestCode, data)
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manager_activity_character_manager)
        StatusBarHelper.applyStatusBarStyle(this, true, false)

        titleBar = findViewById(R.id.title_bar)
        val statefulLayout = findViewById<StatefulLayout>(R.id.stateful_layout)
        titleBar.apply {
            if (toSelect) {
                setTitle(ResourceUtils.getString2(R.string.manager_ava_select_ava_title))
            }
        }
        rvContent = findViewById(R.id.rv_content)

        // The three-column grid also sets the size used by the cover crop in bindWithPayloads.
        rvContent.layoutManager = GridLayoutManager(this, 3)
        rvContent.addItemDecoration(
            GridSpacingDecoration(
                false,
                ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_19),
                ResourceUtils.getDimensionPixelOffset2(R.dimen.cm_px_21)
            )
        )
        rvContent.setHasFixedSize(true)
        adapter = MultiTypeAdapter.create(this)
        // Taps on a row whose id is null or empty (the add tile) open the creation permission
        // dialog. Other taps open the option sheet in manage mode, while select mode is handled by
        // CharacterAdapter.notifyItemEvent through the super call.
        adapter.register(object : CharacterAdapter() {
            override fun notifyItemEvent(data: CharacterInfo, position: Int) {
                super.notifyItemEvent(data, position)
                if (data.characterId.isNullOrEmpty()) {
                    BiTracker.trackEventWithParams("CLICK", SCREEN_NAME, "TYPE" to "new_character")
                    CharacterManagerSupporter.proxy.showPermissionDialog(getContextProxy(), getSafelyFragmentManager())
                } else if (!toSelect) {
                    showOptionDialog(data)
                }
            }
        })

        rvContent.adapter = adapter
        val itemTouchCallback = object : ItemTouchHelper.Callback() {
            override fun onMove(
                recyclerView: RecyclerView,
                from: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Positions are adapter positions, so the header count is subtracted to get body
                // indexes. For example, with no headers, dragging from 3 to 1 removes body[3] and
                // inserts it at body[1].
                val fromPosition = from.absoluteAdapterPosition
                val toPosition = target.absoluteAdapterPosition

                // toPosition must be above 0, which keeps the add tile fixed at the first slot. An
                // ignored move still returns true.
                if (fromPosition >= 0 && toPosition > 0) {
                    adapter.body.insert(toPosition - adapter.headers.size(), adapter.body.removeAt(fromPosition - adapter.headers.size()))
                    adapter.notifyItemMoved(fromPosition, toPosition)
                    hasChanged = true
                    showSaveButton()
                }
                return true
            }

            // Drag starts only from CharacterAdapter.onLongClick, which is attached only in manage
            // mode.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // layout_character is enabled on the held row while it is being dragged; clearView
                // disables it again once the row is released.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    (viewHolder as ViewHelper).setEnabled(R.id.layout_character, true)
                }

                super.onSelectedChanged(viewHolder, actionState)
            }

            // Swipe flags are 0 in getMovementFlags, so this is never reached.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // do nothing
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Position 0 gets no movement flags, so the add tile itself cannot be dragged.
                return if (viewHolder.absoluteAdapterPosition == 0) {
                    0
                } else {
                    val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
                        ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
                    } else {
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN
                    }
                    ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)

                (viewHolder as ViewHelper).setEnabled(R.id.layout_character, false)
            }
        }
        itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(rvContent)

        // Diffs each new list against a snapshot of adapter.body taken when the diff is built.
        // Every body entry is cast to CharacterInfo.
        val diffResultFactory =
            DiffResultTransformer.create { newList: List<CharacterInfo> ->
                val oldList = (0 until adapter.body.size()).map {
                    adapter.body[it] as CharacterInfo
                }

                object : DiffUtil.Callback() {
                    override fun getOldListSize() = oldList.size

                    override fun getNewListSize() = newList.size

                    /**
                     * Identity is the characterId alone; two blank tiles with null ids count as
                     * the same item.
                     */
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val oldItem = oldList.getOrNull(oldItemPosition) ?: return false
                        val newItem = newList.getOrNull(newItemPosition) ?: return false
                        return oldItem.characterId == newItem.characterId
                    }

                    /**
                     * Only the fields shown on a tile are compared, so a change elsewhere in
                     * CharacterInfo does not rebind the row.
                     */
                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val oldItem = oldList.getOrNull(oldItemPosition) ?: return false
                        val newItem = newList.getOrNull(newItemPosition) ?: return false
                        return oldItem.characterId == newItem.characterId
                                && oldItem.titleThumb == newItem.titleThumb
                                && oldItem.name == newItem.name
                                && oldItem.isAVA == newItem.isAVA
                                && oldItem.level == newItem.level
                                && oldItem.attribute == newItem.attribute
                                && oldItem.jsonData == newItem.jsonData
                                && oldItem.isPublic == newItem.isPublic
                    }

                    /**
                     * A non-null payload is returned for every changed row.
                     */
                    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any = Unit
                }
            }
        // The list pipeline inserts the add tile, computes the diff, applies it, and then may show
        // the drag guide.
        viewModel.stateSource.characterList()
            .map {
                // The blank CharacterInfo is prepended only in manage mode, so the "add" tile is
                // always at position 0 there.
                val data = mutableListOf<CharacterInfo>()
                if (!toSelect) {
                    data.add(CharacterInfo())
                }
                data.addAll(it)
                return@map data
            }
            .compose(bindToLifecycle())
            .compose(diffResultFactory)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The body is replaced before the diff is dispatched, so any rebinding reads the
                // new items.
                adapter.body.replaceAll(it.third)
                it.second.dispatchUpdatesTo(adapter)
            }
            .filter {
                // The guide is shown only in manage mode, for a logged-in user, and while the
                // "character_manager_guide_page" guide is still due.
                !toSelect && AccountProvider.isLoggedIn() && GuideSettings.isShouldShowGuideByUser(
                    "character_manager_guide_page"
                )
            }
            .onErrorResumeNext { error: Throwable ->
                LogUtils.e(error)
                // An upstream error is logged and completes this stream, so later list emissions
                // are no longer rendered by it.
                Observable.empty()
            }
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Child 1 is the first real character, since child 0 is the add tile; the 100 ms
                // debounce lets the grid lay out first.
                rvContent.getChildAt(1)?.let {
                    CharacterManagerGuide(it).show()
                }
            }
            .subscribe()
        // Drives the loading dialog around single actions such as delete, move or visibility
        // changes.
        viewModel.stateSource.actionStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when (it) {
                    is PageRequestStatus.Loading -> {
                        showLoadingDialog(null, false)
                    }

                    is PageRequestStatus.Success -> {
                        dismissLoadingDialog()
                        if (it.value is CharacterInfo) {
                            // If the returned character is found in the grid, only its isPublic
                            // value is copied and that row is refreshed; otherwise the whole grid
                            // rebinds.
                            val i = adapter.body.indexOf(it.value)
                            LogUtils.d("i=$i")
                            if (i > -1) {
                                (adapter.body[i] as? CharacterInfo)?.isPublic =
                                    (it.value as CharacterInfo).isPublic
                                adapter.notifyItemChanged(i + adapter.headers.size())
                            } else {
                                adapter.notifyDataSetChanged()
                            }
                        } else {
                            adapter.notifyDataSetChanged()
                        }
                    }

                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        ToastUtils.showError(it.error.toMessage())
                        LogUtils.e(it.error)
                    }

                    is PageRequestStatus.Idle -> {}
                }
            }.subscribe()
        // Maps the page request state to the stateful layout.
        viewModel.stateSource.pageStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                val status = it.lastPageRequestStatus
                when {
                    status is PageRequestStatus.Idle || status is PageRequestStatus.Success -> {
                        statefulLayout.showStateful(StatefulLayout2(StatefulLayout2.Size.NORMAL))
                    }

                    status is PageRequestStatus.Loading -> {
                        statefulLayout.showContent()
                    }

                    status is PageRequestStatus.Failure -> {
                        // A failure with no rows shows a retry view that calls onRefresh; a
                        // failure with rows only shows a toast and keeps the grid.
                        if (it.pageEmpty) {
                            statefulLayout.showStateful(
                                FailureStateView(R.color.color_ffffff, StatefulLayout2.Size.NORMAL) {
                                    viewModel.actionHandler.onRefresh()
                                }
                            )
                        } else {
                            ToastUtils.showError(status.error.toMessage())
                        }
                    }
                }
            }
            .subscribe()
        // The first value is whether the order update succeeded and the second is the goBack flag
        // given to submit.
        viewModel.stateSource.updateResult()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // On success the save button is removed and hasChanged is cleared, so leaving no
                // longer asks to save; the screen closes only when the save was started with
                // goBack.
                val updateState = it.first
                val goBack = it.second
                if (updateState) {
                    val action = titleBar.findAction("action_img")
                    hasChanged = false
                    if (action != null) {
                        titleBar.removeRightAction(action)
                    }
                    if (goBack) {
                        finish()
                    }
                }
            }
            .subscribe()
        viewModel.actionHandler.onRefresh()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW", SCREEN_NAME)
    }

    /**
     * The refresh flag is reset before reloading so it runs once; the draft check runs on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            refreshOnResume = false
            viewModel.actionHandler.onRefresh()
        }
        checkDraft()
    }

    /**
     * When the order has unsaved changes, Yes saves and closes once the save succeeds, and No
     * leaves without saving.
     */
    override fun safeOnBackPressed(fromGesture: Boolean) {
        if (hasChanged) {
            CMMessageDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.manager_sort_tips))
                .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                    dialog.dismiss()
                    submit(goBack = true)
                }
                .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                    dialog.dismiss()
                    super.safeOnBackPressed(fromGesture)
                }
                .show()
        } else {
            super.safeOnBackPressed(fromGesture)
        }
    }

    /**
     * Row delegate for the grid. bind is empty, so every visual state is set in bindWithPayloads.
     */
    @SuppressLint("ClickableViewAccessibility")
    open inner class CharacterAdapter : ItemViewDelegate<CharacterInfo>(), View.OnLongClickListener {
        override fun getItemViewType(item: CharacterInfo): Int = R.layout.manager_item_character_manager

        override fun bind(helper: ViewHelper, item: CharacterInfo, position: Int) {
        }

        override fun bindWithPayloads(helper: ViewHelper, item: CharacterInfo, position: Int, payloads: List<Any?>) {
            helper.setVisible(R.id.iv_flag_main, item.isAVA == 1)
            helper.setVisible(R.id.tv_ava_level, item.level > 0)
            // The level badge is shown only for a level above 0, with the count formatted
            // compactly.
            if (item.level > 0) {
                helper.setText(R.id.tv_ava_level, NumberFormatUtils.formatCompactCount(item.level))
            }
            helper.setVisible(R.id.iv_public, StateChecks.isOne(item.isPublic))
            val imageView = helper.getView<SimpleImageView>(R.id.iv_cover)
            val selectView = helper.getView<View>(R.id.v_select)
            // A null or empty id marks the add tile: the cover is invisible (keeping its space),
            // the name is hidden, and the add icon is shown.
            if (item.characterId.isNullOrEmpty()) {
                imageView.visibility = View.INVISIBLE
                helper.setVisible(R.id.tv_name, false)
                helper.setVisible(R.id.iv_add, true)
            } else {
                imageView.visibility = View.VISIBLE
                helper.setVisible(R.id.iv_add, false)
                imageView.setActualImageScaleType(ImageView.ScaleType.MATRIX)
                helper.setVisible(R.id.tv_name, true)
                // The crop target is a third of the screen width with a 216:288 aspect. For
                // example, on a 360dp screen the target is 120dp by 160dp, converted to pixels.
                GlideWith.with(helper.itemView)
                    .load(ImageUrlProvider.DEFAULT.getOriginalPath(item.titleThumb))
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .cropByRatio(                        0.5f,
                        0.32f,
                        0F,
                        0F,
                        0.42f,
                        DisplayUtils.dpToPx((DisplayUtils.getScreenWidthDp() / 3).toFloat()),
                        DisplayUtils.dpToPx((DisplayUtils.getScreenWidthDp() / 3).toFloat() * 288 / 216))
                    .into(imageView)
            }
            helper.setText(R.id.tv_name, item.name)
            // The row's helper and item are stored on the view so onLongClick can find the row to
            // drag.
            helper.itemView.setTag(R.id.id_tag_data, Pair.create(helper, item))
            helper.itemView.setTag(R.id.id_tag_position, position)
            // In select mode the selection overlay is visible only on the row at selectPosition.
            if (toSelect) {
                val isSelect = selectPosition != position
                selectView.visibility = if (isSelect) View.GONE else View.VISIBLE
            }

            if (!toSelect) {
                helper.itemView.setOnLongClickListener(this)
            }
        }

        /**
         * In select mode a tap moves the selection: the old row and the new row are each rebound
         * with an empty payload, and the tapped avatar becomes the path to return.
         */
        override fun notifyItemEvent(data: CharacterInfo, position: Int) {
            super.notifyItemEvent(data, position)
            if (toSelect) {
                if (selectPosition != -1) {
                    adapter.notifyItemChanged(selectPosition, "")
                }
                selectPosition = position
                setSelectCharacterPath(data.avatar)
                adapter.notifyItemChanged(selectPosition, "")
            }
        }

        /**
         * layout_character is disabled before the drag starts; onSelectedChanged then enables it
         * on the dragged row.
         */
        fun startDrag(helper: ViewHelper): Boolean {
            helper.setEnabled(R.id.layout_character, false)
            itemTouchHelper.startDrag(helper)
            return true
        }

        override fun onLongClick(v: View): Boolean {
            // The tag is the Pair stored in bindWithPayloads; only its helper is needed to start
            // the drag.
            val tag = v.getTag(R.id.id_tag_data) as Pair<ViewHelper, CharacterInfo>
            val viewHelper = tag.first
            return startDrag(viewHelper)
        }
    }

    companion object {
        private const val EXTRA_HAS_CHANGED = "extra_has_changed"
        private const val EXTRA_TO_SELECT = "extra_to_select"
        private const val REQUEST_CODE = 53710
        private const val SCREEN_NAME = "characters_manager"
        private const val SELECT_CHARACTER_IMG = "select_character_img"

        /**
         * Starts the screen for a result; toSelect picks select mode instead of manage mode.
         */
        @JvmStatic
        @JvmOverloads
        fun open(context: ContextProxy, requestCode: Int = REQUEST_CODE, toSelect: Boolean = false) {
            val intent = Intent(context.getContext(), CharacterManagerActivity::class.java)
            intent.putExtra(EXTRA_TO_SELECT, toSelect)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Returns false for any request code other than REQUEST_CODE, so a launch through open
         * with a custom code is not handled here. For REQUEST_CODE it returns true, but calls the
         * callback only when data is present, passing the hasChanged flag.
         */
        @JvmStatic
        fun handleOnResult(requestCode: Int, data: Intent?, callback: ResultCallback<Boolean>): Boolean {
            if (requestCode != REQUEST_CODE) return false
            if (data != null) {
                callback.onResult(data.getBooleanExtra(EXTRA_HAS_CHANGED, false))
            }
            return true
        }
    }
}
