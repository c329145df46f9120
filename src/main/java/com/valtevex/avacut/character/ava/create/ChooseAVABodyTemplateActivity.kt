/*
 * Lets the user pick a body template from a horizontally paged list and go on to the spine editor
 * with it. onCreate wires the adapter, the next button and a preview stream to the view model's
 * streams. Templates fill the adapter, selectedTemplate feeds previewSubject and redraws the
 * selection marks, and confirmEvent opens EditSpineCharacterActivity for REQUEST_CODE.
 * previewSubject downloads each selected template's pag file and plays it in vPag. When the editor
 * returns RESULT_OK, onActivityResult either calls Navigator.openBlacklist or passes RESULT_OK
 * back, depending on the extra tag, and then finishes.
 */
package com.valtevex.avacut.character.ava.create

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import cn.sydelia.android.character.editor.create.BodyTemplate
import cn.sydelia.android.character.editor.spine.EditSpineCharacterActivity
import cn.sydelia.android.core.util.ActivityStackUtil
import com.valtevex.avacut.character.R
import com.valtevex.avacut.common.network2.BiTracker
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import feedback.LoadingState
import feedback.StateBox
import app.file.CacheConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import app.navigation.Navigator
import app.permission.ContextProxy
import stateful.StatefulLayout2
import stateful.FailureStateView
import app.character.binding.ChooseAvaBodyBinding
import java.util.concurrent.TimeUnit

class ChooseAVABodyTemplateActivity : AppBaseActivity() {
    private val viewModel: BodyTemplateViewModel by viewModels()
    /**
     * Carries each selected template into the preview pipeline; because it is consumed with
     * switchMap, a download still running is dropped as soon as a newer template arrives.
     */
    private val previewSubject = PublishSubject.create<BodyTemplate>()
    private lateinit var binding: ChooseAvaBodyBinding

    /**
     * Only the editor's result for REQUEST_CODE with RESULT_OK is handled, so a cancelled edit or
     * another request code leaves this screen open. Both branches finish, so a successful edit
     * never returns to this chooser.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (viewModel.isExtraTag()) {
                Navigator.get().openBlacklist(contextProxy)
            } else {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }

    /**
     * super is not called, so back does not just pop this activity; ActivityStackUtil.finishAll()
     * is called instead.
     */
    override fun onBackPressed() {
        ActivityStackUtil.finishAll()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyStatusBarStyle(this, true, true)
        binding = ChooseAvaBodyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rvHead.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // PagerSnapHelper makes the horizontal list settle on a single item after each fling, like
        // a pager.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.rvHead)
        val adapter = MultiTypeAdapter.with(this).register(object : ItemViewDelegate<StateBox<BodyTemplate>>() {
            override fun bind(helper: ViewHelper, item: StateBox<BodyTemplate>, position: Int) {
                val ivHead = helper.getView<ImageView>(R.id.iv_head)
                val ivState = helper.getView<ImageView>(R.id.iv_state)
                // A box with a null value clears the head image, so a recycled row does not keep
                // the previous template's icon.
                item.value?.let {
                    // A null icon becomes an empty path. Paths ending in .gif load as animated
                    // GIFs and everything else loads as a drawable, so "a/b.gif" uses asGif() and
                    // "a/b.png" uses asDrawable().
                    val path = it.icon.orEmpty()
                    val builder = when {
                        path.endsWith(".gif") -> ImageLoader.with(this@ChooseAVABodyTemplateActivity)
                            .asGif()
                        else -> ImageLoader.with(this@ChooseAVABodyTemplateActivity)
                            .asDrawable()
                    }
                    builder.setModel(ImageUrlProvider.DEFAULT.getFullPath(path))
                        .setNoTransition()
                        .setPlaceholderResId(R.drawable.img_moren_tx)
                        .into(ivHead)
                } ?: ImageLoader.clear(ivHead)
                // The selection mark is read from the box, not from the adapter, so it changes
                // only after selectBox updates the box and selectedTemplate triggers a redraw.
                ivState.isSelected = item.isSelected
            }

            override fun getItemViewType(item: StateBox<BodyTemplate>): Int = R.layout.character_item_choose_ava_body_template_head
        }.setOnItemClickListener { item, position ->
            viewModel.selectBox(item)
        })
        binding.rvHead.adapter = adapter
        // throttleFirst keeps only the first click in each 500 ms window, so a double tap confirms
        // once and opens a single editor.
        RxView.clicks(binding.tvNext).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { viewModel.confirmSelection() }

        // A template whose pag is null or empty maps to an empty stream, so vPag keeps whatever it
        // was already showing.
        previewSubject.compose(bindToLifecycle()).switchMap { template ->
            template.pag.takeIf {
                it.isNullOrEmpty().not()
            }?.let { path ->
                val accessUrl = ImageUrlProvider.DEFAULT.getCachePath(path)
                // The file goes into the temp directory under the name taken from the cache URL,
                // so the same template always maps to the same file name.
                val filePath = FileUtils.createChildFile(FileUtils.getTempDir(), FileUtils.getFileName(accessUrl))
                CacheConfig.repository.download(accessUrl, filePath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        binding.vPag.setPath(it.path)
                        binding.vPag.setRepeatCount(REPEAT_COUNT)
                        binding.vPag.play()
                    }
                    .onErrorResumeNext { it: Throwable ->
                        LogUtils.e(it)
                        binding.vPag.stop()
                        Observable.empty()
                    }
            } ?: Observable.empty()
        }.subscribe()

        viewModel.loadingState.compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // In this screen Empty means loading, so it shows StatefulLayout2. Error offers a retry
                // through requestLoad.
                when (it) {
                    is LoadingState.Error -> binding.stateful.showStateful(FailureStateView {
                        viewModel.requestLoad()
                    })
                    LoadingState.Dismissed -> binding.stateful.showContent()
                    LoadingState.Empty -> binding.stateful.showStateful(StatefulLayout2())
                    else -> Unit
                }
            }
        // Each emission replaces the whole list, which is why the whole adapter is notified rather
        // than single rows.
        viewModel.templates.compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                adapter.contents.clear()
                adapter.contents.addAll(it)
                adapter.notifyDataSetChanged()
            }
        viewModel.selectedTemplate.compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            previewSubject.onNext(it)
            // Every row is redrawn, so both the old and the new selection marks update.
            adapter.notifyDataSetChanged()
        }
        viewModel.confirmEvent.compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A missing packageId is sent as an empty string.
                BiTracker.trackEventWithParams("CLICK", "choose_avatype", "TYPE" to "next", "VALUE" to (it.packageId ?: ""))
                // REQUEST_CODE is the code that onActivityResult matches when the editor returns.
                EditSpineCharacterActivity.create(contextProxy, true, it, REQUEST_CODE)
            }
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "choose_avatype")
    }

    companion object {
        private const val REPEAT_COUNT = -1
        const val REQUEST_CODE = 10001
        /**
         * extraTag is stored under "extra_tag". The caller's requestCode is the code under which
         * it receives this screen's RESULT_OK.
         */
        fun start(contextProxy: ContextProxy, extraTag: Boolean, requestCode: Int) {
            val intent = Intent(contextProxy.context, ChooseAVABodyTemplateActivity::class.java)
            intent.putExtra("extra_tag", extraTag)
            contextProxy.startActivityForResult(intent, requestCode)
        }
    }

}
