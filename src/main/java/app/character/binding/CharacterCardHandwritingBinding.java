/*
 * Inflates the handwriting-style character card, fragment_character_card_handwriting_base, and
 * holds typed references to its ScrollView root and 25 descendants. Control flows the same way as
 * for the dialog-style card: inflate, an optional addView to the parent, then bind, which looks up
 * each ID in turn and constructs the holder only when all were found, and otherwise throws naming
 * the first absent ID. Unlike the dialog-style card, this layout binds value text views with no
 * matching Title views, and it has only one Group.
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

@SuppressWarnings("all")
public final class CharacterCardHandwritingBinding {
  @NonNull
  public final ScrollView root;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * groupCreator is the only Group here; setting its visibility applies to each view it references
   * in the layout.
   */
  @NonNull
  public final Group groupCreator;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCharacter;

  @NonNull
  public final SimpleImageView ivCreatorAvatar;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvCharacterName;

  @NonNull
  public final TextView tvCharacterNickName;

  @NonNull
  public final TextView tvClan;

  @NonNull
  public final TextView tvCreatorName;

  @NonNull
  public final TextView tvCreatorTitle;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvHate;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvHoroscope;

  /**
   * tvMostFear is bound from tv_most_fear, not tv_fear as in the dialog-style card, so code shared
   * by both card styles cannot use one field name for the fear text.
   */
  @NonNull
  public final TextView tvMostFear;

  @NonNull
  public final TextView tvOccupation;

  @NonNull
  public final TextView tvPetPhrase;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final View vBgName;

  @NonNull
  public final View vBgNickName;

  @NonNull
  public final View vBgProfile;

  /**
   * vPreCover is bound from the ID v_pre_bg_cover; the field name and the ID differ by more than
   * case conversion, so search by the ID when changing the layout.
   */
  @NonNull
  public final View vPreCover;

  /**
   * The argument order in bind must follow this parameter list; most parameters are TextViews, so
   * a swapped pair compiles and binds the wrong view.
   */
  private CharacterCardHandwritingBinding(@NonNull ScrollView root,
      @NonNull ConstraintLayout clContent, @NonNull Group groupCreator, @NonNull ImageView ivBg,
      @NonNull ImageView ivCharacter, @NonNull SimpleImageView ivCreatorAvatar,
      @NonNull TextView tvAge, @NonNull TextView tvBirthday, @NonNull TextView tvCharacterName,
      @NonNull TextView tvCharacterNickName, @NonNull TextView tvClan,
      @NonNull TextView tvCreatorName, @NonNull TextView tvCreatorTitle,
      @NonNull TextView tvFavorite, @NonNull TextView tvHate, @NonNull TextView tvHeight,
      @NonNull TextView tvHoroscope, @NonNull TextView tvMostFear, @NonNull TextView tvOccupation,
      @NonNull TextView tvPetPhrase, @NonNull TextView tvProfile, @NonNull TextView tvWeight,
      @NonNull View vBgName, @NonNull View vBgNickName, @NonNull View vBgProfile,
      @NonNull View vPreCover) {
    this.root = root;
    this.clContent = clContent;
    this.groupCreator = groupCreator;
    this.ivBg = ivBg;
    this.ivCharacter = ivCharacter;
    this.ivCreatorAvatar = ivCreatorAvatar;
    this.tvAge = tvAge;
    this.tvBirthday = tvBirthday;
    this.tvCharacterName = tvCharacterName;
    this.tvCharacterNickName = tvCharacterNickName;
    this.tvClan = tvClan;
    this.tvCreatorName = tvCreatorName;
    this.tvCreatorTitle = tvCreatorTitle;
    this.tvFavorite = tvFavorite;
    this.tvHate = tvHate;
    this.tvHeight = tvHeight;
    this.tvHoroscope = tvHoroscope;
    this.tvMostFear = tvMostFear;
    this.tvOccupation = tvOccupation;
    this.tvPetPhrase = tvPetPhrase;
    this.tvProfile = tvProfile;
    this.tvWeight = tvWeight;
    this.vBgName = vBgName;
    this.vBgNickName = vBgNickName;
    this.vBgProfile = vBgProfile;
    this.vPreCover = vPreCover;
  }

  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static CharacterCardHandwritingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CharacterCardHandwritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the inflated root rather than parent; a
    // non-null parent only supplies layout parameters, and adding happens in the next step, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_character_card_handwriting_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the ScrollView root of this layout, with all 25 IDs among its
   * descendants; a missing ID throws NullPointerException and a view of the wrong class throws
   * ClassCastException.
   */
  @NonNull
  public static CharacterCardHandwritingBinding bind(@NonNull View rootView) {
    // Look up every required view; on the first missing one, report its ID.
    int id;
    // Each lookup sets id first, so a break leaves id at the ID that came back null; for example,
    // if tv_clan is absent, the first nine lookups succeed and the exception names tv_clan.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.group_creator;
      Group groupCreator = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupCreator == null) {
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

      id = R.id.tv_birthday;
      TextView tvBirthday = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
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

      id = R.id.tv_hate;
      TextView tvHate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHate == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_horoscope;
      TextView tvHoroscope = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHoroscope == null) {
        break missingId;
      }

      id = R.id.tv_most_fear;
      TextView tvMostFear = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMostFear == null) {
        break missingId;
      }

      id = R.id.tv_occupation;
      TextView tvOccupation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOccupation == null) {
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

      id = R.id.tv_weight;
      TextView tvWeight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.v_bg_name;
      View vBgName = ViewBindings.findChildViewById(rootView, id);
      if (vBgName == null) {
        break missingId;
      }

      id = R.id.v_bg_nick_name;
      View vBgNickName = ViewBindings.findChildViewById(rootView, id);
      if (vBgNickName == null) {
        break missingId;
      }

      id = R.id.v_bg_profile;
      View vBgProfile = ViewBindings.findChildViewById(rootView, id);
      if (vBgProfile == null) {
        break missingId;
      }

      id = R.id.v_pre_bg_cover;
      View vPreCover = ViewBindings.findChildViewById(rootView, id);
      if (vPreCover == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all children were found, so a root of the
      // wrong class is the last thing detected.
      return new CharacterCardHandwritingBinding((ScrollView) rootView, clContent, groupCreator,
          ivBg, ivCharacter, ivCreatorAvatar, tvAge, tvBirthday, tvCharacterName,
          tvCharacterNickName, tvClan, tvCreatorName, tvCreatorTitle, tvFavorite, tvHate, tvHeight,
          tvHoroscope, tvMostFear, tvOccupation, tvPetPhrase, tvProfile, tvWeight, vBgName,
          vBgNickName, vBgProfile, vPreCover);
    }
    // Resolves the numeric ID to its resource name, so in the example above the message reads
    // Missing required view with ID: followed by the package and id/tv_clan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
