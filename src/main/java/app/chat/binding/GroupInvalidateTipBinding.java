/*
 * Binds the dialog_chat_group_invalidate_tip layout: two StateImageView buttons for close and
 * confirm, a content text, a background view and a full-size background view under a
 * ConstraintLayout root. bind walks the five child IDs in order: iv_close, iv_ok, tv_content,
 * v_bg, v_bg_whole. It builds the binding only when every one is present. If any is absent, it
 * raises a NullPointerException naming the first such ID. inflate always inflates detached,
 * attaches only when asked, then delegates to bind.
 */
package app.chat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.chat.R;
import com.evneren.lib.app.component.ui.image.StateImageView;

import androidx.viewbinding.ViewBindings;

public final class GroupInvalidateTipBinding {
    public final ConstraintLayout rootView;

    public final StateImageView closeButton;

    public final StateImageView okButton;

    public final TextView contentText;

    /**
     * Both background fields are plain Views, so any widget type is accepted under v_bg and
     * v_bg_whole.
     */
    public final View backgroundView;

    public final View wholeBackgroundView;

    private GroupInvalidateTipBinding(ConstraintLayout rootView, StateImageView closeButton,
                                      StateImageView okButton, TextView contentText, View backgroundView,
                                      View wholeBackgroundView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.okButton = okButton;
        this.contentText = contentText;
        this.backgroundView = backgroundView;
        this.wholeBackgroundView = wholeBackgroundView;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static GroupInvalidateTipBinding bind(View rootView) {
        // Reassigned on every lookup; on the failure path it holds the ID that returned null.
        int id;
        // A view under iv_close that is not a StateImageView fails with ClassCastException rather
        // than the missing-view message.
        StateImageView closeButton = (StateImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_close);
        if (closeButton != null) {
            StateImageView okButton = (StateImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_ok);
            if (okButton != null) {
                TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_content);
                if (contentText != null) {
                    View backgroundView = ViewBindings.findChildViewById(rootView, id = R.id.v_bg);
                    if (backgroundView != null) {
                        View wholeBackgroundView = ViewBindings.findChildViewById(rootView, id = R.id.v_bg_whole);
                        if (wholeBackgroundView != null) {
                            // Reached only once all five lookups succeed. The root must be a
                            // ConstraintLayout or the cast throws.
                            return new GroupInvalidateTipBinding((ConstraintLayout) rootView, closeButton, okButton, contentText, backgroundView, wholeBackgroundView);
                        }
                    }
                }
            }
        }
        // For example, if tv_content resolves but v_bg does not, the loop of checks stops there,
        // id is R.id.v_bg, and later IDs are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static GroupInvalidateTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater returning the dialog root rather than the parent, as bind
        // requires.
        View root = inflater.inflate(R.layout.dialog_chat_group_invalidate_tip, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupInvalidateTipBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the returned root is unattached and its layout_ attributes are
        // not applied.
        return inflate(inflater, null, false);
    }
}
