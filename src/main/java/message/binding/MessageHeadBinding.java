/*
 * Wraps one already-inflated header view and exposes twenty-one of its child views, plus the root,
 * as final fields. The static bind method is the only way to get an instance: it looks each id up
 * from the given root, in a fixed order, and stops at the first one that comes back null. When
 * every lookup succeeds it casts the root to ConstraintLayout and hands all the views to the
 * private constructor. When one fails it throws a NullPointerException naming that id. Unlike the
 * other bindings in this package it has no inflate or getRoot, so a caller must already hold the
 * inflated header, as MessageMainNewBinding's bind does.
 */
package message.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avakuma.message.R;

import views.ViewFinder;

public final class MessageHeadBinding {
  /**
   * The exact object passed to bind, narrowed to ConstraintLayout; each field below was found by
   * looking its id up from this view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout enableChatTipBar;

  @NonNull
  public final ConstraintLayout groupTip;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEnableChatClose;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivReply;

  @NonNull
  public final ImageView ivSystem;

  @NonNull
  public final ImageView ivZero;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvEnableChat;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvUnReadLike;

  @NonNull
  public final TextView tvUnReadReply;

  @NonNull
  public final TextView tvUnReadSystem;

  @NonNull
  public final TextView tvUnReadZero;

  @NonNull
  public final TextView tvZero;

  @NonNull
  public final TextView tvZeroDate;

  @NonNull
  public final TextView tvZeroLastMessage;

  @NonNull
  public final View vBgMiddle;

  @NonNull
  public final View vBgOfficial;

  @NonNull
  public final View vBgTop;

  /**
   * Private, so bind is the only caller and every field is set from a lookup that has already
   * passed its null check.
   */
  private MessageHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout enableChatTipBar, @NonNull ConstraintLayout groupTip,
      @NonNull ImageView ivClose, @NonNull ImageView ivEnableChatClose,
      @NonNull ImageView ivLike, @NonNull ImageView ivReply, @NonNull ImageView ivSystem,
      @NonNull ImageView ivZero, @NonNull TextView tvDes, @NonNull TextView tvEnableChat,
      @NonNull TextView tvOpen, @NonNull TextView tvUnReadLike, @NonNull TextView tvUnReadReply,
      @NonNull TextView tvUnReadSystem, @NonNull TextView tvUnReadZero, @NonNull TextView tvZero,
      @NonNull TextView tvZeroDate, @NonNull TextView tvZeroLastMessage, @NonNull View vBgMiddle,
      @NonNull View vBgOfficial, @NonNull View vBgTop) {
    this.rootView = rootView;
    this.enableChatTipBar = enableChatTipBar;
    this.groupTip = groupTip;
    this.ivClose = ivClose;
    this.ivEnableChatClose = ivEnableChatClose;
    this.ivLike = ivLike;
    this.ivReply = ivReply;
    this.ivSystem = ivSystem;
    this.ivZero = ivZero;
    this.tvDes = tvDes;
    this.tvEnableChat = tvEnableChat;
    this.tvOpen = tvOpen;
    this.tvUnReadLike = tvUnReadLike;
    this.tvUnReadReply = tvUnReadReply;
    this.tvUnReadSystem = tvUnReadSystem;
    this.tvUnReadZero = tvUnReadZero;
    this.tvZero = tvZero;
    this.tvZeroDate = tvZeroDate;
    this.tvZeroLastMessage = tvZeroLastMessage;
    this.vBgMiddle = vBgMiddle;
    this.vBgOfficial = vBgOfficial;
    this.vBgTop = vBgTop;
  }

  /**
   * Needs the header view itself, not an ancestor, because that same object is cast and stored as
   * rootView. The result is either a fully populated binding or an exception, never a partial one.
   */
  @NonNull
  public static MessageHeadBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // The labeled block replaces twenty-one nested ifs: each failed lookup breaks out of the block
    // and skips the return, so control reaches the code after the block only when a view is
    // missing.
    missingId: {
      // Lookups run in this order, so when several ids are absent only the first of them, here
      // enable_chat_tip_bar, is reported.
      id = R.id.enable_chat_tip_bar;
      ConstraintLayout enableChatTipBar = ViewFinder.find(rootView, id);
      if (enableChatTipBar == null) {
        break missingId;
      }

      // Each step overwrites id before its lookup, so after a break id still holds the id that
      // failed.
      id = R.id.group_tip;
      ConstraintLayout groupTip = ViewFinder.find(rootView, id);
      if (groupTip == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewFinder.find(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_enable_chat_close;
      ImageView ivEnableChatClose = ViewFinder.find(rootView, id);
      if (ivEnableChatClose == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewFinder.find(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_reply;
      ImageView ivReply = ViewFinder.find(rootView, id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.iv_system;
      ImageView ivSystem = ViewFinder.find(rootView, id);
      if (ivSystem == null) {
        break missingId;
      }

      id = R.id.iv_zero;
      ImageView ivZero = ViewFinder.find(rootView, id);
      if (ivZero == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewFinder.find(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_enable_chat;
      TextView tvEnableChat = ViewFinder.find(rootView, id);
      if (tvEnableChat == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewFinder.find(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_un_read_like;
      TextView tvUnReadLike = ViewFinder.find(rootView, id);
      if (tvUnReadLike == null) {
        break missingId;
      }

      id = R.id.tv_un_read_reply;
      TextView tvUnReadReply = ViewFinder.find(rootView, id);
      if (tvUnReadReply == null) {
        break missingId;
      }

      id = R.id.tv_un_read_system;
      TextView tvUnReadSystem = ViewFinder.find(rootView, id);
      if (tvUnReadSystem == null) {
        break missingId;
      }

      id = R.id.tv_un_read_zero;
      TextView tvUnReadZero = ViewFinder.find(rootView, id);
      if (tvUnReadZero == null) {
        break missingId;
      }

      id = R.id.tv_zero;
      TextView tvZero = ViewFinder.find(rootView, id);
      if (tvZero == null) {
        break missingId;
      }

      id = R.id.tv_zero_date;
      TextView tvZeroDate = ViewFinder.find(rootView, id);
      if (tvZeroDate == null) {
        break missingId;
      }

      id = R.id.tv_zero_last_message;
      TextView tvZeroLastMessage = ViewFinder.find(rootView, id);
      if (tvZeroLastMessage == null) {
        break missingId;
      }

      id = R.id.v_bg_middle;
      View vBgMiddle = ViewFinder.find(rootView, id);
      if (vBgMiddle == null) {
        break missingId;
      }

      id = R.id.v_bg_official;
      View vBgOfficial = ViewFinder.find(rootView, id);
      if (vBgOfficial == null) {
        break missingId;
      }

      id = R.id.v_bg_top;
      View vBgTop = ViewFinder.find(rootView, id);
      if (vBgTop == null) {
        break missingId;
      }

      // Reached only after all twenty-one views were found. The cast requires rootView to be a
      // ConstraintLayout; any other root ends in a ClassCastException here, after all the lookups
      // have already run.
      return new MessageHeadBinding((ConstraintLayout) rootView, enableChatTipBar, groupTip,
          ivClose, ivEnableChatClose, ivLike, ivReply, ivSystem, ivZero, tvDes, tvEnableChat,
          tvOpen, tvUnReadLike, tvUnReadReply, tvUnReadSystem, tvUnReadZero, tvZero, tvZeroDate,
          tvZeroLastMessage, vBgMiddle, vBgOfficial, vBgTop);
    }
    // For example, if only tv_des is absent, the first eight lookups pass, the ninth breaks out
    // with id equal to R.id.tv_des, and getResourceName turns that int into the full
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle an incomplete layout must catch NullPointerException, the only
    // exception type this path raises.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
