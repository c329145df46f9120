/*
 * Wraps the dialog_flash_chat_unlogin layout: a RealtimeBlurView background, a close image, a
 * background view and a login view under a ConstraintLayout root. bind resolves them in that order
 * and throws a NullPointerException naming the first ID that is not found. inflate produces an
 * unattached root, attaches it only on request, and binds it.
 */
package app.chat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.chat.R;
import com.valtevex.avacut.widget.RealtimeBlurView;

import androidx.viewbinding.ViewBindings;

public final class FlashChatUnloginBinding {
    public final ConstraintLayout rootView;

    public final RealtimeBlurView blurView;

    public final ImageView closeButton;

    /**
     * This field and loginView are plain Views, so their widget types in the layout are not
     * constrained.
     */
    public final View backgroundView;

    public final View loginView;

    private FlashChatUnloginBinding(ConstraintLayout rootView, RealtimeBlurView blurView,
                                    ImageView closeButton, View backgroundView, View loginView) {
        this.rootView = rootView;
        this.blurView = blurView;
        this.closeButton = closeButton;
        this.backgroundView = backgroundView;
        this.loginView = loginView;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static FlashChatUnloginBinding bind(View rootView) {
        // Set on every lookup; on failure it identifies the view that was missing.
        int id;
        RealtimeBlurView blurView = (RealtimeBlurView) ViewBindings.findChildViewById(rootView, id = R.id.bv_bg);
        if (blurView != null) {
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_close);
            if (closeButton != null) {
                // No cast is applied to this lookup or the next, so only the existence of v_bg and
                // v_login is checked.
                View backgroundView = ViewBindings.findChildViewById(rootView, id = R.id.v_bg);
                if (backgroundView != null) {
                    View loginView = ViewBindings.findChildViewById(rootView, id = R.id.v_login);
                    if (loginView != null) {
                        // The root cast to ConstraintLayout throws ClassCastException if the
                        // layout root changes type.
                        return new FlashChatUnloginBinding((ConstraintLayout) rootView, blurView, closeButton, backgroundView, loginView);
                    }
                }
            }
        }
        // For example, if bv_bg and iv_close are found but v_bg is not, the message carries the
        // resource name of R.id.v_bg.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FlashChatUnloginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the dialog root itself, which bind needs. The optional
        // attach follows.
        View root = inflater.inflate(R.layout.dialog_flash_chat_unlogin, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FlashChatUnloginBinding inflate(LayoutInflater inflater) {
        // This overload passes no parent, so the result is detached and its root layout_
        // attributes go unresolved.
        return inflate(inflater, null, false);
    }
}
