/*
 * Binds the simple profile screen's LinearLayout root to thirty-two typed child views: avatar,
 * back and random-nickname images, character-type and custom-gender containers, a profile
 * container, four views named line1 to line4, age and birthday rows, three gender radio buttons
 * with their RadioGroup, a title bar container and fourteen TextViews. inflate builds the tree and
 * calls bind, which resolves each child in field order. It either constructs the holder or throws
 * a NullPointerException naming the first id it could not find, so every final field is non-null
 * once the object exists.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.android.character.R;

import com.evneren.gugu.common.imageloader.SimpleImageView;

import views.ViewFinder;

public final class SimpleProfileBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * SimpleImageView comes from the imageloader package, not android.widget.ImageView; the cast in
   * bind requires the layout to declare iv_avatar with that class.
   */
  @NonNull
  public final SimpleImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRandomNickname;

  @NonNull
  public final FrameLayout layoutCharacterType;

  @NonNull
  public final FrameLayout layoutCustomGender;

  @NonNull
  public final ConstraintLayout layoutProfile;

  /**
   * line1 through line4 are bound as plain View, so any view class under those ids satisfies bind;
   * only their presence is checked.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  /**
   * Typed as ConstraintLayout; bind casts the view under R.id.linearLayout to that class, so
   * changing that view's class in the layout breaks the cast.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final LinearLayout llAge;

  @NonNull
  public final LinearLayout llBirthday;

  /**
   * The three gender RadioButtons are separate fields, each found by id from rootView
   * independently of rgGender.
   */
  @NonNull
  public final RadioButton rbFemale;

  @NonNull
  public final RadioButton rbMale;

  @NonNull
  public final RadioButton rbOtherGender;

  @NonNull
  public final RadioGroup rgGender;

  /**
   * title_bar is bound as a plain FrameLayout here, while the clothing publish binding casts the
   * same id name to TitleBar; each bind casts to its own class.
   */
  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvAgeLength;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvBirthdayLength;

  @NonNull
  public final TextView tvCharacterType;

  @NonNull
  public final TextView tvCustomGender;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvGenderLength;

  @NonNull
  public final TextView tvGenderRequired;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProfileContent;

  @NonNull
  public final TextView tvProfileCount;

  @NonNull
  public final TextView tvProfileRequired;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order must match the call in bind exactly; with long runs of TextView and View
   * parameters, a swap still compiles and binds the wrong views.
   */
  private SimpleProfileBinding(@NonNull LinearLayout root, @NonNull SimpleImageView ivAvatar,
      @NonNull ImageView ivBack, @NonNull ImageView ivRandomNickname,
      @NonNull FrameLayout layoutCharacterType, @NonNull FrameLayout layoutCustomGender,
      @NonNull ConstraintLayout layoutProfile, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull View line4, @NonNull ConstraintLayout linearLayout,
      @NonNull LinearLayout llAge, @NonNull LinearLayout llBirthday, @NonNull RadioButton rbFemale,
      @NonNull RadioButton rbMale, @NonNull RadioButton rbOtherGender,
      @NonNull RadioGroup rgGender, @NonNull FrameLayout titleBar, @NonNull TextView tvAge,
      @NonNull TextView tvAgeLength, @NonNull TextView tvBirthday,
      @NonNull TextView tvBirthdayLength, @NonNull TextView tvCharacterType,
      @NonNull TextView tvCustomGender, @NonNull TextView tvDone,
      @NonNull TextView tvGenderLength, @NonNull TextView tvGenderRequired,
      @NonNull TextView tvName, @NonNull TextView tvProfileContent,
      @NonNull TextView tvProfileCount, @NonNull TextView tvProfileRequired,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivRandomNickname = ivRandomNickname;
    this.layoutCharacterType = layoutCharacterType;
    this.layoutCustomGender = layoutCustomGender;
    this.layoutProfile = layoutProfile;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.linearLayout = linearLayout;
    this.llAge = llAge;
    this.llBirthday = llBirthday;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.rbOtherGender = rbOtherGender;
    this.rgGender = rgGender;
    this.titleBar = titleBar;
    this.tvAge = tvAge;
    this.tvAgeLength = tvAgeLength;
    this.tvBirthday = tvBirthday;
    this.tvBirthdayLength = tvBirthdayLength;
    this.tvCharacterType = tvCharacterType;
    this.tvCustomGender = tvCustomGender;
    this.tvDone = tvDone;
    this.tvGenderLength = tvGenderLength;
    this.tvGenderRequired = tvGenderRequired;
    this.tvName = tvName;
    this.tvProfileContent = tvProfileContent;
    this.tvProfileCount = tvProfileCount;
    this.tvProfileRequired = tvProfileRequired;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root field, the LinearLayout that bind received.
   */
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SimpleProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only to derive layout params; attachToRoot stays false so the returned
    // view is the layout's own LinearLayout, which bind casts to. When attachToParent is true the
    // view is then added to parent, and a null parent throws at that addView.
    View root = inflater.inflate(R.layout.spine_character_fragment_simple_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleProfileBinding bind(@NonNull View rootView) {
    // Records the id being resolved so that after a break it identifies the missing view; e.g. a
    // layout lacking tv_done but nothing before it passes twenty-four lookups and breaks on the
    // twenty-fifth with id equal to R.id.tv_done.
    int id;
    // The block ends in a return, so control can only reach the code after it through a break.
    missingId: {
      id = R.id.iv_avatar;
      SimpleImageView ivAvatar = (SimpleImageView) ViewFinder.find(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewFinder.find(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_random_nickname;
      ImageView ivRandomNickname = (ImageView) ViewFinder.find(rootView, id);
      if (ivRandomNickname == null) {
        break missingId;
      }

      id = R.id.layout_character_type;
      FrameLayout layoutCharacterType = (FrameLayout) ViewFinder.find(rootView, id);
      if (layoutCharacterType == null) {
        break missingId;
      }

      id = R.id.layout_custom_gender;
      FrameLayout layoutCustomGender = (FrameLayout) ViewFinder.find(rootView, id);
      if (layoutCustomGender == null) {
        break missingId;
      }

      id = R.id.layout_profile;
      ConstraintLayout layoutProfile = (ConstraintLayout) ViewFinder.find(rootView, id);
      if (layoutProfile == null) {
        break missingId;
      }

      id = R.id.line1;
      // No cast is needed because the field type is View.
      View line1 = ViewFinder.find(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewFinder.find(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewFinder.find(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewFinder.find(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = (ConstraintLayout) ViewFinder.find(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ll_age;
      LinearLayout llAge = (LinearLayout) ViewFinder.find(rootView, id);
      if (llAge == null) {
        break missingId;
      }

      id = R.id.ll_birthday;
      LinearLayout llBirthday = (LinearLayout) ViewFinder.find(rootView, id);
      if (llBirthday == null) {
        break missingId;
      }

      id = R.id.rb_female;
      RadioButton rbFemale = (RadioButton) ViewFinder.find(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rb_male;
      RadioButton rbMale = (RadioButton) ViewFinder.find(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.rb_other_gender;
      RadioButton rbOtherGender = (RadioButton) ViewFinder.find(rootView, id);
      if (rbOtherGender == null) {
        break missingId;
      }

      id = R.id.rg_gender;
      RadioGroup rgGender = (RadioGroup) ViewFinder.find(rootView, id);
      if (rgGender == null) {
        break missingId;
      }

      // Cast to FrameLayout, so the view under title_bar in this layout must be a FrameLayout or a
      // subclass of it.
      id = R.id.title_bar;
      FrameLayout titleBar = (FrameLayout) ViewFinder.find(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = (TextView) ViewFinder.find(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_age_length;
      TextView tvAgeLength = (TextView) ViewFinder.find(rootView, id);
      if (tvAgeLength == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = (TextView) ViewFinder.find(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_birthday_length;
      TextView tvBirthdayLength = (TextView) ViewFinder.find(rootView, id);
      if (tvBirthdayLength == null) {
        break missingId;
      }

      id = R.id.tv_character_type;
      TextView tvCharacterType = (TextView) ViewFinder.find(rootView, id);
      if (tvCharacterType == null) {
        break missingId;
      }

      id = R.id.tv_custom_gender;
      TextView tvCustomGender = (TextView) ViewFinder.find(rootView, id);
      if (tvCustomGender == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = (TextView) ViewFinder.find(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_gender_length;
      TextView tvGenderLength = (TextView) ViewFinder.find(rootView, id);
      if (tvGenderLength == null) {
        break missingId;
      }

      id = R.id.tv_gender_required;
      TextView tvGenderRequired = (TextView) ViewFinder.find(rootView, id);
      if (tvGenderRequired == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewFinder.find(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_profile_content;
      TextView tvProfileContent = (TextView) ViewFinder.find(rootView, id);
      if (tvProfileContent == null) {
        break missingId;
      }

      id = R.id.tv_profile_count;
      TextView tvProfileCount = (TextView) ViewFinder.find(rootView, id);
      if (tvProfileCount == null) {
        break missingId;
      }

      id = R.id.tv_profile_required;
      TextView tvProfileRequired = (TextView) ViewFinder.find(rootView, id);
      if (tvProfileRequired == null) {
        break missingId;
      }

      // Last lookup; once tv_title resolves, every required view is present.
      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewFinder.find(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout; a layout whose root is another class throws
      // ClassCastException here, after all lookups have already succeeded.
      return new SimpleProfileBinding((LinearLayout) rootView, ivAvatar, ivBack, ivRandomNickname,
          layoutCharacterType, layoutCustomGender, layoutProfile, line1, line2, line3, line4,
          linearLayout, llAge, llBirthday, rbFemale, rbMale, rbOtherGender, rgGender, titleBar,
          tvAge, tvAgeLength, tvBirthday, tvBirthdayLength, tvCharacterType, tvCustomGender, tvDone,
          tvGenderLength, tvGenderRequired, tvName, tvProfileContent, tvProfileCount,
          tvProfileRequired, tvTitle);
    }
    // Only the id held when the block was left is reported, e.g. R.id.tv_done in the case above,
    // expanded to its package:type/entry name. The exception type is NullPointerException, so
    // callers that catch only other exception types will not intercept it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
