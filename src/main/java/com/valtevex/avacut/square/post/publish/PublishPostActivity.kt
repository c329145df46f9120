/*
 * Hosts the screen for composing a post made of text, a topic tag, a category, and either up to
 * nine images or one video. Images sit in a grid adapter, which ends with an add cell while fewer
 * than nine are present. The video is held in selectVideo and shown through groupVideo. Picker,
 * preview, video-creation and mention screens report back through onActivityResult or a registered
 * launcher, and each of these rebuilds the attachments. After every attachment change,
 * updateBottomButtonStatus recomputes which picker buttons are usable and whether the publish
 * action is enabled. PublishViewModel does the upload and publish, and subscribeViewModel turns
 * its status streams into loading dialogs, toasts, and finishing the screen with RESULT_OK.
 */
package com.valtevex.avacut.square.post.publish

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.fragment.app.DialogFragment
import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.relation.data.RelationUserInfo
import com.valtevex.avacut.square.R
import com.valtevex.avacut.square.post.PostCategory
import com.valtevex.avacut.square.post.PostMentionUser
import com.valtevex.avacut.square.post.PostTag
import com.valtevex.avacut.square.post.PostVideoInfo
import com.valtevex.avacut.square.post.filter.CategoryFilterDialog
import com.valtevex.avacut.square.post.publish.data.PublishImageInfo
import com.valtevex.avacut.square.post.publish.data.PublishVideoInfo
import com.jakewharton.rxbinding2.widget.RxTextView
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem
import com.evneren.lib.app.utils.ClickUtils
import com.evneren.lib.app.utils.DisplayUtils
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.CollectionUtils
import com.evneren.lib.core.common.FileUtils
import com.evneren.lib.core.common.KeyboardUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.core.filetype.FileType
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.trello.rxlifecycle3.android.ActivityEvent
import dimen.DimenUtils
import app.model.post.AddItem
import app.model.post.PostTagInfo
import app.util.ResourceUtils
import app.navigation.Navigator
import app.permission.ContextProxy
import app.media.picker.PhotoBridge
import app.media.picker.SelectionBuilder
import app.recyclerview.decor.GridSpacingDecoration
import pririnia.PririNiaRegistry
import io.reactivex.android.schedulers.AndroidSchedulers
import square.binding.PublishPostBinding
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Also acts as the listener for CategoryFilterDialog, so a confirmed filter choice comes back
 * through onClickFilterDone.
 */
class PublishPostActivity : AppBaseActivity(), CategoryFilterDialog.FilterDoneListener {
    private lateinit var binding: PublishPostBinding
    /**
     * Backs the image grid. It holds PublishImageInfo items, plus one trailing AddItem while there
     * are between one and eight images.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter.create(this)
    }

    /**
     * The current video attachment, or null. It is written only through selectVideo(...), so the
     * visibility of groupVideo stays in step with it.
     */
    private var selectVideo: PublishVideoInfo? = null
    private val viewModel: PublishViewModel by viewModels()

    /**
     * Replaces the grid with the given images and drops entries whose file no longer exists. It
     * appends the add cell when 1 to 8 images remain. For example, 3 valid files give 4 cells, 9
     * give 9 cells, and 0 leave the grid empty.
     */
    private fun changeAttachmentByImages(list: List<PublishImageInfo>) {
        val realData = list.filter { FileUtils.exists(it.file) }

        // Clearing first also removes any earlier AddItem, so at most one add cell is ever
        // appended below.
        adapter.contents.clear()

        if (!CollectionUtils.isEmpty(realData)) {
            adapter.contents.addAll(realData)
            binding.flAttachment.visibility = View.VISIBLE
            binding.rvAttachment.visibility = View.VISIBLE
            // Showing images hides the video group, because images and a video are not shown
            // together.
            binding.groupVideo.visibility = View.GONE
        }

        if (adapter.contents.size() != 0 && adapter.contents.size() < 9) {
            adapter.contents.add(AddItem())
        }
        adapter.notifyDataSetChanged()
        updateBottomButtonStatus()
    }

    /**
     * Reports whether the add cell is present. Other code needs this to tell the image count from
     * the cell count.
     */
    private fun checkAddButton(): Boolean {
        var addButton = false
        for (i in 0 until adapter.contents.size()) {
            if (adapter.contents.get(i) is AddItem) {
                addButton = true
                break
            }
        }
        return addButton
    }

