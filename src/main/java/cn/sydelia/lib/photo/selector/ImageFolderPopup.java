package cn.sydelia.lib.photo.selector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evneren.gugu.data.model.media.ImageBucket;

import java.util.ArrayList;
import java.util.List;

import cn.sydelia.lib.photo.R;

/**
 * The image folders as a list over the screen, below a top margin; the chosen folder is marked.
 */
public class ImageFolderPopup extends PopupWindow {
    private final List<ImageBucket> folders = new ArrayList<>();
    private final FrameLayout container;
    private final ListView listView;
    private int selectedIndex = -1;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : View.inflate(parent.getContext(), R.layout.item_image_selector_folder_album, null);
            ImageBucket bucket = folders.get(position);
            ((TextView) view.findViewById(R.id.tv_folder_name)).setText(bucket.displayName);
            ((TextView) view.findViewById(R.id.tv_folder_count)).setText(String.valueOf(bucket.imageCount));
            view.findViewById(R.id.iv_folder_selected).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    };

    public ImageFolderPopup(Context context) {
        super(context);
        container = new FrameLayout(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        container.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap outside the list closes it.
        container.setOnClickListener(v -> dismiss());
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setTopMargin(int topMargin) {
        container.setPadding(0, topMargin, 0, 0);
    }

    public void setFolders(List<ImageBucket> buckets) {
        folders.clear();
        folders.addAll(buckets);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void refreshFolders() {
        adapter.notifyDataSetChanged();
    }
}
