/*
 * Shows a list of image Uris as a dialog over the calling activity, with a pager, a current/total
 * counter, a close button and an optional watermark. Every open overload fills in defaults and
 * ends in the seven-argument one, which sets the fields before show(), and onCreate reads those
 * fields to build the views. In light theme, computeScale shrinks each page and bindView puts a
 * square white backdrop behind it, and touching the large image closes the dialog. The title bar
 * is padded by the top system inset, and a PositionChangeListener is notified after each page
 * change.
 */
package cn.sydelia.lib.photo.preview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import app.recyclerview.state.SparseViewHolder;
import app.util.DisplayUtils;

import cn.sydelia.lib.photo.R;

import com.evneren.lib.app.component.ui.dialog.BaseDialog;
import com.evneren.lib.app.component.ui.dialog.DialogWindowHelper;
import com.evneren.lib.app.component.ui.pager.FixedViewPager;
import com.evneren.lib.core.common.CollectionUtils;
import com.evneren.lib.core.common.LogUtils;
import com.shizhefei.view.largeimage.LargeImageView;

import java.util.ArrayList;

/**
 * 用来方便查看图片大图
 */
public class ImagePreviewDialog extends BaseDialog {
    /**
     * Index of the page shown, first set from open() and then updated by the page listener.
     */
    private int currentPosition = 0;
    private ArrayList<Uri> allImages;
    private FixedViewPager viewPager;
    private ImageView btnDelete;
    private ImageView btnClose;
    private TextView tvCurrent;
    private TextView tvTotal;
    private TextView tvPositionSplit;
    private AlbumPreviewAdapter adapter;
    private ViewGroup rootView;
    private boolean lightTheme = false;
    private boolean showCloseBtn = true;
    /**
     * Although the default is true, every shorter open overload passes false, so only the
     * seven-argument open can turn the watermark on.
     */
    private boolean showWaterView = true;
    private ViewGroup layoutTitleBar;
    /**
     * Called with no arguments after each page selection, once the counter text has been updated.
     */
    private ImagePreviewDialog.PositionChangeListener onTouchChangePositionListener;

    /**
     * Single taps on an image close the dialog.
     */
    public void onImageSingleTap(){
        onBackPressed();
    }

    public interface PositionChangeListener{
        void onPositionChanged();
    }

    /**
     * Private, so a dialog is only built through open, which sets its fields before show().
     */
    private ImagePreviewDialog(Context context) {
        super(context,R.style.TranslucentDialog);
    }

    /**
     * The current position (1-based) and the total go into two separate text views.
     */
    private void onCurrentPositionChanged(){
        tvCurrent.setText(String.valueOf(currentPosition + 1));
        tvTotal.setText(String.valueOf(allImages.size()));
    }

    /**
     * Defaults along the chain: position 0, dark theme, close button shown, watermark off, no
     * listener.
     */
    public static void open(Activity activity, ArrayList<Uri> allImages) {
        open(activity,allImages,0);
    }

    public static void open(Activity activity, ArrayList<Uri> allImages, int currentPosition) {
        open(activity,allImages,currentPosition,false);
    }

    public static void open(Activity activity, ArrayList<Uri> allImages, int currentPosition, boolean lightTheme) {
        open(activity,allImages,currentPosition,lightTheme,true,null);
    }

    public static void open(Activity activity, ArrayList<Uri> allImages, int currentPosition, boolean lightTheme, ImagePreviewDialog.PositionChangeListener onTouchChangePositionListener) {
        open(activity,allImages,currentPosition,lightTheme,true,onTouchChangePositionListener);
    }

    public static void open(Activity activity, ArrayList<Uri> allImages, int currentPosition, boolean lightTheme, boolean showCloseBtn, ImagePreviewDialog.PositionChangeListener onTouchChangePositionListener) {
        open(activity,allImages,currentPosition,lightTheme,showCloseBtn,false,onTouchChangePositionListener);
    }
    public static void open(Activity activity, ArrayList<Uri> allImages, int currentPosition, boolean lightTheme, boolean showCloseBtn, boolean showWaterView, ImagePreviewDialog.PositionChangeListener onTouchChangePositionListener){
        ImagePreviewDialog dialog = new ImagePreviewDialog(activity);
        dialog.allImages = allImages;
        dialog.currentPosition = currentPosition;
        dialog.lightTheme = lightTheme;
        dialog.showCloseBtn = showCloseBtn;
        dialog.showWaterView = showWaterView;
        dialog.onTouchChangePositionListener = onTouchChangePositionListener;
        // The fields are assigned before show() because Dialog.onCreate runs during the first
        // show() and reads them.
        dialog.show();
    }