    /**
     * Colours the publish action and marks it selected. Its selected state is the flag the publish
     * click handler checks. When fresh is false, the action is enabled without checking anything
     * else. The text watcher passes false whenever the text is non-empty.
     */
    private fun checkPublishEnable(fresh: Boolean) {
        if (!fresh) {
            publishAction.setTextColor(DisplayUtils.getColor(R.color.color_7956d6))
            publishAction.textView.isSelected = true
            return
        }
        val hasText = !binding.etContent.text.isNullOrEmpty()
        val hasVideo = binding.groupVideo.visibility == View.VISIBLE
        // Two cells means at least one image, either one image plus the add cell or two images. A
        // lone AddItem never stays in the list, so it never counts.
        val hasImage = adapter.contents.size() >= 2

        val publishable =
            !(!hasText && !hasVideo && !hasImage)
        publishAction.setTextColor(
            DisplayUtils.getColor(
                if (publishable) R.color.color_7956d6 else R.color.color_333333
            )
        )
        publishAction.textView.isSelected = publishable
    }

    private fun chooseImage() {
        BiTracker.trackEventWithParams("CLICK", "post_edit", "TYPE" to "upload image")
        // Free slots = 9 minus cells, plus one back if a cell is the add button. For example, 3
        // images plus the add cell give 9 - 4 + 1 = 6, and an empty grid gives 9.
        val maxCount = 9 - adapter.contents.size() + (if (checkAddButton()) 1 else 0)
        if (maxCount > 0) {
            // Picked files come back through onActivityResult and PhotoBridge.onMultiFileResult.
            PhotoBridge.createSelector(contextProxy)
                .setMaxCount(maxCount)
                .setFileTypes(FileType.JPG, FileType.PNG, FileType.GIF)
                .setFileCreator(GifSizeChecker())
                .setAspectRatio(1)
                .setCompress(true)
                .start()
        }
    }

    /**
     * The title-bar publish button. It is created lazily and added to the title bar in initView.
     */
    private val publishAction by lazy {
        TitleBarTextItem("action_text", this)
    }

    /**
     * An optional image path from the launching intent. When present, initView preloads it as the
     * first image.
     */
    private val avaFilePath by lazy {
        intent?.getStringExtra(PIC_FILE_PATH)
    }

