/*
 * Holds every view of the profile screen, from the app bar, tabs and pager to the small title-bar
 * avatar, name and id labels. The root itself is a DPRefreshLayout. inflate builds the layout
 * without attaching it, optionally adds it to the parent, and hands the root to bind. bind finds
 * the children by id in a fixed order, casts the root for the refresh layout, and binds the
 * embedded user-info block through UserProfileBinding. One call thus yields both the outer and the
 * nested bindings. The first absent id stops the process with an exception naming it.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import cn.sydelia.lib.pag.PagViewWrap;

import com.valtevex.avacut.account.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evneren.gugu.common.imageloader.SimpleImageView;
import com.evneren.lib.app.component.ui.layout.CollapsingLayout;
import com.evneren.lib.app.component.ui.refresh.DPRefreshLayout;

import views.ViewFinder;

public final class MineLayoutBinding {
  /**
   * This is the same object as refreshLayout; both fields are filled from the one cast root.
   */
  public final DPRefreshLayout rootView;

  public final AppBarLayout appBarLayout;

  public final CollapsingLayout collapsingLayout;

  public final FrameLayout content;

  public final FrameLayout flTitleLayout;

  public final ImageView ivBack;

  public final ImageView ivBack2;

  public final ImageView ivMore;

  public final PagViewWrap ivNft;

  public final LinearLayout llUserNotExist;

  public final DPRefreshLayout refreshLayout;

  public final SimpleImageView sivAvatarSmall;

  public final TabLayout tabLayout;

  public final RelativeLayout titleUserInfoLayout;

  public final TextView tvAvacutIdSmall;

  public final TextView tvUsernameSmall;

  /**
   * This field is a nested binding for the included user-info view, not a View.
   */
  public final UserProfileBinding userInfoLayout;

  public final ViewPager2 viewpager;

  private MineLayoutBinding(DPRefreshLayout rootView,
      AppBarLayout appBarLayout, CollapsingLayout collapsingLayout,
      FrameLayout content, FrameLayout flTitleLayout, ImageView ivBack,
      ImageView ivBack2, ImageView ivMore, PagViewWrap ivNft,
      LinearLayout llUserNotExist, DPRefreshLayout refreshLayout,
      SimpleImageView sivAvatarSmall, TabLayout tabLayout,
      RelativeLayout titleUserInfoLayout, TextView tvAvacutIdSmall,
      TextView tvUsernameSmall, UserProfileBinding userInfoLayout,
      ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.content = content;
    this.flTitleLayout = flTitleLayout;
    this.ivBack = ivBack;
    this.ivBack2 = ivBack2;
    this.ivMore = ivMore;
    this.ivNft = ivNft;
    this.llUserNotExist = llUserNotExist;
    this.refreshLayout = refreshLayout;
    this.sivAvatarSmall = sivAvatarSmall;
    this.tabLayout = tabLayout;
    this.titleUserInfoLayout = titleUserInfoLayout;
    this.tvAvacutIdSmall = tvAvacutIdSmall;
    this.tvUsernameSmall = tvUsernameSmall;
    this.userInfoLayout = userInfoLayout;
    this.viewpager = viewpager;
  }

  public DPRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * There is no parent-free overload here, so callers always pass parent and attachToParent.
   */
  public static MineLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so params come from parent without attaching. addView below attaches
    // only on request, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MineLayoutBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so a break carries the missing view's id to the message
    // after the block.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewFinder.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingLayout collapsingLayout = ViewFinder.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewFinder.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fl_title_layout;
      FrameLayout flTitleLayout = ViewFinder.findChildViewById(rootView, id);
      if (flTitleLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewFinder.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back2;
      ImageView ivBack2 = ViewFinder.findChildViewById(rootView, id);
      if (ivBack2 == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewFinder.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_nft;
      PagViewWrap ivNft = ViewFinder.findChildViewById(rootView, id);
      if (ivNft == null) {
        break missingId;
      }

      id = R.id.llUserNotExist;
      LinearLayout llUserNotExist = ViewFinder.findChildViewById(rootView, id);
      if (llUserNotExist == null) {
        break missingId;
      }

      // The root is taken as the refresh layout rather than looked up. This cast comes after the
      // first nine lookups, so a root of the wrong type throws ClassCastException only when those
      // nine views exist.
      DPRefreshLayout refreshLayout = (DPRefreshLayout) rootView;

      id = R.id.siv_avatar_small;
      SimpleImageView sivAvatarSmall = ViewFinder.findChildViewById(rootView, id);
      if (sivAvatarSmall == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewFinder.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_user_info_layout;
      RelativeLayout titleUserInfoLayout = ViewFinder.findChildViewById(rootView, id);
      if (titleUserInfoLayout == null) {
        break missingId;
      }

      id = R.id.tv_avacut_id_small;
      TextView tvAvacutIdSmall = ViewFinder.findChildViewById(rootView, id);
      if (tvAvacutIdSmall == null) {
        break missingId;
      }

      id = R.id.tv_username_small;
      TextView tvUsernameSmall = ViewFinder.findChildViewById(rootView, id);
      if (tvUsernameSmall == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      // This view is looked up as a plain View because it is bound separately in the next step.
      View userInfoLayout = ViewFinder.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }
      // This call resolves the nested block's own children. Anything it throws propagates out of
      // bind directly instead of going through the missing-id message here.
      UserProfileBinding binding_userInfoLayout = UserProfileBinding.bind(userInfoLayout);

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewFinder.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // refreshLayout is passed twice: once as rootView and once as the refreshLayout field.
      return new MineLayoutBinding(refreshLayout, appBarLayout, collapsingLayout,
          content, flTitleLayout, ivBack, ivBack2, ivMore, ivNft, llUserNotExist, refreshLayout,
          sivAvatarSmall, tabLayout, titleUserInfoLayout, tvAvacutIdSmall, tvUsernameSmall,
          binding_userInfoLayout, viewpager);
    }
    // Only ids checked in this method reach here. The message gives the resource name of the first
    // one missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
