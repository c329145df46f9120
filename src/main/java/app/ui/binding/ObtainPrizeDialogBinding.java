/*
 * Gives typed access to every child of the prize dialog layout: exp and level-up groups, arrows,
 * the prize image, an exp progress bar, a background view, and text views for names, before and
 * after values and unlocked fragments. bind fetches the eighteen children in a fixed order and
 * returns only when all are present. The first absent id stops the search and becomes the subject
 * of the thrown error. inflate builds the tree from one fixed layout and passes it to bind;
 * callers then read the public fields directly or take getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.valtevex.avakuma.walk.R;

import androidx.viewbinding.ViewBindings;

public final class ObtainPrizeDialogBinding {
    public final @NonNull ConstraintLayout rootView;
    /**
     * Group is a ConstraintLayout helper that shows or hides the views it references together;
     * both groups here are looked up like any other child.
     */
    public final @NonNull Group groupExp;
    public final @NonNull Group groupLevelUp;
    public final @NonNull ImageView ivArrow;
    public final @NonNull ImageView ivArrow1;
    public final @NonNull ImageView ivArrow3;
    public final @NonNull ImageView ivPrize;
    /**
     * Looked up and cast like the text views; the binding sets no range or progress on it.
     */
    public final @NonNull ProgressBar pbExp;
    public final @NonNull TextView tvAvaName;
    public final @NonNull TextView tvExpAfter;
    public final @NonNull TextView tvExpPre;
    public final @NonNull TextView tvLevelAfter;
    public final @NonNull TextView tvLevelPre;
    public final @NonNull TextView tvLevelUp;
    public final @NonNull TextView tvPrizeName;
    public final @NonNull TextView tvUnlockFragment1;
    public final @NonNull TextView tvUnlockFragment2;
    public final @NonNull TextView tvUnlockFragment3;
    /**
     * Typed as plain View, so its lookup in bind needs no cast.
     */
    public final @NonNull View vBg;

    /**
     * Private, so a holder exists only through bind, which supplies every argument non-null and in
     * field order.
     */
    private ObtainPrizeDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Group groupExp,
            @NonNull Group groupLevelUp,
            @NonNull ImageView ivArrow,
            @NonNull ImageView ivArrow1,
            @NonNull ImageView ivArrow3,
            @NonNull ImageView ivPrize,
            @NonNull ProgressBar pbExp,
            @NonNull TextView tvAvaName,
            @NonNull TextView tvExpAfter,
            @NonNull TextView tvExpPre,
            @NonNull TextView tvLevelAfter,
            @NonNull TextView tvLevelPre,
            @NonNull TextView tvLevelUp,
            @NonNull TextView tvPrizeName,
            @NonNull TextView tvUnlockFragment1,
            @NonNull TextView tvUnlockFragment2,
            @NonNull TextView tvUnlockFragment3,
            @NonNull View vBg
    ) {
        this.rootView = rootView;
        this.groupExp = groupExp;
        this.groupLevelUp = groupLevelUp;
        this.ivArrow = ivArrow;
        this.ivArrow1 = ivArrow1;
        this.ivArrow3 = ivArrow3;
        this.ivPrize = ivPrize;
        this.pbExp = pbExp;
        this.tvAvaName = tvAvaName;
        this.tvExpAfter = tvExpAfter;
        this.tvExpPre = tvExpPre;
        this.tvLevelAfter = tvLevelAfter;
        this.tvLevelPre = tvLevelPre;
        this.tvLevelUp = tvLevelUp;
        this.tvPrizeName = tvPrizeName;
        this.tvUnlockFragment1 = tvUnlockFragment1;
        this.tvUnlockFragment2 = tvUnlockFragment2;
        this.tvUnlockFragment3 = tvUnlockFragment3;
        this.vBg = vBg;
    }

    public static @NonNull ObtainPrizeDialogBinding bind(@NonNull View view) {
        // id always holds the id of the lookup in progress, so the error names the missing view
        int id = R.id.group_exp;
        // Lookups run in field order and stop at the first miss, so later ids are never checked.
        // For example, if only tv_level_up were absent, twelve lookups succeed, id is left at
        // tv_level_up, and the message names that id alone.
        missingView: {
            Group groupExp = (Group) ViewBindings.findChildViewById(view, id);
            if (groupExp == null) break missingView;
            id = R.id.group_level_up;
            Group groupLevelUp = (Group) ViewBindings.findChildViewById(view, id);
            if (groupLevelUp == null) break missingView;
            id = R.id.iv_arrow;
            ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivArrow == null) break missingView;
            id = R.id.iv_arrow1;
            ImageView ivArrow1 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivArrow1 == null) break missingView;
            // The id here is iv_arrow_3, with an underscore, while the one before is iv_arrow1;
            // when editing, match the layout's ids, not the field names.
            id = R.id.iv_arrow_3;
            ImageView ivArrow3 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivArrow3 == null) break missingView;
            id = R.id.iv_prize;
            ImageView ivPrize = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivPrize == null) break missingView;
            id = R.id.pb_exp;
            ProgressBar pbExp = (ProgressBar) ViewBindings.findChildViewById(view, id);
            if (pbExp == null) break missingView;
            id = R.id.tv_ava_name;
            TextView tvAvaName = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvAvaName == null) break missingView;
            id = R.id.tv_exp_after;
            TextView tvExpAfter = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvExpAfter == null) break missingView;
            id = R.id.tv_exp_pre;
            TextView tvExpPre = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvExpPre == null) break missingView;
            id = R.id.tv_level_after;
            TextView tvLevelAfter = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvLevelAfter == null) break missingView;
            id = R.id.tv_level_pre;
            TextView tvLevelPre = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvLevelPre == null) break missingView;
            id = R.id.tv_level_up;
            TextView tvLevelUp = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvLevelUp == null) break missingView;
            id = R.id.tv_prize_name;
            TextView tvPrizeName = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvPrizeName == null) break missingView;
            id = R.id.tv_unlock_fragment_1;
            TextView tvUnlockFragment1 = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvUnlockFragment1 == null) break missingView;
            id = R.id.tv_unlock_fragment_2;
            TextView tvUnlockFragment2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvUnlockFragment2 == null) break missingView;
            id = R.id.tv_unlock_fragment_3;
            TextView tvUnlockFragment3 = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvUnlockFragment3 == null) break missingView;
            id = R.id.v_bg;
            View vBg = ViewBindings.findChildViewById(view, id);
            if (vBg == null) break missingView;
            // Arguments are positional and many share a type, ten of them TextView, so a swapped
            // pair would still compile; keep this list in constructor order.
            return new ObtainPrizeDialogBinding(
                (ConstraintLayout) view,
                groupExp,
                groupLevelUp,
                ivArrow,
                ivArrow1,
                ivArrow3,
                ivPrize,
                pbExp,
                tvAvaName,
                tvExpAfter,
                tvExpPre,
                tvLevelAfter,
                tvLevelPre,
                tvLevelUp,
                tvPrizeName,
                tvUnlockFragment1,
                tvUnlockFragment2,
                tvUnlockFragment3,
                vBg
            );
        }
        // Reached only after a break; getResourceName turns the id left in id into its full
        // resource name for the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static @NonNull ObtainPrizeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the view stays detached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    public static @NonNull ObtainPrizeDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // root is passed only for layout params, with attach false; the add below runs when
        // attachToRoot is true, which then needs a non-null root.
        View view = inflater.inflate(R.layout.dialog_obtain_prize, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public @NonNull ConstraintLayout getRoot() {
        // Returns the same object bind received as its view.
        return rootView;
    }
}
