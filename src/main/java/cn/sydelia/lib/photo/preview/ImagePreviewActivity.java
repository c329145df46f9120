/*
 * Shows a list of image Uris full screen, one page each, with an "n of total" title, and lets the
 * user delete or save images depending on the selection mode passed in. open() packs the list,
 * start position, mode ordinal, indicator flag and an optional PreviewCallbacks class into the
 * intent. onCreate reads them back, creates the callbacks instance, and builds AlbumPreviewAdapter
 * over the same list that deletions change in place. In Delete mode onBackPressed returns the
 * remaining list under RESULT_OK_PREVIEW, and the caller hands its own onActivityResult arguments
 * to handleOnResult to unpack it.
 */
package cn.sydelia.lib.photo.preview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.file.CacheConfig;
import app.media.picker.PhotoBridge;
import app.media.picker.PreviewCallbacks;
import app.media.picker.PreviewHost;
import app.media.picker.SelectionBuilder;
import callback.ResultCallback;
import app.network.type.NetworkUtils;
import app.permission.ContextProxy;

import cn.sydelia.lib.photo.R;

import com.evneren.lib.app.base.AppBaseActivity;
import com.evneren.lib.app.component.ui.dialog.CMMessageDialog;
import com.evneren.lib.app.component.ui.pager.FixedViewPager;
import com.evneren.lib.app.component.ui.statusbar.StatusBarHelper;
import com.evneren.lib.core.common.CollectionUtils;
import com.evneren.lib.core.common.FileUtils;
import com.evneren.lib.core.common.LogUtils;
import com.evneren.lib.core.common.ToastUtils;
import com.evneren.lib.core.security.AuthResult2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来方便查看图片大图
 */


public class ImagePreviewActivity extends AppBaseActivity implements PreviewHost {
    /**
     * The same EXTRA_IMAGES_ALL key carries the list both into the activity and back out in the
     * result, so open(), onCreate, onBackPressed and handleOnResult must agree on it.
     */
    private final static String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    private final static String EXTRA_IMAGES_ALL = "EXTRA_IMAGES_ALL";
    private final static String EXTRA_OPERATION_TYPE = "EXTRA_OPERATION_TYPE";
    private final static String EXTRA_SHOW_INDICATOR = "EXTRA_SHOW_INDICATOR";
    private static final String EXTRA_PREVIEW_CUSTOMIZATION = "EXTRA_PREVIEW_CUSTOMIZATION";
    /**
     * A custom result code that handleOnResult looks for instead of the standard RESULT_OK.
     */
    private static final int RESULT_OK_PREVIEW = 47051;
    /**
     * Index into allImages of the page now shown; the page listener updates it, and delete and
     * save act on it.
     */
    private int currentPosition = 0;
    /**
     * The list taken from the intent; the delete handler removes items from this very list, the
     * adapter is handed the same list, and it is what is returned as the result.
     */
    private ArrayList<Uri> allImages;
    private TextView tvTitle;
    private AlbumPreviewAdapter adapter;
    /**
     * Normal is the default, and in that mode neither the delete nor the save button is shown.
     */
    private SelectionBuilder.SelectionMode operationType = SelectionBuilder.SelectionMode.Normal;
    private View btnDelete;
    private View btnSave;
    /**
     * Created in onCreate from the class passed by open(); it stays null when none was passed or
     * instantiation failed, so every hook call is null-checked.
     */
    private PreviewCallbacks customization = null;

    /**
     * Closing through onBackPressed rather than finish() means a tap still returns the edited list
     * in Delete mode.
     */
    public void onImageSingleTap() {
        onBackPressed();
    }

