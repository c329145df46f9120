/*
 * Shows the device's images in a three-column grid, grouped into buckets, and returns the picked
 * files to the caller as LocalImageInfo items. The ImageSelectorConfig passed by open() drives
 * every choice: single tap-to-finish or multi-select with a submit action, camera entry, folder
 * picker style and colours. Once the read permission is granted, loadAllImageFolders fetches the
 * bucket list, and refreshImages and loadMoreImages then page through the chosen bucket 100 items
 * at a time, sharing page and currentImageFolderPosition. Selection lives in SelectedImageAdapter;
 * preview, camera and permission flows come back through onActivityResult and
 * onRequestPermissionsResult. The caller decodes the result with handleOnResult.
 */
package cn.sydelia.lib.photo.selector;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sydelia.lib.photo.R;

import com.evneren.gugu.data.model.media.ImageBucket;
import com.evneren.lib.app.base.AppBaseActivity;
import com.evneren.lib.app.component.permissions.PermissionPageManager;
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper;
import com.evneren.lib.app.component.ui.statusbar.StatusInsetRelativeLayout;
import com.evneren.lib.app.component.ui.titlebar.ImageAction;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;
import com.evneren.lib.app.component.ui.titlebar.TitleBarTextItem;
import com.evneren.lib.app.utils.StorageUtils;
import com.evneren.lib.app.utils.FileUtils;
import com.evneren.lib.core.common.ImageSize;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.common.ToastUtils;
import com.evneren.lib.core.common.CollectionUtils;
import com.evneren.lib.core.common.FileInfoUtils;
import com.evneren.lib.core.common.ImageUtils;
import com.evneren.lib.core.filetype.FileType;
import com.evneren.lib.core.filetype.FileTypeUtils;
import com.evneren.lib.recyclerview.MultiTypeAdapter;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import callback.ResultCallback;
import app.recyclerview.decor.GridSpacingDecoration;
import errors.BillingErrorMessages;
import com.evneren.gugu.data.repository.LocalMediaRepository;
import app.media.picker.ActivityCallbacks;
import app.media.picker.ColorScheme;
import app.media.picker.ImageSelectorCallbacks;
import app.media.picker.PhotoBridge;
import app.media.picker.SupportBridge;
import app.permission.ContextProxy;
import app.util.DisplayUtils;
import app.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageSelectorActivity extends AppBaseActivity implements View.OnClickListener, ImageSelectorCallbacks {

    /**
     * REQUEST_CODE_TAKE is the request code handed to the camera helper. RESULT_CODE_ITEMS is the
     * result code that finishActivity sets and handleOnResult requires.
     */
    public static final int REQUEST_CODE_TAKE = 1001;
    public static final int REQUEST_CODE_PREVIEW = 1003;
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;

    /**
     * Android 13 (TIRAMISU) and later use the media-specific READ_MEDIA_IMAGES; older versions use
     * READ_EXTERNAL_STORAGE. The same value is requested in onCreate and checked for rationale
     * after a denial.
     */
    private static final String IMAGE_PERMISSION =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    Manifest.permission.READ_MEDIA_IMAGES :
                    Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * On older versions the camera flow also asks for both storage permissions. CAMERA is first in
     * both arrays, which is why the camera branch of onRequestPermissionsResult only inspects
     * grantResults[0].
     */
    private static final String[] CAMERA_PERMISSIONS =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    new String[]{Manifest.permission.CAMERA} :
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * These request codes route the replies in onRequestPermissionsResult to the folder-loading
     * path or the camera path.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 1;
    public static final int REQUEST_PERMISSION_CAMERA = 2;

    /**
     * Number of images fetched per query, for the first page and for each load-more page alike.
     */
    private final int pageSize = 100;
    public static final String EXTRA_CONFIG = "extra_config";
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private TitleBar titleBar;
    private TextView tvSelectBucket;

    private Button btnChooseDir;
    private View mFooterBar;
    private Button mBtnPre;

    /**
     * Null until loadAllImageFolders succeeds. Indexed by currentImageFolderPosition, which is
     * reset to 0 on every load and changed only by the folder picker.
     */
    private List<ImageBucket> imageBuckets;
    private int currentImageFolderPosition = 0;
    private SelectedImageAdapter imageAdapterItem;
    /**
     * Next page number to fetch. refreshImages resets it to 1 and each non-empty page advances it.
     * For example, a refresh loads page 1 and leaves 2, then one load-more fetches 2 and leaves 3.
     */
    private int page = 1;
    private MultiTypeAdapter adapterImagePreview;
    private TitleBarTextItem titleActionSubmit;
    private ImageSelectorConfig config;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector_album);

        // Every later step reads config, so a launch without the extra closes at once and skips
        // the rest of setup.
        config = getIntent().getParcelableExtra(EXTRA_CONFIG);
        if (config == null) {
            finish();
            return;
        }
        // Light status bar content is used when there is no colour scheme. Otherwise the scheme's
        // isLight() decides.
        StatusBarHelper.applyStatusBarStyle(this,true, config.thirdCallback != null ? config.thirdCallback.isLight() : true);
        // Clamped so the "selected of max" text never shows a maximum below one. A configured 0
        // becomes 1.
        if (config.maxSelectCount < 1) {
            config.maxSelectCount = 1;
        }
        titleBar = findViewById(R.id.title_bar);

        tvSelectBucket = findViewById(R.id.tv_select_bucket);
        btnChooseDir = findViewById(R.id.btn_choose_dir);
        btnChooseDir.setOnClickListener(this);

        mBtnPre = findViewById(R.id.btn_preview);
        mBtnPre.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mFooterBar = findViewById(R.id.footer_bar);

        // Two dp of spacing between cells, in a three-column grid.
        GridSpacingDecoration itemSpacingDecoration =
                new GridSpacingDecoration(true, true, false, DisplayUtils.dpToPx(2.0F), DisplayUtils.dpToPx(2.0F));
        recyclerView.addItemDecoration(itemSpacingDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        StatusInsetRelativeLayout content = findViewById(R.id.content);

        // The optional hook gets the content layout before styling. It is used again for item
        // clicks, binding, activity results and finished files.
        final ActivityCallbacks secondCallback = config.secondCallback;
        if (content != null && secondCallback != null) {
            secondCallback.onSetupView(content);
        }

        // Only the title bar actions that already exist here are tinted. The submit text item and
        // camera icon are added further down, after this loop.
        final ColorScheme colorScheme = config.thirdCallback;
        if (colorScheme != null) {
            if (content != null) {
                content.setStatusColor(colorScheme.getPrimaryColor());
                content.setBackground(colorScheme.getBackground());
            }
            titleBar.setBackgroundColor(colorScheme.getPrimaryColor());
            titleBar.setTitleColor(colorScheme.getHintColor());
            for (TitleBar.Action action : titleBar.getAllActions()) {
                if (action instanceof ImageAction) {
                    ((ImageAction)action).setColorFilter(colorScheme.getTextColor());
                    continue;
                }
                if (action instanceof TitleBarTextItem) {
                    ((TitleBarTextItem)action).setTextColor(colorScheme.getTextColor());
                }
            }
            tvSelectBucket.setTextColor(colorScheme.getHintColor());
            mFooterBar.setBackground(colorScheme.getDivider());
        }

        // Both branches hide the preview button. showCamera decides whether a submit action
        // exists, and, in the tap handler below, whether a tap opens preview (multi-select) or
        // finishes with that one image.
        if (!config.showCamera) {
            mBtnPre.setVisibility(View.GONE);
        } else {
            mBtnPre.setVisibility(View.GONE);
            // Submitting with nothing selected only shows a toast. Otherwise the mode is reported
            // and the whole selection is returned.
            titleActionSubmit = new TitleBarTextItem("action_text", this);
            titleActionSubmit.setTextRes(R.string.image_selector_complete);
            titleActionSubmit.setOnClickListener((v) -> {
                if (CollectionUtils.isEmpty(imageAdapterItem.getSelectedFiles())) {
                    ToastUtils.showToast(R.string.global_err_reward_answer_no_image);
                    return;
                }
                SupportBridge.INSTANCE.onSubmit(config.mode);
                finishBySubmit();
            });
            titleBar.addRightAction(titleActionSubmit);
        }

        // With compression on, the bucket title is plain text without the arrow and click
        // handling, and the footer bar is shown. Otherwise the title opens the folder popup and
        // the footer is hidden.
        if (config.compressEnabled) {
            tvSelectBucket.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvSelectBucket.setOnClickListener(null);
            mFooterBar.setVisibility(View.VISIBLE);
        } else {
            tvSelectBucket.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fmpz_icon_arrow_down_ablum, 0);
            tvSelectBucket.setOnClickListener(this);
            mFooterBar.setVisibility(View.GONE);
        }

        // Runs whenever the adapter's selection changes: it refreshes the counters, then reports
        // the mode.
        imageAdapterItem = new SelectedImageAdapter(config, () -> {
            onImageSelected();
            SupportBridge.INSTANCE.onSelect(config.mode);
        });
        adapterImagePreview = MultiTypeAdapter.create(this)
                .register(imageAdapterItem.setOnItemClickListener((file, position) -> {
                    // on image item selected
                    int index = position - adapterImagePreview.getHeaders().size();
                    // index has the header count removed from the adapter position. With the
                    // camera tile as the one header, grid position 4 maps to content index 3.
                    if (config.showCamera) {
                        openPreview(index);
                    } else {
                        // Only File entries end the page. The selection is reset to just that file
                        // so the result holds exactly one item.
                        Object tapped = adapterImagePreview.getContents().get(index);
                        if (tapped instanceof File) {
                            imageAdapterItem.clearSelection();
                            imageAdapterItem.setSelected((File) tapped, true);
                            finishBySingleSelector((File) tapped);
                        }
                    }
                }))
                .register(new CameraAlbumAdapter().setOnItemClickListener((CameraAlbumAdapter.CameraAlbumItem item, int position) -> {
                    // The camera tile goes through the same permission check as the title bar
                    // camera icon.
                    openCameraAndCheckPermission();
                }));
        // The hook receives the fully registered adapter, before headers and the load-more
        // listener are set.
        if (secondCallback != null) {
            secondCallback.onItemClick(getContextProxy(), adapterImagePreview);
        }
        // With preview on, cropping swaps the submit action for a camera icon in the title bar.
        // Without cropping, the camera appears as a tile at the head of the grid instead.
        if (config.showPreview) {
            if (config.cropEnabled) {
                // 去掉确定按钮
                titleBar.removeRightAction(titleActionSubmit);
                ImageAction cameraAction = new ImageAction("action_img", this);
                cameraAction.setImageResource(R.drawable.fmpz_pic_camera_album);
                cameraAction.setOnClickListener(view -> {
                    openCameraAndCheckPermission();
                });
                titleBar.addRightAction(cameraAction);
            } else {
                adapterImagePreview.getHeaders().add(CameraAlbumAdapter.CameraAlbumItem.INSTANCE);
            }
        }
        // Load-more stays off until the first page arrives; refreshImages turns it on only when
        // that page is non-empty.
        adapterImagePreview.setLoadMoreEnabled(false);
        adapterImagePreview.setOnLoadMoreListener(this::loadMoreImages);
        recyclerView.setAdapter(adapterImagePreview);

        // Sets the initial texts for a selection of zero before any image loads.
        onImageSelected();

        // Without read access, the hook is notified and the permission is requested; loading
        // resumes from onRequestPermissionsResult. With access, folders load immediately.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, IMAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            if (secondCallback != null) secondCallback.onRefresh();
            if (secondCallback != null) secondCallback.onDestroy();
            ActivityCompat.requestPermissions(this, new String[]{IMAGE_PERMISSION}, REQUEST_PERMISSION_STORAGE);
        } else {
            loadAllImageFolders();
        }

    }

    @Override
    public void onPageEnter() {
        super.onPageEnter();
        // Reports a page view for the configured mode each time the page is entered.
        SupportBridge.INSTANCE.onPageView(config.mode);
    }

    /**
     * Only CAMERA is checked, but when it is missing the whole CAMERA_PERMISSIONS set is
     * requested. A grant continues in onRequestPermissionsResult.
     */
    private void openCameraAndCheckPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, REQUEST_PERMISSION_CAMERA);
            return;
        }
        doOpenCamera();
    }

    private void openPreview(int index) {
        // Nothing to preview until buckets have loaded. Math.max keeps a negative position from
        // indexing the list.
        if (CollectionUtils.isEmpty(imageBuckets)) {
            return;
        }
        ImageBucket imageBucket = imageBuckets.get(Math.max(currentImageFolderPosition, 0));
        ArrayList<File> items = imageAdapterItem.getSelectedFiles();
        SupportBridge.INSTANCE.onPreview(config.mode);
        // Passes the current bucket name, the selected files and the tapped index. The preview's
        // reply is picked up in onActivityResult via ImageSelectorPreviewActivity.handleOnResult.
        ImageSelectorPreviewActivity.open(
                getContextProxy(),
                imageBucket.bucketName,
                items,
                index,
                config
        );
    }

    private void doOpenCamera() {
        // A null camera directory means there is nowhere to write the photo, so a toast is shown
        // instead. The capture result returns under REQUEST_CODE_TAKE.
        if (FileUtils.getCameraDir() == null) {
            ToastUtils.showToast(R.string.error_external_storage_missing);
            return;
        }
        PhotoBridge.createCameraHelper(getContextProxy())
                .withFile(FileUtils.getCameraDir(), FileUtils.buildFileName("IMG_", ".jpg"))
                .setRequestCode(REQUEST_CODE_TAKE);
    }

    private void onImageSelected() {
        // With a selection, the submit text shows count and limit: 2 picked with a maximum of 9
        // formats 2 and 9 into the progress string. With none, it shows the plain label.
        if (imageAdapterItem.getSelectedCount() > 0) {
            if (titleActionSubmit != null) {
                titleActionSubmit.setText(
                        ResourceUtils.getFormattedString(
                                R.string.image_selector_complete_progress,
                                imageAdapterItem.getSelectedCount(),
                                config.maxSelectCount
                        )
                );
            }
        } else {
            if (titleActionSubmit != null) {
                titleActionSubmit.setTextRes(R.string.image_selector_complete);
            }
        }
        // The preview button is enabled whatever the count and always shows the current number
        // selected.
        mBtnPre.setEnabled(true);
        mBtnPre.setText(ResourceUtils.getFormattedString(R.string.preview_count, imageAdapterItem.getSelectedCount()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handlers run in a fixed order and the first one that consumes the result stops the rest:
        // the hook, then the preview reply, then the camera reply, then request code 1023.
        final ActivityCallbacks secondCallback = config.secondCallback;
        if (secondCallback != null && secondCallback.onActivityResult(this, requestCode, resultCode, data)) {
            return;
        }
        if (ImageSelectorPreviewActivity.handleOnResult(requestCode, resultCode, data, infoList -> {
            // The preview's returned list replaces the selection entirely. The whole grid is
            // redrawn so the checkmarks match it.
            imageAdapterItem.clearSelection();
            if  (!CollectionUtils.isEmpty(infoList)) {
                for (LocalImageInfo item : infoList) {
                    imageAdapterItem.getSelectedFiles().add(item.imageFile);
                }
            }
            adapterImagePreview.notifyDataSetChanged();
            onImageSelected();
        })) {
            return;
        }
        if (PhotoBridge.onCameraResult(requestCode, resultCode, data, file -> {
            // The new photo is passed to PhotoBridge.scanMediaFile, then made the only selected
            // file before finishing.
            PhotoBridge.scanMediaFile(file);

            imageAdapterItem.clearSelection();
            imageAdapterItem.setSelected(file, true);

            finishByCamera(file);
        })) {
            return;
        }

        // For request code 1023, folders load only when both legacy storage permissions are
        // granted. Otherwise the activity closes.
        if (requestCode == 1023) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadAllImageFolders();
            } else {
                finish();
            }
        }
    }

    private void finishActivity() {
        // Each selected file is turned into a LocalImageInfo with size, dimensions and mime type.
        // The list goes out under EXTRA_RESULT_ITEMS with RESULT_CODE_ITEMS, the pair
        // handleOnResult looks for.
        List<File> selectedImagePathList = imageAdapterItem.getSelectedFiles();
        ArrayList<LocalImageInfo> items = new ArrayList<>();
        for (File file : selectedImagePathList) {
            items.add(convert(file));
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_ITEMS, items);
        setResult(RESULT_CODE_ITEMS, intent);
        finish();
    }

    private void finishBySubmit() {
        finishActivity();
    }

    private void finishByCamera(File file) {
        // When a hook exists it receives the photo with the flag true and decides how to finish.
        // The activity does not set a result itself in that case.
        final ActivityCallbacks secondCallback = config.secondCallback;
        if (secondCallback != null) {
            secondCallback.onFileReady(this, file, true);
            return;
        }
        finishActivity();
    }

    private void finishBySingleSelector(File file) {
        // Same hand-off as the camera path, but with the flag false for a file tapped in the grid.
        final ActivityCallbacks secondCallback = config.secondCallback;
        if (secondCallback != null) {
            secondCallback.onFileReady(this, file, false);
            return;
        }
        finishActivity();
    }

    private LocalImageInfo convert(File file) {
        LocalImageInfo localImageInfo = new LocalImageInfo();
        localImageInfo.imageFile = file;
        localImageInfo.displayName = file.getName();
        localImageInfo.size = FileInfoUtils.getFileSize(localImageInfo.imageFile);
        // Width and height come from ImageUtils.getImageSize on the file itself.
        ImageSize imageSize = ImageUtils.getImageSize(localImageInfo.imageFile);
        localImageInfo.width = imageSize.getWidth();
        localImageInfo.height = imageSize.getHeight();
        FileType fileType = FileTypeUtils.getFileType(localImageInfo.imageFile);
        // The mime type is built from the detected FileType name in lower case, so a constant
        // named PNG gives "image/png". A null or Unknown type leaves an empty string.
        if (fileType != null && fileType != FileType.Unknown) {
            localImageInfo.mimeType = "image/" + fileType.name().toLowerCase(Locale.ROOT);
        } else {
            localImageInfo.mimeType = "";
        }
        return localImageInfo;
    }

    public static void open(ContextProxy contextProxy, ImageSelectorConfig config, int requestCode) {
        // The config is read back with getParcelableExtra in onCreate, so it must travel as a
        // Parcelable. The result arrives on the caller through contextProxy's activity result.
        Intent intent = new Intent(contextProxy.getContext(), ImageSelectorActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        contextProxy.startActivityForResult(intent, requestCode);
    }

    public static boolean handleOnResult(int requestCode, int resultCode, final Intent data, final ResultCallback<List<File>> callback) {
        // requestCode is not checked; the method claims any result carrying RESULT_CODE_ITEMS and
        // data. It returns false for a null callback or any other result.
        if (callback == null) return false;
        if (resultCode == RESULT_CODE_ITEMS && data != null) {
            ArrayList<LocalImageInfo> resultInfoList = (ArrayList<LocalImageInfo>) data.getSerializableExtra(EXTRA_RESULT_ITEMS);
            List<File> files = new ArrayList<>();
            if (resultInfoList != null && !resultInfoList.isEmpty()) {
                for (LocalImageInfo info : resultInfoList) {
                    // Files that no longer exist are dropped. The callback can therefore receive
                    // an empty list, while the method still returns true.
                    if (FileInfoUtils.isFileExists(info.imageFile)) {
                        files.add(info.imageFile);
                    }
                }
            }
            callback.onResult(files);
            return true;
        }
        return false;
    }

    private void loadAllImageFolders() {
        // The hook binds to the adapter before the bucket query starts.
        final ActivityCallbacks secondCallback = config.secondCallback;
        if (secondCallback != null) {
            secondCallback.onBindView(adapterImagePreview, this);
        }

        LogUtils.d("start loadAllImageFolders()");

        final long startTime = System.currentTimeMillis();
        // The subscription ends when the activity is destroyed and results are handled on the main
        // thread. The loading dialog is shown on subscribe and dismissed on success, error or
        // disposal.
        LocalMediaRepository.INSTANCE.loadAudios(config.toMimeTypes())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((disposable -> showLoadingDialog(null, true, false)))
                .doFinally(this::dismissLoadingDialog)
                .subscribe((list) -> {
                    LogUtils.d("loadAllImageFolders() is success" + ". count: " + list.size() + "  duration: " + (System.currentTimeMillis() - startTime));
                    // A fresh bucket list always restarts at bucket 0. An empty list leaves the
                    // grid untouched.
                    imageBuckets = list;
                    currentImageFolderPosition = 0;
                    if (!CollectionUtils.isEmpty(list)) {
                        refreshImages();
                    }
                }, (throwable) -> {
                    LogUtils.e("loadAllImageFolders() is error. " + " duration: " + (System.currentTimeMillis() - startTime));
                    LogUtils.e(throwable);
                    // Failures are logged and shown as a toast through BillingErrorMessages. The
                    // grid is left as it was.
                    ToastUtils.showToast(BillingErrorMessages.getMessage(throwable));
                });
    }

    public void refreshImages() {

        // Returns early until buckets exist or when the current bucket entry is null.
        if (CollectionUtils.isEmpty(imageBuckets) || imageBuckets.get(currentImageFolderPosition) == null) {
            return;
        }
        LogUtils.d("start reloadImages()");

        final long startTime = System.currentTimeMillis();
        // Load-more is switched off while page 1 is fetched, so a scroll cannot request page 2
        // before the grid is replaced.
        adapterImagePreview.setLoadMoreEnabled(false);
        page = 1;
        LocalMediaRepository.INSTANCE.loadAudioPage(
                imageBuckets.get(currentImageFolderPosition).bucketName,
                config.toMimeTypes(),
                page,
                pageSize
        )
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((disposable -> showLoadingDialog(null, true, false)))
                .doFinally(this::dismissLoadingDialog)
                .subscribe((list) -> {
                    LogUtils.d("refreshImages() is success" + ". count: " + list.size() + "  duration: " + (System.currentTimeMillis() - startTime));
                    // An empty first page clears the grid and leaves load-more off. A non-empty
                    // one replaces all contents, moves page to 2 and enables further loading.
                    if (CollectionUtils.isEmpty(list)) {
                        adapterImagePreview.getContents().clear();
                        adapterImagePreview.notifyDataSetChanged();
                    } else {
                        adapterImagePreview.getContents().setAll(list);
                        adapterImagePreview.notifyDataSetChanged();

                        page++;
                        adapterImagePreview.setLoadMoreEnabled(true);
                    }
                }, (throwable) -> {
                    LogUtils.e("refreshImages() is error. " + " duration: " + (System.currentTimeMillis() - startTime));
                    LogUtils.e(throwable);
                    ToastUtils.showToast(BillingErrorMessages.getMessage(throwable));
                });
    }

    private void loadMoreImages() {

        // Same guard as refreshImages: there must be buckets and a non-null current one.
        if (CollectionUtils.isEmpty(imageBuckets) || imageBuckets.get(currentImageFolderPosition) == null) {
            return;
        }

        LogUtils.d("start loadMoreImages()" + " " + " page:" + page);

        // 等这次结束
        adapterImagePreview.setLoadMoreEnabled(false);

        final long startTime = System.currentTimeMillis();
        LocalMediaRepository.INSTANCE.loadAudioPage(
                imageBuckets.get(currentImageFolderPosition).bucketName,
                config.toMimeTypes(),
                page,
                pageSize
        )
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((disposable -> showLoadingDialog(null, true, false)))
                .doFinally(this::dismissLoadingDialog)
                .subscribe((list) -> {
                    LogUtils.d("loadMoreImages() is success. count: " + list.size() + "  duration: " + (System.currentTimeMillis() - startTime) + "  page:" + page + "  count:" + list.size());
                    // An empty page marks the end of the bucket, so load-more stays off and page
                    // does not advance.
                    if (CollectionUtils.isEmpty(list)) {
                        adapterImagePreview.setLoadMoreEnabled(false);
                        return;
                    }
                    adapterImagePreview.getContents().addAll(list);
                    adapterImagePreview.notifyDataSetChanged();
                    page++;
                    adapterImagePreview.setLoadMoreEnabled(true);
                }, (throwable) -> {
                    LogUtils.d("loadMoreImages() error. " + "  page:" + page);
                    LogUtils.e(throwable);
                    // On failure page is not advanced and load-more is re-enabled, so the next
                    // scroll retries the same page.
                    adapterImagePreview.setLoadMoreEnabled(true);
                    ToastUtils.showToast(BillingErrorMessages.getMessage(throwable));
                });
    }

    @Override
    public void onClick(View v) {
        // The footer folder button opens the full-height dialog, the bucket title opens the popup,
        // and the preview button opens preview at index 0.
        int id = v.getId();
        if (id == R.id.btn_choose_dir) {
            showFolderPopWindow(false);
        } else if(id == R.id.tv_select_bucket) {
            showFolderPopWindow(true);
        } else if (id == R.id.btn_preview) {
            openPreview(0);
        }
    }

    private static Rect getLocationInWindow(View view) {
        // Builds the view's rectangle in window coordinates from its top-left position and current
        // size.
        int[] location = new int[2];
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + width, location[1] + height);
    }

    private void showFolderPopWindow(boolean usePopup) {
        // No picker is shown until buckets have loaded.
        if (CollectionUtils.isEmpty(imageBuckets)) {
            return;
        }

        if (usePopup) {
            final ImageFolderPopup folderPopup = new ImageFolderPopup(this);
            folderPopup.setOnItemClickListener(( adapterView, view, position, l) -> {
                folderPopup.dismiss();
                // Picking a bucket stores its index first. If the entry is non-null, the grid is
                // emptied with load-more off, the footer button shows the bucket name, and page 1
                // is reloaded.
                currentImageFolderPosition = position;
                final ImageBucket imageBucket = imageBuckets.get(position);
                if (imageBucket != null) {
                    adapterImagePreview.setLoadMoreEnabled(false);
                    adapterImagePreview.getContents().clear();
                    adapterImagePreview.notifyDataSetChanged();

                    btnChooseDir.setText(imageBucket.displayName);

                    refreshImages();
                }
            });
            // The popup is pushed down by the title bar height, so the bucket list starts below
            // the title bar.
            folderPopup.setTopMargin(titleBar.getHeight());
            folderPopup.setFolders(imageBuckets);
            folderPopup.setSelectedIndex(currentImageFolderPosition);
            folderPopup.refreshFolders();

            folderPopup.showAtLocation(mFooterBar, Gravity.NO_GRAVITY, 0, 0);
        } else {
            final ImageFolderDialog folderDialog = new ImageFolderDialog(this);
            folderDialog.setOnItemClickListener(( adapterView, view, position, l) -> {
                folderDialog.dismiss();
                currentImageFolderPosition = position;
                final ImageBucket imageBucket = imageBuckets.get(position);
                if (imageBucket != null) {
                    adapterImagePreview.setLoadMoreEnabled(false);
                    adapterImagePreview.getContents().clear();
                    adapterImagePreview.notifyDataSetChanged();

                    btnChooseDir.setText(imageBucket.displayName);

                    refreshImages();
                }
            });

            Rect rect = getLocationInWindow(findViewById(android.R.id.content));
            // The dialog fills the content area above the footer. With a 1800 px content view and
            // a 150 px footer it is 1650 px tall.
            folderDialog.setHeight(rect.height() - mFooterBar.getHeight());
            folderDialog.setFolders(imageBuckets);
            folderDialog.setSelectedIndex(currentImageFolderPosition);
            folderDialog.refreshFolders();

            folderDialog.showAtLocation(mFooterBar, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, so nothing changes.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            boolean isAllGranted = true;

            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            // Any denied entry counts as a refusal. When rationale is no longer offered, as after
            // a permanent denial, the system settings page is opened; otherwise the picker closes,
            // since it cannot show images.
            if (isAllGranted) {
                loadAllImageFolders();
            } else {
                boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, IMAGE_PERMISSION);
                if (!show) {
                    PermissionPageManager.jumpPermissionPage(new ContextProxy(this));
                } else {
                    finish();
                }
            }
            return;
        }
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // Only the CAMERA grant decides, since it is the first element of CAMERA_PERMISSIONS.
            // A missing external storage is reported by toast and log instead of opening the
            // camera.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (StorageUtils.isExternalStorageAvailable()) {
                    doOpenCamera();
                } else {
                    ToastUtils.showToast(getString(R.string.storage_not_enough));
                    LogUtils.d(getString(R.string.storage_not_enough));
                }
            } else {
                // A permanent camera denial sends the user to the settings page. A plain denial
                // only shows a toast and keeps the picker open.
                boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                if (!show) {
                    PermissionPageManager.jumpPermissionPage(new ContextProxy(this));
                } else {
                    ToastUtils.showToast(getString(R.string.permission_no_camera));
                }
            }
        }
    }
}
