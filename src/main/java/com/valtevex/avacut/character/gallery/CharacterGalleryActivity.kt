/*
 * Runs a character gallery screen that feeds user actions from buttons, a gallery fragment and a
 * share dialog into `viewModel.listener` and reacts to the output streams on `viewModel.streams`.
 * Each stream is bound to the activity lifecycle and observed on the main thread. Emissions update
 * the counter, the name and the fragment, switch the state view, or open editors, share screens
 * and dialogs. Editors opened with request code 1005 report back through `onActivityResult`, which
 * triggers a reload. The companion starts the screen for a result, and `notifyResult` turns that
 * result into a boolean.
 */
package com.valtevex.avacut.character.gallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import app.character3.CharacterManagerSupporter
import app.character3.CharacterTrackSupporter
import callback.ResultCallback
import app.permission.ContextProxy
import app.util.ResourceUtils
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.valtevex.avacut.character.share.CharacterShareActivity
import com.valtevex.avacut.character.share.ShareDialogFragment
import com.valtevex.avacut.character.share.guide.CharacterShareGuide
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.component.ui.stateful.StatefulView
import com.evneren.lib.app.component.ui.titlebar.TitleBar
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.core.common.ToastUtils
import feedback.LoadingState
import io.reactivex.android.schedulers.AndroidSchedulers
import stateful.FailureStateView
import stateful.StatefulLayout2

/**
 * Acts as the listener for both the gallery fragment and the share dialog, passing each callback
 * to the view model rather than handling it here.
 */
