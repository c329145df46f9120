/*
 * Inflates the dialog-style character card layout, fragment_character_card_dialog_style_base, and
 * holds typed references to its ScrollView root and 51 named descendants, so callers can fill in
 * the card and show or hide parts of it without repeated lookups. Callers either call inflate,
 * which inflates the layout, optionally adds it to a parent and then passes it to bind, or call
 * bind directly on a view they already inflated. bind resolves each ID in a fixed order and calls
 * the private constructor only once every lookup has succeeded, so a built instance never holds a
 * null field. A layout that lacks any of those IDs makes bind throw instead of returning.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.valtevex.avacut.character.R;
import com.evneren.gugu.common.imageloader.SimpleImageView;

import androidx.viewbinding.ViewBindings;

/**
 * Instances only hold references: every field is public and final and is set exactly once in the
 * private constructor, and nothing here changes the views after binding.
 */
@SuppressWarnings("all")
public final class CharacterCardDialogStyleBinding {
  /**
   * This is the object passed to bind, cast to ScrollView, and the one view of the card that is
   * not looked up by ID; getRoot returns it.
   */
  @NonNull
  public final ScrollView root;

  /**
   * The Group fields below are ConstraintLayout helpers: a Group's visibility is applied to the
   * views it references in its ConstraintLayout, so toggling one Group shows or hides every view
   * listed in it in the layout.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final Group groupClan;

  @NonNull
  public final Group groupCreator;

  @NonNull
  public final Group groupHW;

  @NonNull
  public final Group groupHoroscope;

  @NonNull
  public final Group groupNameAge;

  @NonNull
  public final Group groupOccupation;

  @NonNull
  public final Group groupProfile;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCharacter;

  /**
   * Typed as SimpleImageView rather than ImageView, so the cast in bind throws ClassCastException
   * if the layout's iv_creator_avatar is of any other class.
   */
  @NonNull
  public final SimpleImageView ivCreatorAvatar;

  /**
   * Most attributes come as a value view and a matching Title view, such as tvAge and tvAgeTitle
   * or tvClan and tvClanTitle; tvCharacterName, tvCharacterNickName and tvPetPhrase have no Title
   * partner in this binding.
   */
  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvAgeTitle;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvBirthdayTitle;

  @NonNull
  public final TextView tvCharacterName;

  @NonNull
  public final TextView tvCharacterNickName;

  @NonNull
  public final TextView tvClan;

  @NonNull
  public final TextView tvClanTitle;

  @NonNull
  public final TextView tvCreatorName;

  @NonNull
  public final TextView tvCreatorTitle;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvFavoriteTitle;

  @NonNull
  public final TextView tvFear;

  @NonNull
  public final TextView tvFearTitle;

  @NonNull
  public final TextView tvHate;

  @NonNull
  public final TextView tvHateTitle;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvHeightTitle;

  @NonNull
  public final TextView tvHoroscope;

  @NonNull
  public final TextView tvHoroscopeTitle;

  @NonNull
  public final TextView tvOccupation;

  @NonNull
  public final TextView tvOccupationTitle;

  @NonNull
  public final TextView tvPetPhrase;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvProfileTitle;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWeightTitle;

  /**
   * The vBg fields, vFgCover and vPlaceholder are typed as plain View and bound without a cast, so
   * a view of any class with the matching ID satisfies bind.
   */
  @NonNull
  public final View vBgBd;

  @NonNull
  public final View vBgClan;

  @NonNull
  public final View vBgFavorite;

  @NonNull
  public final View vBgFear;

  @NonNull
  public final View vBgHW;

  @NonNull
  public final View vBgHate;

  @NonNull
  public final View vBgHoroscope;

  @NonNull
  public final View vBgOccupation;

  @NonNull
  public final View vBgPetPhrase;

  @NonNull
  public final View vBgPreference;

  @NonNull
  public final View vBgProfile;

  @NonNull
  public final View vFgCover;

  @NonNull
  public final View vPlaceholder;