    /**
     * Stores the video, or clears it with null, and toggles the video group. It then loads a cover
     * image.
     */
    private fun selectVideo(selectVideo: PublishVideoInfo?) {
        this.selectVideo = selectVideo
        binding.groupVideo.visibility = if (selectVideo == null) View.GONE else View.VISIBLE
        if (selectVideo != null) {
            // Cover choice: a remote cover URL goes through the image cache path. Without one, the
            // code uses the local cover file if it exists, and otherwise the video file path
            // itself.
            val realPath = if (selectVideo.cover.isNullOrEmpty()) {
                val localCoverFile = selectVideo.localCoverFile
                if (localCoverFile != null && localCoverFile.exists()) {
                    localCoverFile.absolutePath
                } else {
                    selectVideo.videoFilePath
                }
            } else {
                ImageUrlProvider.getCachePath(selectVideo.cover)
            }
            binding.ivVideoCover.setImageURI(realPath)
        }

        // Must run after the visibility change, because updateBottomButtonStatus reads
        // groupVideo's visibility.
        updateBottomButtonStatus()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts. A null result
     * means nothing was picked and changes nothing.
     */
    private val launcherVideoPick =
        Navigator.get().registerActivityLauncher(this) { result ->
            if (result != null) {
                // A freshly picked local video has no server id or remote cover. This makes it
                // count as a local video in updateBottomButtonStatus and in the publish tracking.
                val publishVideo = PublishVideoInfo(
                    cover = null,
                    videoId = null,
                    videoFilePath = result.videoFile?.absolutePath,
                    localCoverFile = result.coverImageFile,
                    width = result.width,
                    height = result.height
                )
                selectVideo(publishVideo)
            }
        }

    /**
     * The fast-click guard stops double taps. Any dialog already under the "category-selector" tag
     * is dismissed first, so only one selector is open at a time.
     */
    private fun showCategorySelector() {
        if (ClickUtils.isFastClick()) return
        (getSafelyFragmentManager().findFragmentByTag("category-selector") as? DialogFragment)?.dismissAllowingStateLoss()

        // Opens with the view model's current category so the dialog can show it as chosen.
        CategoryFilterDialog.newInstance(viewModel.getSelectedCategory()).show(
            getSafelyFragmentManager(),
            "category-selector"
        )
    }

    /**
     * Seeds the topic input with the current tag text after getTitleNoPrefix. The dialog is placed
     * in fl_container, and its confirmed value later arrives through viewModel.getTagSubject().
     */
    private fun showTagInput() {
        BiTracker.trackEventWithParams("CLICK", "post_edit", "TYPE" to "join_the_topic")
        val title = binding.tvPostTag.text.toString()
        val tag = PostTagInfo(name = title).getTitleNoPrefix()
        TopicInputDialog.open(
            getSafelyFragmentManager(),
            R.id.fl_container,
            tag
        )
    }

    /**
     * All four subscriptions observe on the main thread and are bound to the activity lifecycle,
     * so they stop with the screen.
     */
    private fun subscribeViewModel() {
        // The upload status stream only drives the loading dialog and error toasts. The publish
        // status stream below decides when the screen finishes.
        viewModel.getUploadStatusSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { p ->
                when (p) {
                    is PageRequestStatus.Loading, is PageRequestStatus.Idle -> {
                        // Idle is treated like Loading here, so an Idle status shows the loading
                        // dialog.
                        showLoadingDialog()
                    }
                    is PageRequestStatus.Success -> {
                        dismissLoadingDialog()
                    }
                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        ToastUtils.show(ThrowableUtils.getMessage(p.error))
                    }
                }
            }.subscribe()

        viewModel.getStatusObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { p ->
                when (p) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Loading -> {
                        // The loading dialog is shown with an empty message. The two false flags
                        // are passed to showLoadingDialog unchanged.
                        showLoadingDialog("", false, false)
                    }
                    is PageRequestStatus.Success -> {
                        dismissLoadingDialog()
                        ToastUtils.showRes(R.string.publish_post_success)
                        // Reports success to the caller that started this screen for a result,
                        // with the default request code 1005 from open.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        ToastUtils.show(ThrowableUtils.getMessage(p.error))
                        // A failure keyed "category" scrolls the form to the category row so the
                        // user can see which field to fix.
                        if (p.key == "category") {
                            binding.scrollView.scrollTo(0, binding.categoryLayout.top)
                        }
                    }
                }
            }.subscribe()

