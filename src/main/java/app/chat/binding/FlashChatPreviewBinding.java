/*
 * Gathers the preview image, group icon, enter and go-back labels, group description and name, a
 * background button view and an overlay image of the flash_chat_activity_preview layout. bind
 * checks eight child IDs in order, starting with iv_preview and ending with view. It builds the
 * binding only when all eight are present; otherwise it throws a NullPointerException naming the
 * first one missing. Both inflate overloads funnel into bind, and the one-argument form inflates
 * with no parent.
 */
package app.chat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.chat.R;
import com.evneren.gugu.common.imageloader.SimpleImageView;

import androidx.viewbinding.ViewBindings;

public final class FlashChatPreviewBinding {
    public final ConstraintLayout rootView;

    public final ImageView previewImage;

    public final SimpleImageView groupIcon;

    public final TextView enterText;

    public final TextView goBackText;

    public final TextView groupDescText;

    public final TextView groupNameText;

    /**
     * This field is typed as a plain View, so the layout may use any widget under v_bg_btn.
     */
    public final View backgroundButton;

    public final ImageView overlayImage;

    private FlashChatPreviewBinding(ConstraintLayout rootView, ImageView previewImage,
                                    SimpleImageView groupIcon, TextView enterText, TextView goBackText,
                                    TextView groupDescText, TextView groupNameText,
                                    View backgroundButton, ImageView overlayImage) {
        this.rootView = rootView;
        this.previewImage = previewImage;
        this.groupIcon = groupIcon;
        this.enterText = enterText;
        this.goBackText = goBackText;
        this.groupDescText = groupDescText;
        this.groupNameText = groupNameText;
        this.backgroundButton = backgroundButton;
        this.overlayImage = overlayImage;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static FlashChatPreviewBinding bind(View rootView) {
        // Tracks the ID being looked up, so the error path can report whichever lookup failed.
        int id;
        ImageView previewImage = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_preview);
        if (previewImage != null) {
            SimpleImageView groupIcon = (SimpleImageView) ViewBindings.findChildViewById(rootView, id = R.id.siv_group_icon);
            if (groupIcon != null) {
                TextView enterText = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_enter);
                if (enterText != null) {
                    TextView goBackText = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_go_back);
                    if (goBackText != null) {
                        TextView groupDescText = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_group_desc);
                        if (groupDescText != null) {
                            TextView groupNameText = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_group_name);
                            if (groupNameText != null) {
                                // This lookup has no cast, so only the presence of v_bg_btn is
                                // checked, not its type.
                                View backgroundButton = ViewBindings.findChildViewById(rootView, id = R.id.v_bg_btn);
                                if (backgroundButton != null) {
                                    // The view with the resource ID named view is cast to
                                    // ImageView. A different widget type there throws
                                    // ClassCastException rather than the missing-view error.
                                    ImageView overlayImage = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.view);
                                    if (overlayImage != null) {
                                        // The root is cast to ConstraintLayout, so bind expects
                                        // the layout's own root view, not an arbitrary ancestor.
                                        return new FlashChatPreviewBinding((ConstraintLayout) rootView, previewImage, groupIcon, enterText, goBackText, groupDescText, groupNameText, backgroundButton, overlayImage);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if every view up to tv_group_name resolves but v_bg_btn does not, id equals
        // R.id.v_bg_btn and its resource name is placed in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FlashChatPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the inflated root, which bind requires.
        // Attaching happens separately below.
        View root = inflater.inflate(R.layout.flash_chat_activity_preview, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FlashChatPreviewBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflater has no parent to resolve the root's layout_ attributes
        // against, so those are not applied.
        return inflate(inflater, null, false);
    }
}
