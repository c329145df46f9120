/*
 * Wraps the views of the dialog_recall_ava layout in final fields. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up six required children by ID and casts
 * the root to ConstraintLayout. A failed lookup throws before any instance is made, so every field
 * of a returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avakuma.walk.R;
import androidx.viewbinding.ViewBindings;

public final class DialogRecallAvaBinding {
    public final ConstraintLayout rootView;

    public final TextView tvNotice;

    public final TextView tvRemainingTime;

    public final TextView tvTip;

    public final View vBg;

    public final View vBgNo;

    public final View vBgOk;

    /**
     * Private, so bind is the only way to get an instance, and each argument has already passed
     * bind's null check.
     */
    private DialogRecallAvaBinding(ConstraintLayout rootView, TextView tvNotice,
            TextView tvRemainingTime, TextView tvTip, View vBg, View vBgNo, View vBgOk) {
        this.rootView = rootView;
        this.tvNotice = tvNotice;
        this.tvRemainingTime = tvRemainingTime;
        this.tvTip = tvTip;
        this.vBg = vBg;
        this.vBgNo = vBgNo;
        this.vBgOk = vBgOk;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogRecallAvaBinding inflate(LayoutInflater inflater) {
        return DialogRecallAvaBinding.inflate(inflater, null, false);
    }

    public static DialogRecallAvaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // The inflater is never told to attach. A non-null parent only lets it build LayoutParams
        // for the root; the addView call below does the attaching.
        View root = inflater.inflate(R.layout.dialog_recall_ava, parent, false);
        if (attachToRoot) {
            // parent must be non-null whenever attachToRoot is true. The one-argument inflate
            // passes null together with false, so it never reaches this line.
            parent.addView(root);
        }
        return DialogRecallAvaBinding.bind(root);
    }

    public static DialogRecallAvaBinding bind(View rootView) {
        int id;
        // id always holds the ID being looked up. When a check fails, control falls out of this
        // labeled block with id still naming the missing view.
        missingId: {
            id = R.id.tv_notice;
            TextView tvNotice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNotice != null) {
                id = R.id.tv_remaining_time;
                TextView tvRemainingTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvRemainingTime != null) {
                    id = R.id.tv_tip;
                    TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvTip != null) {
                        id = R.id.v_bg;
                        View vBg = ViewBindings.findChildViewById(rootView, id);
                        if (vBg != null) {
                            id = R.id.v_bg_no;
                            View vBgNo = ViewBindings.findChildViewById(rootView, id);
                            if (vBgNo != null) {
                                id = R.id.v_bg_ok;
                                View vBgOk = ViewBindings.findChildViewById(rootView, id);
                                if (vBgOk != null) {
                                    return new DialogRecallAvaBinding((ConstraintLayout) rootView, tvNotice, tvRemainingTime, tvTip, vBg, vBgNo, vBgOk);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tv_tip is absent, the search stops with id equal to R.id.tv_tip. The message
        // then ends with that ID's full resource name, in package:id/tv_tip form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
