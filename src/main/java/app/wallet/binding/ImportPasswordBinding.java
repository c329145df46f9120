/*
 * Collects the fifteen child views of a password-and-mnemonic entry layout: three EditTexts, two
 * clear and two show ImageViews, six TextViews for tips, errors, help and rule status, a confirm
 * button and a background view. It is built only through bind, from a view the caller has already
 * inflated, and its root is exposed only as the public root field. bind walks the ids in a fixed
 * sequence and stops at the first absent one. If all are found, it passes them to the private
 * constructor in the same order as the fields.
 */
package app.wallet.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valtevex.avakuma.web3.R;
import com.valtevex.avakuma.web3.wallet.widget.WalletButton;

import androidx.viewbinding.ViewBindings;

public final class ImportPasswordBinding {
  /**
   * root is typed as plain View, and bind stores rootView without a cast, so a root of any view
   * type is accepted.
   */
  @NonNull
  public final View root;

  @NonNull
  public final WalletButton confirmButton;

  @NonNull
  public final EditText etConfirmPwd;

  @NonNull
  public final EditText etMnemonic;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final ImageView ivClearConfirmPwd;

  @NonNull
  public final ImageView ivClearPwd;

  @NonNull
  public final ImageView ivShowConfirmPwd;

  @NonNull
  public final ImageView ivShowPwd;

  @NonNull
  public final TextView tvConfirmPwdTips;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvHelper;

  @NonNull
  public final TextView tvMnemonicTips;

  @NonNull
  public final TextView tvPwdTips;

  @NonNull
  public final TextView tvRuleStatus;

  /**
   * vBg is declared as View, so whatever widget carries the v_bg id satisfies the lookup; only an
   * absent id fails.
   */
  @NonNull
  public final View vBg;

  private ImportPasswordBinding(@NonNull View rootView, @NonNull WalletButton confirmButton,
      @NonNull EditText etConfirmPwd, @NonNull EditText etMnemonic, @NonNull EditText etPwd,
      @NonNull ImageView ivClearConfirmPwd, @NonNull ImageView ivClearPwd,
      @NonNull ImageView ivShowConfirmPwd, @NonNull ImageView ivShowPwd,
      @NonNull TextView tvConfirmPwdTips, @NonNull TextView tvErrorMessage, @NonNull TextView tvHelper,
      @NonNull TextView tvMnemonicTips, @NonNull TextView tvPwdTips, @NonNull TextView tvRuleStatus,
      @NonNull View vBg) {
    this.root = rootView;
    this.confirmButton = confirmButton;
    this.etConfirmPwd = etConfirmPwd;
    this.etMnemonic = etMnemonic;
    this.etPwd = etPwd;
    this.ivClearConfirmPwd = ivClearConfirmPwd;
    this.ivClearPwd = ivClearPwd;
    this.ivShowConfirmPwd = ivShowConfirmPwd;
    this.ivShowPwd = ivShowPwd;
    this.tvConfirmPwdTips = tvConfirmPwdTips;
    this.tvErrorMessage = tvErrorMessage;
    this.tvHelper = tvHelper;
    this.tvMnemonicTips = tvMnemonicTips;
    this.tvPwdTips = tvPwdTips;
    this.tvRuleStatus = tvRuleStatus;
    this.vBg = vBg;
  }

  @NonNull
  public static ImportPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The fifteen lookups run in this order. For example, with both et_pwd and tv_helper absent,
    // et_pwd is hit first and is the only id named in the exception.
    missingId: {
      // The field is named confirmButton but its id is btn_confirm, so a missing button is
      // reported as btn_confirm in the error message.
      id = R.id.btn_confirm;
      WalletButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.et_confirm_pwd;
      // Each assignment casts the found view to the field's type, so an id present on a widget of
      // another class throws ClassCastException here.
      EditText etConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPwd == null) {
        break missingId;
      }

      id = R.id.et_mnemonic;
      EditText etMnemonic = ViewBindings.findChildViewById(rootView, id);
      if (etMnemonic == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.iv_clear_confirm_pwd;
      ImageView ivClearConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivClearConfirmPwd == null) {
        break missingId;
      }

      id = R.id.iv_clear_pwd;
      ImageView ivClearPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivClearPwd == null) {
        break missingId;
      }

      id = R.id.iv_show_confirm_pwd;
      ImageView ivShowConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivShowConfirmPwd == null) {
        break missingId;
      }

      id = R.id.iv_show_pwd;
      ImageView ivShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivShowPwd == null) {
        break missingId;
      }

      id = R.id.tv_confirm_pwd_tips;
      TextView tvConfirmPwdTips = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPwdTips == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_helper;
      TextView tvHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvHelper == null) {
        break missingId;
      }

      id = R.id.tv_mnemonic_tips;
      TextView tvMnemonicTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMnemonicTips == null) {
        break missingId;
      }

      id = R.id.tv_pwd_tips;
      TextView tvPwdTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdTips == null) {
        break missingId;
      }

      id = R.id.tv_rule_status;
      TextView tvRuleStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleStatus == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type, so swapping
      // two EditTexts or two ImageViews would still compile but wire the wrong views to the
      // fields.
      return new ImportPasswordBinding(rootView, confirmButton, etConfirmPwd, etMnemonic, etPwd,
          ivClearConfirmPwd, ivClearPwd, ivShowConfirmPwd, ivShowPwd, tvConfirmPwdTips,
          tvErrorMessage, tvHelper, tvMnemonicTips, tvPwdTips, tvRuleStatus, vBg);
    }
    // Reaching this line means id still holds the first id whose lookup returned null;
    // getResourceName turns it into the package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