class CharacterGalleryActivity : AppBaseActivity(),
    CharacterGalleryFragment.OnCharacterSelectListener, ShareDialogFragment.Listener {
    private var tvCurrentPosition: TextView? = null
    private var tvCount: TextView? = null
    var titleBar: TitleBar? = null
    var tvName: TextView? = null
    var mGalleryFragment: CharacterGalleryFragment? = null
    private val viewModel by viewModels<CharacterGalleryViewModel>()
    /**
     * Stays null until an editor returns `RESULT_OK` for request 1005; it is then used in place of
     * `characterId` for that reload.
     */
    private var newCreatedId: String? = null

    /**
     * Read lazily from the launch intent; a missing or null extra becomes an empty string, which
     * is what gets passed to `onSearch`.
     */
    private val characterId: String by lazy {
        intent.getStringExtra(EXTRA_CHARACTER_ID).orEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code, and non-OK results for 1005, are ignored. If `data`
        // is null, the previous `newCreatedId` is kept.
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            data?.let {
                newCreatedId = it.getStringExtra(EXTRA_CHARACTER_ID)
            }
            // Marks this screen's own result as OK so the caller's `notifyResult` reports a change
            // after an edit.
            setResult(Activity.RESULT_OK)
            viewModel.listener.onSearch(newCreatedId.orEmpty())
        }
    }

    override fun onCharacterItemClick(character: CharacterInfo) {
        viewModel.listener.onItemPreview(character)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this,true,false)
        setContentView(R.layout.gallery_activity_character_gallery)
        CharacterTrackSupporter.proxy.onCharacterSaved()
        tvCurrentPosition = findViewById(R.id.counter_current)
        tvCount = findViewById(R.id.counter_total)
        titleBar = findViewById(R.id.title_bar)
        tvName = findViewById(R.id.tv_name)
        // Opens a name dialog prefilled with the name currently shown.
        tvName?.setOnClickListener {
            EditNameDialog.createInstance().also {
                it.setInitialText(tvName!!.text.toString())
                it.setHint(ResourceUtils.getString2(R.string.gallery_give_your_ava_name))
                // Returns true after showing an error when the input is empty. Otherwise it
                // returns false after sending the text to `onCategoryChanged` and marking the
                // result OK.
                it.setValidator { content ->
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showError(R.string.gallery_error_no_input_name)
                        true
                    } else {
                        content?.let {
                            viewModel.listener.onCategoryChanged(it)
                            setResult(Activity.RESULT_OK)
                        }
                        false
                    }
                }
            }.show(getSafelyFragmentManager(), CharacterGalleryActivity::class.java.name)
        }
        // Captured here so the one-time layout listener below can read its top edge.
        val layoutEditor = findViewById<View>(R.id.ll_editor)
        findViewById<View>(R.id.btn_del).setOnClickListener {
            CharacterTrackSupporter.proxy.onCharacterPageEnter()
            showDeleteCharacterDialog()
        }
        findViewById<View>(R.id.btn_edit).setOnClickListener {
            viewModel.listener.onEmpty()
        }
        findViewById<View>(R.id.btn_share).also { it ->
            it.setOnClickListener {
                CharacterTrackSupporter.proxy.onClickCharacterGalleryShare()
                viewModel.listener.onLoadStart()
            }
            // The share button also serves as the anchor view for `CharacterShareGuide`.
            CharacterShareGuide.show(it)
        }
        findViewById<View>(R.id.btn_character_attribute).setOnClickListener {
            // Taps that `ClickUtils` counts as fast repeats are dropped, so `onLoadEnd` is not
            // sent twice.
            if (!ClickUtils.isFastClick()) {
                viewModel.listener.onLoadEnd()
            }
        }
        findViewById<View>(R.id.btn_new).setOnClickListener {
            CharacterTrackSupporter.proxy.onGalleryClose()
            CharacterManagerSupporter.proxy.showPermissionDialog(contextProxy, getSafelyFragmentManager())
        }
        val statefulView = findViewById<StatefulView>(R.id.stateful_view)


        // The fragment is found by its container id and cast as nullable. If it is absent, every
        // later `mGalleryFragment` call is skipped.
        mGalleryFragment =
            (getSafelyFragmentManager().findFragmentById(R.id.fragment_character_list)) as CharacterGalleryFragment?
        val rootLayout = findViewById<ViewGroup>(R.id.root_layout)
        // Runs once after the first layout pass to pass the measured bounds to the fragment
        rootLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener is removed before its work runs, so later relayouts do not call the
                // fragment again.
                rootLayout.removeOnLayoutChangeListener(this)
                // The second value is the space from the editor row's top to the root's bottom,
                // plus 150. For example, a bottom of 2000 and an editor top of 1700 give 450. A
                // missing name or title bar yields 0.
                mGalleryFragment?.updateCharacterPosition(
                    tvName?.bottom ?: 0,
                    (bottom - layoutEditor.getTop() + 150),
                    titleBar?.bottom ?: 0
                )
            }
        })
        // Each emitted list replaces the fragment's characters, and the total is shown as "/ n"; a
        // list of 5 shows "/ 5".
        viewModel.streams
            .getRecentList()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mGalleryFragment?.setCharacters(it)
                tvCount?.text = "/ ${it.size}"
            }
        // The pair's second value is a zero-based index. It is shown one-based, so index 2
        // displays "3", and it also moves the fragment's selection.
        viewModel.streams
            .getDetailInfo()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                tvName?.text = it.first.name
                tvCurrentPosition?.text = "${it.second + 1}"
                mGalleryFragment?.selectIndex(it.second)
            }
        // Each emission opens the Spine editor for that character with request code 1005, so its
        // result comes back through `onActivityResult`.
        viewModel.streams
            .getHotTagList()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                EditSpineCharacterActivity.edit(contextProxy,
                    characterId = it.characterId,
                    name = it.name,
                    sex = it.sex,
                    avatar = it.avatar,
                    url = it.jsonData,
                    thumb = it.titleThumb,
                    attribute = it.attribute,
                    requestCode = 1005)
            }
        // Any emission closes the screen.
        viewModel.streams
            .getRelatedList()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                finish()
            }
        viewModel.streams
            .getAllList()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // `Error` shows a failure view whose retry runs `onSearch` with the launch
                // `characterId`, not `newCreatedId`. `Dismissed` hides the view, `Empty` shows an
                // empty layout, and any other state leaves the view as it is.
                when (it) {
                    is LoadingState.Error -> {
                        statefulView.visibility = View.VISIBLE
                        statefulView.showStateful(FailureStateView {
                            viewModel.listener.onSearch(characterId)
                        })
                    }
                    LoadingState.Dismissed -> {
                        statefulView.visibility = View.GONE
                    }
                    LoadingState.Empty -> {
                        statefulView.visibility = View.VISIBLE
                        statefulView.showStateful(StatefulLayout2())
                    }
                    else -> {}
                }
            }
        // Only marks the result OK; nothing on screen changes.
        viewModel.streams.getBannerList()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe                 {
                setResult(Activity.RESULT_OK)
            }
        // The work happens in `doOnNext` with an empty subscribe. Each item opens the attribute
        // editor under request code 1005.
        viewModel.streams.getUploadList()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                EditSpineCharacterActivity.editAttribute(
                    contextProxy,
                    characterId = it.characterId,
                    name = it.name,
                    sex = it.sex,
                    avatar = it.avatar,
                    url = it.jsonData,
                    thumb = it.titleThumb,
                    attribute = it.attribute,
                    requestCode = 1005
                )
            }
            .subscribe()
        viewModel.streams.getCategoryList()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Each emission shows the share dialog, whose three buttons call back into
                // `onFirstAction`, `onSecondAction` and `onThirdAction`.
                ShareDialogFragment.show(getSafelyFragmentManager())
            }
            .subscribe()
        viewModel.streams.getFavoriteList()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The first value selects the share target: 1 opens the image share screen, 2 the
                // GIF creator and 3 the video editor. Any other value does nothing. The second
                // value is passed on to the chosen screen.
                when (it.first) {
                    1 -> {
                        CharacterTrackSupporter.proxy.onClickCharacterGalleryShare("image")
                        CharacterShareActivity.start(contextProxy, it.second)
                    }
                    2 -> {
                        CharacterTrackSupporter.proxy.onClickCharacterGalleryShare("gif")
                        CharacterManagerSupporter.proxy.openVideoGifCreator(it.second,
                            contextProxy,
                            this,
                            0)
                    }
                    3 -> {
                        CharacterTrackSupporter.proxy.onClickCharacterGalleryShare("video")
                        CharacterManagerSupporter.proxy.openPersonalityVideoEditor(it.second,
                            contextProxy,
                            this,
                            0)
                    }
                }
            }.subscribe()
        viewModel.streams.getSearchList()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Each emission only fires a tracking call.
                CharacterTrackSupporter.proxy.onCharacterReset()
            }
            .subscribe()
        // Runs last, so that every subscription above is already in place when the first load is
        // requested.
        viewModel.listener.onSearch(characterId)
    }

    // The share dialog's buttons (gif, image, video) give the share codes the action stream reads.
    override fun onFirstAction() = viewModel.listener.onShareTypeSelected(2)

    /**
     * Paired with `onFirstAction` (2) and `onThirdAction` (3), this sends code 1 to
     * `onShareTypeSelected`.
     */
    override fun onSecondAction() = viewModel.listener.onShareTypeSelected(1)

    override fun onThirdAction() = viewModel.listener.onShareTypeSelected(3)

    override fun onSelectCharacter(position: Int, character: CharacterInfo) {
        viewModel.listener.onItemSelected(character, position)
    }

    /**
     * The flag is ignored; any change reloads with the launch `characterId`.
     */
    override fun onUserChanged(isChanged: Boolean) {
        viewModel.listener.onSearch(characterId)
    }

    /**
     * Only the positive button reaches the view model: it calls `onRefresh` and then closes the
     * dialog.
     */
    private fun showDeleteCharacterDialog() {
        CMMessageDialog.Builder(this)
            .setTitle(R.string.gallery_confirm_to_delete)
            .setNegativeButton(R.string.no)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                viewModel.listener.onRefresh()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Every `open` overload and helper ends in `launchForResult`; they differ only in which
     * arguments fall back to defaults.
     */
    companion object {
        private const val EXTRA_HAS_CHANGED = "extra_has_changed"
        private const val EXTRA_CHARACTER_ID = "extra_character_id"
        /**
         * Default request code for launches, and the only code `notifyResult` accepts. A caller
         * using the three-argument `open` with another code always gets false from `notifyResult`.
         */
        private const val REQUEST_CODE = 0xD1CF

        @JvmStatic
        fun open(context: ContextProxy) {
            openNew(context)
        }

        @JvmStatic
        fun open(context: ContextProxy, characterId: String?) {
            openWithCharacterId(context, characterId)
        }

        @JvmStatic
        fun open(context: ContextProxy, characterId: String?, requestCode: Int) {
            launchForResult(context, characterId, requestCode)
        }

        /**
         * Static entry point for Java callers, delegating to `notifyResult`.
         */
        @JvmStatic
        fun handleOnResult(requestCode: Int, resultCode: Int, callback: ResultCallback<Boolean>) {
            notifyResult(requestCode, resultCode, callback)
        }

        fun notifyResult(requestCode: Int, resultCode: Int, callback: ResultCallback<Boolean>) {
            // True only when both checks pass; for example, a `RESULT_CANCELED` result gives false
            // even with a matching code.
            callback.onResult(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK)
        }

        fun openNew(context: ContextProxy) {
            launchForResult(context)
        }

        fun openWithCharacterId(context: ContextProxy, characterId: String?) {
            launchForResult(context, characterId)
        }

        fun launchForResult(
            context: ContextProxy,
            characterId: String? = null,
            requestCode: Int = REQUEST_CODE
        ) {
            // A null `characterId` is still put as an extra. It reads back as null and becomes an
            // empty string through the lazy `characterId` property.
            context.startActivityForResult(
                Intent(context.context, CharacterGalleryActivity::class.java).apply {
                    putExtra(EXTRA_CHARACTER_ID, characterId)
                }, requestCode
            )
        }
    }
}
