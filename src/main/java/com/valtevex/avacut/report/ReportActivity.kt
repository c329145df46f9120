/*
 * Hosts a report form where the user picks one reason type, writes optional text and attaches up
 * to three JPG or PNG images, then submits them through ReportViewModel. The image list holds
 * ReportImageInfo entries plus, while there are fewer than three images, one trailing String
 * placeholder that shows as an "add" tile. Picker and preview results come back through
 * onActivityResult and are routed into changeAttachmentByImages, which rebuilds that list.
 * Submission status and the available report types arrive as streams from the view model, which
 * shows progress, shows errors, fills the type list and closes the screen on success.
 */
package com.valtevex.avacut.report

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.evneren.gugu.common.imageloader.SimpleImageView
import com.evneren.lib.app.base.AppBaseActivity
import com.evneren.lib.app.component.account.AccountProvider
import com.evneren.lib.app.component.mvvm.PageRequestStatus
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper
import com.evneren.lib.app.utils.ThrowableUtils
import com.evneren.lib.core.common.CollectionUtils
import com.evneren.lib.core.common.FileUtils
import com.evneren.lib.core.common.ToastUtils
import com.evneren.lib.core.filetype.FileType
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.MultiTypeAdapter
import com.evneren.lib.recyclerview.ViewHelper
import com.trello.rxlifecycle3.android.ActivityEvent
import databinding.ActivityReportBinding
import app.recyclerview.decor.GridSpacingDecoration
import dimen.DimenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import app.report.ReportImageInfo
import app.report.ReportTypeInfo
import app.navigation.Navigator
import app.media.picker.PhotoBridge
import app.media.picker.SelectionBuilder
import app.permission.ContextProxy
import app.util.ResourceUtils
import java.io.File
import java.util.concurrent.TimeUnit

class ReportActivity : AppBaseActivity() {
    /**
     * Nullable because it is only set in onCreate, so every later access goes through a safe call.
     */
    private var binding: ActivityReportBinding? = null
    private lateinit var typeAdapter: MultiTypeAdapter
    private lateinit var imageAdapter: MultiTypeAdapter
    private var selectItem: ReportTypeInfo? = null
    /**
     * Created lazily on first use, so the factory reads the REPORT_TYPE and REPORT_ID extras that
     * launch puts on the intent.
     */
    private val viewModel: ReportViewModel by viewModels {
        ReportViewModel.ReportViewModelFactory(this, intent?.extras)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initView and subscribeViewModel, because both read
        // views through binding.
        binding = ActivityReportBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        StatusBarHelper.applyStatusBarStyle(this, true, false)
        initView()
        subscribeViewModel()
    }

    override fun onPageEnter() {
        super.onPageEnter()
        ReportSupportHub.showReportDialog()
    }

    /**
     * Keeps only files that still exist on disk, then adds the placeholder if there is room. For
     * example, two existing images give [img, img, add], and three give [img, img, img] with no
     * add tile.
     */
    private fun changeAttachmentByImages(files: List<ReportImageInfo>) {
        val localFiles = files.filter {
            FileUtils.exists(it.file)
        }
        imageAdapter.contents.clear()
        if (!CollectionUtils.isEmpty(localFiles)) {
            imageAdapter.contents.addAll(localFiles)
        }
        if (imageAdapter.contents.size() < IMAGE_MAX_SIZE) {
            imageAdapter.contents.add(IMAGE_ADD_ITEM)
        }
        imageAdapter.notifyDataSetChanged()
        updateImageCount()
    }

    /**
     * Reports whether the placeholder is present, because it is the only String item the image
     * adapter holds.
     */
    private fun checkAddButton(): Boolean {
        for (index in 0 until imageAdapter.contents.size()) {
            val item = imageAdapter.contents[index]
            if (item is String) return true
        }
        return false
    }

