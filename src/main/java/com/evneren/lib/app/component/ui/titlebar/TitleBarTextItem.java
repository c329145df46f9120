/*
 * A text button for a title bar: a ViewAction whose content view is a single TextView, with
 * setters that forward straight to that view. The constructor sets default padding, centring,
 * colour and size, and registers a listener that fades the text background with the bar's alpha.
 * Builder collects margins, badge placement, padding and text settings. build() then creates the
 * item and applies them in one pass, leaving zero-valued size and colour at the constructor
 * defaults.
 */
package com.evneren.lib.app.component.ui.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evneren.lib.app.utils.DisplayUtils;

public class TitleBarTextItem extends ViewAction {
    /**
     * Set by createContentView, and the constructor's setters already use it, so they rely on that
     * call having run inside super(id, context). The field has no initializer, so a value assigned
     * during the super constructor is not reset afterwards.
     */
    public TextView textView;

    public TitleBarTextItem(String id, Context context) {
        super(id, context);
        // Defaults are 12dp left and right padding, centred text, opaque black, and 12sp converted
        // to pixels; Builder starts from the same values.
        setPadding(DisplayUtils.dp2px(context, 12), 0, DisplayUtils.dp2px(context, 12), 0);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF000000);
        setTextSize(DisplayUtils.sp2px(context, 12));
        // Keeps the text background's alpha in step with the title bar.
        setListener(new TitleBar.Action.ActionListener() {
            @Override
            public void onAlphaChanged(TitleBar.Action action, int alpha) {
                // A missing background is skipped. mutate() gives this view its own drawable
                // state, so the alpha does not spill onto other users of the same drawable.
                Drawable drawable = textView.getBackground();
                if (drawable != null) {
                    drawable.mutate().setAlpha(alpha);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The TextView is toggled as well, so state-dependent text colours follow the item's
        // enabled state.
        textView.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public View createContentView(Context context) {
        textView = new TextView(context);
        return textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextRes(int textRes) {
        textView.setText(textRes);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        textView.setPadding(left, top, right, bottom);
    }

    /**
     * Takes pixels, not sp; convert with DisplayUtils.sp2px first, as the constructor and Builder
     * do.
     */
    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public static class Builder {
        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;

        public int iconPaddingLeft;
        public int iconPaddingTop;
        public int iconPaddingRight;
        public int iconPaddingBottom;

        public int gravity;
        public int drawableGravity;

        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public int textColor;
        public int textSize;
        public CharSequence text;

        public View.OnClickListener clickListener;

        public String title;
        public Context context;
        /**
         * There is no setter, so assign the field directly; build() passes it to setListener after
         * the constructor has registered its background-alpha listener.
         */
        public TitleBar.Action.ActionListener alphaListener;

        public Builder(String title, Context context) {
            // The badge defaults to the top-right gravity, with 8dp top and 2dp right badge
            // margins applied through setBadgeMargins.
            this.drawableGravity = Gravity.TOP | Gravity.RIGHT;
            this.gravity = Gravity.CENTER;
            this.title = title;
            this.context = context;

            iconPaddingTop = DisplayUtils.dp2px(context, 8);
            iconPaddingRight = DisplayUtils.dp2px(context, 2);

            paddingLeft = DisplayUtils.dp2px(context, 12);
            paddingRight = DisplayUtils.dp2px(context, 12);

            textSize = DisplayUtils.sp2px(context, 12);
            textColor = 0xFF000000;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setTextRes(int textRes) {
            // The string is resolved from the context now, not when build() runs.
            this.text = context.getText(textRes);
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TitleBarTextItem build() {
            TitleBarTextItem textItem = new TitleBarTextItem(title, context);
            textItem.setContainerMargins(marginLeft, marginTop, marginRight, marginBottom);
            textItem.setBadgeGravity(drawableGravity);
            textItem.setBadgeMargins(iconPaddingLeft, iconPaddingTop, iconPaddingRight, iconPaddingBottom);

            textItem.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            textItem.setGravity(gravity);

            // Zero means keep the constructor default, so a size of 0 or a colour of 0x00000000
            // cannot be set through the builder; textColor 0 leaves the text opaque black.
            if (textSize != 0) {
                textItem.setTextSize(textSize);
            }
            if (textColor != 0) {
                textItem.setTextColor(textColor);
            }

            // Applied even when null, in which case the TextView shows empty text.
            textItem.setText(text);

            if (clickListener != null) {
                textItem.setOnClickListener(clickListener);
            }

            if (alphaListener != null) {
                textItem.setListener(alphaListener);
            }
            return textItem;
        }
    }
}
