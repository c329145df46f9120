package com.evneren.lib.core.common;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import app.util.AppContext;

/**
 * Builds styled text piece by piece: plain text, coloured text, inline drawables and links. Links
 * report clicks to the listener given to attachTo/setClickable; build() returns the text.
 */
public class HtmlStringBuilder {
    /** Link clicks, as (view, url). */
    public interface LinkClickListener {
        void onClickLink(View view, String url);
    }

    /** Link clicks, as (view, link path). */
    public interface OnLinkClickListener {
        void onLinkClick(View view, String linkPath);
    }

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private LinkClickListener linkClickListener;
    private OnLinkClickListener onLinkClickListener;
    private boolean underlineLinks = true;

    public HtmlStringBuilder clear() {
        builder.clear();
        builder.clearSpans();
        return this;
    }

    public HtmlStringBuilder append(CharSequence text) {
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    public HtmlStringBuilder appendText(CharSequence text) {
        return append(text);
    }

    public HtmlStringBuilder append2(CharSequence text) {
        return append(text);
    }

    public HtmlStringBuilder appendStr(CharSequence text) {
        return append(text);
    }

    public HtmlStringBuilder appendInt(int value) {
        return append(String.valueOf(value));
    }

    public HtmlStringBuilder appendValue(Object value) {
        return append(String.valueOf(value));
    }

    public HtmlStringBuilder appendSpace() {
        return append(" ");
    }

    public HtmlStringBuilder appendLineBreak() {
        return append("\n");
    }

    public HtmlStringBuilder newLine() {
        return append("\n");
    }

    public HtmlStringBuilder appendResource(int resId) {
        Context context = AppContext.getApplication();
        return context == null ? this : append(context.getText(resId));
    }

    public HtmlStringBuilder next(int resId) {
        return appendResource(resId);
    }

    /** Appends text in the colour given as "#RRGGBB". */
    public HtmlStringBuilder appendColored(String color, CharSequence text) {
        if (text == null) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public HtmlStringBuilder appendColorText(String color, CharSequence text) {
        return appendColored(color, text);
    }

    public HtmlStringBuilder appendColorStr(String color, CharSequence text) {
        return appendColored(color, text);
    }

    /** Appends the drawable resource as an inline image. */
    public HtmlStringBuilder appendDrawable(int resId) {
        Context context = AppContext.getApplication();
        if (context == null) {
            return this;
        }
        int start = builder.length();
        builder.append("\uFFFC");
        builder.setSpan(new ImageSpan(context, resId), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public HtmlStringBuilder appendImage(int resId) {
        return appendDrawable(resId);
    }

    /** Appends text that, once attached to a TextView, reports url to the click listener. */
    public HtmlStringBuilder appendLink(CharSequence text, final String url) {
        if (text == null) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (linkClickListener != null) {
                    linkClickListener.onClickLink(widget, url);
                }
                if (onLinkClickListener != null) {
                    onLinkClickListener.onLinkClick(widget, url);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(underlineLinks);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public HtmlStringBuilder link(CharSequence text, String url) {
        return appendLink(text, url);
    }

    /** Makes the links of textView clickable, reporting to listener. */
    public HtmlStringBuilder attachTo(TextView textView, LinkClickListener listener) {
        this.linkClickListener = listener;
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    public HtmlStringBuilder setClickable(TextView textView, OnLinkClickListener listener) {
        this.onLinkClickListener = listener;
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    public HtmlStringBuilder setUnderlineLinks(boolean underline) {
        this.underlineLinks = underline;
        return this;
    }

    public HtmlStringBuilder setUseUnderline(boolean underline) {
        return setUnderlineLinks(underline);
    }

    /** A copy of the text built so far. */
    public CharSequence build() {
        return new SpannableStringBuilder(builder);
    }
}
