/*
 * Holds direct references to the views of the home screen layout, so callers can reach each one
 * without searching the tree again. A caller either inflates the layout through inflate, which can
 * add the new tree to a parent and then hands it to bind, or passes an already inflated tree
 * straight to bind. bind looks up forty-nine child ids in a fixed order, stops at the first one
 * that is absent and throws with that id's resource name. Only when every lookup succeeds does it
 * build the holder, whose public final fields never change after construction.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.lib.pag.PagViewWrap;

import com.valtevex.avacut.character.R;
import com.valtevex.avacut.character.avahome.AVAHomeRootView;
import com.valtevex.avacut.common.banner.HomeBannerView;
import com.valtevex.avacut.common.widget.BannerIndicatorView;
import com.evneren.gugu.common.imageloader.SimpleImageView;
import com.evneren.lib.app.component.ui.image.StateImageView;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private, so every field below was
 * null-checked before it was stored and stays non-null for the life of the object.
 */
public final class AvaHomeBinding {
    /**
     * The inflated tree's top view itself, not a looked-up child; bind casts it to FrameLayout, so
     * a layout whose root is another class fails with ClassCastException.
     */
    public final FrameLayout rootView;
    public final BannerIndicatorView bannerIndicator;
    public final HomeBannerView bannerView;
    public final ImageView bg;
    /**
     * Kept as plain View with no cast in bind, so any view class under this id is accepted, and
     * callers need a cast for anything beyond View methods.
     */
    public final View bgButtons;
    public final ImageView bgLevel;
    public final FrameLayout btnCommunity;
    public final PagViewWrap btnMarket;
    public final ImageView btnWorld;
    public final ImageView ivAvaLoading;
    public final ImageView ivAvaManager;
    public final View ivBannerBg;
    public final ImageView ivChatGroupIcon;
    public final ImageView ivComic;
    public final ImageView ivDefaultBanner;
    public final ImageView ivDesign;
    public final ImageView ivDressup;
    public final ImageView ivFlashChat;
    public final ImageView ivFlashChatAvatars;
    public final ImageView ivMedal;
    public final ImageView ivMessage;
    public final ImageView ivNftFlag;
    public final ImageView ivSearch;
    public final StateImageView ivShare;
    public final ImageView ivUp;
    public final ProgressBar levelProgressBar;
    public final PagViewWrap pagAttributeIcon;
    public final PagViewWrap pagAvaMgrIcon;
    public final PagViewWrap pagComicBtn;
    public final PagViewWrap pagCommunity;
    public final PagViewWrap pagDesignBtn;
    public final PagViewWrap pagDesignIcon;
    public final PagViewWrap pagDressupBtn;
    public final PagViewWrap pagDressupIcon;
    public final View propBg;
    public final SimpleImageView sivAvatar;
    /**
     * A custom root view type; bind casts to it, so a view of another class under sv_root fails
     * with ClassCastException rather than the missing-view error.
     */
    public final AVAHomeRootView svRoot;
    public final TextureView textureView;
    public final ConstraintLayout titleLayout;
    public final TextView tvAvaName;
    public final TextView tvBubble;
    public final TextView tvChatUnread;
    public final TextView tvClothingSlotCount;
    public final TextView tvLevel;
    public final TextView tvMsgUnreadNum;
    /**
     * Kept as plain View while the neighbouring tv fields are TextView, so callers must cast
     * before using TextView methods on it.
     */
    public final View tvProfileUnreadNum;
    public final TextView tvUserName;
    public final View vBubbleAnchor;
    public final View vLevelProgressThumb;
    public final View vTopMask;

