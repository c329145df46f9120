/*
 * Lets the user pick a voice for a named character from categories shown as tabbed pages, and
 * hands the picked voice back to the caller as an activity result. Callers start it with open and
 * read the answer with parseResult. The extras that open writes are read lazily into this
 * activity's fields. A view model supplies streams for categories, view state, picks and loading,
 * each observed on the main thread and bound to the lifecycle. Tab switches, page changes and the
 * close-voice dialog send commands back to the view model and events to TrackManager.
 */
package com.evneren.gugu.modules.short_video.voiceselect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.sydelia.video.editor.R
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.view.clicks
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceCategory
import com.evneren.gugu.modules.short_video.voiceselect.data.VoiceInfo
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog
import stateful.ButtonStyle
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.short_video_activity_voice_select.*
import app.permission.ContextProxy
import track.TrackEvent
import track.TrackManager
import stateful.FailureStateView
import viewstate.ViewState
import voice.VoiceCategoryFragment
import voice.VoiceSelectViewModel

class VoiceSelectActivity : AppBaseActivity() {

    companion object {
        /**
         * Values for the "from" extra; the activity only compares against FROM_SHORT_VIDEO_EDIT,
         * and the raw value is also sent with the page-enter event.
         */
        const val FROM_MOVIE_SCRIPT = 1
        const val FROM_MAKE_SAME = 2
        const val FROM_SHORT_VIDEO_EDIT = 3

        const val EXTRA_CHARACTER_NAME = "characterName"
        const val EXTRA_CHARACTER_ID = "characterId"
        const val EXTRA_DARK = "dark"
        private const val EXTRA_VOICE_TEXT = "voiceText"

        @JvmStatic
        @JvmOverloads
        fun open(
            context: ContextProxy,
            requestCode: Int,
            characterName: String,
            from: Int,
            dark: Boolean = true,
            voiceText: String? = null
        ) {
            val intent = Intent(context.context, VoiceSelectActivity::class.java)
                .putExtra("from", from)
                .putExtra(EXTRA_CHARACTER_NAME, characterName)
                .putExtra(EXTRA_VOICE_TEXT, voiceText)
                .putExtra(EXTRA_DARK, dark)
            // The result comes back to the caller's result callback under requestCode; parseResult
            // decodes it there.
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Being inline, block may return from the caller. It is skipped when the result is not
         * RESULT_OK, data is null, or no VoiceInfo is stored under "data". Its second argument is
         * null whenever the picked result carried no character id.
         */
        inline fun parseResult(
            resultCode: Int,
            data: Intent?,
            block: (VoiceInfo, String?)->Unit
        ) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return
            }
            val voice = data.getParcelableExtra<VoiceInfo>("data") ?: return
            block(voice, data.getStringExtra(EXTRA_CHARACTER_ID))
        }
    }

    /**
     * When the extra is missing this falls back to false (light), while open itself defaults dark
     * to true.
     */
    private val darkTheme by lazy { intent.getBooleanExtra(EXTRA_DARK, false) }

    /**
     * 0 when the extra is missing, which matches none of the FROM_ constants.
     */
    private val from by lazy { intent.getIntExtra("from", 0) }

    private val characterName by lazy { intent.getStringExtra(EXTRA_CHARACTER_NAME) ?: "" }

    // The character id arrives in the voice text extra.
    private val characterId by lazy { intent.getStringExtra(EXTRA_VOICE_TEXT) }

    /**
     * The factory receives characterId, so it must be readable from the intent when the view model
     * is first created.
     */
    private val viewModel by viewModels<VoiceSelectViewModel> { VoiceSelectViewModel.Factory(characterId) }

    /**
     * Lazy so that the dark flag and fragment manager are read only once the activity is set up.
     */
    private val pageAdapter by lazy { PageAdapter(darkTheme, getSafelyFragmentManager()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView, so that the inflated
        // layout uses the dark style.
        if (darkTheme) {
            setTheme(R.style.VoiceListDark)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.short_video_activity_voice_select)
        StatusBarHelper.applyStatusBarStyle(this, true, !darkTheme)
        // The adapter is attached in initView before initObservable subscribes, so the first
        // category list has a pager to fill.
        initView()
        initObservable()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        TrackManager.track(TrackEvent.Events.voiceSelectPageEnter(), from.toString())
    }

    override fun onPause() {
        super.onPause()
        // Also called on every page change, so whatever reset clears in the view model does not
        // carry over when the user leaves the screen.
        viewModel.commands().reset()
    }

    override fun safeOnBackPressed(stateLossed: Boolean) {
        super.safeOnBackPressed(stateLossed)
        TrackManager.track(TrackEvent.Events.voiceSelectBackClick())
    }

    private fun initObservable() {
        viewModel.streams().categories()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                pageAdapter.categories = it
            }.subscribe()

        viewModel.streams().state()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Any other ViewState leaves the stateful view as it is. An error state shows a
                // failure view whose action asks the view model to retry.
                when {
                    it is ViewState.Content -> {
                        stateful_view.showContent()
                    }
                    it is ViewState.Error -> {
                        stateful_view.showStateful(FailureStateView{
                            viewModel.commands().retry()
                        })
                    }
                    it is ViewState.Empty -> {
                        stateful_view.showStateful(ButtonStyle())
                    }
                }
            }.subscribe()

        viewModel.streams().pick()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The voice goes under "data" and the id under EXTRA_CHARACTER_ID, the two keys
                // parseResult reads. The id is added only when non-empty, so an empty id reaches
                // the caller as null.
                val intent = Intent()
                intent.putExtra("data", it.voice)
                if (!characterId.isNullOrEmpty()) {
                    intent.putExtra(EXTRA_CHARACTER_ID, characterId)
                }
                // The result is set before finish so that it is delivered when the activity
                // closes.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            .subscribe()

        viewModel.streams().loading()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                if (it) {
                    showLoadingDialog("", false, false)
                } else {
                    dismissLoadingDialog()
                }
            }.subscribe()
    }

    private fun initView() {
        viewPager.adapter = pageAdapter
        tabLayout.setupWithViewPager(viewPager)
        // The first selection is not tracked.
        var isFirst = true
        // isFirst is a local captured by the listener, so only the very first onTabSelected call
        // after this point is skipped.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                if (isFirst) {
                    isFirst = false
                } else {
                    // The tab's position indexes the current category list; if it is out of range,
                    // an empty id is sent.
                    TrackManager.track(
                        TrackEvent.Events.voiceSelectTabClick(),
                        pageAdapter.categories.getOrNull(tab.position)?.id ?: ""
                    )
                }
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                viewModel.commands().reset()
            }
        })

        iv_back.clicks()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                onBackPressed()
            }.subscribe()
        tv_close_voice.clicks()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The close-voice flow sends the short-video events when from is
                // FROM_SHORT_VIDEO_EDIT and the general events otherwise, for click, confirm and
                // dialog-show alike. Cancel sends one event in both cases.
                if (from == FROM_SHORT_VIDEO_EDIT) {
                    TrackManager.track(TrackEvent.Events.shortVideoCloseVoiceClick())
                } else {
                    TrackManager.track(TrackEvent.Events.closeVoiceClick())
                }
                CMMessageDialog.Builder(this).apply {
                    setMessage(getString(R.string.short_video_voiceselect_msg_clear_voice, characterName))
                    setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                        // Clearing happens only after the user confirms; the toast names the same
                        // character as the message.
                        viewModel.commands().clear()
                        ToastUtils.show(getString(R.string.short_video_voiceselect_toast_voice_closed, characterName))
                        if (from == FROM_SHORT_VIDEO_EDIT) {
                            TrackManager.track(TrackEvent.Events.shortVideoCloseVoiceConfirm())
                        } else {
                            TrackManager.track(TrackEvent.Events.closeVoiceConfirm())
                        }
                    }
                    setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                        TrackManager.track(TrackEvent.Events.closeVoiceCancel())
                    }
                }.show()
                // Tracked after show() returns, so the dialog-show event follows the click event.
                if (from == FROM_SHORT_VIDEO_EDIT) {
                    TrackManager.track(TrackEvent.Events.shortVideoCloseVoiceDialogShow())
                } else {
                    TrackManager.track(TrackEvent.Events.closeVoiceDialogShow())
                }
            }
            .subscribe()
    }

    class PageAdapter(
        val dark: Boolean,
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm) {

        /**
         * Each new list triggers notifyDataSetChanged, which together with getItemPosition
         * rebuilds every page.
         */
        var categories: List<VoiceCategory> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItem(position: Int): Fragment {
            // Only called for positions below getCount, so indexing categories directly stays in
            // range.
            return VoiceCategoryFragment.newInstance(categories[position], dark)
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager drop and recreate all fragments on each data change,
            // so pages follow the new list even when the count is unchanged.
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return categories.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            val title = categories[position].title ?: ""
            // Titles longer than 19 characters are cut to 19 and an ellipsis is added: a
            // 25-character title becomes 20 characters. A title of 19 or fewer characters, or a
            // null title turned into an empty string, is returned as is.
            return if (title.length > 19) {
                title.subSequence(0, 19).toString() + "…"
            } else {
                title
            }
        }
    }
}