  private CharacterCardDialogStyleBinding(@NonNull ScrollView root,
      @NonNull ConstraintLayout clContent, @NonNull Group groupClan, @NonNull Group groupCreator,
      @NonNull Group groupHW, @NonNull Group groupHoroscope, @NonNull Group groupNameAge,
      @NonNull Group groupOccupation, @NonNull Group groupProfile, @NonNull ImageView ivBg,
      @NonNull ImageView ivCharacter, @NonNull SimpleImageView ivCreatorAvatar,
      @NonNull TextView tvAge, @NonNull TextView tvAgeTitle, @NonNull TextView tvBirthday,
      @NonNull TextView tvBirthdayTitle, @NonNull TextView tvCharacterName,
      @NonNull TextView tvCharacterNickName, @NonNull TextView tvClan,
      @NonNull TextView tvClanTitle, @NonNull TextView tvCreatorName,
      @NonNull TextView tvCreatorTitle, @NonNull TextView tvFavorite,
      @NonNull TextView tvFavoriteTitle, @NonNull TextView tvFear, @NonNull TextView tvFearTitle,
      @NonNull TextView tvHate, @NonNull TextView tvHateTitle, @NonNull TextView tvHeight,
      @NonNull TextView tvHeightTitle, @NonNull TextView tvHoroscope,
      @NonNull TextView tvHoroscopeTitle, @NonNull TextView tvOccupation,
      @NonNull TextView tvOccupationTitle, @NonNull TextView tvPetPhrase,
      @NonNull TextView tvProfile, @NonNull TextView tvProfileTitle, @NonNull TextView tvWeight,
      @NonNull TextView tvWeightTitle, @NonNull View vBgBd, @NonNull View vBgClan,
      @NonNull View vBgFavorite, @NonNull View vBgFear, @NonNull View vBgHW, @NonNull View vBgHate,
      @NonNull View vBgHoroscope, @NonNull View vBgOccupation, @NonNull View vBgPetPhrase,
      @NonNull View vBgPreference, @NonNull View vBgProfile, @NonNull View vFgCover,
      @NonNull View vPlaceholder) {
    // Many parameters share a type, so the argument order in the call inside bind must match this
    // parameter list exactly: swapping two TextView arguments still compiles but wires the wrong
    // view to a field.
    this.root = root;
    this.clContent = clContent;
    this.groupClan = groupClan;
    this.groupCreator = groupCreator;
    this.groupHW = groupHW;
    this.groupHoroscope = groupHoroscope;
    this.groupNameAge = groupNameAge;
    this.groupOccupation = groupOccupation;
    this.groupProfile = groupProfile;
    this.ivBg = ivBg;
    this.ivCharacter = ivCharacter;
    this.ivCreatorAvatar = ivCreatorAvatar;
    this.tvAge = tvAge;
    this.tvAgeTitle = tvAgeTitle;
    this.tvBirthday = tvBirthday;
    this.tvBirthdayTitle = tvBirthdayTitle;
    this.tvCharacterName = tvCharacterName;
    this.tvCharacterNickName = tvCharacterNickName;
    this.tvClan = tvClan;
    this.tvClanTitle = tvClanTitle;
    this.tvCreatorName = tvCreatorName;
    this.tvCreatorTitle = tvCreatorTitle;
    this.tvFavorite = tvFavorite;
    this.tvFavoriteTitle = tvFavoriteTitle;
    this.tvFear = tvFear;
    this.tvFearTitle = tvFearTitle;
    this.tvHate = tvHate;
    this.tvHateTitle = tvHateTitle;
    this.tvHeight = tvHeight;
    this.tvHeightTitle = tvHeightTitle;
    this.tvHoroscope = tvHoroscope;
    this.tvHoroscopeTitle = tvHoroscopeTitle;
    this.tvOccupation = tvOccupation;
    this.tvOccupationTitle = tvOccupationTitle;
    this.tvPetPhrase = tvPetPhrase;
    this.tvProfile = tvProfile;
    this.tvProfileTitle = tvProfileTitle;
    this.tvWeight = tvWeight;
    this.tvWeightTitle = tvWeightTitle;
    this.vBgBd = vBgBd;
    this.vBgClan = vBgClan;
    this.vBgFavorite = vBgFavorite;
    this.vBgFear = vBgFear;
    this.vBgHW = vBgHW;
    this.vBgHate = vBgHate;
    this.vBgHoroscope = vBgHoroscope;
    this.vBgOccupation = vBgOccupation;
    this.vBgPetPhrase = vBgPetPhrase;
    this.vBgPreference = vBgPreference;
    this.vBgProfile = vBgProfile;
    this.vFgCover = vFgCover;
    this.vPlaceholder = vPlaceholder;
  }

  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent the root gets no layout
   * parameters from a container and stays detached.
   */
  @NonNull
  public static CharacterCardDialogStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; when attachToParent is true, parent must be non-null,
   * because it is dereferenced to add the root.
   */
  @NonNull
  public static CharacterCardDialogStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given: LayoutInflater still uses
    // the parent to build layout parameters for the root from its layout attributes, while
    // returning the inflated view itself rather than the parent, which bind needs; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.fragment_character_card_dialog_style_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated view, not parent, because the inflater was told not to attach it.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: it is cast to ScrollView, and its descendants are
   * searched for the IDs below; a view without them, or of another class, fails with an exception
   * rather than yielding a partial binding.
   */
  @NonNull
  public static CharacterCardDialogStyleBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first missing one, report its ID.
    int id;
    // The labeled block lets any failed lookup jump with break straight to the code after it,
    // skipping the return; id then holds the last ID tried, which is the one that came back null.
    missingId: {
      // Lookups run in a fixed order, so when several IDs are absent only the first in this order
      // is reported; for example, if both tv_age and v_placeholder are absent, the 11 lookups
      // before tv_age succeed, the 12th returns null and the message names tv_age.
      id = R.id.cl_content;
      // The cast assumes the layout declares this ID as a ConstraintLayout; a view of another
      // class under the same ID raises ClassCastException here instead of the missing-view
      // exception below.
      ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.group_clan;
      Group groupClan = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupClan == null) {
        break missingId;
      }