    /**
     * Stores each argument unchanged. Many adjacent parameters share a type, for example the long
     * runs of ImageView and PagViewWrap, so a swapped argument in bind's call would still compile
     * but wire the wrong view to a field; the argument order there must match this parameter list
     * exactly.
     */
    private AvaHomeBinding(FrameLayout rootView, BannerIndicatorView bannerIndicator, HomeBannerView bannerView, ImageView bg, View bgButtons, ImageView bgLevel, FrameLayout btnCommunity, PagViewWrap btnMarket, ImageView btnWorld, ImageView ivAvaLoading, ImageView ivAvaManager, View ivBannerBg, ImageView ivChatGroupIcon, ImageView ivComic, ImageView ivDefaultBanner, ImageView ivDesign, ImageView ivDressup, ImageView ivFlashChat, ImageView ivFlashChatAvatars, ImageView ivMedal, ImageView ivMessage, ImageView ivNftFlag, ImageView ivSearch, StateImageView ivShare, ImageView ivUp, ProgressBar levelProgressBar, PagViewWrap pagAttributeIcon, PagViewWrap pagAvaMgrIcon, PagViewWrap pagComicBtn, PagViewWrap pagCommunity, PagViewWrap pagDesignBtn, PagViewWrap pagDesignIcon, PagViewWrap pagDressupBtn, PagViewWrap pagDressupIcon, View propBg, SimpleImageView sivAvatar, AVAHomeRootView svRoot, TextureView textureView, ConstraintLayout titleLayout, TextView tvAvaName, TextView tvBubble, TextView tvChatUnread, TextView tvClothingSlotCount, TextView tvLevel, TextView tvMsgUnreadNum, View tvProfileUnreadNum, TextView tvUserName, View vBubbleAnchor, View vLevelProgressThumb, View vTopMask) {
        this.rootView = rootView;
        this.bannerIndicator = bannerIndicator;
        this.bannerView = bannerView;
        this.bg = bg;
        this.bgButtons = bgButtons;
        this.bgLevel = bgLevel;
        this.btnCommunity = btnCommunity;
        this.btnMarket = btnMarket;
        this.btnWorld = btnWorld;
        this.ivAvaLoading = ivAvaLoading;
        this.ivAvaManager = ivAvaManager;
        this.ivBannerBg = ivBannerBg;
        this.ivChatGroupIcon = ivChatGroupIcon;
        this.ivComic = ivComic;
        this.ivDefaultBanner = ivDefaultBanner;
        this.ivDesign = ivDesign;
        this.ivDressup = ivDressup;
        this.ivFlashChat = ivFlashChat;
        this.ivFlashChatAvatars = ivFlashChatAvatars;
        this.ivMedal = ivMedal;
        this.ivMessage = ivMessage;
        this.ivNftFlag = ivNftFlag;
        this.ivSearch = ivSearch;
        this.ivShare = ivShare;
        this.ivUp = ivUp;
        this.levelProgressBar = levelProgressBar;
        this.pagAttributeIcon = pagAttributeIcon;
        this.pagAvaMgrIcon = pagAvaMgrIcon;
        this.pagComicBtn = pagComicBtn;
        this.pagCommunity = pagCommunity;
        this.pagDesignBtn = pagDesignBtn;
        this.pagDesignIcon = pagDesignIcon;
        this.pagDressupBtn = pagDressupBtn;
        this.pagDressupIcon = pagDressupIcon;
        this.propBg = propBg;
        this.sivAvatar = sivAvatar;
        this.svRoot = svRoot;
        this.textureView = textureView;
        this.titleLayout = titleLayout;
        this.tvAvaName = tvAvaName;
        this.tvBubble = tvBubble;
        this.tvChatUnread = tvChatUnread;
        this.tvClothingSlotCount = tvClothingSlotCount;
        this.tvLevel = tvLevel;
        this.tvMsgUnreadNum = tvMsgUnreadNum;
        this.tvProfileUnreadNum = tvProfileUnreadNum;
        this.tvUserName = tvUserName;
        this.vBubbleAnchor = vBubbleAnchor;
        this.vLevelProgressThumb = vLevelProgressThumb;
        this.vTopMask = vTopMask;
    }

    /**
     * Returns the stored FrameLayout, the same object as the rootView field and the view that was
     * passed to bind.
     */
    public FrameLayout getRootView() {
        return this.rootView;
    }

