/*
 * Ties the dialog_video_event layout to sixteen typed child fields and a ConstraintLayout root.
 * inflate creates the view tree, attaches it only when asked, and passes the root to bind. bind
 * resolves each child by ID, one after another, casting each to its field type. The first ID with
 * no matching view stops binding with an exception naming it. A returned binding therefore always
 * has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.valtevex.avacut.widget.RealtimeBlurView;
import com.valtevex.avakuma.walk.R;
import com.evneren.gugu.common.imageloader.SimpleImageView;
import com.evneren.gugu.common.player.PlayerView;
import com.evneren.lib.app.component.ui.image.StateImageView;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import androidx.viewbinding.ViewBindings;

public final class DialogVideoEventBinding {
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group: a helper that applies visibility and elevation to the views it
     * references. bind finds it by ID like any other child.
     */
    public final Group groupLike;

    public final SimpleImageView ivCreatorAvatar;

    /**
     * Typed StateImageView, as is ivVideoReplay. bind casts both, so the layout must declare that
     * class or a subclass at iv_event_contribute and iv_video_replay.
     */
    public final StateImageView ivEventContribute;

    /**
     * Held as a plain View, as is ivMask. For these two fields bind checks only that the ID
     * exists, with no narrowing cast.
     */
    public final View ivHolder;

    public final View ivMask;

    /**
     * Typed SimpleImageView, like ivCreatorAvatar. Each ID must map to a view of that class for
     * binding to succeed.
     */
    public final SimpleImageView ivVideoCover;

    public final StateImageView ivVideoReplay;

    /**
     * bind casts the player_view entry to PlayerView, so the layout must declare that class or a
     * subclass under that ID.
     */
    public final PlayerView playerView;

    /**
     * Cast to RealtimeBlurView from the rbv_bg ID. A mismatched type fails binding with a
     * ClassCastException.
     */
    public final RealtimeBlurView rbvBg;

    public final StatefulView statefulView;

    public final TextView tvButtonOk;

    public final TextView tvCreatorName;

    public final TextView tvCreatorTitle;

    public final TextView tvLike;

    public final View vBg;

    public final View vBgButton;

    /**
     * Invoked only from bind, after all sixteen lookups succeed.
     */
    private DialogVideoEventBinding(ConstraintLayout rootView, Group groupLike,
            SimpleImageView ivCreatorAvatar, StateImageView ivEventContribute, View ivHolder,
            View ivMask, SimpleImageView ivVideoCover, StateImageView ivVideoReplay,
            PlayerView playerView, RealtimeBlurView rbvBg, StatefulView statefulView,
            TextView tvButtonOk, TextView tvCreatorName, TextView tvCreatorTitle, TextView tvLike,
            View vBg, View vBgButton) {
        this.rootView = rootView;
        this.groupLike = groupLike;
        this.ivCreatorAvatar = ivCreatorAvatar;
        this.ivEventContribute = ivEventContribute;
        this.ivHolder = ivHolder;
        this.ivMask = ivMask;
        this.ivVideoCover = ivVideoCover;
        this.ivVideoReplay = ivVideoReplay;
        this.playerView = playerView;
        this.rbvBg = rbvBg;
        this.statefulView = statefulView;
        this.tvButtonOk = tvButtonOk;
        this.tvCreatorName = tvCreatorName;
        this.tvCreatorTitle = tvCreatorTitle;
        this.tvLike = tvLike;
        this.vBg = vBg;
        this.vBgButton = vBgButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogVideoEventBinding inflate(LayoutInflater inflater) {
        // A null parent with false means the root is not attached and gets no LayoutParams from
        // inflation. The caller's container supplies them when it adds the root.
        return DialogVideoEventBinding.inflate(inflater, null, false);
    }

    public static DialogVideoEventBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Passes false so the inflater returns the layout's own root. That keeps the root handed
        // to bind the inflated view even when it is attached below.
        View root = inflater.inflate(R.layout.dialog_video_event, parent, false);
        if (attachToRoot) {
            // When attachToRoot is true, parent must be non-null, or addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return DialogVideoEventBinding.bind(root);
    }

    public static DialogVideoEventBinding bind(View rootView) {
        int id;
        // id is reassigned before every lookup. On leaving this block early it holds exactly the
        // ID whose view was absent.
        missingId: {
            id = R.id.group_like;
            // ViewBindings.findChildViewById returns null when no descendant of rootView has the
            // ID. If rootView is not a ViewGroup, it returns null for every ID.
            Group groupLike = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupLike != null) {
                id = R.id.iv_creator_avatar;
                SimpleImageView ivCreatorAvatar = (SimpleImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivCreatorAvatar != null) {
                    id = R.id.iv_event_contribute;
                    // Any view found under a listed ID but of a different class throws a
                    // ClassCastException at its cast, before later IDs are searched.
                    StateImageView ivEventContribute = (StateImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivEventContribute != null) {
                        id = R.id.iv_holder;
                        View ivHolder = ViewBindings.findChildViewById(rootView, id);
                        if (ivHolder != null) {
                            id = R.id.iv_mask;
                            View ivMask = ViewBindings.findChildViewById(rootView, id);
                            if (ivMask != null) {
                                id = R.id.iv_video_cover;
                                SimpleImageView ivVideoCover = (SimpleImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivVideoCover != null) {
                                    id = R.id.iv_video_replay;
                                    StateImageView ivVideoReplay = (StateImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (ivVideoReplay != null) {
                                        id = R.id.player_view;
                                        PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
                                        if (playerView != null) {
                                            id = R.id.rbv_bg;
                                            RealtimeBlurView rbvBg = (RealtimeBlurView) ViewBindings.findChildViewById(rootView, id);
                                            if (rbvBg != null) {
                                                id = R.id.stateful_view;
                                                StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
                                                if (statefulView != null) {
                                                    id = R.id.tv_button_ok;
                                                    TextView tvButtonOk = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvButtonOk != null) {
                                                        id = R.id.tv_creator_name;
                                                        TextView tvCreatorName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvCreatorName != null) {
                                                            id = R.id.tv_creator_title;
                                                            TextView tvCreatorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvCreatorTitle != null) {
                                                                id = R.id.tv_like;
                                                                TextView tvLike = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvLike != null) {
                                                                    id = R.id.v_bg;
                                                                    View vBg = ViewBindings.findChildViewById(rootView, id);
                                                                    if (vBg != null) {
                                                                        id = R.id.v_bg_button;
                                                                        View vBgButton = ViewBindings.findChildViewById(rootView, id);
                                                                        if (vBgButton != null) {
                                                                            // The ConstraintLayout cast of rootView happens
                                                                            // last. A root of another type therefore passes all
                                                                            // child checks and then fails here.
                                                                            return new DialogVideoEventBinding((ConstraintLayout) rootView, groupLike, ivCreatorAvatar, ivEventContribute, ivHolder, ivMask, ivVideoCover, ivVideoReplay, playerView, rbvBg, statefulView, tvButtonOk, tvCreatorName, tvCreatorTitle, tvLike, vBg, vBgButton);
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
                }
            }
        }
        // Example: if tv_like is absent, the first thirteen lookups succeed, id ends as
        // R.id.tv_like, and the message ends in id/tv_like.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
