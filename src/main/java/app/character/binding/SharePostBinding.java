/*
 * Binds the 24 child views of the character_share_view_post_style layout into final fields of one
 * holder. This layout has no root of its own: it is inflated straight into a caller-supplied
 * parent, and that parent becomes root, so there is no getRoot and no attachToParent choice. bind
 * checks each ID in turn, from creator_bg to tv_weight, and stops at the first one it cannot find,
 * throwing an exception that names it. Fields are set once in the constructor and read directly by
 * callers.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.valtevex.avacut.character.R;
import com.evneren.gugu.common.imageloader.SimpleImageView;

import androidx.viewbinding.ViewBindings;

public final class SharePostBinding {
    /**
     * This is the parent the layout was inflated into, when reached through inflate, or whatever
     * view bind was given. Through inflate it is not a view from the layout itself.
     */
    @NonNull
    public final View root;

    @NonNull
    public final View creatorBg;

    /**
     * A ConstraintLayout Group. Changing its visibility changes the visibility of every view it
     * references, so one call can show or hide a whole block of the layout.
     */
    @NonNull
    public final Group baseInfoGroup;

    /**
     * Looked up from R.id.group_creator, and follows the same visibility rule as baseInfoGroup.
     */
    @NonNull
    public final Group creatorGroup;

    @NonNull
    public final ImageView baseInfoBg;

    @NonNull
    public final ImageView bg;

    @NonNull
    public final ImageView character;

    @NonNull
    public final ImageView code;

    /**
     * Typed as the image loader's SimpleImageView rather than ImageView. bind casts to that type,
     * so a plain ImageView at iv_creator_avatar throws ClassCastException.
     */
    @NonNull
    public final SimpleImageView creatorAvatar;

    @NonNull
    public final ImageView petTitle;

    @NonNull
    public final TextView tvAge;

    @NonNull
    public final TextView tvBirthday;

    /**
     * Most field names drop the tv_ prefix of their IDs (tv_character_name becomes characterName),
     * while tvAge and tvBirthday keep it. Match fields to the layout by ID, not by name.
     */
    @NonNull
    public final TextView characterName;

    @NonNull
    public final TextView clan;

    @NonNull
    public final TextView creatorName;

    @NonNull
    public final TextView creatorTitle;

    @NonNull
    public final TextView gender;

    @NonNull
    public final TextView height;

    @NonNull
    public final TextView horoscope;

    /**
     * The only AppCompatTextView field. The view at tv_nickname must be that type or a subclass
     * for the cast in bind to succeed.
     */
    @NonNull
    public final AppCompatTextView nickname;

    @NonNull
    public final TextView petPhrase;

    @NonNull
    public final TextView titleAge;

    @NonNull
    public final TextView titleHoroscope;

    @NonNull
    public final TextView titleNickname;

    @NonNull
    public final TextView weight;

    /**
     * Private, so instances come only from bind, which passes every view already checked for null,
     * in the same order as the field list.
     */
    private SharePostBinding(@NonNull View rootView, @NonNull View creatorBg,
            @NonNull Group baseInfoGroup, @NonNull Group creatorGroup,
            @NonNull ImageView baseInfoBg, @NonNull ImageView bg, @NonNull ImageView character,
            @NonNull ImageView code, @NonNull SimpleImageView creatorAvatar,
            @NonNull ImageView petTitle, @NonNull TextView tvAge, @NonNull TextView tvBirthday,
            @NonNull TextView characterName, @NonNull TextView clan, @NonNull TextView creatorName,
            @NonNull TextView creatorTitle, @NonNull TextView gender, @NonNull TextView height,
            @NonNull TextView horoscope, @NonNull AppCompatTextView nickname,
            @NonNull TextView petPhrase, @NonNull TextView titleAge,
            @NonNull TextView titleHoroscope, @NonNull TextView titleNickname,
            @NonNull TextView weight) {
        this.root = rootView;
        this.creatorBg = creatorBg;
        this.baseInfoGroup = baseInfoGroup;
        this.creatorGroup = creatorGroup;
        this.baseInfoBg = baseInfoBg;
        this.bg = bg;
        this.character = character;
        this.code = code;
        this.creatorAvatar = creatorAvatar;
        this.petTitle = petTitle;
        this.tvAge = tvAge;
        this.tvBirthday = tvBirthday;
        this.characterName = characterName;
        this.clan = clan;
        this.creatorName = creatorName;
        this.creatorTitle = creatorTitle;
        this.gender = gender;
        this.height = height;
        this.horoscope = horoscope;
        this.nickname = nickname;
        this.petPhrase = petPhrase;
        this.titleAge = titleAge;
        this.titleHoroscope = titleHoroscope;
        this.titleNickname = titleNickname;
        this.weight = weight;
    }

    /**
     * parent is annotated Nullable but is required: a null parent throws NullPointerException with
     * message parent before any inflation.
     */
    @NonNull
    public static SharePostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null root attaches the inflated views to parent. The
        // layout's children then become descendants of parent and are found from it.
        inflater.inflate(R.layout.character_share_view_post_style, parent);
        // bind receives parent rather than the inflated result, so root is the caller's container
        // and every lookup searches its children.
        return bind(parent);
    }

    @NonNull
    public static SharePostBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup. When a lookup returns null, the break leaves this
        // set, so the exception names exactly the missing view.
        int id;
        missingId: {
            // Lookups run in the order of the constructor parameters, and the first missing view
            // stops the search. A layout lacking several IDs reports only the earliest: without
            // both iv_code and tv_weight, the message names iv_code.
            id = R.id.creator_bg;
            View creatorBg = ViewBindings.findChildViewById(rootView, id);
            if (creatorBg == null) {
                break missingId;
            }

            id = R.id.group_base_info;
            Group baseInfoGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (baseInfoGroup == null) {
                break missingId;
            }

            id = R.id.group_creator;
            Group creatorGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (creatorGroup == null) {
                break missingId;
            }

            id = R.id.iv_base_info_bg;
            ImageView baseInfoBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (baseInfoBg == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView bg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.iv_character;
            ImageView character = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (character == null) {
                break missingId;
            }

            id = R.id.iv_code;
            ImageView code = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (code == null) {
                break missingId;
            }

            id = R.id.iv_creator_avatar;
            SimpleImageView creatorAvatar = (SimpleImageView) ViewBindings.findChildViewById(rootView, id);
            if (creatorAvatar == null) {
                break missingId;
            }

            id = R.id.iv_pet_title;
            ImageView petTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (petTitle == null) {
                break missingId;
            }

            id = R.id.tv_age;
            TextView tvAge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAge == null) {
                break missingId;
            }

            id = R.id.tv_birthday;
            TextView tvBirthday = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBirthday == null) {
                break missingId;
            }

            id = R.id.tv_character_name;
            TextView characterName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (characterName == null) {
                break missingId;
            }

            id = R.id.tv_clan;
            TextView clan = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (clan == null) {
                break missingId;
            }

            id = R.id.tv_creator_name;
            TextView creatorName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (creatorName == null) {
                break missingId;
            }

            id = R.id.tv_creator_title;
            TextView creatorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (creatorTitle == null) {
                break missingId;
            }

            id = R.id.tv_gender;
            TextView gender = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (gender == null) {
                break missingId;
            }

            id = R.id.tv_height;
            TextView height = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (height == null) {
                break missingId;
            }

            id = R.id.tv_horoscope;
            TextView horoscope = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (horoscope == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            AppCompatTextView nickname = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            id = R.id.tv_pet_phrase;
            TextView petPhrase = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (petPhrase == null) {
                break missingId;
            }

            id = R.id.tv_title_age;
            TextView titleAge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleAge == null) {
                break missingId;
            }

            id = R.id.tv_title_horoscope;
            TextView titleHoroscope = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleHoroscope == null) {
                break missingId;
            }

            id = R.id.tv_title_nickname;
            TextView titleNickname = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleNickname == null) {
                break missingId;
            }

            id = R.id.tv_weight;
            TextView weight = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (weight == null) {
                break missingId;
            }

            // Reached only when all 24 lookups succeed. rootView is passed as is, with no cast,
            // because root is typed as View.
            return new SharePostBinding(rootView, creatorBg, baseInfoGroup, creatorGroup,
                    baseInfoBg, bg, character, code, creatorAvatar, petTitle, tvAge, tvBirthday,
                    characterName, clan, creatorName, creatorTitle, gender, height, horoscope,
                    nickname, petPhrase, titleAge, titleHoroscope, titleNickname, weight);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message. It
        // throws NotFoundException if the ID has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
