/*
 * Binds the dialog_start_walk layout to typed fields. inflate creates the tree from the layout
 * resource and passes its root to bind. bind fetches thirteen required children in a fixed order
 * and casts each to its field's declared type. The root itself must be a ConstraintLayout. A
 * missing ID ends the chain and raises an exception naming that ID, so no partly filled binding is
 * ever returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.widget.RealtimeBlurView;
import com.valtevex.avakuma.walk.R;
import com.evneren.gugu.common.imageloader.SimpleImageView;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import androidx.viewbinding.ViewBindings;

public final class DialogStartWalkBinding {
    public final ConstraintLayout rootView;

    /**
     * bind casts the bv_bg view to RealtimeBlurView, so the layout must declare that class or a
     * subclass there, or binding fails with a ClassCastException.
     */
    public final RealtimeBlurView bvBg;

    public final ImageView ivBottomBg;

    public final ImageView ivCharacter;

    public final ImageView ivClose;

    /**
     * Typed SimpleImageView rather than ImageView. The iv_head_bg entry in the layout must match
     * that type for the cast in bind to succeed.
     */
    public final SimpleImageView ivHeadBg;

    public final RecyclerView rvContent;

    public final StatefulView statefulView;

    public final TextView tvDesc;

    public final TextView tvEnergy;

    public final TextView tvIntroductionTitle;

    public final TextView tvTimeCost;

    /**
     * Unlike vBgButton in the other dialog bindings, this field is an ImageView. The v_bg_button
     * view in this layout must be an ImageView or a subclass of it.
     */
    public final ImageView vBgButton;

    /**
     * Held as a plain View, so bind needs no narrowing cast here; only the view's presence is
     * checked.
     */
    public final View vGuide;

    /**
     * Reached only from bind, after all thirteen lookups have returned non-null views.
     */
    private DialogStartWalkBinding(ConstraintLayout rootView, RealtimeBlurView bvBg,
            ImageView ivBottomBg, ImageView ivCharacter, ImageView ivClose,
            SimpleImageView ivHeadBg, RecyclerView rvContent, StatefulView statefulView,
            TextView tvDesc, TextView tvEnergy, TextView tvIntroductionTitle, TextView tvTimeCost,
            ImageView vBgButton, View vGuide) {
        this.rootView = rootView;
        this.bvBg = bvBg;
        this.ivBottomBg = ivBottomBg;
        this.ivCharacter = ivCharacter;
        this.ivClose = ivClose;
        this.ivHeadBg = ivHeadBg;
        this.rvContent = rvContent;
        this.statefulView = statefulView;
        this.tvDesc = tvDesc;
        this.tvEnergy = tvEnergy;
        this.tvIntroductionTitle = tvIntroductionTitle;
        this.tvTimeCost = tvTimeCost;
        this.vBgButton = vBgButton;
        this.vGuide = vGuide;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogStartWalkBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so inflation builds no LayoutParams for the root. Whatever
        // container the caller later adds the root to decides them.
        return DialogStartWalkBinding.inflate(inflater, null, false);
    }

    public static DialogStartWalkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is not forwarded; attaching happens explicitly below so that bind always
        // receives the inflated root itself.
        View root = inflater.inflate(R.layout.dialog_start_walk, parent, false);
        if (attachToRoot) {
            // Throws a NullPointerException if attachToRoot is true and parent is null, because
            // there is no container to add to.
            parent.addView(root);
        }
        return DialogStartWalkBinding.bind(root);
    }

    public static DialogStartWalkBinding bind(View rootView) {
        int id;
        // Each lookup runs only after the one before it succeeded. The first absent ID therefore
        // decides the error, and later IDs are never searched.
        missingId: {
            id = R.id.bv_bg;
            // ViewBindings.findChildViewById searches the children of rootView, not rootView
            // itself. A null result means no descendant carries that ID.
            RealtimeBlurView bvBg = (RealtimeBlurView) ViewBindings.findChildViewById(rootView, id);
            if (bvBg != null) {
                id = R.id.iv_bottom_bg;
                ImageView ivBottomBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivBottomBg != null) {
                    id = R.id.iv_character;
                    ImageView ivCharacter = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivCharacter != null) {
                        id = R.id.iv_close;
                        ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivClose != null) {
                            id = R.id.iv_head_bg;
                            // A view found under an expected ID but of another class fails here
                            // with a ClassCastException rather than the missing-view exception.
                            SimpleImageView ivHeadBg = (SimpleImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivHeadBg != null) {
                                id = R.id.rv_content;
                                RecyclerView rvContent = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                if (rvContent != null) {
                                    id = R.id.stateful_view;
                                    StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
                                    if (statefulView != null) {
                                        id = R.id.tv_desc;
                                        TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvDesc != null) {
                                            id = R.id.tv_energy;
                                            TextView tvEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvEnergy != null) {
                                                id = R.id.tv_introduction_title;
                                                TextView tvIntroductionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvIntroductionTitle != null) {
                                                    id = R.id.tv_time_cost;
                                                    TextView tvTimeCost = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvTimeCost != null) {
                                                        id = R.id.v_bg_button;
                                                        ImageView vBgButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (vBgButton != null) {
                                                            id = R.id.v_guide;
                                                            View vGuide = ViewBindings.findChildViewById(rootView, id);
                                                            if (vGuide != null) {
                                                                // The root is cast to ConstraintLayout only after
                                                                // every child check passes. A root of another type
                                                                // is therefore reported only once all IDs are
                                                                // present.
                                                                return new DialogStartWalkBinding((ConstraintLayout) rootView, bvBg, ivBottomBg, ivCharacter, ivClose, ivHeadBg, rvContent, statefulView, tvDesc, tvEnergy, tvIntroductionTitle, tvTimeCost, vBgButton, vGuide);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:id/name text. It throws
        // Resources.NotFoundException instead if the ID has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
