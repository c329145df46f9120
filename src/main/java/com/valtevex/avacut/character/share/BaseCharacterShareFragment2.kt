/*
 * Provides the shared render-and-share logic for character share screens. It reads a character
 * from the fragment arguments, then subscribes to five output streams of an activity-scoped
 * CharacterShareViewModel. Font, watermark and save events each render pictureView with the
 * current imagePath through ShareImageHelper on an IO thread. The result goes to the post
 * publisher, a share sheet or a save toast. Poster and color events update imagePath,
 * characterData and spineData, which later renders read, and call the subclass hooks
 * showBackground and refreshPreview. A failed ShareImageHelper call is logged and turned into a
 * null result, so the stream keeps running.
 */
package com.valtevex.avacut.character.share

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import cn.sydelia.android.character.editor.spine.data.CharacterAttribute
import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.character.R
import com.valtevex.avacut.common.network2.BiTracker
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.rx.NullableWrap
import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils
import com.evneren.lib.core.common.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.navigation.Navigator
import app.character3.CharacterManagerSupporter
import app.share.ShareImageHelper
import app.util.ResourceUtils
import java.io.File

abstract class BaseCharacterShareFragment2: LazyFragment() {
    /**
     * Called on the main thread each time the view model emits a poster path, right after
     * imagePath is set to that path.
     */
    abstract fun showBackground(bgPath: String)
    /**
     * Called after spineData is reparsed: once during onViewCreated, and again on the main thread
     * for each color emission.
     */
    abstract fun refreshPreview()
    abstract val shareConfig: BgSize
    /**
     * The view rendered into every shared or posted image. While it is null, the font stream
     * publishes with a null path and the watermark and save streams emit null results.
     */
    abstract val pictureView: View?

    // Shared with the host activity
    val viewModel: CharacterShareViewModel by viewModels(ownerProducer = { requireActivity() })

    /**
     * Set from the arguments in onViewCreated and replaced by each color emission; subclasses can
     * only read it.
     */
    var characterData: CharacterInfo? = null
        private set
    /**
     * Background path passed to ShareImageHelper on every render; it stays empty until the first
     * poster emission.
     */
    protected var imagePath: String = ""
    /**
     * Parsed attributes of characterData. It holds the default value until onViewCreated parses
     * the argument character.
     */
    var spineData: CharacterAttribute = CharacterAttribute.createDefault()
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the key that the subclasses' newInstance methods write. The safe cast leaves null
        // when the arguments, the entry or the expected type is missing.
        characterData =
            arguments?.getSerializable("character_data") as? CharacterInfo

        // Font events arrive as (index, data, title). observeOn moves the whole flatMap, including
        // the tracking call and the render, onto an IO thread.
        viewModel.output.fontList
            .observeOn(Schedulers.io())
            .flatMap { (index, data, title) ->
                val intent = requireActivity().intent
                // The source page comes from the activity's launch intent and falls back to an
                // empty string.
                val sourcePage = intent?.getStringExtra("extra_source_page") ?: ""
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "character_image",
                    "TYPE" to "post",
                    "ITEM_NAME" to title,
                    "ITEM_CATEGORY" to sourcePage
                )
                // Captures pictureView once so the render uses a single value. With no view, the
                // chain skips rendering and emits an empty wrap.
                val pictureView = pictureView
                    ?: return@flatMap Observable.just(NullableWrap<File>(null))
                Observable.just(Unit)
                    .map {
                        NullableWrap(
                            ShareImageHelper.getPictureFile(
                                data, pictureView,
                                index,
                                imagePath
                            )
                        )
                    }
                    .onErrorReturn { throwable ->
                        LogUtils.e(throwable)
                        // Errors are caught inside the inner observable. A failed render therefore
                        // yields a null file instead of ending the outer subscription, which would
                        // drop later font events.
                        NullableWrap(null)
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Opens the publisher on the main thread even when rendering produced nothing,
                // passing a null path in that case.
                Navigator.get().openPublishPost(createContextProxy(), null, it.value?.absolutePath)
            }
            .compose(bindToLifecycle())
            .subscribe()

        // Watermark events render to a Uri. subscribeOn runs the inner map, and with it the
        // render, on an IO thread.
        viewModel.output.watermarkList
            .flatMap {
                Observable.just(it)
                    .map { (index, data) ->
                        val pictureView = pictureView ?: return@map NullableWrap<Uri>(null)
                        NullableWrap(
                            ShareImageHelper.getPictureUri(
                                data, pictureView,
                                index,
                                imagePath
                            )
                        )
                    }
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn { throwable ->
                        LogUtils.e(throwable)
                        NullableWrap(null)
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                val uri = it.value
                // Only a successful render opens the share sheet; a null Uri is dropped without
                // feedback.
                if (uri != null) {
                    val shareSheet = CharacterManagerSupporter.proxy
                    val title = ResourceUtils.getString(R.string.gallery_character_share_title)
                    // Returns early when no fragment manager is available, so nothing is shown.
                    val manager = getSafeFragmentManager() ?: return@doOnNext
                    shareSheet.shareImage("image/*", uri, title, manager)
                }
            }
            .subscribe()

        // Save events render to a media Uri on an IO thread; the result only decides which toast
        // appears.
        viewModel.output.shareConfig
            .flatMap {
                Observable.just(it)
                    .map { (index, data) ->
                        val pictureView = pictureView ?: return@map NullableWrap<Uri>(null)
                        NullableWrap(
                            ShareImageHelper.getPictureMediaUri(
                                data, pictureView,
                                index,
                                imagePath
                            )
                        )
                    }
                    .onErrorReturn { throwable ->
                        LogUtils.e(throwable)
                        NullableWrap(null)
                    }
                    .subscribeOn(Schedulers.io())
            }
            .compose(bindToLifecycle())
            .doOnNext {
                // A null value covers both a missing pictureView and a logged render error.
                if (it.value == null) {
                    ToastUtils.show(ResourceUtils.getString(R.string.gallery_character_share_save_fail))
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.gallery_character_share_save_success))
                }
            }
            .subscribe()

        viewModel.output.posterList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // Storing imagePath first means the next render from any of the three render
                // streams uses this poster.
                imagePath = it
                showBackground(it)
            }
            .subscribe()

        viewModel.output.colorList
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext {
                // characterData is replaced and its attribute reparsed before refreshPreview, so
                // the preview and spineData match the emitted character.
                characterData = it
                spineData = CharacterAttribute.parseOrDefault(it.attribute)
                refreshPreview()
            }
            .subscribe()
        viewModel.input.onShareFinish()
        // The first parse uses the argument character. Any exception from parsing or from the
        // subclass preview is logged, so view creation still completes.
        try {
            spineData = CharacterAttribute.parseOrDefault(characterData?.attribute)
            refreshPreview()
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * Returns titleThumb when it names a non-empty local file; otherwise asks ImageUrlProvider for
     * the cache path of the same value.
     */
    fun getTitleThumbUrl(): String? {
        return if (FileUtils.isFileNonEmpty(characterData?.titleThumb)) {
            characterData?.titleThumb
        } else ImageUrlProvider.getCachePath(characterData?.titleThumb)
    }

}