    /**
     * 设置删除、保存按钮点击后更新数据
     *
     * @param requestCode 请求码
     */
    public static void open(ContextProxy activity, ArrayList<Uri> images, int currentPosition,
            SelectionBuilder.SelectionMode operationType, boolean showIndicator,
            Class<? extends PreviewCallbacks> previewCustomization, int requestCode) {
        // The mode travels as its ordinal and the customization as a Class, which is Serializable,
        // so onCreate can instantiate it; the ArrayList goes in as a Serializable extra and is
        // read back with getSerializableExtra.
        Intent intent = new Intent(activity.getContext(), ImagePreviewActivity.class);
        intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
        intent.putExtra(EXTRA_IMAGES_ALL, images);
        intent.putExtra(EXTRA_OPERATION_TYPE, operationType.ordinal());
        intent.putExtra(EXTRA_SHOW_INDICATOR, showIndicator);
        if (previewCustomization != null) {
            intent.putExtra(EXTRA_PREVIEW_CUSTOMIZATION, previewCustomization);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only resultCode decides whether the result came from this preview, and requestCode is not
     * read; when it matches, l always gets a non-null list, which is empty if data or the extra is
     * missing.
     */
    public static boolean handleOnResult(int requestCode, int resultCode, Intent data,
            ResultCallback<List<Uri>> l) {
        if (resultCode == RESULT_OK_PREVIEW) {
            List<Uri> newData = data != null
                    ? (List<Uri>) data.getSerializableExtra(EXTRA_IMAGES_ALL)
                    : null;
            l.onResult(newData == null ? new ArrayList<Uri>() : newData);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_album);

        //注入自定义UI和行为
        StatusBarHelper.applyStatusBarStyle(this, true, false);
        currentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        Serializable serializableExtra = getIntent().getSerializableExtra(
                EXTRA_PREVIEW_CUSTOMIZATION);
        // The class is instantiated through its no-argument constructor; any failure is only
        // logged, and the preview then runs without hooks.
        if (serializableExtra instanceof Class) {
            Class previewCustomization = (Class) serializableExtra;
            try {
                customization = (PreviewCallbacks) previewCustomization.newInstance();
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        // Maps the ordinal from open() back to the enum, falling back to Normal when the extra is
        // absent; a negative value is clamped to 0.
        int typeIndex = getIntent().getIntExtra(EXTRA_OPERATION_TYPE,
                SelectionBuilder.SelectionMode.Normal.ordinal());
        typeIndex = Math.min(typeIndex, SelectionBuilder.SelectionMode.values().length);
        typeIndex = Math.max(typeIndex, 0);
        operationType = SelectionBuilder.SelectionMode.values()[typeIndex];

        allImages = (ArrayList<Uri>) getIntent().getSerializableExtra(EXTRA_IMAGES_ALL);
        // A missing or empty list finishes the activity before any view is looked up, so the code
        // below can rely on at least one image.
        if (CollectionUtils.isEmpty(allImages)) {
            finish();
            return;
        }
        tvTitle = findViewById(R.id.tv_title);
        boolean showIndicator = getIntent().getBooleanExtra(EXTRA_SHOW_INDICATOR, true);
        // INVISIBLE rather than GONE keeps the title's space in the layout.
        tvTitle.setVisibility(showIndicator ? View.VISIBLE : View.INVISIBLE);
        // Sets the title before the pager exists, so the start page is labelled even though no
        // page-change event fires for it.
        onCurrentPositionChanged();
        FixedViewPager viewPager = findViewById(R.id.viewpager);
        adapter = new AlbumPreviewAdapter(allImages);
        adapter.setClickListener(this::onImageSingleTap);
        // Image size reports from the adapter are passed on to customization.onResized.
        adapter.setImageSizeListener((index, uri, width, height) -> {
            if (customization != null) {
                customization.onResized(this, uri, width, height);
            }
        });
        viewPager.setAdapter(adapter);
        // false jumps straight to the start page with no scroll animation.
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                onCurrentPositionChanged();
            }
        });
        btnDelete = findViewById(R.id.btn_del);
        btnSave = findViewById(R.id.btn_save);
        // Both buttons start hidden, and the switch below shows at most one of them.
        btnDelete.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        switch (operationType) {
            case Delete:
                showBtnDelete();
                break;
            case Save:
                showBtnSave();
                break;
            default:
                break;
        }

        //填充用户自定义View
        if (customization != null) {
            // Passes the R.id.content view to the customization after all built-in setup is done.
            customization.onSetupView(findViewById(R.id.content));
        }
    }

    private void onCurrentPositionChanged() {
        // Shows the position 1-based; for example, index 2 in a list of 5 passes 3 and 5 to the
        // preview_image_count format.
        tvTitle.setText(getString(R.string.preview_image_count, (currentPosition + 1),
                allImages.size()));
    }

    private void showBtnDelete() {
        btnDelete.setVisibility(View.VISIBLE);
        btnDelete.setOnClickListener(v -> {
            CMMessageDialog.Builder builder = new CMMessageDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("要删除这张照片吗？");
            builder.setNegativeButton("取消", null);
            // After confirmation, removes the current image from the shared list and notifies the
            // customization; if nothing is left, onBackPressed closes the preview and returns the
            // empty list, otherwise the adapter is refreshed and the title shows the new total.
            builder.setPositiveButton("确定", (dialog, which) -> {
                dialog.dismiss();
                Uri uri = allImages.remove(currentPosition);
                if (customization != null) {
                    customization.onDeleted(this, uri);
                }
                if (CollectionUtils.isEmpty(allImages)) {
                    onBackPressed();
                    return;
                }
                adapter.setData(allImages);
                adapter.notifyDataSetChanged();
                onCurrentPositionChanged();
            });
            builder.show();
        });
    }

    private void showBtnSave() {
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setOnClickListener((v) -> {
            // The Uri is read when the button is tapped, so a later "yes" in the Wi-Fi dialog
            // saves that image.
            Uri uri = allImages.get(currentPosition);
            // Every scheme, including file: Uris that need no network, goes through these checks:
            // no connection only shows an error, and a connection that is not Wi-Fi asks for
            // confirmation first.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showError(R.string.photo_msg_no_network);
                return;
            }
            if (!NetworkUtils.isWifiConnected()) {
                new CMMessageDialog.Builder(this)
                        .setMessage(R.string.download_without_wifi)
                        .setPositiveButton(R.string.yes, (DialogInterface.OnClickListener) (dialog, which) -> {
                            downloadImage(uri);
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.no, (DialogInterface.OnClickListener) (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                downloadImage(uri);
            }
        });
    }

    private void downloadImage(Uri uri) {
        // On success the file is passed to PhotoBridge.scanMediaFile so it is added to the photo
        // album, and then the customization's onSaved hook is called.
        ToastUtils.show("开始下载...");
        getImageFile(uri, new AlbumPreviewAdapter.ImageLoadCallback<File>() {
            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(R.string.export_failed);
            }

            @Override
            public void onSuccess(File file) {
                ToastUtils.showError(R.string.exported);
                //添加到相册
                PhotoBridge.scanMediaFile(file);
                if (customization != null) {
                    customization.onSaved(ImagePreviewActivity.this, uri, file);
                }
            }
        });
    }

    private void getImageFile(Uri uri, AlbumPreviewAdapter.ImageLoadCallback<File> success) {
        // A file: Uri is copied on the calling thread into a subfolder of the public Pictures
        // directory under its own file name, and the callback fires at once; an empty path reports
        // onError.
        if (TextUtils.equals(uri.getScheme(), "file")) {
            if (!TextUtils.isEmpty(uri.getPath())) {
                File filePath = new File(uri.getPath());
                String filename = filePath.getName();//A123.jpg
                String album = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath() + "/ChuMan/";
                File tempFile = new File(album, filename);
                FileUtils.copyFile(filePath, tempFile);
                success.onSuccess(tempFile);
                return;
            }
            success.onError(new NullPointerException("找不到图片路径"));
        } else {
            // Any other scheme is named by a hash of the full URL, or by the current time in
            // milliseconds if the hash is empty, plus its extension; the same URL therefore always
            // maps to the same target file.
            String url = uri.toString();
            String filename = AuthResult2.hash(url);
            if (TextUtils.isEmpty(filename)) {
                filename = "" + System.currentTimeMillis();
            }
            filename += "." + getExtension(url);
            String photoCache = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getPath() + "/ChuMan/";
            File tempFile = new File(photoCache, filename);
            // The download result is delivered on the main thread, so the callbacks can show
            // toasts directly.
            CacheConfig.repository
                    .download(url, tempFile)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(success::onSuccess, success::onError);
        }
    }

    private static String getExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The query string is cut off first, so dots in parameters are not taken for the
        // extension. With no dot in the last path segment, the result is "jpg".
        int endIndex = url.indexOf("?");
        if (endIndex >= 0) {
            url = url.substring(0, endIndex);
        }
        int dot = url.lastIndexOf(".");
        return dot > url.lastIndexOf("/") ? url.substring(dot + 1) : "jpg";
    }

    @Override
    public void onBackPressed() {
        // Only Delete mode sets a result; other modes finish without one, so handleOnResult
        // returns false for them.
        if (operationType == SelectionBuilder.SelectionMode.Delete) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IMAGES_ALL, this.allImages);
            setResult(RESULT_OK_PREVIEW, intent);
        }
        finish();
    }
}