        viewModel.getTagSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { s ->
                BiTracker.trackEventWithParams("CLICK", "post_edit", "TYPE" to "join_the_topic_done")
                tagViewUpdate(s)
                // Returns focus to the body text after a topic is confirmed.
                binding.etContent.requestFocus()
            }.subscribe()
        // Emits the full category list with the index to reveal. The list is swapped wholesale and
        // then scrolled to that index.
        viewModel.observeSelectedCategories()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { (list, index) ->
                cateListAdapter.contents.reset(list)
                cateListAdapter.notifyDataSetChanged()
                binding.rvPostCategorys.scrollToPosition(index)
            }.subscribe()
    }

    /**
     * Shows "#tag" and hides the join prompt when a tag is set, and does the reverse when it is
     * empty. The divider's top margin changes between 28dp and 12dp to fit whichever row is
     * visible.
     */
    private fun tagViewUpdate(s: String) {
        if (s.isNotEmpty()) {
            binding.tvPostTag.text = "#$s"
            binding.tvPostTag.visibility = View.VISIBLE
            binding.tvJoinBlock.visibility = View.GONE
            (binding.vTagDivider.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                DimenUtils.dpToPx(28)
        } else {
            binding.tvPostTag.text = ""
            binding.tvJoinBlock.visibility = View.VISIBLE
            binding.tvPostTag.visibility = View.GONE
            (binding.vTagDivider.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                DimenUtils.dpToPx(12)
        }
    }

    /**
     * Result handlers run in order, and each returns true when it recognised the request. The
     * first match returns, so only one handler acts on a given result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (PhotoBridge.onMultiFileResult(requestCode, resultCode, data) { result ->
                val imageInfoList = mutableListOf<PublishImageInfo>()
                for (index in 0 until adapter.contents.size()) {
                    val value = adapter.contents.get(index)
                    if (value is PublishImageInfo) {
                        imageInfoList += value
                    }
                }
                result.forEach {
                    imageInfoList += PublishImageInfo(it)
                }
                changeAttachmentByImages(imageInfoList)
            }) return


        // The preview returns the images that remain after deletions in the preview. Entries with
        // empty paths are dropped and the grid is replaced with the rest.
        if (PhotoBridge.onPreviewResult(requestCode, resultCode, data) { result ->
                changeAttachmentByImages(result.mapNotNull {
                    if (!TextUtils.isEmpty(it.path)) PublishImageInfo(
                        it.path?.let { path -> File(path) }
                    ) else null
                })
            }) return


        // A work picked from SelectWorkActivity replaces the video. If the result says a new work
        // was created there, the view model is told this post is not from the create-work flow.
        if (SelectWorkActivity.handleResult(requestCode, resultCode, data) { video ->
                if (video != null) {
                    selectVideo(video)
                }
                if (data?.getBooleanExtra(
                        "has_create_new_work",
                        false
                    ) == true
                ) {
                    viewModel.setFromCreateWork(false)
                }
            }) return

        // A video created elsewhere comes back as a server id and a remote cover. It is stored as
        // a remote video only when the id is non-empty.
        if (requestCode == REQUEST_CODE_CREATE_VIDEO && resultCode == Activity.RESULT_OK) {
            viewModel.setFromCreateWork(true)

            val id = data?.getStringExtra("publish_video_id")
            val cover = data?.getStringExtra("publish_video_cover")

            if (!id.isNullOrEmpty()) {
                selectVideo(PublishVideoInfo(videoId = id, cover = cover))
            }

            return
        }

        // Inserts "@nickname " as a mention span carrying the user, so getMentionSpans can read it
        // at publish time. A result without the parcelable is ignored.
        if (requestCode == REQUEST_CODE_SELECT_MENTION &&
            resultCode == Activity.RESULT_OK && data != null
        ) {
            val following =
                data.getParcelableExtra<RelationUserInfo>("extra_data") ?: return
            binding.etContent.insertMention(
                "@${following.nickname} ",
                following
            )
            // The delay lets the returning activity settle before the keyboard is requested.
            binding.etContent.postDelayed({
                KeyboardUtils.showSoftInput(binding.etContent)
            }, 300)
        }
    }

    override fun onClickFilterDone(categories: List<PostCategory>): Boolean {
        // Only the first chosen category is applied, and an empty list changes nothing. Both paths
        // return true.
        viewModel.selectCategory(categories.firstOrNull() ?: return true)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before initView and the subscriptions, since both read its
        // views.
        binding = PublishPostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        initView()
        subscribeViewModel()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        BiTracker.trackEventWithParams("SCREEN_VIEW", "post_edit")
    }

    /**
     * Restores the draft from onSaveInstanceState. The video and image setters also refresh the
     * button state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val text = savedInstanceState.getString("text")
        binding.etContent.setText(text)

        savedInstanceState.getParcelable<PublishVideoInfo>("video")?.let {
            selectVideo(it)
        }

        savedInstanceState.getParcelableArrayList<PublishImageInfo>("images")?.let {
            if (it.isNotEmpty()) {
                changeAttachmentByImages(it)
            }
        }
    }

    /**
     * Saves the text, the video, and the image entries, leaving out the add cell. Images are
     * stored only when the grid has any cells.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val text = binding.etContent.text
        outState.putString("text", text?.toString())
        selectVideo?.let { outState.putParcelable("video", it) }

        if (!adapter.contents.isEmpty()) {
            val imageInfoList = mutableListOf<Any>()
            for (index in 0 until adapter.contents.size()) {
                val value = adapter.contents.get(index)
                if (value is PublishImageInfo) {
                    imageInfoList += value
                }
            }
            outState.putParcelableArrayList("images", ArrayList(imageInfoList.map { it as PublishImageInfo }))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {

        // Raises the keyboard on the body after a short delay, once the layout is attached.
        binding.etContent.postDelayed({
            KeyboardUtils.showSoftInput(binding.etContent)
        }, 300)

        // A tag provided at launch locks the topic. The tag row then opens the topic input only
        // when no such tag exists.
        val talkType = viewModel.getTag()
        binding.vTagHolder.setOnClickListener {
            if (talkType == null) {
                KeyboardUtils.hideKeyboard(this)
                showTagInput()
            }
        }
        tagViewUpdate(DisplayUtils.emptyIfNull(talkType?.title))

        binding.ivPicture.setOnClickListener { // 选择图片
            chooseImage()
        }

        binding.ivVideo.setOnClickListener { // 选择视频
            BiTracker.trackEventWithParams("CLICK", "post_edit", "TYPE" to "upload video")
            launcherVideoPick.launch(Navigator.VideoPickInput())
        }

        binding.ivRemoveVideo.setOnClickListener { // 删除视频
            selectVideo(null)
        }

        // Tapping the cover previews the video. A remote video (with an id) uses a locally cached
        // file when PririNiaRegistry has one, and otherwise opens the video reader by id. A local
        // video plays its file path with its local cover.
        binding.ivVideoCover.setOnClickListener {
            val video = selectVideo ?: return@setOnClickListener
            if (!video.videoId.isNullOrEmpty()) {
                // Prefer a locally cached copy of the published video
                val videoFile = PririNiaRegistry.getVideoFile(DisplayUtils.emptyIfNull(video.videoId))
                if (videoFile != null) {
                    Navigator.get().openVideoPostPreview(
                        contextProxy,
                        PostVideoInfo(
                            videoUrl = videoFile.toUri().toString(),
                            coverUrl = ImageUrlProvider.getCachePath(video.cover),
                            width = video.width ?: 0,
                            height = video.height ?: 0
                        )
                    )
                } else {
                    Navigator.get().openVideoReader(
                        contextProxy,
                        video.videoId ?: return@setOnClickListener,
                        it
                    )
                }
            } else {
                val file = video.videoFilePath?.let { File(it) } ?: return@setOnClickListener
                val cover = video.localCoverFile?.toUri()?.toString()

                Navigator.get().openVideoPostPreview(
                    contextProxy,
                    PostVideoInfo(
                        videoUrl = file.toUri().toString(),
                        coverUrl = cover,
                        width = video.width ?: 0,
                        height = video.height ?: 0
                    )
                )
            }
        }

        binding.ivMention.setOnClickListener {
            BiTracker.trackEventWithParams("CLICK", "post_edit", "TYPE" to "get_@")
            SelectFollowingActivity.start(contextProxy, REQUEST_CODE_SELECT_MENTION)
        }

        // throttleLast emits at most one text value per 100 ms, so the counter and publish state
        // update at most once per window.
        RxTextView.textChanges(binding.etContent).throttleLast(100, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val length = it.length
                // Shows the length against the 2000-character limit. Reaching 2000 marks the
                // counter selected.
                binding.tvContentLength.text =
                    ResourceUtils.getFormattedString(
                        R.string.publish_post_content_formatter,
                        length, 2000
                    )
                binding.tvContentLength.isSelected = length >= 2000
                // Passes whether the text is empty. Non-empty text enables publishing directly,
                // and empty text re-checks the attachments.
                checkPublishEnable(it.isEmpty())
            }

        publishAction.setTextRes(R.string.publish_post_action)
        publishAction.setTextSize(ResourceUtils.getDimension(R.dimen.cm_px_30).toInt())
        // Sets the initial publish state from the attachments before any text has been typed.
        checkPublishEnable(true)

        binding.titleBar.addRightAction(publishAction)

        publishAction.setOnClickListener {
            // A disabled publish action is ignored. The selected flag set by checkPublishEnable is
            // the only gate.
            if (publishAction.textView.isSelected.not()) return@setOnClickListener

            val imageList = mutableListOf<PublishImageInfo>()
            for (index in 0 until adapter.contents.size()) {
                val value = adapter.contents.get(index)
                if (value is PublishImageInfo) {
                    imageList += value
                }
            }

            // The tracking code for the attachment: 2 for a local video without an id, 4 for a
            // remote video, 1 for images only, and 3 for text only.
            fun getAttachmentTypeId(): Int {
                val hasImage = imageList.isNotEmpty()
                val hasVideo = selectVideo != null
                return when {
                    hasVideo && selectVideo?.videoId.isNullOrEmpty() -> 2
                    hasVideo -> 4
                    hasImage -> 1
                    else -> 3
                }
            }

            fun hasDescription(): Int {
                return if (binding.etContent.text.isNullOrEmpty()) 0 else 1
            }

            // Each mention span becomes a user id, nickname and start offset in the text. The span
            // data must be a RelationUserInfo, as inserted in onActivityResult.
            val mentionUserList = binding.etContent.getMentionSpans()
                .map {
                    val user = it.data as RelationUserInfo
                    PostMentionUser(userId = user.userId, name = user.nickname, start = it.start)
                }

            var tag = binding.tvPostTag.text?.toString()
            // If the topic input dialog is still open, its pending value overrides the tag text. A
            // null result from it aborts publishing.
            val topicInputDialog = TopicInputDialog.find(getSafelyFragmentManager())
            if (topicInputDialog != null) {
                tag = topicInputDialog.getResult() ?: return@setOnClickListener
            }

            // The tracking event is sent only when a category is selected. The view model call
            // below runs either way.
            viewModel.getSelectedCategory()?.let { category ->
                BiTracker.trackEventWithParams(
                    "CLICK",
                    "post_edit",
                    "TYPE" to getAttachmentTypeId().toString(),
                    "VALUE" to hasDescription().toString(),
                    "ITEM_CATEGORY" to mentionUserList.size.toString(),
                    "ITEM_CATEGORY2" to category.title.toString(),
                    "ITEM_CATEGORY3" to if (tag.isNullOrEmpty()) "" else tag
                )
            }


            viewModel.publish(
                binding.etContent.text?.toString(),
                selectVideo,
                imageList,
                mentionUserList,
                tag
            )

        }

        binding.rvAttachment.addItemDecoration(
            GridSpacingDecoration(
                DimenUtils.dpToPx(11),
                DimenUtils.dpToPx(22)
            )
        )

        // The delete handler removes the tapped cell and then rebuilds the add cell. For example,
        // after deleting one of 9 images, 8 remain without an add cell, so one is appended.
        // Deleting the only image leaves just the add cell, and the grid is cleared.
        adapter.register(PublishImageAdapter { index ->
            if (index in 0 until adapter.contents.size()) {
                adapter.contents.removeAt(index)
            }

            val itemCount = adapter.contents.size()
            val hasAddImageButton = checkAddButton()
            if (itemCount != 0 && itemCount < 9 && !hasAddImageButton) {
                adapter.contents.add(AddItem())
            } else if (itemCount == 0 || (hasAddImageButton && itemCount == 1)) {
                adapter.contents.clear()
            }
            adapter.notifyDataSetChanged()
            updateBottomButtonStatus()
        }.setOnItemClickListener { _, position ->
            val list = mutableListOf<Uri>()
            for (index in 0 until adapter.contents.size()) {
                val value = adapter.contents.get(index)
                if (value is PublishImageInfo) {
                    list += Uri.fromFile(value.file)
                }
            }
            PhotoBridge.createPreview(contextProxy)
                .setItems(list)
                .setMaxCount(position)
                .setMode(SelectionBuilder.SelectionMode.Delete)
                .start()
        })?.register(AddButtonAdapter().setOnItemClickListener { _, _ ->
            chooseImage()
        })

        binding.rvAttachment.setAdapter(adapter)

        binding.rvPostCategorys.setAdapter(
            cateListAdapter
                .register(object : ItemViewDelegate<PostCategory>() {
                    override fun bind(helper: ViewHelper, item: PostCategory, position: Int) {
                        helper.setText(R.id.text, item.title)
                        helper.itemView.isSelected = item.selected
                    }

                    override fun getItemViewType(item: PostCategory): Int =
                        R.layout.square_post_cate_list_item

                    // Tapping a category chip selects it through the view model. The new list then
                    // arrives through observeSelectedCategories.
                    override fun notifyItemEvent(data: PostCategory, position: Int) {
                        super.notifyItemEvent(data, position)
                        viewModel.selectCategory(data)
                    }
                })
        )

        binding.categoryLayout.setOnClickListener {
            showCategorySelector()
        }

        // A launch path preloads that image and selects the default category.
        if (!avaFilePath.isNullOrEmpty()) {
            changeAttachmentByImages(listOf(PublishImageInfo(File(avaFilePath!!))))
            viewModel.selectCategory(PostCategory.createDefault())
        }
    }

    /**
     * Sets grid and container visibility and the enabled state and alpha of the picker buttons.
     * The picture button works while images are not full, or while nothing is attached. The video
     * button works when nothing is attached, or to replace a local video; a remote video or any
     * image dims and disables it.
     */
    private fun updateBottomButtonStatus() {
        val hasImageAdapter = adapter.contents.size() > 0

        // Full means nine cells with none being the add cell, that is, nine images.
        val imageListFull = adapter.contents.size() == 9 && !checkAddButton()
        val videoExists = binding.groupVideo.visibility == View.VISIBLE
        val isVideoAdapted = !selectVideo?.videoId.isNullOrEmpty()

        binding.rvAttachment.visibility = if (hasImageAdapter) View.VISIBLE else View.GONE
        binding.flAttachment.visibility = if (videoExists || hasImageAdapter) View.VISIBLE else View.GONE

        binding.ivPicture.alpha = if ((hasImageAdapter && !imageListFull) || (!videoExists && !hasImageAdapter)) 1f else 0.1f
        binding.ivPicture.isEnabled = (hasImageAdapter && !imageListFull) || (!videoExists && !hasImageAdapter)

        binding.ivVideo.alpha =
            if ((videoExists && isVideoAdapted) || hasImageAdapter) 0.1f else 1f
        binding.ivVideo.isEnabled = (!videoExists && !hasImageAdapter) || (videoExists && !isVideoAdapted)
        checkPublishEnable(true)
    }

    /**
     * A separate adapter for the category chips, filled from observeSelectedCategories.
     */
    private val cateListAdapter by lazy {
        MultiTypeAdapter.create(this)
    }

    /**
     * Binds one image cell. The delete callback receives the position captured at bind time. It
     * stays current because every removal calls notifyDataSetChanged, which rebinds all cells.
     */
    class PublishImageAdapter(
        private val onItemRemoveListener: (Int) -> Unit
    ) : ItemViewDelegate<PublishImageInfo>() {
        override fun bind(helper: ViewHelper, item: PublishImageInfo, position: Int) {
            (helper.getView(R.id.siv_preview) as SimpleImageView).setImageURI(item.file)
            (helper.getView(R.id.iv_delete) as ImageView).setOnClickListener {
                onItemRemoveListener(position)
            }
        }

        override fun getItemViewType(item: PublishImageInfo): Int =
            R.layout.item_publish_post_image
    }

    /**
     * Binds the trailing add cell. Its click handler is attached at registration in initView.
     */
    class AddButtonAdapter : ItemViewDelegate<AddItem>() {
        override fun bind(helper: ViewHelper, item: AddItem, position: Int) {
            // Static "add" cell, nothing to bind
        }

        override fun getItemViewType(item: AddItem): Int =
            R.layout.item_publish_post_add
    }

    companion object {
        private const val CONTENT_MAX_LENGTH = 2000
        private const val IMAGE_MAX_SIZE = 9
        private const val PIC_FILE_PATH = "pic_file_path"
        private const val REQUEST_CODE_CREATE_VIDEO = 7001
        private const val REQUEST_CODE_SELECT_MENTION = 10

        /**
         * Starts this screen for a result. The tag is added only when non-null, while the image
         * path extra is always put and may be null. The default request code is 1005.
         */
        fun open(
            contextProxy: ContextProxy,
            tag: PostTag? = null,
            picFilePath: String? = null,
            requestCode: Int = 1005
        ) {
            val intent = Intent(contextProxy.getContext(), PublishPostActivity::class.java)
            if (tag != null) {
                intent.putExtra("extra_tag", tag)
            }
            intent.putExtra(PIC_FILE_PATH, picFilePath)
            contextProxy.startActivityForResult(intent, requestCode)
        }
    }
}
