/*
 * Screen where the user swaps or removes characters across a video, with a row of existing actors
 * on top and a character picker page below. GlobalReplaceActorViewModel drives it: it is built
 * from the launch extras and emits the actor rows, the load state and the final result as Rx
 * streams. Taps on rows, clear buttons and the confirm button, plus picks from the picker
 * fragment, all go back into it. When a result arrives, it is returned with RESULT_OK under
 * "result" and the screen closes. Callers launch the screen with start and read the outcome with
 * parseResult.
 */
package com.evneren.gugu.modules.short_video.editor.actor.global

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.sydelia.android.character.select.CharacterResourceData
import cn.sydelia.video.editor.R

import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.modules.short_video.replaceactor.CharacterImageLoader
import com.evneren.gugu.modules.short_video.replaceactor.CharacterListFragment
import com.evneren.gugu.modules.short_video.replaceactor.data.MovieActorHolder
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.google.android.material.tabs.TabLayout

import errors.ErrorMessages
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import resource.ResourceHelper
import viewstate.ViewState

import com.evneren.lib.app.base.AppBaseActivity

import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper

import app.permission.ContextProxy

/**
 * 全局替换演员
 */
class GlobalReplaceActorActivity : AppBaseActivity(), CharacterListFragment.SelectedIdsProvider,
    CharacterListFragment.Listener {

    /**
     * Created on first access, during onCreate's subscribeViewModel. The factory gets the launch
     * extras, which start fills under EXTRA_PARAM.
     */
    private val viewModel: GlobalReplaceActorViewModel by viewModels {
        GlobalReplaceActorViewModel.Factory(this, intent?.extras)
    }

    /**
     * Holds the MovieActorHolder rows, and each actorItems emission replaces them all.
     */
    private lateinit var adapter: MultiTypeAdapter

    override fun finish() {
        // Runs after super.finish so the slide-down exit replaces the default animation. The
        // result path also closes through here.
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.window_bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_replace_actor)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        // Must come before subscribeViewModel, because the stream handlers write into adapter.
        initView()
        subscribeViewModel()
    }

    /** The cast in the scene replace screen's rows; the user's characters in its character page below. */
    private fun initView() {
        adapter = MultiTypeAdapter.create(this)
        val iLoader = ImageLoader.with(this)
        adapter.register(object : ItemViewDelegate<MovieActorHolder>() {
            override fun getItemViewType(item: MovieActorHolder): Int = R.layout.movie_replaceactor_item_movie_actor

            override fun bind(helper: ViewHelper, item: MovieActorHolder, position: Int) {
                val ivThumb = helper.getView<ImageView>(R.id.iv_thumb)
                val replacement = item.replacement
                // Removal wins over a chosen replacement. A removed row shows the empty picture
                // and a numbered label, so index 2 shows as actor 3.
                val removed = viewModel.isRemoved(item)
                helper.setVisible(R.id.actorVoiceView, false)
                when {
                    removed -> {
                        ImageLoader.clear(ivThumb)
                        ivThumb.setImageResource(R.drawable.movie_replaceactor_pic_empty_160_160)
                        helper.setText(R.id.tv_name, getString(R.string.move_replaceactor_text_actor_n, item.index + 1))
                    }
                    replacement != null -> {
                        val request = iLoader.setPlaceholderResId(R.drawable.img_moren_juese_220)
                            .setErrorResId(R.drawable.img_moren_juese_220)
                        CharacterImageLoader.loadCharacter(request, replacement, ivThumb)
                        helper.setText(R.id.tv_name, replacement.name)
                    }
                    else -> {
                        // With no replacement chosen, the row shows the original character's
                        // thumbnail and name.
                        val config = item.original
                        val request = iLoader.setPlaceholderResId(R.drawable.movie_replaceactor_pic_chuchu_160)
                            .setErrorResId(R.drawable.movie_replaceactor_pic_chuchu_160)
                        // The loader's types: SP 0, suit 1, dynamic or spine 2.
                        CharacterImageLoader.loadThumb(request, config.thumb, config.avatar, minOf(config.type, 2),
                            config.data as? app.character2.CharacterMetaData, ivThumb)
                        helper.setText(R.id.tv_name, config.name)
                    }
                }
                // Hiding the clear button on removed rows means clearActor can only be reached
                // from a row that is still present.
                helper.setVisible(R.id.iv_clear, !removed)
                helper.setVisible(R.id.view_select, item.selected)
                helper.setOnClickListener(R.id.iv_clear) { viewModel.clearActor(item) }
            }

            // Row taps arrive here instead of through a click listener set in bind.
            override fun notifyItemEvent(data: MovieActorHolder, position: Int) {
                viewModel.selectActor(data)
            }
        })
        findViewById<RecyclerView>(R.id.rv_movie_actors).adapter = adapter
        findViewById<ImageView>(R.id.btnClose).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.iv_sure).setOnClickListener { viewModel.confirm() }

        val vp = findViewById<ViewPager>(R.id.viewPager)
        vp.adapter = object : FragmentPagerAdapter(getSafelyFragmentManager()) {
            override fun getCount(): Int = 1

            // There is only one page. The pager calls getItem only when no fragment exists for
            // that position yet.
            override fun getItem(i: Int): Fragment = CharacterListFragment.newInstance(true)

            override fun getPageTitle(i: Int): CharSequence = ResourceHelper.getString(R.string.video_replace_scene_character)
        }
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(vp)
    }

    private fun subscribeViewModel() {
        viewModel.actorItems
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Each emission is the whole list, so it is swapped in and fully redrawn rather
                // than diffed.
                adapter.items.replaceAll(it)
                adapter.notifyDataSetChanged()
            }
            .subscribe()
        viewModel.loadState
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                when (it) {
                    // Cancelling the loading dialog asks the view model to stop the load.
                    ViewState.Loading -> showLoadingDialog { viewModel.cancelLoading() }
                    is ViewState.Error -> {
                        ToastUtils.show(ErrorMessages.getMessage(it.error))
                        dismissLoadingDialog()
                    }
                    else -> dismissLoadingDialog()
                }
            }
            .subscribe()
        viewModel.replaced
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The key must match the one parseResult reads.
                setResult(Activity.RESULT_OK, Intent().putExtra("result", it))
                finish()
            }
            .subscribe()
    }

    /**
     * The picker fragment reads the selected ids from this view model stream, and its picks come
     * back through onCharacterSelected.
     */
    override fun getSelectedCharacterIds(): Observable<Set<String>> = viewModel.selectedIds

    override fun onCharacterSelected(data: CharacterResourceData) = viewModel.selectCharacter(data)

    companion object {
        const val EXTRA_PARAM = "param"

        fun start(contextProxy: ContextProxy, requestCode: Int, params: GlobalReplaceActorParam) {
            val intent = Intent(contextProxy.getContext(), GlobalReplaceActorActivity::class.java)
            intent.putExtra(EXTRA_PARAM, params)
            // The caller gets the outcome in its result callback for requestCode and can pass the
            // data to parseResult.
            contextProxy.startActivityForResult(intent, requestCode)
            // Sets the slide-in-from-bottom transition right after the activity is started.
            contextProxy.overridePendingTransition(R.anim.window_bottom_in, R.anim.no_anim)
        }

        fun parseResult(data: Intent?): GlobalReplaceResult? {
            // Returns null when data is null or has no "result" extra, as happens when the screen
            // closes without a confirmed result.
            return data?.getParcelableExtra("result")
        }
    }
}
