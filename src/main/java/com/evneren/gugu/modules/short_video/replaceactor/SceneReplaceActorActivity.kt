/*
 * Shows a scene's actor slots next to a one-page character picker, and hands the user's
 * replacement choices back to the caller as a Parcelable result. Callers start the page with open
 * and a ReplaceParam, then read the outcome with parseResult; both use the same extra keys. User
 * input goes to the view model's actions: slot clicks, clears, character picks, confirm and
 * extract cancel. Three uiState streams drive the screen: characters refills the list,
 * extractState shows or hides a cancelable loading dialog, and result sets RESULT_OK and finishes.
 * initView must run before subscribeViewModel, because the characters stream writes into the
 * adapter that initView creates.
 */
package com.evneren.gugu.modules.short_video.replaceactor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.evneren.gugu.modules.short_video.replaceactor.CharacterListFragment

import cn.sydelia.android.character.select.CharacterResourceData
import cn.sydelia.video.editor.R

import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.google.android.material.tabs.TabLayout
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.core.common.ToastUtils

import resource.ResourceHelper

import com.evneren.gugu.modules.short_video.replaceactor.scene.ReplaceActorItem
import com.evneren.gugu.modules.short_video.replaceactor.scene.ReplaceActorViewModel

import app.character2.CharacterMetaData
import cn.sydelia.android.character.spine.data.SpineCharacterNode
import app.character.ObviVel
import cn.sydelia.android.character.spdiy.data.BaseCharacter

import track.TrackEvent
import track.TrackManager

import errors.ErrorMessages

import com.evneren.gugu.common.imageloader.ImageLoader

import io.reactivex.Observable

import extraction.MusicExtractState

import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper

import io.reactivex.android.schedulers.AndroidSchedulers

import app.permission.ContextProxy