    /**
     * Builds the binding from the home layout resource. attachToParent decides only whether the
     * new tree joins parent; parent can still be passed without attaching.
     */
    public static AvaHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater uses parent only to produce layout
        // params for the new root; attaching is left to the explicit addView below.
        View view = inflater.inflate(R.layout.fragment_ava_home, parent, false);
        if (attachToParent) {
            // Runs before bind. If the layout then lacks a required id, the exception is thrown
            // after the view has already been added to parent. A null parent with attachToParent
            // true throws NullPointerException here.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Works on any already inflated tree whose root is a FrameLayout. Each step first stores the
     * id and then searches beneath view with ViewBindings.findChildViewById, so a break leaves id
     * naming exactly the view that failed. Lookups stop at the first miss: if both iv_medal and
     * tv_level are absent, only iv_medal is reported.
     */
    public static AvaHomeBinding bind(View view) {
        // Declared outside the labeled block so that its last value can still be read after a
        // break leaves the block.
        int id;
        // Leaves the block with id set to the first view that is missing
        missingId: {
            id = R.id.banner_indicator;
            // Each cast matches the declared field type. A view that exists under this id but has
            // another class fails with ClassCastException here, not with the missing-view message.
            BannerIndicatorView bannerIndicator = (BannerIndicatorView) ViewBindings.findChildViewById(view, id);
            if (bannerIndicator == null) break missingId;
            id = R.id.banner_view;
            HomeBannerView bannerView = (HomeBannerView) ViewBindings.findChildViewById(view, id);
            if (bannerView == null) break missingId;
            id = R.id.bg;
            ImageView bg = (ImageView) ViewBindings.findChildViewById(view, id);
            if (bg == null) break missingId;
            id = R.id.bg_buttons;
            // No cast follows, because this field is a plain View; only a null result stops
            // binding.
            View bgButtons = ViewBindings.findChildViewById(view, id);
            if (bgButtons == null) break missingId;
            id = R.id.bg_level;
            ImageView bgLevel = (ImageView) ViewBindings.findChildViewById(view, id);
            if (bgLevel == null) break missingId;
            id = R.id.btn_community;
            FrameLayout btnCommunity = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (btnCommunity == null) break missingId;
            id = R.id.btn_market;
            PagViewWrap btnMarket = (PagViewWrap) ViewBindings.findChildViewById(view, id);
            if (btnMarket == null) break missingId;
            id = R.id.btn_world;
            ImageView btnWorld = (ImageView) ViewBindings.findChildViewById(view, id);
            if (btnWorld == null) break missingId;
            id = R.id.iv_ava_loading;
            ImageView ivAvaLoading = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivAvaLoading == null) break missingId;
            id = R.id.iv_ava_manager;
            ImageView ivAvaManager = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivAvaManager == null) break missingId;
            id = R.id.iv_banner_bg;
            // Also a plain View, so only its presence is checked.
            View ivBannerBg = ViewBindings.findChildViewById(view, id);
            if (ivBannerBg == null) break missingId;
            id = R.id.iv_chat_group_icon;
            ImageView ivChatGroupIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivChatGroupIcon == null) break missingId;
            id = R.id.iv_comic;
            ImageView ivComic = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivComic == null) break missingId;
            id = R.id.iv_default_banner;
            ImageView ivDefaultBanner = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivDefaultBanner == null) break missingId;
            id = R.id.iv_design;
            ImageView ivDesign = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivDesign == null) break missingId;
            id = R.id.iv_dressup;
            ImageView ivDressup = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivDressup == null) break missingId;
            id = R.id.iv_flash_chat;
            ImageView ivFlashChat = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivFlashChat == null) break missingId;
            id = R.id.iv_flash_chat_avatars;
            ImageView ivFlashChatAvatars = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivFlashChatAvatars == null) break missingId;
            id = R.id.iv_medal;
            ImageView ivMedal = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivMedal == null) break missingId;
            id = R.id.iv_message;
            ImageView ivMessage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivMessage == null) break missingId;
            id = R.id.iv_nft_flag;
            ImageView ivNftFlag = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivNftFlag == null) break missingId;
            id = R.id.iv_search;
            ImageView ivSearch = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivSearch == null) break missingId;
            id = R.id.iv_share;
            StateImageView ivShare = (StateImageView) ViewBindings.findChildViewById(view, id);
            if (ivShare == null) break missingId;
            id = R.id.iv_up;
            ImageView ivUp = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivUp == null) break missingId;
            id = R.id.level_progress_bar;
            ProgressBar levelProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
            if (levelProgressBar == null) break missingId;
            id = R.id.pag_attribute_icon;
            PagViewWrap pagAttributeIcon = (PagViewWrap) ViewBindings.findChildViewById(view, id);
            if (pagAttributeIcon == null) break missingId;
            id = R.id.pag_ava_mgr_icon;
            PagViewWrap pagAvaMgrIcon = (PagViewWrap) ViewBindings.findChildViewById(view, id);
            if (pagAvaMgrIcon == null) break missingId;
            id = R.id.pag_comic_btn;
            PagViewWrap pagComicBtn = (PagViewWrap) ViewBindings.findChildViewById(view, id);
            if (pagComicBtn == null) break missingId;
            id = R.id.pagCommunity;
            PagViewWrap pagCommunity = (PagViewWrap) ViewBindings.findChildViewById(view, id);
            if (pagCommunity == null) break missingId;
            id = R.id.pag_design_btn;
            PagViewWrap pagDesignBtn = (PagViewWrap) ViewBindings.findChildViewById(view, id);
            if (pagDesignBtn == null) break missingId;
            id = R.id.pag_design_icon;
            PagViewWrap pagDesignIcon = (PagViewWrap) ViewBindings.findChildViewById(view, id);
            if (pagDesignIcon == null) break missingId;
            id = R.id.pag_dressup_btn;
            PagViewWrap pagDressupBtn = (PagViewWrap) ViewBindings.findChildViewById(view, id);
            if (pagDressupBtn == null) break missingId;
            id = R.id.pag_dressup_icon;
            PagViewWrap pagDressupIcon = (PagViewWrap) ViewBindings.findChildViewById(view, id);
            if (pagDressupIcon == null) break missingId;
            id = R.id.prop_bg;
            // Plain View as well; whatever view class the layout puts under prop_bg is accepted.
            View propBg = ViewBindings.findChildViewById(view, id);
            if (propBg == null) break missingId;
            id = R.id.siv_avatar;
            SimpleImageView sivAvatar = (SimpleImageView) ViewBindings.findChildViewById(view, id);
            if (sivAvatar == null) break missingId;
            id = R.id.sv_root;
            AVAHomeRootView svRoot = (AVAHomeRootView) ViewBindings.findChildViewById(view, id);
            if (svRoot == null) break missingId;
            id = R.id.texture_view;
            TextureView textureView = (TextureView) ViewBindings.findChildViewById(view, id);
            if (textureView == null) break missingId;
            id = R.id.title_layout;
            ConstraintLayout titleLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (titleLayout == null) break missingId;
            id = R.id.tv_ava_name;
            TextView tvAvaName = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvAvaName == null) break missingId;
            id = R.id.tv_bubble;
            TextView tvBubble = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvBubble == null) break missingId;
            id = R.id.tv_chat_unread;
            TextView tvChatUnread = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvChatUnread == null) break missingId;
            id = R.id.tv_clothing_slot_count;
            TextView tvClothingSlotCount = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvClothingSlotCount == null) break missingId;
            id = R.id.tv_level;
            TextView tvLevel = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvLevel == null) break missingId;
            id = R.id.tv_msg_unread_num;
            TextView tvMsgUnreadNum = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvMsgUnreadNum == null) break missingId;
            id = R.id.tv_profile_unread_num;
            // The lookup result is stored without a cast, matching the field's plain View type.
            View tvProfileUnreadNum = ViewBindings.findChildViewById(view, id);
            if (tvProfileUnreadNum == null) break missingId;
            id = R.id.tv_user_name;
            TextView tvUserName = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvUserName == null) break missingId;
            id = R.id.v_bubble_anchor;
            View vBubbleAnchor = ViewBindings.findChildViewById(view, id);
            if (vBubbleAnchor == null) break missingId;
            id = R.id.v_level_progress_thumb;
            View vLevelProgressThumb = ViewBindings.findChildViewById(view, id);
            if (vLevelProgressThumb == null) break missingId;
            id = R.id.v_top_mask;
            // Last lookup; if it succeeds, every one of the forty-nine children has been found.
            View vTopMask = ViewBindings.findChildViewById(view, id);
            if (vTopMask == null) break missingId;
            // Reached only when every lookup returned a view. The root cast comes last, so a tree
            // with a non-FrameLayout root is rejected only after all children were found.
            return new AvaHomeBinding((FrameLayout) view, bannerIndicator, bannerView, bg, bgButtons, bgLevel, btnCommunity, btnMarket, btnWorld, ivAvaLoading, ivAvaManager, ivBannerBg, ivChatGroupIcon, ivComic, ivDefaultBanner, ivDesign, ivDressup, ivFlashChat, ivFlashChatAvatars, ivMedal, ivMessage, ivNftFlag, ivSearch, ivShare, ivUp, levelProgressBar, pagAttributeIcon, pagAvaMgrIcon, pagComicBtn, pagCommunity, pagDesignBtn, pagDesignIcon, pagDressupBtn, pagDressupIcon, propBg, sivAvatar, svRoot, textureView, titleLayout, tvAvaName, tvBubble, tvChatUnread, tvClothingSlotCount, tvLevel, tvMsgUnreadNum, tvProfileUnreadNum, tvUserName, vBubbleAnchor, vLevelProgressThumb, vTopMask);
        }
        // The local name matches the block label without conflict, because Java keeps labels and
        // variables in separate namespaces. getResourceName returns the full package:type/entry
        // form, so a missing banner_view produces a message ending in ':id/banner_view'.
        String missingId = view.getResources().getResourceName(id);
        // An unchecked NullPointerException, so callers of bind and inflate are not forced to
        // declare or catch it, and nothing in this class catches it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