    private void setupInsets(){
        ViewCompat.setOnApplyWindowInsetsListener(layoutTitleBar,new OnApplyWindowInsetsListener() {
            public int lastTopInset = 0;
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // When the window reports a top inset of zero, the status bar height from
                // DisplayUtils is used instead so the title bar still clears it.
                int topInset = insets.getSystemWindowInsetTop();
                if (topInset == 0){
                    topInset = DisplayUtils.getStatusBarHeight();
                }
                if (lastTopInset != topInset){
                    layoutTitleBar.setPadding(0,topInset,0,0);
                    layoutTitleBar.requestLayout();
                }
                // Insets are returned unconsumed, so child views still receive them.
                return insets;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_preview_album);
        DialogWindowHelper.applyImmersiveStyle(this);

        // An empty or missing list only logs and dismisses, before any view is looked up.
        if (CollectionUtils.isEmpty(allImages)) {
            LogUtils.e("Preview images is null.");
            super.dismiss();
            return;
        }

        rootView = findViewById(R.id.root_view);

        tvCurrent = findViewById(R.id.tv_current);
        tvTotal = findViewById(R.id.tv_total);
        tvPositionSplit = findViewById(R.id.tv_position_split);
        onCurrentPositionChanged();

        btnClose = findViewById(R.id.btn_close);
        btnClose.setVisibility(showCloseBtn ? View.VISIBLE:View.GONE);
        btnClose.setOnClickListener(v -> {
            dismiss();
        });

        btnDelete = findViewById(R.id.btn_del);
        btnDelete.setVisibility(View.GONE);
        // The delete button is wired but left hidden; its handler removes the current image,
        // dismisses the dialog when none are left, and otherwise refreshes the adapter and
        // counters.
        btnDelete.setOnClickListener(v -> {
            allImages.remove(currentPosition);

            if (CollectionUtils.isEmpty(allImages)) {
                dismiss();
                return;
            }
            adapter.setData(allImages);
            adapter.notifyDataSetChanged();

            onCurrentPositionChanged();
        });

        viewPager = findViewById(R.id.viewpager);

        adapter = new AlbumPreviewAdapter(allImages){

            // Target width of 190dp, converted to pixels once for each adapter.
            private final float baseWidthPx = DisplayUtils.dpToPx(190.0F);

            // Returns true for every event, so the large image never receives touches itself; the
            // dialog closes only when the finger lifts.
            private boolean onTouchDismiss(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        dismiss();
                }
                return true;
            }

            @Override
            public float computeScale(View itemView, int position, int orientation) {
                float value = 1;
                if (lightTheme) {
                    value = baseWidthPx / itemView.getMeasuredWidth();
                }
                //缩放最小，最大不能大于1
                if (value <= 0 || value > 1) {
                    value = 1;
                }
                return value;
            }

            @Override
            public void bindView(SparseViewHolder holder, Uri item) {
                super.bindView(holder, item);
                LargeImageView largeImageView = (LargeImageView) holder.findView(R.id.large_image_view);
                ImageView sdvImage = (ImageView) holder.findView(R.id.sdv_image);
                ImageView ivBackground = (ImageView) holder.findView(R.id.iv_background);
                // Light theme makes the image area and a white backdrop each a square as tall as
                // the screen is wide; dark theme fills the full height, hides the backdrop and
                // removes the touch listener.
                if (lightTheme) {
                    largeImageView.setOnTouchListener((v, event) -> onTouchDismiss(v, event));
                    sdvImage.getLayoutParams().height = DisplayUtils.getScreenWidth();

                    //背景
                    ivBackground.setBackgroundResource(R.color.color_ffffff);
                    ivBackground.getLayoutParams().height = DisplayUtils.getScreenWidth();
                    ivBackground.setVisibility(View.VISIBLE);
                } else {
                    largeImageView.setOnTouchListener(null);
                    sdvImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    ivBackground.setVisibility(View.GONE);
                }
                // Needed so the changed layout-param heights take effect.
                sdvImage.requestLayout();
            }
        };
        adapter.setClickListener(this::onImageSingleTap);
        // Both the single-tap listener and the item-click listener close the dialog.
        adapter.setItemClickListener((uri, position) -> onImageSingleTap());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                onCurrentPositionChanged();
                if (onTouchChangePositionListener != null){
                    onTouchChangePositionListener.onPositionChanged();
                }
            }
        });

        layoutTitleBar = findViewById(R.id.layout_title_bar);

        // Must run after layoutTitleBar is assigned, because the insets listener pads that field.
        setupInsets();

        if (showWaterView){
            String Name="icon_pack_image_watermark";
            // The watermark drawable is looked up by name at runtime in the app's own package, not
            // through a compiled R id.
            int resId =getContext().getResources().getIdentifier(Name, "drawable", getContext().getPackageName());
            ImageView ivWater=findViewById(R.id.iv_water_view);
            ivWater.setImageResource(resId);
            ivWater.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
