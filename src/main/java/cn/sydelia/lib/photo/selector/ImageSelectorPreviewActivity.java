package cn.sydelia.lib.photo.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evneren.gugu.data.repository.LocalMediaRepository;
import com.evneren.lib.app.base.AppBaseActivity;
import com.evneren.lib.app.component.ui.pager.FixedViewPager;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.permission.ContextProxy;
import callback.ResultCallback;
import cn.sydelia.lib.photo.R;
import cn.sydelia.lib.photo.preview.AlbumPreviewAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Pages through the images of one folder from the tapped one; each can be picked or dropped, and
 * Done hands the picks back to the selector.
 */
public class ImageSelectorPreviewActivity extends AppBaseActivity {
    private static final int REQUEST_CODE = 0x4a51;
    private static final String EXTRA_BUCKET = "extra_bucket";
    private static final String EXTRA_SELECTED = "extra_selected";
    private static final String EXTRA_INDEX = "extra_index";
    private static final String EXTRA_RESULT = "extra_result";

    private final List<File> images = new ArrayList<>();
    private ArrayList<File> selected;
    private ImageSelectorConfig config;
    private TextView btnSelect;
    private int current;

    public static void open(ContextProxy contextProxy, String bucketName, ArrayList<File> selected, int index, ImageSelectorConfig config) {
        Intent intent = new Intent(contextProxy.getContext(), ImageSelectorPreviewActivity.class);
        intent.putExtra(EXTRA_BUCKET, bucketName);
        intent.putExtra(EXTRA_SELECTED, selected);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        contextProxy.startActivityForResult(intent, REQUEST_CODE);
    }

    /** True for this screen's result; the callback gets the picks, in the order picked. */
    @SuppressWarnings("unchecked")
    public static boolean handleOnResult(int requestCode, int resultCode, Intent data, ResultCallback<List<LocalImageInfo>> callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && callback != null) {
            callback.onResult((ArrayList<LocalImageInfo>) data.getSerializableExtra(EXTRA_RESULT));
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector_preview_album);
        config = getIntent().getParcelableExtra(ImageSelectorActivity.EXTRA_CONFIG);
        selected = (ArrayList<File>) getIntent().getSerializableExtra(EXTRA_SELECTED);
        if (config == null || selected == null) {
            finish();
            return;
        }
        current = getIntent().getIntExtra(EXTRA_INDEX, 0);
        FixedViewPager viewPager = findViewById(R.id.viewpager);
        btnSelect = findViewById(R.id.btn_select);
        btnSelect.setOnClickListener(v -> toggleCurrent());
        findViewById(R.id.btn_done).setOnClickListener(v -> finishWithSelection());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                showSelection();
            }
        });
        LocalMediaRepository.INSTANCE.loadAudiosByName(getIntent().getStringExtra(EXTRA_BUCKET), config.toMimeTypes())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    images.clear();
                    images.addAll((List<File>) list);
                    viewPager.setAdapter(new AlbumPreviewAdapter(images));
                    current = Math.max(0, Math.min(current, images.size() - 1));
                    viewPager.setCurrentItem(current, false);
                    showSelection();
                }, error -> finish());
    }

    private void toggleCurrent() {
        if (current >= images.size()) {
            return;
        }
        File file = images.get(current);
        if (selected.remove(file)) {
            showSelection();
            return;
        }
        // A pick beyond the maximum is ignored.
        if (selected.size() < Math.max(config.maxSelectCount, 1)) {
            selected.add(file);
        }
        showSelection();
    }

    private void showSelection() {
        btnSelect.setSelected(current < images.size() && selected.contains(images.get(current)));
    }

    private void finishWithSelection() {
        ArrayList<LocalImageInfo> result = new ArrayList<>();
        for (File file : selected) {
            LocalImageInfo info = new LocalImageInfo();
            info.imageFile = file;
            info.displayName = file.getName();
            result.add(info);
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }
}
