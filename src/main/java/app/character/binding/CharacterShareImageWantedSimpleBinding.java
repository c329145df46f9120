/*
 * Binds a smaller variant of the character share image with thirteen child views, keeping the
 * creator label but none of the other label views or profile views of the fuller share binding.
 * inflate attaches the layout into the required parent and bind searches that parent, so root is
 * the caller's ViewGroup. Each id is checked in turn and the first one absent stops binding with a
 * NullPointerException that names it; otherwise every field is non-null.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.valtevex.avacut.character.R;

import androidx.viewbinding.ViewBindings;

public final class CharacterShareImageWantedSimpleBinding {
    /**
     * The parent given to bind; after inflate this is the caller's view, not a newly created one.
     */
    public final View root;

    public final ImageView bg;

    /**
     * A ConstraintLayout Group, so one visibility change applies to every view it references.
     */
    public final Group groupCreator;

    /**
     * Named qrcode here but filled from the same R.id the fuller share binding uses for its
     * code-image field.
     */
    public final ImageView qrcode;

    public final ImageView character;

    public final ImageView nft;

    public final ImageView userAvatar;

    /**
     * The only label view in this binding; the tv value views below have no label fields of their
     * own.
     */
    public final TextView labelCreator;

    public final TextView tvAge;

    public final TextView tvCharacterName;

    public final TextView tvGender;

    public final TextView tvHoroscope;

    public final TextView tvNickname;

    public final TextView tvProfession;

    /**
     * Private and only storing references, so every instance comes from bind after all thirteen
     * lookups succeeded.
     */
    private CharacterShareImageWantedSimpleBinding(View root, ImageView bg, Group groupCreator,
                                           ImageView qrcode, ImageView character, ImageView nft, ImageView userAvatar,
                                           TextView labelCreator,
                                           TextView tvAge, TextView tvCharacterName,
            TextView tvGender, TextView tvHoroscope, TextView tvNickname, TextView tvProfession) {
        this.root = root;
        this.bg = bg;
        this.groupCreator = groupCreator;
        this.qrcode = qrcode;
        this.character = character;
        this.nft = nft;
        this.userAvatar = userAvatar;
        this.labelCreator = labelCreator;
        this.tvAge = tvAge;
        this.tvCharacterName = tvCharacterName;
        this.tvGender = tvGender;
        this.tvHoroscope = tvHoroscope;
        this.tvNickname = tvNickname;
        this.tvProfession = tvProfession;
    }

    /**
     * A null parent is rejected up front because the layout is attached into it and then searched
     * by bind.
     */
    public static CharacterShareImageWantedSimpleBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {

            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the children to the non-null parent; its return value
        // is dropped since bind receives the parent itself.
        inflater.inflate(R.layout.view_character_share_image_wanted_simple, parent);
        return CharacterShareImageWantedSimpleBinding.bind(parent);
    }

    /**
     * Same lookup rules as the fuller binding: only views inside a ViewGroup are found, a view of
     * the wrong type throws ClassCastException, and an absent view throws with its resource name.
     */
    public static CharacterShareImageWantedSimpleBinding bind(View parent) {
        // Reassigned before every lookup so the error message always names the id that was just
        // searched.
        int id;
        id = R.id.bg;
        ImageView bg = (ImageView) ViewBindings.findChildViewById(parent, id);
        if (bg == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.group_creator;
        Group groupCreator = (Group) ViewBindings.findChildViewById(parent, id);
        if (groupCreator == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The layout must define this id even though the field has a different name; a lookup that
        // finds nothing stops binding here.
        id = R.id.iv_avacut_qrcode;
        ImageView qrcode = (ImageView) ViewBindings.findChildViewById(parent, id);
        if (qrcode == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.iv_character;
        ImageView character = (ImageView) ViewBindings.findChildViewById(parent, id);
        if (character == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.iv_nft;
        ImageView nft = (ImageView) ViewBindings.findChildViewById(parent, id);
        if (nft == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.iv_user_avatar;
        ImageView userAvatar = (ImageView) ViewBindings.findChildViewById(parent, id);
        if (userAvatar == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }


        // Checked after userAvatar, so if both are absent only userAvatar's id is reported.
        id = R.id.label_creator;
        TextView labelCreator = (TextView) ViewBindings.findChildViewById(parent, id);
        if (labelCreator == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tv_age;
        TextView tvAge = (TextView) ViewBindings.findChildViewById(parent, id);
        if (tvAge == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tv_character_name;
        TextView tvCharacterName = (TextView) ViewBindings.findChildViewById(parent, id);
        if (tvCharacterName == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tv_gender;
        TextView tvGender = (TextView) ViewBindings.findChildViewById(parent, id);
        if (tvGender == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tv_horoscope;
        TextView tvHoroscope = (TextView) ViewBindings.findChildViewById(parent, id);
        if (tvHoroscope == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tv_nickname;
        TextView tvNickname = (TextView) ViewBindings.findChildViewById(parent, id);
        if (tvNickname == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tv_profession;
        TextView tvProfession = (TextView) ViewBindings.findChildViewById(parent, id);
        if (tvProfession == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Arguments must follow the constructor's parameter order; most neighbours share a type,
        // so a swap would compile yet bind the wrong view to a field.
        return new CharacterShareImageWantedSimpleBinding(parent, bg, groupCreator, qrcode, character,
                nft, userAvatar, labelCreator,
                tvAge, tvCharacterName, tvGender, tvHoroscope, tvNickname,
                tvProfession);
    }
}