class SceneReplaceActorActivity : AppBaseActivity(), CharacterListFragment.SelectedIdsProvider,
    CharacterListFragment.Listener, CharacterListFragment.Callback {

    /**
     * Created lazily by its Factory from this activity and the launch extras, so it can read the
     * ReplaceParam stored under EXTRA_PARAM; it is first touched in initView, after the intent is
     * available.
     */
    private val replaceActorViewModel: ReplaceActorViewModel by viewModels {
        ReplaceActorViewModel.Factory(this, intent?.extras)
    }

    /**
     * Assigned in initView; touching it earlier throws, so the characters subscription must start
     * after initView.
     */
    private lateinit var adapter: MultiTypeAdapter

    companion object {

        /**
         * These keys are shared by open, parseResult and the result observer; renaming one side
         * breaks the round trip with callers.
         */
        const val EXTRA_PARAM = "param"
        const val EXTRA_RESULT = "result"

        /**
         * 启动角色替换页面
         */
        @JvmStatic
        fun open(
            contextProxy: ContextProxy,
            param: ISceneReplaceActorDataDriver.ReplaceParam,
            requestCode: Int
        ) {
            val intent = Intent(contextProxy.context, SceneReplaceActorActivity::class.java)
            intent.putExtra(EXTRA_PARAM, param)
            // Started for result, so the caller receives the finishing Intent in its result
            // callback, where parseResult reads it.
            contextProxy.startActivityForResult(intent, requestCode)
        }

        /**
         * 解析返回结果
         */
        fun parseResult(data: Intent?): ISceneReplaceActorDataDriver.ReplaceResult? {
            // Returns null when data is null or carries no EXTRA_RESULT.
            return data?.getParcelableExtra(EXTRA_RESULT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        setContentView(R.layout.scene_replaceactor_activity_replace_actor)
        // Views and the adapter are set up first, so the subscriptions below have a target to
        // update.
        initView()
        subscribeViewModel()
    }

    private fun initView() {
        adapter = MultiTypeAdapter.create(this)
        val iLoader = ImageLoader.with(this)
        // One delegate serves every row, so all slots share the same layout.
        adapter.register(object : ItemViewDelegate<ReplaceActorItem>() {
            override fun getItemViewType(data: ReplaceActorItem): Int {
                return R.layout.scene_replaceactor_item_movie_actor
            }

            override fun bind(helper: ViewHelper, item: ReplaceActorItem, position: Int) {
                val ivThumb = helper.getView<ImageView>(R.id.iv_thumb)
                // A slot shows the empty picture and a 1-based label when it is marked empty or
                // has neither a scene character nor a picked resource; for example, position 0
                // shows actor 1.
                if (item.isEmpty || (item.action.character == null && item.characterResource == null)) {
                    ImageLoader.clear(ivThumb)
                    ivThumb.setImageResource(R.drawable.movie_replaceactor_pic_empty_160_160)
                    helper.setText(
                        R.id.tv_name,
                        getString(R.string.move_replaceactor_text_actor_n, position + 1)
                    )
                } else {
                    // A picked resource wins over the slot's existing character, so a pending
                    // replacement is shown before confirm.
                    if (item.characterResource != null) {
                        val data = item.characterResource!!
                        // The loader from ImageLoader.with(this) is shared by all rows, so
                        // placeholder and error images are set again on each bind before loading.
                        val a = iLoader.setPlaceholderResId(R.drawable.img_moren_juese_220)
                            .setErrorResId(R.drawable.img_moren_juese_220)
                        CharacterImageLoader.loadCharacter(a, data, ivThumb)
                        helper.setText(R.id.tv_name, data.name)
                    } else {
                        val meta = item.action.character?.data
                        val characterMeta = meta as? CharacterMetaData
                        // Falls back to an empty id when the data is not CharacterMetaData, so the
                        // suit check below is false.
                        val characterId = characterMeta?.characterId ?: ""
                        // thumbnail type passed to the loader: 2, 1 or 0
                        val type = when {
                            // Checks run in order and the first match wins: a BaseCharacter whose
                            // id contains "suit" gives 1, one without gives 0, and null or other
                            // metadata gives 0.
                            characterMeta is ObviVel -> {
                                2
                            }
                            characterMeta is SpineCharacterNode -> {
                                2
                            }
                            characterMeta is BaseCharacter && characterId.contains("suit") -> {
                                1
                            }
                            else -> {
                                0
                            }
                        }

                        val a = iLoader.setPlaceholderResId(R.drawable.movie_replaceactor_pic_chuchu_160)
                            .setErrorResId(R.drawable.movie_replaceactor_pic_chuchu_160)
                        // Looked up by the action's character id; a missing entry passes null
                        // thumb and avatar to the loader and a null name to the label.
                        val config = item.characterConfigs[item.action.character?.id]
                        CharacterImageLoader.loadThumb(
                            a,
                            config?.thumb,
                            config?.avatar,
                            type,
                            characterMeta,
                            ivThumb
                        )
                        helper.setText(R.id.tv_name, config?.name)
                    }
                }
                // Shown only for a non-empty slot that currently holds a character.
                helper.setVisible(
                    R.id.iv_clear,
                    !item.isEmpty && item.action.character != null
                )
                helper.setVisible(R.id.view_select, item.isSelected)
                // Applied after the check above, so isClearable sets the clear button's final
                // visibility.
                helper.setVisible(R.id.iv_clear, item.isClearable)
                helper.setOnClickListener(R.id.iv_clear) {
                    TrackManager.track(TrackEvent.clearActorClick())
                    // Uses the position captured when the row was bound.
                    replaceActorViewModel.actions.clearCharacter(position)
                }
            }

            override fun notifyItemEvent(data: ReplaceActorItem, position: Int) {
                // Row clicks pass both the item and its position; the view model decides the
                // resulting selection.
                replaceActorViewModel.actions.onItemClick(data, position)
            }
        })
        val rv = findViewById<RecyclerView>(R.id.rv_movie_actors)
        rv.adapter = adapter

        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.iv_sure).setOnClickListener {
            replaceActorViewModel.actions.confirm()
        }

        val vp = findViewById<ViewPager>(R.id.viewPager)
        // Holds one page: a CharacterListFragment built with true and a snapshot of the current
        // selectedIds; later changes reach it through getSelectedCharacterIds.
        vp.adapter = object : FragmentPagerAdapter(getSafelyFragmentManager()) {
            override fun getCount(): Int {
                return 1
            }

            override fun getItem(i: Int): Fragment {
                return CharacterListFragment.newInstance(
                    true,
                    replaceActorViewModel.uiState.selectedIds
                )
            }

            override fun getPageTitle(i: Int): CharSequence {
                return ResourceHelper.getString(R.string.video_replace_scene_character)
            }
        }
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(vp)
        vp.setCurrentItem(1, false)
    }

    private fun subscribeViewModel() {
        // Each stream is moved to the main thread because its handler touches views, and
        // bindToLifecycle ends the subscription with the activity.
        replaceActorViewModel.uiState.characters
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // The whole list is replaced and fully rebound on every emission, so each row's
                // position and label are recomputed.
                adapter.items.replaceAll(it)
                adapter.notifyDataSetChanged()
            }
            .subscribe()

        replaceActorViewModel.uiState.extractState
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Loading and Progress both call showLoadingDialog, whose cancel action calls
                // cancelExtract. Success and Error dismiss the dialog, and Error first shows a
                // toast with the message.
                when (it) {
                    is MusicExtractState.Loading, is MusicExtractState.Progress -> {
                        showLoadingDialog {
                            replaceActorViewModel.actions.cancelExtract()
                        }
                    }
                    is MusicExtractState.Success -> {
                        dismissLoadingDialog()
                    }
                    is MusicExtractState.Error -> {
                        ToastUtils.show(ErrorMessages.getMessage(it.error()))
                        dismissLoadingDialog()
                    }
                }
            }
            .subscribe()

        // Every result emission packs the value under EXTRA_RESULT, returns RESULT_OK and closes
        // the page.
        replaceActorViewModel.uiState.result
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                val data = Intent()
                data.putExtra(EXTRA_RESULT, it)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
            .subscribe()
    }

    /**
     * Lets the character list fragment follow selection changes as a stream instead of the
     * snapshot it was created with.
     */
    override fun getSelectedCharacterIds(): Observable<Set<String>> {
        return replaceActorViewModel.uiState.selectedCharacterIds
    }

    override fun onCharacterSelected(data: CharacterResourceData) {
        // Picks from the fragment are forwarded unchanged; the view model decides which slot
        // receives the character.
        replaceActorViewModel.actions.selectCharacter(data)
    }

    open fun exit() {
    }
}