    private fun initView() {
        // throttleLast sends at most one text update every 100 ms. The counter is formatted from
        // the current length and CONTENT_MAX_LENGTH, and it is marked selected once the length
        // reaches 300.
        binding?.etContent?.let { inputView ->
            RxTextView.textChanges(inputView)
                .throttleLast(100, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { inputText ->
                    val contentLength = inputText.length
                    val isLengthLimit = contentLength >= CONTENT_MAX_LENGTH
                    binding?.tvContentCount?.text = ResourceUtils.getFormattedString(
                        R.string.report_reason_formatter,
                        contentLength,
                        CONTENT_MAX_LENGTH
                    )
                    binding?.tvContentCount?.isSelected = isLengthLimit
                    binding?.tvContentHint?.visibility = if(inputView.text.isNullOrEmpty()) View.VISIBLE else View.GONE
                }
        }
        // init type
        typeAdapter = MultiTypeAdapter.create(this)
        // Selecting a type also highlights the submit button. The whole list is refreshed so that
        // the row selected before loses its bold style.
        typeAdapter.register(ReportTypeAdapter().setOnItemClickListener { item, _ ->
            binding?.tvSubmit?.isSelected = true
            selectItem = item
            typeAdapter.notifyDataSetChanged()
        })
        binding?.rvType?.adapter = typeAdapter
        val typeSpace = DimenUtils.dp(20)
        binding?.rvType?.addItemDecoration(GridSpacingDecoration(typeSpace, typeSpace))
        // init image
        imageAdapter = MultiTypeAdapter.create(this)
        // deleteIndex is the adapter position captured when the row was bound. The bounds check
        // ignores a stale index instead of throwing.
        imageAdapter.register(ReportImageAdapter { deleteIndex ->
            if (deleteIndex >= 0 && deleteIndex < imageAdapter.contents.size()) {
                imageAdapter.contents.removeAt(deleteIndex)
            }
            // After a deletion the count drops below three, so the add tile comes back unless it
            // is already there.
            if (imageAdapter.contents.size() < 3 && !checkAddButton()) {
                imageAdapter.contents.add(IMAGE_ADD_ITEM)
            }
            imageAdapter.notifyDataSetChanged()
            updateImageCount()
        }.setOnItemClickListener { _, position ->
            val uris = ArrayList<Uri>()
            for (index in 0 until imageAdapter.contents.size()) {
                val item = imageAdapter.contents[index]
                if (item is ReportImageInfo) {
                    uris.add(Uri.fromFile(item.file))
                }
            }
            PhotoBridge.createPreview(contextProxy)
                .setItems(uris)
                .setMaxCount(position)
                .setMode(SelectionBuilder.SelectionMode.Delete)
                .start()
        })
        imageAdapter.register(AddItemAdapter().setOnItemClickListener { _, _ ->
            val imageSize = imageAdapter.contents.size()
            // Counts the free slots while ignoring the placeholder. For example, [img, add] gives
            // 3 - 2 + 1 = 2, and [img, img, img] gives 0, so the selector does not open.
            val lastNum = 3 - imageSize + if (checkAddButton()) 1 else 0
            if (lastNum > 0) {
                PhotoBridge.createSelector(contextProxy)
                    .setMaxCount(lastNum)
                    .setFileTypes(FileType.JPG, FileType.PNG)
                    .start()
            }
        })
        binding?.rvImage?.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        val space = DimenUtils.dp(22)
        binding?.rvImage?.addItemDecoration(GridSpacingDecoration(space, space))
        binding?.rvImage?.adapter = imageAdapter

        binding?.tvSubmit?.let {
            // throttleFirst drops taps that come within 200 ms of the first, so a double tap does
            // not submit twice.
            RxView.clicks(it)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext {
                    onSubmitClick()
                }
                .subscribe()
        }
        changeAttachmentByImages(ArrayList())
    }

    private fun onSubmitClick() {
        val isLoggedIn = AccountProvider.isLoggedIn()
        if (!isLoggedIn) {
            // A user who is not logged in is sent to the login prompt and nothing is submitted.
            Navigator.get().openLoginPrompt(contextProxy, false)
            return
        }
        if (selectItem == null) {
            ToastUtils.show(R.string.report_reason_type_not_select)
            return
        }
        val files = ArrayList<ReportImageInfo>()
        for (index in 0 until imageAdapter.contents.size()) {
            val item = imageAdapter.contents[index]
            if (item is ReportImageInfo) {
                files.add(item)
            }
        }
        // The tracking label joins the reason text with two 0/1 flags. For example, a reason with
        // images and no text gives "<desc>_1_0".
        val isSelectImage = if(files.isNotEmpty()) 1 else 0
        val isInputContent = if (binding?.etContent?.text.isNullOrEmpty()) 0 else 1
        ReportSupportHub.submitReport(selectItem?.desc + "_$isSelectImage" + "_$isInputContent")
        viewModel.submit(
            selectItem?.type ?: 9,
            binding?.etContent?.text?.toString(),
            files
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The multi-file picker handler is tried first, and the preview handler runs only if the
        // picker handler did not take this result.
        if (!PhotoBridge.onMultiFileResult(requestCode, resultCode, data) { files: List<File> ->
                val images = ArrayList<ReportImageInfo>()
                for (index in 0 until imageAdapter.contents.size()) {
                    val item = imageAdapter.contents[index]
                    if (item is ReportImageInfo) {
                        images.add(item)
                    }
                }
                // Newly picked files are appended after the images already attached.
                // changeAttachmentByImages then drops any that are missing on disk and adds the
                // placeholder again when needed.
                for (file in files) {
                    images.add(ReportImageInfo(file))
                }
                changeAttachmentByImages(images)
            }) {
            // The preview hands back the URIs it kept, so they replace the current list. URIs with
            // an empty path are skipped.
            PhotoBridge.onPreviewResult(requestCode, resultCode, data) { uris: List<Uri> ->
                val images = ArrayList<ReportImageInfo>()
                for (uri in uris) {
                    if (!TextUtils.isEmpty(uri.path)) {
                        val file = File(uri.path!!)
                        images.add(ReportImageInfo(file))
                    }
                }
                changeAttachmentByImages(images)
            }
        }
    }

    private fun subscribeViewModel() {
        viewModel.getStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { status ->
                when (status) {
                    is PageRequestStatus.Idle, is PageRequestStatus.Loading -> {
                        showLoadingDialog()
                    }
                    is PageRequestStatus.Success -> {
                        dismissLoadingDialog()
                        ToastUtils.show(R.string.report_success)
                        // The screen closes only after a successful submit. After a failure it
                        // stays open, so the user can try again.
                        finish()
                    }
                    is PageRequestStatus.Failure -> {
                        dismissLoadingDialog()
                        ToastUtils.showText(ThrowableUtils.getErrorDescription(status.error))
                    }
                }
            }
            .subscribe()
        viewModel.getReportTypes()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { types ->
                typeAdapter.contents.replaceAll(types)
                typeAdapter.notifyDataSetChanged()
            }
            .subscribe()
    }

    private fun updateImageCount() {
        val hasAdd = checkAddButton()
        // The placeholder is not counted. For example, [img, add] shows "1/3".
        val imageCount = if (hasAdd) imageAdapter.contents.size() - 1 else imageAdapter.contents.size()
        binding?.tvImageCount?.text = "$imageCount/$IMAGE_MAX_SIZE"
        binding?.tvImageCount?.isSelected = imageCount > 0
    }

    /**
     * An inner class, so bind can read the activity's selectItem and mark the chosen row bold and
     * selected.
     */
    inner class ReportTypeAdapter : ItemViewDelegate<ReportTypeInfo>() {

        override fun getItemViewType(item: ReportTypeInfo) = R.layout.item_report_type

        override fun bind(helper: ViewHelper, item: ReportTypeInfo, position: Int) {
            val textView: TextView = helper.findViewById(R.id.tv_title)
            textView.text = item.desc
            // The selected row is found with ==, which compares by equality and not by position.
            textView.isSelected = selectItem == item
            textView.typeface =
                if (selectItem == item) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                    Typeface.NORMAL
                )
        }
    }

    /**
     * Nested and not inner, because it needs nothing from the activity except the removal callback
     * it is given.
     */
    class ReportImageAdapter(val onRemoveListener: (position: Int) -> Unit) :
        ItemViewDelegate<ReportImageInfo>() {

        override fun getItemViewType(item: ReportImageInfo) = R.layout.item_report_image

        override fun bind(helper: ViewHelper, item: ReportImageInfo, position: Int) {
            val imageView: SimpleImageView = helper.findViewById(R.id.siv_cover)
            imageView.setImageURI(item.file)

            // The click listener captures the position at bind time. This stays correct because
            // every change to the list calls notifyDataSetChanged, which binds the rows again.
            helper.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                onRemoveListener(position)
            }
        }
    }

    /**
     * Handles the String placeholder. Bind is empty because the add tile's layout has no data to
     * fill.
     */
    class AddItemAdapter : ItemViewDelegate<String>() {

        override fun getItemViewType(item: String) = R.layout.item_report_add

        override fun bind(helper: ViewHelper, item: String, position: Int) {
        }
    }

    companion object {
        const val REPORT_TYPE = "report_type"
        const val REPORT_ID = "report_id"
        /**
         * This limit sets when the placeholder appears and the denominator of the counter. The
         * delete and add handlers use a literal 3 instead.
         */
        private const val IMAGE_MAX_SIZE: Int = 3
        private const val CONTENT_MAX_LENGTH: Int = 300
        private const val IMAGE_ADD_ITEM = "image_add_item"

        /**
         * Passes the report type and ID as extras, and the view model factory reads them back from
         * intent.extras.
         */
        fun launch(contextProxy: ContextProxy, reportType: Int, reportId: String) {
            val intent = Intent(contextProxy.getContext(), ReportActivity::class.java)
            intent.putExtra(REPORT_TYPE, reportType)
            intent.putExtra(REPORT_ID, reportId)
            contextProxy.startActivity(intent)
        }
    }
}
