/*
 * Binds the character card layout, whose root is a ScrollView, to twenty named child views kept in
 * public final fields. Callers start at inflate, which creates the tree with no parent; at
 * inflateAttached, which can supply a parent and optionally join it; or at bind with a tree they
 * already have. bind checks the children one by one in a fixed order and throws naming the first
 * absent id, so a returned binding has every field non-null.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.character.R;
import com.evneren.gugu.common.imageloader.SimpleImageView;

import androidx.viewbinding.ViewBindings;

/**
 * rootView is declared in the middle of the field list but is the constructor's first parameter.
 * Assignments go by name, so only the argument order in bind's call has to match the constructor.
 */
public final class CharacterCardBornStyleBinding {
    public final ConstraintLayout clContent;
    public final ImageView ivBirthday;
    public final ImageView ivCharacter;
    public final ImageView ivCode;
    public final SimpleImageView ivCreatorAvatar;
    public final ImageView ivGender;
    public final ImageView ivRace;
    public final ScrollView rootView;
    /**
     * Three separate fields rather than an array; each star is looked up and null-checked under
     * its own id.
     */
    public final ImageView star0;
    public final ImageView star1;
    public final ImageView star2;
    public final TextView tvBirthday;
    public final TextView tvCharacterName;
    public final TextView tvCreatorName;
    public final TextView tvCreatorTitle;
    public final TextView tvGender;
    public final TextView tvRace;
    public final TextView tvSerialNumber;
    /**
     * Typed ImageView and cast as such in bind, while vBgName and vDivider below stay plain View.
     */
    public final ImageView vBg;
    public final View vBgName;
    public final View vDivider;

    /**
     * Private, so bind is the only way to create an instance, and it passes only views that were
     * found.
     */
    private CharacterCardBornStyleBinding(ScrollView rootView, ConstraintLayout clContent, ImageView ivBirthday, ImageView ivCharacter, ImageView ivCode, SimpleImageView ivCreatorAvatar, ImageView ivGender, ImageView ivRace, ImageView star0, ImageView star1, ImageView star2, TextView tvBirthday, TextView tvCharacterName, TextView tvCreatorName, TextView tvCreatorTitle, TextView tvGender, TextView tvRace, TextView tvSerialNumber, ImageView vBg, View vBgName, View vDivider) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.ivBirthday = ivBirthday;
        this.ivCharacter = ivCharacter;
        this.ivCode = ivCode;
        this.ivCreatorAvatar = ivCreatorAvatar;
        this.ivGender = ivGender;
        this.ivRace = ivRace;
        this.star0 = star0;
        this.star1 = star1;
        this.star2 = star2;
        this.tvBirthday = tvBirthday;
        this.tvCharacterName = tvCharacterName;
        this.tvCreatorName = tvCreatorName;
        this.tvCreatorTitle = tvCreatorTitle;
        this.tvGender = tvGender;
        this.tvRace = tvRace;
        this.tvSerialNumber = tvSerialNumber;
        this.vBg = vBg;
        this.vBgName = vBgName;
        this.vDivider = vDivider;
    }

    /**
     * Returns the stored ScrollView root, the same object as rootView.
     */
    public ScrollView getRootView() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so nothing is attached and the inflater has no parent from
     * which to derive layout params for the new root.
     */
    public static CharacterCardBornStyleBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Like inflate, but with an optional parent. attachToParent true with a null parent throws
     * NullPointerException at addView.
     */
    public static CharacterCardBornStyleBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_character_card_born_style, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Accepts any tree whose root is a ScrollView; the root cast is done at construction, after
     * all twenty children have been found.
     */
    public static CharacterCardBornStyleBinding bind(View view) {
        int id;
        // Leaves the block with id set to the first view that is missing
        missingId: {
            id = R.id.cl_content;
            ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (clContent == null) break missingId;
            id = R.id.iv_birthday;
            ImageView ivBirthday = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivBirthday == null) break missingId;
            id = R.id.iv_character;
            ImageView ivCharacter = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivCharacter == null) break missingId;
            id = R.id.iv_code;
            ImageView ivCode = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivCode == null) break missingId;
            id = R.id.iv_creator_avatar;
            SimpleImageView ivCreatorAvatar = (SimpleImageView) ViewBindings.findChildViewById(view, id);
            if (ivCreatorAvatar == null) break missingId;
            id = R.id.iv_gender;
            ImageView ivGender = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivGender == null) break missingId;
            id = R.id.iv_race;
            ImageView ivRace = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivRace == null) break missingId;
            // The stars are checked in the order star_0, star_1, star_2, so if star_1 and star_2
            // are both absent, the error names star_1.
            id = R.id.star_0;
            ImageView star0 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (star0 == null) break missingId;
            id = R.id.star_1;
            ImageView star1 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (star1 == null) break missingId;
            id = R.id.star_2;
            ImageView star2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (star2 == null) break missingId;
            id = R.id.tv_birthday;
            TextView tvBirthday = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvBirthday == null) break missingId;
            id = R.id.tv_character_name;
            TextView tvCharacterName = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvCharacterName == null) break missingId;
            id = R.id.tv_creator_name;
            TextView tvCreatorName = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvCreatorName == null) break missingId;
            id = R.id.tv_creator_title;
            TextView tvCreatorTitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvCreatorTitle == null) break missingId;
            id = R.id.tv_gender;
            TextView tvGender = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvGender == null) break missingId;
            id = R.id.tv_race;
            TextView tvRace = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvRace == null) break missingId;
            id = R.id.tv_serial_number;
            TextView tvSerialNumber = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvSerialNumber == null) break missingId;
            // Cast to ImageView, so a view of another class under v_bg fails with
            // ClassCastException instead of the missing-view error.
            id = R.id.v_bg;
            ImageView vBg = (ImageView) ViewBindings.findChildViewById(view, id);
            if (vBg == null) break missingId;
            id = R.id.v_bg_name;
            // Kept uncast as a plain View, so any view class under v_bg_name is accepted.
            View vBgName = ViewBindings.findChildViewById(view, id);
            if (vBgName == null) break missingId;
            id = R.id.v_divider;
            View vDivider = ViewBindings.findChildViewById(view, id);
            if (vDivider == null) break missingId;
            return new CharacterCardBornStyleBinding((ScrollView) view, clContent, ivBirthday, ivCharacter, ivCode, ivCreatorAvatar, ivGender, ivRace, star0, star1, star2, tvBirthday, tvCharacterName, tvCreatorName, tvCreatorTitle, tvGender, tvRace, tvSerialNumber, vBg, vBgName, vDivider);
        }
        // With tv_race absent, for example, id still holds R.id.tv_race, and the message ends in
        // ':id/tv_race'.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
