package wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of the wheel pickers' adapters. Each row inflates itemResource and shows getItemText(index)
 * in its TextView itemTextResource (0: the row itself is the TextView). The row at currentItem
 * starts at the selected text size, the others at the normal size (sp). Every row text view made
 * is kept in testViews, so a picker can resize them as the wheel moves.
 */
public abstract class WheelAdapterBase {
    protected final Context context;
    private final int itemResource;
    private int itemTextResource;
    private final int currentItem;
    private final int selectedTextSize;
    private final int normalTextSize;

    public final ArrayList<View> testViews = new ArrayList<>();

    public WheelAdapterBase(Context context, int itemResource, int itemTextResource, int currentItem,
                            int selectedTextSize, int normalTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /**
     * A cached row is filled again instead of inflating a new one.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView != null ? cachedView
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = itemTextResource == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResource);
        text.setText(getItemText(index));
        text.setTextSize(index == currentItem ? selectedTextSize : normalTextSize);
        if (!testViews.contains(text)) {
            testViews.add(text);
        }
        return view;
    }
}
