/*
 * Maps the twenty-one named child views of a character share image onto public final fields so
 * callers can fill in text and images without repeated id lookups. As in the journey-info binding,
 * inflate attaches the layout to the given parent and binds against that parent, so root is the
 * caller's view. bind checks each id in a fixed order and throws a NullPointerException naming the
 * first one it cannot find, so a half-filled binding is never returned. The constructor only
 * stores references and runs after every lookup has succeeded, so no field is null.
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

public final class CharacterShareImageSimpleBinding {
    /**
     * The view given to bind, which after inflate is the caller's ViewGroup holding the inflated
     * children.
     */
    public final View root;

    public final ImageView bg;

    /**
     * A ConstraintLayout Group, so changing its visibility changes every view it references at
     * once rather than one view.
     */
    public final Group groupCreator;

    /**
     * Bound from the same R.id as the qrcode field of the wanted-simple share binding, so both
     * layouts must define that id.
     */
    public final ImageView avacutQrcode;

    public final ImageView character;

    public final ImageView nft;

    public final ImageView userAvatar;

    /**
     * Label views are bound separately from the matching tv value views, so a label and its value
     * can be set or hidden independently.
     */
    public final TextView labelAge;

    public final TextView labelCreator;

    public final TextView labelGender;

    public final TextView labelHoroscope;

    public final TextView labelProduct;

    public final TextView labelProfession;

    public final TextView tvAge;

    public final TextView tvCharacterName;

    public final TextView tvGender;

    public final TextView tvHoroscope;

    public final TextView tvNickname;

    public final TextView tvProfession;

    /**
     * Typed as ImageView, unlike profileContent below; the cast in bind only holds if the layout
     * puts an image view under this id.
     */
    public final ImageView profileBg;

    /**
     * Kept as a plain View, so bind does no cast for it and any view type under that id is
     * accepted.
     */
    public final View profileContent;

    public final ImageView profileHead;

    /**
     * Only stores references; being private, instances come only from bind, which has already
     * checked each one is non-null.
     */
    private CharacterShareImageSimpleBinding(View root, ImageView bg, Group groupCreator,
            ImageView avacutQrcode, ImageView character, ImageView nft, ImageView userAvatar,
            TextView labelAge, TextView labelCreator, TextView labelGender, TextView labelHoroscope,
            TextView labelProduct, TextView labelProfession, TextView tvAge, TextView tvCharacterName,
            TextView tvGender, TextView tvHoroscope, TextView tvNickname, TextView tvProfession,
            ImageView profileBg, View profileContent, ImageView profileHead) {
        this.root = root;
        this.bg = bg;
        this.groupCreator = groupCreator;
        this.avacutQrcode = avacutQrcode;
        this.character = character;
        this.nft = nft;
        this.userAvatar = userAvatar;
        this.labelAge = labelAge;
        this.labelCreator = labelCreator;
        this.labelGender = labelGender;
        this.labelHoroscope = labelHoroscope;
        this.labelProduct = labelProduct;
        this.labelProfession = labelProfession;
        this.tvAge = tvAge;
        this.tvCharacterName = tvCharacterName;
        this.tvGender = tvGender;
        this.tvHoroscope = tvHoroscope;
        this.tvNickname = tvNickname;
        this.tvProfession = tvProfession;
        this.profileBg = profileBg;
        this.profileContent = profileContent;
        this.profileHead = profileHead;
    }

    /**
     * Throws for a null parent before inflating because the layout is attached straight into the
     * parent and bind must then search it.
     */
    public static CharacterShareImageSimpleBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {

            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches to the non-null parent; its return value is ignored
        // because bind is handed the parent directly.
        inflater.inflate(R.layout.view_character_share_image_simple, parent);
        return CharacterShareImageSimpleBinding.bind(parent);
    }

    /**
     * Accepts any view, but findChildViewById only searches inside a ViewGroup, so passing a leaf
     * view makes the very first lookup fail with the missing-view error for the bg id.
     */
    public static CharacterShareImageSimpleBinding bind(View parent) {
        // One id variable feeds both the lookup and the error message, so each block must assign
        // it before searching or the message would name the previous id.
        int id;
        id = R.id.bg;
        ImageView bg = (ImageView) ViewBindings.findChildViewById(parent, id);
        if (bg == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The Group is required like any other view; if the layout lacks it, binding stops here
        // even though all later views may exist.
        id = R.id.group_creator;
        Group groupCreator = (Group) ViewBindings.findChildViewById(parent, id);
        if (groupCreator == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.iv_avacut_qrcode;
        ImageView avacutQrcode = (ImageView) ViewBindings.findChildViewById(parent, id);
        if (avacutQrcode == null) {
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

        // Label lookups come before the value lookups, so when several views are absent the error
        // names a label id first.
        id = R.id.label_age;
        TextView labelAge = (TextView) ViewBindings.findChildViewById(parent, id);
        if (labelAge == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.label_creator;
        TextView labelCreator = (TextView) ViewBindings.findChildViewById(parent, id);
        if (labelCreator == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.label_gender;
        TextView labelGender = (TextView) ViewBindings.findChildViewById(parent, id);
        if (labelGender == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.label_horoscope;
        TextView labelHoroscope = (TextView) ViewBindings.findChildViewById(parent, id);
        if (labelHoroscope == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.label_product;
        TextView labelProduct = (TextView) ViewBindings.findChildViewById(parent, id);
        if (labelProduct == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.label_profession;
        TextView labelProfession = (TextView) ViewBindings.findChildViewById(parent, id);
        if (labelProfession == null) {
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

        id = R.id.v_profile_bg;
        ImageView profileBg = (ImageView) ViewBindings.findChildViewById(parent, id);
        if (profileBg == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // No cast here, matching the plain View field.
        id = R.id.v_profile_content;
        View profileContent = ViewBindings.findChildViewById(parent, id);
        if (profileContent == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.v_profile_head;
        ImageView profileHead = (ImageView) ViewBindings.findChildViewById(parent, id);
        if (profileHead == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Argument order must match the constructor's parameter list; many neighbours share the
        // TextView or ImageView type, so a swap would still compile and silently bind the wrong
        // view to a field.
        return new CharacterShareImageSimpleBinding(parent, bg, groupCreator, avacutQrcode, character,
                nft, userAvatar, labelAge, labelCreator, labelGender, labelHoroscope, labelProduct,
                labelProfession, tvAge, tvCharacterName, tvGender, tvHoroscope, tvNickname,
                tvProfession, profileBg, profileContent, profileHead);
    }
}
