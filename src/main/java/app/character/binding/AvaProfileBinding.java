/*
 * Holds the profile screen's ConstraintLayout root and its six required children in public final
 * fields. inflate builds the layout and passes it to bind, which looks up each child id in order
 * and throws naming the first id it cannot find; only a complete set reaches the private
 * constructor.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.character.R;

import androidx.viewbinding.ViewBindings;

public final class AvaProfileBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivShare;
    public final RecyclerView rvClassify;
    public final RecyclerView rvFields;
    public final FrameLayout titleBar;
    public final TextView tvDone;

    /**
     * Reached only from bind, after every argument has passed its null check.
     */
    private AvaProfileBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivShare, RecyclerView rvClassify, RecyclerView rvFields, FrameLayout titleBar, TextView tvDone) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivShare = ivShare;
        this.rvClassify = rvClassify;
        this.rvFields = rvFields;
        this.titleBar = titleBar;
        this.tvDone = tvDone;
    }

    /**
     * parent only supplies layout params during inflation; the view is added afterwards with
     * addView, which throws NullPointerException if attachToParent is true and parent is null.
     */
    public static AvaProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_ava_profile, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Requires a ConstraintLayout root. The root cast happens only after all six children are
     * found, so a missing child is reported before a wrong root type.
     */
    public static AvaProfileBinding bind(View view) {
        int id;
        // Leaves the block with id set to the first view that is missing
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivBack == null) break missingId;
            id = R.id.iv_share;
            ImageView ivShare = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivShare == null) break missingId;
            id = R.id.rv_classify;
            RecyclerView rvClassify = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (rvClassify == null) break missingId;
            id = R.id.rv_fields;
            RecyclerView rvFields = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (rvFields == null) break missingId;
            id = R.id.title_bar;
            FrameLayout titleBar = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (titleBar == null) break missingId;
            id = R.id.tv_done;
            TextView tvDone = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvDone == null) break missingId;
            return new AvaProfileBinding((ConstraintLayout) view, ivBack, ivShare, rvClassify, rvFields, titleBar, tvDone);
        }
        // id still holds the failed lookup, so when rv_fields is absent the message ends in
        // ':id/rv_fields'.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the stored ConstraintLayout, the same object as rootView.
     */
    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}