      id = R.id.group_creator;
      Group groupCreator = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupCreator == null) {
        break missingId;
      }

      // The field groupHW is bound from the resource ID group_h_w; fields and IDs are spelled
      // differently, so search for the ID form when editing the layout.
      id = R.id.group_h_w;
      Group groupHW = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupHW == null) {
        break missingId;
      }

      id = R.id.group_horoscope;
      Group groupHoroscope = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupHoroscope == null) {
        break missingId;
      }

      id = R.id.group_name_age;
      Group groupNameAge = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupNameAge == null) {
        break missingId;
      }

      id = R.id.group_occupation;
      Group groupOccupation = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupOccupation == null) {
        break missingId;
      }

      id = R.id.group_profile;
      Group groupProfile = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupProfile == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_character;
      ImageView ivCharacter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCharacter == null) {
        break missingId;
      }

      id = R.id.iv_creator_avatar;
      SimpleImageView ivCreatorAvatar = (SimpleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCreatorAvatar == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_age_title;
      TextView tvAgeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAgeTitle == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_birthday_title;
      TextView tvBirthdayTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdayTitle == null) {
        break missingId;
      }

      id = R.id.tv_character_name;
      TextView tvCharacterName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterName == null) {
        break missingId;
      }

      id = R.id.tv_character_nick_name;
      TextView tvCharacterNickName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterNickName == null) {
        break missingId;
      }

      id = R.id.tv_clan;
      TextView tvClan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClan == null) {
        break missingId;
      }

      id = R.id.tv_clan_title;
      TextView tvClanTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClanTitle == null) {
        break missingId;
      }

      id = R.id.tv_creator_name;
      TextView tvCreatorName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorName == null) {
        break missingId;
      }

      id = R.id.tv_creator_title;
      TextView tvCreatorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorTitle == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_favorite_title;
      TextView tvFavoriteTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteTitle == null) {
        break missingId;
      }

      id = R.id.tv_fear;
      TextView tvFear = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFear == null) {
        break missingId;
      }

      id = R.id.tv_fear_title;
      TextView tvFearTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFearTitle == null) {
        break missingId;
      }

      id = R.id.tv_hate;
      TextView tvHate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHate == null) {
        break missingId;
      }

      id = R.id.tv_hate_title;
      TextView tvHateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHateTitle == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_height_title;
      TextView tvHeightTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeightTitle == null) {
        break missingId;
      }

      id = R.id.tv_horoscope;
      TextView tvHoroscope = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHoroscope == null) {
        break missingId;
      }

      id = R.id.tv_horoscope_title;
      TextView tvHoroscopeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHoroscopeTitle == null) {
        break missingId;
      }

      id = R.id.tv_occupation;
      TextView tvOccupation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOccupation == null) {
        break missingId;
      }

      id = R.id.tv_occupation_title;
      TextView tvOccupationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOccupationTitle == null) {
        break missingId;
      }

      id = R.id.tv_pet_phrase;
      TextView tvPetPhrase = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPetPhrase == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      TextView tvProfile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tv_profile_title;
      TextView tvProfileTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProfileTitle == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tv_weight_title;
      TextView tvWeightTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWeightTitle == null) {
        break missingId;
      }

      // From here on, lookups return plain View without a cast, so only absence can make them
      // fail.
      id = R.id.v_bg_bd;
      View vBgBd = ViewBindings.findChildViewById(rootView, id);
      if (vBgBd == null) {
        break missingId;
      }

      id = R.id.v_bg_clan;
      View vBgClan = ViewBindings.findChildViewById(rootView, id);
      if (vBgClan == null) {
        break missingId;
      }

      id = R.id.v_bg_favorite;
      View vBgFavorite = ViewBindings.findChildViewById(rootView, id);
      if (vBgFavorite == null) {
        break missingId;
      }

      id = R.id.v_bg_fear;
      View vBgFear = ViewBindings.findChildViewById(rootView, id);
      if (vBgFear == null) {
        break missingId;
      }

      id = R.id.v_bg_h_w;
      View vBgHW = ViewBindings.findChildViewById(rootView, id);
      if (vBgHW == null) {
        break missingId;
      }

      id = R.id.v_bg_hate;
      View vBgHate = ViewBindings.findChildViewById(rootView, id);
      if (vBgHate == null) {
        break missingId;
      }

      id = R.id.v_bg_horoscope;
      View vBgHoroscope = ViewBindings.findChildViewById(rootView, id);
      if (vBgHoroscope == null) {
        break missingId;
      }

      id = R.id.v_bg_occupation;
      View vBgOccupation = ViewBindings.findChildViewById(rootView, id);
      if (vBgOccupation == null) {
        break missingId;
      }

      id = R.id.v_bg_pet_phrase;
      View vBgPetPhrase = ViewBindings.findChildViewById(rootView, id);
      if (vBgPetPhrase == null) {
        break missingId;
      }

      id = R.id.v_bg_preference;
      View vBgPreference = ViewBindings.findChildViewById(rootView, id);
      if (vBgPreference == null) {
        break missingId;
      }

      id = R.id.v_bg_profile;
      View vBgProfile = ViewBindings.findChildViewById(rootView, id);
      if (vBgProfile == null) {
        break missingId;
      }

      id = R.id.v_fg_cover;
      View vFgCover = ViewBindings.findChildViewById(rootView, id);
      if (vFgCover == null) {
        break missingId;
      }

      id = R.id.v_placeholder;
      View vPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceholder == null) {
        break missingId;
      }

      // Reached only when all 51 lookups found a view; rootView itself was never looked up and is
      // cast to ScrollView only here, so a root of any other class throws ClassCastException even
      // though every child was found.
      return new CharacterCardDialogStyleBinding((ScrollView) rootView, clContent, groupClan,
          groupCreator, groupHW, groupHoroscope, groupNameAge, groupOccupation, groupProfile, ivBg,
          ivCharacter, ivCreatorAvatar, tvAge, tvAgeTitle, tvBirthday, tvBirthdayTitle,
          tvCharacterName, tvCharacterNickName, tvClan, tvClanTitle, tvCreatorName, tvCreatorTitle,
          tvFavorite, tvFavoriteTitle, tvFear, tvFearTitle, tvHate, tvHateTitle, tvHeight,
          tvHeightTitle, tvHoroscope, tvHoroscopeTitle, tvOccupation, tvOccupationTitle,
          tvPetPhrase, tvProfile, tvProfileTitle, tvWeight, tvWeightTitle, vBgBd, vBgClan,
          vBgFavorite, vBgFear, vBgHW, vBgHate, vBgHoroscope, vBgOccupation, vBgPetPhrase,
          vBgPreference, vBgProfile, vFgCover, vPlaceholder);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full name in
    // package:type/entry form, so the message names the entry, such as id/tv_age, instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException carrying that name, so no caller ever receives a
    // binding with some views absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
