/*
 * Collects the close button, top image, group list RecyclerView, StatefulView and three text views
 * of the flash_chat_fragment_group_list layout, whose root is a ConstraintLayout. bind resolves
 * the seven child IDs one after another in a fixed order: iv_close, iv_top, rv_group_list,
 * stateful_view, tv_list_tip, tv_rule_title, tv_rules. The chain stops at the first ID that finds
 * nothing, and that ID goes into a NullPointerException message. inflate creates the layout
 * unattached, optionally adds it to the container, and always returns the result of bind on the
 * new root.
 */
package app.chat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.chat.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;

import androidx.viewbinding.ViewBindings;

public final class FlashChatGroupListBinding {
    public final ConstraintLayout rootView;

    public final ImageView closeButton;

    public final ImageView topImage;

    public final RecyclerView groupListView;

    public final StatefulView statefulView;

    public final TextView listTipText;

    public final TextView ruleTitleText;

    public final TextView rulesText;

    private FlashChatGroupListBinding(ConstraintLayout rootView, ImageView closeButton, ImageView topImage,
                                      RecyclerView groupListView, StatefulView statefulView, TextView listTipText,
                                      TextView ruleTitleText, TextView rulesText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.topImage = topImage;
        this.groupListView = groupListView;
        this.statefulView = statefulView;
        this.listTipText = listTipText;
        this.ruleTitleText = ruleTitleText;
        this.rulesText = rulesText;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public static FlashChatGroupListBinding bind(View view) {
        // Holds the ID of the most recent lookup. It is read only on the failure path, to name the
        // view that was not found.
        int id;
        // Each nested check runs only if the previous view was found, so a missing view earlier in
        // the order hides any later ones.
        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(view, id = R.id.iv_close);
        if (closeButton != null) {
            ImageView topImage = (ImageView) ViewBindings.findChildViewById(view, id = R.id.iv_top);
            if (topImage != null) {
                RecyclerView groupListView = (RecyclerView) ViewBindings.findChildViewById(view, id = R.id.rv_group_list);
                if (groupListView != null) {
                    StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(view, id = R.id.stateful_view);
                    if (statefulView != null) {
                        TextView listTipText = (TextView) ViewBindings.findChildViewById(view, id = R.id.tv_list_tip);
                        if (listTipText != null) {
                            TextView ruleTitleText = (TextView) ViewBindings.findChildViewById(view, id = R.id.tv_rule_title);
                            if (ruleTitleText != null) {
                                TextView rulesText = (TextView) ViewBindings.findChildViewById(view, id = R.id.tv_rules);
                                if (rulesText != null) {
                                    // Every child is non-null at this point. The root itself is
                                    // cast to ConstraintLayout, so a different root type throws
                                    // ClassCastException.
                                    return new FlashChatGroupListBinding((ConstraintLayout) view, closeButton, topImage, groupListView, statefulView, listTipText, ruleTitleText, rulesText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if iv_close and iv_top resolve but rv_group_list does not, id is
        // R.id.rv_group_list. getResourceName then returns its full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FlashChatGroupListBinding inflate(LayoutInflater inflater, ViewGroup container,
                                                    boolean attachToRoot) {
        // attachToRoot is passed as false so that the inflater returns the new root instead of the
        // container. Attaching is then done by hand below.
        View root = inflater.inflate(R.layout.flash_chat_fragment_group_list, container, false);
        if (attachToRoot) {
            // container must be non-null whenever attachToRoot is true.
            container.addView(root);
        }
        return bind(root);
    }
}
