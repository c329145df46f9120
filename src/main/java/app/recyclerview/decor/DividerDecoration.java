/*
 * Draws a thin solid divider after each item of a RecyclerView and reserves room for it.
 * getItemOffsets adds dividerSize below each item in vertical lists or to its right in horizontal
 * ones. onDraw paints rectangles into that space, calling drawHorizontal for vertical lists and
 * drawVertical for horizontal ones. For grid and staggered grid managers, getSpanCount returns the
 * span count, and each divider is then limited to a share of the width or height worked out from
 * the child's index. shouldDrawDivider lets subclasses skip children.
 */
package app.recyclerview.decor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.AppContext;
import app.util.DisplayUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    public Paint                  paint;
    public int                    color;
    public int                    dividerSize = 1;
    public int orientation;
    public final Rect bounds = new Rect();

    public DividerDecoration(int orientation) {
        // Uses a 1 dp divider, and colorRes 0 selects the default color below.
        this(orientation, DisplayUtils.dpToPx(1.0F), 0);
    }

    public DividerDecoration(int orientation, int dividerHeight, @ColorRes int colorRes) {
        this.dividerSize = dividerHeight;
        // colorRes 0 means no resource was given, so the fixed color string is used instead.
        if(colorRes != 0) {
            this.color = ContextCompat.getColor(AppContext.getApplication(), colorRes);
        } else {
            this.color = Color.parseColor("#f2f2f2");
        }
        setOrientation(orientation);
        // The paint takes the color once here, so changing the public color field later doesn't
        // change what is drawn.
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View parent, RecyclerView recyclerView, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    public boolean shouldDrawDivider(RecyclerView parent, View child) {
        return true;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) return;
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    public final void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int left;
        int right;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            // With clip to padding on, dividers are kept out of the padding area; save and restore
            // keep this clip from reaching later drawing.
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        final int spanCount = getSpanCount(parent);
        // dividerWidth is the right end of the row, and grid columns split the range from 0 to it
        // evenly.
        final int dividerWidth = right;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (!shouldDrawDivider(parent, child)) {
                continue;
            }
            if (spanCount > 0) {
                // 网格布局时分隔线只画在当前列的宽度内
                int indexInRow = (i + 1) % spanCount == 0 ? spanCount : (i + 1) % spanCount;
                right = indexInRow * dividerWidth / spanCount;
                left = (indexInRow - 1) * dividerWidth / spanCount;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding the translation makes the divider follow items moved by animations; the line
            // fills the last dividerSize pixels of the decorated bounds, which is the space
            // getItemOffsets reserved.
            final int bottom2 = bounds.bottom
                    + Math.round(ViewCompat.getTranslationY(child));
            final int top = bottom2 - dividerSize;
            canvas.drawRect(left, top, right, bottom2, paint);
        }
        canvas.restore();
    }

    public final void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int top;
        int bottom;
        //noinspection AndroidLintNewApi
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        final int spanCount = getSpanCount(parent);
        final int dividerWidth = bottom;
        // 网格布局的总行数
        int rowCount = spanCount > 0 ? childCount / spanCount + (childCount % spanCount > 0 ? 1 : 0) : 0;
        int row = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // 每行第一个元素时进入下一行, 分隔线只画在当前行的高度内
            if (spanCount > 0 && i % spanCount == 0) {
                row++;
            }
            if (!shouldDrawDivider(parent, child)) {
                continue;
            }
            if (spanCount > 0) {
                // With 7 children, 3 spans and bottom H, child 4 is in row 2, so its line runs
                // from H/3 to 2H/3.
                bottom = dividerWidth * row / rowCount;
                top = (row - 1) * dividerWidth / rowCount;
            }
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            final int right2 = bounds.right
                    + Math.round(ViewCompat.getTranslationX(child));
            final int left2 = right2 - dividerSize;
            canvas.drawRect(left2, top, right2, bottom, paint);
        }
        canvas.restore();
    }

    public final int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }
}
