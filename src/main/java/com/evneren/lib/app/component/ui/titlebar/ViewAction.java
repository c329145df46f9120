/*
 * Base for title-bar actions that show a view. It wraps the subclass's content view, centered, in
 * a FrameLayout container together with a hidden badge pinned top-right. Enable, click and
 * visibility calls go to that container. Subclasses supply the content view through
 * createContentView, which runs inside this constructor.
 */
package com.evneren.lib.app.component.ui.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evneren.lib.app.widget.BubbleTextView;

import com.evneren.lib.app.utils.DisplayUtils;

public abstract class ViewAction extends TitleBar.Action {

    public final FrameLayout container;
    public final BubbleTextView badge;

    public ViewAction(String key, Context context) {
        super(key);
        container = new FrameLayout(context);
        // LinearLayout params because the container is placed in a LinearContainer's horizontal
        // layout; setContainerMargins casts to this type.
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        badge = new BubbleTextView(context);
        // Hidden until shown. It is added after the content view so it draws on top, 8 dp from the
        // top and 2 dp from the right by default.
        badge.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        badgeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        badgeParams.topMargin = DisplayUtils.dpToPx(context, 8);
        badgeParams.rightMargin = DisplayUtils.dpToPx(context, 2);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Called before the subclass constructor body and its field initializers run, so
        // createContentView can rely only on its argument.
        container.addView(createContentView(context), params);
        container.addView(badge, badgeParams);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Affects only the container; a subclass that needs its inner view enabled too overrides
        // this.
        container.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        container.setOnClickListener(l);
    }

    @Override
    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    public void setContainerMargins(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        container.setLayoutParams(params);
    }

    public void setBadgeGravity(int gravity) {
        // The cast holds because the badge was added with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badge.getLayoutParams();
        params.gravity = gravity;
        badge.setLayoutParams(params);
    }

    public void setBadgeMargins(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badge.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        badge.setLayoutParams(params);
    }

    public abstract View createContentView(Context context);
}
