/*
 * Sets item offsets so a RecyclerView grid gets even gaps between columns and rows, plus optional
 * outer edges. The convenience constructors map one space value and one edge value onto the eight
 * fields. getItemOffsets works out each item's row and column from its adapter position and span
 * count. With a MultiTypeAdapter, headers and footers can be left out of the grid, and those items
 * get no offsets.
 */
package app.recyclerview.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneren.lib.recyclerview.HeaderFooterAdapter;
import com.evneren.lib.recyclerview.MultiTypeAdapter;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int leftEdge;
    public final int topEdge;
    public final int bottomEdge;
    public final int spacing;
    public final int size;
    public final int rightEdge;
    public final boolean includeHeader;
    public final boolean includeFooter;

    public GridSpacingDecoration(boolean includeHeader, boolean includeFooter, boolean includeEdge, int space, int paddingEdge) {
        // With includeEdge, the left and right edges take paddingEdge and the top and bottom take
        // space; without it, all four are 0. In both cases spacing is space and size is
        // paddingEdge.
        this(includeEdge ? paddingEdge : 0,
                includeEdge ? space : 0,
                includeEdge ? paddingEdge : 0,
                includeEdge ? space : 0, space, paddingEdge,
                includeHeader,
                includeFooter
        );
    }

    public GridSpacingDecoration(boolean includeFooter, boolean includeEdge, int space, int paddingEdge) {
        this(false, includeFooter, includeEdge, space, paddingEdge);
    }

    public GridSpacingDecoration(int space, int paddingEdge) {
        // Edges are included, and headers and footers are not.
        this(true, space, paddingEdge);
    }

    public GridSpacingDecoration(boolean includeEdge, int space, int paddingEdge) {
        this(includeEdge ? paddingEdge : 0,
                includeEdge ? space : 0,
                includeEdge ? paddingEdge : 0,
                includeEdge ? space : 0,
                space, paddingEdge
        );
    }

    /**
     * @param leftEdge 距离左边的距离
     * @param topEdge 距离上边的距离
     * @param rightEdge 距离右边的距离
     * @param bottomEdge 距离底边的距离
     * @param spacing 行间距
     * @param size 列间距
     */
    public GridSpacingDecoration(int leftEdge, int topEdge, int rightEdge, int bottomEdge, int spacing, int size) {
        this(leftEdge, topEdge, rightEdge, bottomEdge, spacing, size, false, false);
    }

    /**
     *
     * @param leftEdge 距离左边的距离
     * @param topEdge 距离上边的距离
     * @param rightEdge 距离右边的距离
     * @param bottomEdge 距离底边的距离
     * @param spacing 行间距
     * @param size 列间距
     * @param includeHeader 是否包含header(针对于多类型适配器的header)
     * @param includeFooter 是否包含footer(针对于多类型适配器的footer)
     */
    public GridSpacingDecoration(int leftEdge, int topEdge, int rightEdge, int bottomEdge, int spacing, int size, boolean includeHeader, boolean includeFooter) {
        this.leftEdge = leftEdge;
        this.topEdge = topEdge;
        this.rightEdge = rightEdge;
        this.bottomEdge = bottomEdge;
        this.spacing = spacing;
        this.size = size;
        this.includeHeader = includeHeader;
        this.includeFooter = includeFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // For a MultiTypeAdapter, some items get no offsets: headers unless includeHeader, and
        // anything after the data and optional footers. count becomes that data size, plus headers when includeHeader.
        if(adapter instanceof MultiTypeAdapter) {
            HeaderFooterAdapter multiTypeAdapter = (MultiTypeAdapter) adapter;
            int dataCount = multiTypeAdapter.getItems().size();
            if(includeFooter) {
                dataCount += multiTypeAdapter.getFooters().size();
            }
            if(!includeHeader && position < multiTypeAdapter.getHeaders().size()) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            if(position >= multiTypeAdapter.getHeaders().size() + dataCount) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            count = includeHeader ? dataCount + multiTypeAdapter.getHeaders().size() : dataCount;
            if(!includeHeader) {
                // Without includeHeader, the first data item gets position 0, so it starts the
                // first row and column.
                position = position - multiTypeAdapter.getHeaders().size();
            }
        }
        // A vertical LinearLayoutManager or any other manager keeps one span, so each item is its
        // own row; a horizontal one puts all count items in a single row.
        int spanCount = 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) lm).getSpanCount();
        } else if(lm instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) lm).getOrientation();
            if(orientation == LinearLayoutManager.HORIZONTAL) {
                // 水平 布局则取总数为 列数
                spanCount = count;
            }
        }
        // Uses ceiling division: count 7 with 3 spans gives 3 rows, and position 4 then gives
        // column 1, row 1.
        int totalRow = (int) Math.ceil(count / (float) spanCount); // 总行数

        int column = position % spanCount;

        int row = (position - column) / spanCount;



        // When any outer edge is nonzero, the edge values go on the outer sides; with all four at
        // 0, the else branch leaves the outer sides bare.
        boolean notDefault = leftEdge != 0 || topEdge != 0 || rightEdge != 0 || bottomEdge != 0;
        if(notDefault) {

            // 列间距 size 由相邻两列的右边距和左边距分摊
            int left = leftEdge;
            if (column == 0) {
                left = leftEdge;
            } else {
                // A column's left inset and the previous column's right inset add up to size at
                // every inner gap. With 3 spans and size 30, column 0 gets right 10, column 1 gets
                // left 20 and right 20, and column 2 gets left 10, so both gaps are 30.
                left = size - column * size / spanCount;
            }
            outRect.left = left;
            if(column == spanCount - 1) {
                //最后一列, 设置成预留空间
                outRect.right = rightEdge;
            } else {
                outRect.right = (column + 1) * size / spanCount;
            }

            if(row == 0) {
                // Rows after the first keep the cleared top of 0 that RecyclerView passes in; the
                // gap between rows comes from the bottom spacing of the row above.
                outRect.top = topEdge;
            }
            if(row == totalRow - 1) {
                outRect.bottom = bottomEdge;
            } else {
                outRect.bottom = spacing;
            }
        } else {
            // Same split without outer edges: with 3 spans and size 30, the columns get left/right
            // of 0/20, 10/10 and 20/0, so each inner gap is 30 and the outer sides stay 0.
            outRect.left = column * size / spanCount;
            outRect.right = size - (column + 1) * size / spanCount;
            if(row != 0) {
                // Here the row gap is the top offset of every row after the first, so the last row
                // gets no space below it.
                outRect.top = spacing;
            }
        }
    }
}
