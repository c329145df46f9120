/*
 * Wraps an ImageView as a title-bar action. The ViewAction base builds the container that holds
 * the badge, and it calls createContentView while its own constructor runs. The constructors here
 * then size, scale, fill and pad the image. A default listener fades only the image background
 * when the bar dispatches an alpha. ImageActionBuilder collects options in public fields, then in
 * build() applies them to an action created with no image.
 */
package com.evneren.lib.app.component.ui.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.evneren.lib.app.utils.DisplayUtils;

public class ImageAction extends ViewAction {

    /**
     * Assigned inside createContentView while the ViewAction constructor runs, before this class's
     * constructor body. The field has no initializer, so that value survives; adding an
     * initializer would reset it to null once super() returns.
     */
    public ImageView imageView;

    public ImageAction(String key, Context context) {
        // Delegates with res 0, which the int constructor turns into a null drawable, so the
        // action starts with no image.
        this(key, context, 0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The image view is enabled first, then the base enables the container, so both views end
        // in the same state.
        imageView.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public View createContentView(Context context) {
        imageView = new ImageView(context);
        return imageView;
    }

    public void setBackgroundResource(int res) {
        imageView.setBackgroundResource(res);
    }

    public void setBackgroundDrawable(Drawable background) {
        imageView.setBackground(background);
    }

    public void setImageResource(int res) {
        imageView.setImageResource(res);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setColorFilter(@ColorInt int color) {
        imageView.setColorFilter(color);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // The cast holds because ViewAction adds the content view to its FrameLayout container
        // with FrameLayout.LayoutParams. Calling setLayoutParams again makes the new margins take
        // effect in a layout pass.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        imageView.setLayoutParams(params);
    }

    public void setMinimumSize(int minWidth, int minHeight) {
        imageView.setMinimumWidth(minWidth);
        imageView.setMinimumHeight(minHeight);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public ImageAction(String key, Context context, int res) {
        // A res of 0 is treated as no image; any other id is resolved through ContextCompat before
        // delegating.
        this(key, context, res != 0 ? ContextCompat.getDrawable(context, res) : null);
    }

    public ImageAction(String key, Context context, Drawable drawable) {
        super(key, context);
        // Defaults are a 28 dp minimum square, CENTER_INSIDE scaling and 6 dp margins left and
        // right. A null drawable leaves the view empty.
        setMinimumSize(DisplayUtils.dpToPx(context, 28), DisplayUtils.dpToPx(context, 28));
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setImageDrawable(drawable);
        setMargins(DisplayUtils.dpToPx(context, 6), 0, DisplayUtils.dpToPx(context, 6), 0);

        // Installed as the action's only listener. A later setListener call, such as the builder's
        // alphaListener, replaces this background fade.
        setListener(new ActionListener() {
            @Override
            public void onAlphaChanged(TitleBar.Action action, int alpha) {
                Drawable background = imageView.getBackground();
                if(background != null) {
                    // mutate() gives this view its own drawable state, so the alpha does not reach
                    // other users of the same resource. Drawable.setAlpha takes 0 to 255.
                    background.mutate().setAlpha(alpha);
                }
            }
        });
    }

    /**
     * Fields are public and may be set directly; only four have fluent setters. Defaults match the
     * ImageAction constructor, except the badge margins, which are 0 here.
     */
    public static class ImageActionBuilder {

        public int containerLeftMargin, containerTopMargin, containerRightMargin, containerBottomMargin;

        public int badgeLeftMargin, badgeTopMargin, badgeRightMargin, badgeBottomMargin;
        public int badgeGravity = Gravity.TOP | Gravity.RIGHT;

        public int backgroundResId;
        public Drawable backgroundDrawable;

        public int imageLeftMargin, imageTopMargin, imageRightMargin, imageBottomMargin;
        public int imageResId;
        public Drawable imageDrawable;
        public int minWidth, minHeight;
        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

        public int colorFilter;

        public String key;
        public Context context;

        public View.OnClickListener clickListener;
        public TitleBar.Action.ActionListener alphaListener;

        public ImageActionBuilder(String key, Context context) {
            this.key = key;
            this.context = context;

            imageLeftMargin = DisplayUtils.dpToPx(context, 6);
            imageRightMargin = DisplayUtils.dpToPx(context, 6);

            minWidth = DisplayUtils.dpToPx(context, 28);
            minHeight = DisplayUtils.dpToPx(context, 28);
        }

        public ImageAction build() {
            // Starts from an image-less action and then applies every option below. Unset fields
            // therefore overwrite earlier values: the badge ends with 0 margins instead of
            // ViewAction's 8 dp top and 2 dp right.
            ImageAction action = new ImageAction(key, context);

            action.setContainerMargins(containerLeftMargin, containerTopMargin, containerRightMargin, containerBottomMargin);

            action.setBadgeGravity(badgeGravity);
            action.setBadgeMargins(badgeLeftMargin, badgeTopMargin, badgeRightMargin, badgeBottomMargin);

            action.setMargins(imageLeftMargin, imageTopMargin, imageRightMargin, imageBottomMargin);
            action.setScaleType(scaleType);
            action.setMinimumSize(minWidth, minHeight);

            // A drawable wins over a resource id; with neither set, the image stays empty.
            if(imageDrawable != null) {
                action.setImageDrawable(imageDrawable);
            } else if(imageResId != 0) {
                action.setImageResource(imageResId);
            }

            if(backgroundDrawable != null) {
                action.setBackgroundDrawable(backgroundDrawable);
            } else if(backgroundResId != 0) {
                action.setBackgroundResource(backgroundResId);
            }

            // A color of 0 counts as unset, so fully transparent black cannot be applied as a
            // filter through the builder.
            if(colorFilter != 0) {
                action.setColorFilter(colorFilter);
            }
            if(clickListener != null) {
                action.setOnClickListener(clickListener);
            }

            // Replaces the default background-fade listener set in the constructor.
            if(alphaListener != null) {
                action.setListener(alphaListener);
            }
            return action;
        }

        public ImageActionBuilder colorFilter(int color) {
            this.colorFilter = color;
            return this;
        }

        public ImageActionBuilder imageDrawable(Drawable drawable) {
            this.imageDrawable = drawable;
            return this;
        }

        public ImageActionBuilder imageResource(int res) {
            this.imageResId = res;
            return this;
        }

        public ImageActionBuilder onClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }
    }
}
