/*
 * Gathers the 38 child views of one layout, plus its ConstraintLayout root, into public final
 * fields so screen code can reach each one directly. The only entry point is bind, which takes a
 * view the caller has already inflated. It resolves every id through ViewFinder.findChildViewById
 * in alphabetical order of the id names and calls the private constructor only once all 38 results
 * are non-null. The first absent id ends the sequence with a NullPointerException naming it.
 * Fields are set once in the constructor, and the object keeps no other state.
 */
package app.account.binding;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.lib.pag.PagViewWrap;

import com.valtevex.avacut.account.R;
import com.valtevex.avacut.account.mine.MedalListView;
import com.valtevex.avacut.common.widget.ScrollCtrlRecyclerView;
import com.evneren.gugu.common.imageloader.SimpleImageView;

import views.ViewFinder;

/**
 * No method here creates views; each field holds whatever the lookup for its id returned during
 * bind. Two holders bound to the same root therefore refer to the same child objects.
 */
public final class UserProfileBinding {
    /**
     * avaTextureView comes from the first id bind resolves. A view lacking every id therefore
     * reports ava_texture_view in the exception message.
     */
    public final TextureView avaTextureView;
    /**
     * The btn-prefixed fields are declared as TextView, ImageView, FrameLayout or LinearLayout,
     * and bind casts to exactly these types. The widgets under those ids must be these classes or
     * their subclasses, or bind fails with ClassCastException.
     */
    public final TextView btnAvaProfile;
    public final TextView btnChat;
    public final ImageView btnDescExpand;
    public final TextView btnEditAva;
    public final FrameLayout btnFollow;
    public final LinearLayout btnFollower;
    public final LinearLayout btnFollowing;
    public final ImageView btnLikeAva;
    public final LinearLayout btnNumLikes;
    public final SimpleImageView ivAva;
    /**
     * Filled from the view found under R.id.iv_ava_info_bg, not an id matching the field name.
     * Search by that id when tracing this field back to the layout.
     */
    public final ImageView ivTalviRixBg;
    public final ImageView ivAvaShowBg;
    public final ImageView ivFollow;
    public final ImageView ivLeft;
    public final ImageView ivNftFlag;
    public final ImageView ivRight;
    public final ImageView ivScale;
    public final LinearLayout llAvaSwitch;
    /**
     * Declared as LinearLayout. bind carries it in a local named fixTextAndViewLinearLayout but
     * casts to plain LinearLayout, so any LinearLayout subclass under ll_nick_name is accepted.
     */
    public final LinearLayout llNickName;
    /**
     * bind casts to the module's MedalListView, so a different view class under medal_list throws
     * ClassCastException.
     */
    public final MedalListView medalList;
    /**
     * pagBigLike and pagLikeAvaBtn share the type PagViewWrap. bind fills them from pag_big_like
     * and pag_like_ava_btn in that order, so swapping their constructor arguments would compile
     * and silently cross the two.
     */
    public final PagViewWrap pagBigLike;
    public final PagViewWrap pagLikeAvaBtn;
    /**
     * The same object passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout root;
    /**
     * rvAvaInfos depends on a cast to ScrollCtrlRecyclerView in bind, so a stock RecyclerView
     * under rv_ava_infos fails that cast.
     */
    public final ScrollCtrlRecyclerView rvAvaInfos;
    /**
     * The thirteen TextViews from tvAvaIndicator to tvNickName are filled from textView4 through
     * textView16 in declaration order, which matches the alphabetical id order. Because they share
     * one type, the compiler cannot catch a misplaced argument among them.
     */
    public final TextView tvAvaIndicator;
    public final TextView tvAvaNickname;
    public final TextView tvAvacutId;
    public final TextView tvDesc;
    public final TextView tvFollow;
    public final TextView tvFollowers;
    public final TextView tvFollowersNum;
    public final TextView tvFollowing;
    public final TextView tvFollowingNum;
    public final TextView tvGotoSignIn;
    public final TextView tvLike;
    public final TextView tvLikeNum;
    public final TextView tvNickName;
    /**
     * vRedDot is a plain View and the last id resolved. If only it is missing, all 37 other
     * lookups succeed before the exception.
     */
    public final View vRedDot;

    /**
     * 39 positional parameters, with root first and then the children in the order bind finds
     * them. Sixteen are TextView, nine ImageView and five LinearLayout, so an argument moved among
     * same-typed slots still compiles. Adding a view means a field, a parameter at the matching
     * position, an assignment below and a lookup step in bind.
     */
    private UserProfileBinding(ConstraintLayout constraintLayout, TextureView textureView, TextView textView, TextView textView2, ImageView imageView, TextView textView3, FrameLayout frameLayout, LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView2, LinearLayout linearLayout3, SimpleImageView simpleImageView, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9, LinearLayout linearLayout4, LinearLayout fixTextAndViewLinearLayout, MedalListView medalListView, PagViewWrap pagViewWrap, PagViewWrap pagViewWrap2, ScrollCtrlRecyclerView scrollCtrlRecyclerView, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15, TextView textView16, View view) {
        this.root = constraintLayout;
        this.avaTextureView = textureView;
        this.btnAvaProfile = textView;
        this.btnChat = textView2;
        this.btnDescExpand = imageView;
        this.btnEditAva = textView3;
        this.btnFollow = frameLayout;
        this.btnFollower = linearLayout;
        this.btnFollowing = linearLayout2;
        this.btnLikeAva = imageView2;
        this.btnNumLikes = linearLayout3;
        this.ivAva = simpleImageView;
        this.ivTalviRixBg = imageView3;
        this.ivAvaShowBg = imageView4;
        this.ivFollow = imageView5;
        this.ivLeft = imageView6;
        this.ivNftFlag = imageView7;
        this.ivRight = imageView8;
        this.ivScale = imageView9;
        this.llAvaSwitch = linearLayout4;
        this.llNickName = fixTextAndViewLinearLayout;
        this.medalList = medalListView;
        this.pagBigLike = pagViewWrap;
        this.pagLikeAvaBtn = pagViewWrap2;
        this.rvAvaInfos = scrollCtrlRecyclerView;
        this.tvAvaIndicator = textView4;
        this.tvAvaNickname = textView5;
        this.tvAvacutId = textView6;
        this.tvDesc = textView7;
        this.tvFollow = textView8;
        this.tvFollowers = textView9;
        this.tvFollowersNum = textView10;
        this.tvFollowing = textView11;
        this.tvFollowingNum = textView12;
        this.tvGotoSignIn = textView13;
        this.tvLike = textView14;
        this.tvLikeNum = textView15;
        this.tvNickName = textView16;
        this.vRedDot = view;
    }

    /**
     * Returns only a fully populated holder: it never returns null, and no field of the result is
     * null. The view passed in must be the layout's root, since its own type is checked only by
     * the ConstraintLayout cast at the end.
     */
    public static UserProfileBinding bind(View view) {
        // i is overwritten just before each of the 38 lookups. When a null result makes the nested
        // ifs fall through, it still holds the failed id for the message at the end.
        int i = R.id.ava_texture_view;
        // Casting null is legal in Java, so a missing view reaches the null check below. A view of
        // another class under this id throws ClassCastException here instead of the missing-view
        // error.
        TextureView textureView = (TextureView) ViewFinder.findChildViewById(view, i);
        if (textureView != null) {
            i = R.id.btn_ava_profile;
            TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.btn_chat;
                TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
                if (textView2 != null) {
                    i = R.id.btn_desc_expand;
                    // btn_desc_expand is the fourth lookup; three views are already held in
                    // locals, and they are discarded if it is absent.
                    ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, i);
                    if (imageView != null) {
                        i = R.id.btn_edit_ava;
                        TextView textView3 = (TextView) ViewFinder.findChildViewById(view, i);
                        if (textView3 != null) {
                            i = R.id.btn_follow;
                            // btn_follow must be a FrameLayout. If it is absent, the five views
                            // already found are dropped and i is R.id.btn_follow when control
                            // reaches the throw.
                            FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(view, i);
                            if (frameLayout != null) {
                                i = R.id.btn_follower;
                                // btn_follower and btn_following are both cast to LinearLayout and
                                // passed as adjacent same-typed arguments, so their order in the
                                // constructor call matters.
                                LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(view, i);
                                if (linearLayout != null) {
                                    i = R.id.btn_following;
                                    LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(view, i);
                                    if (linearLayout2 != null) {
                                        i = R.id.btn_like_ava;
                                        ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(view, i);
                                        if (imageView2 != null) {
                                            i = R.id.btn_num_likes;
                                            LinearLayout linearLayout3 = (LinearLayout) ViewFinder.findChildViewById(view, i);
                                            if (linearLayout3 != null) {
                                                i = R.id.iv_ava;
                                                // iv_ava, the eleventh lookup, must be the image
                                                // loader's SimpleImageView rather than a plain
                                                // ImageView.
                                                SimpleImageView simpleImageView = (SimpleImageView) ViewFinder.findChildViewById(view, i);
                                                if (simpleImageView != null) {
                                                    i = R.id.iv_ava_info_bg;
                                                    // The result is passed as imageView3 and ends up in
                                                    // ivTalviRixBg.
                                                    ImageView imageView3 = (ImageView) ViewFinder.findChildViewById(view, i);
                                                    if (imageView3 != null) {
                                                        i = R.id.iv_ava_show_bg;
                                                        ImageView imageView4 = (ImageView) ViewFinder.findChildViewById(view, i);
                                                        if (imageView4 != null) {
                                                            i = R.id.iv_follow;
                                                            // The six lookups from iv_follow to iv_scale are all
                                                            // plain ImageView casts. Any missing one stops the
                                                            // chain at that point, and the ids after it are not
                                                            // checked.
                                                            ImageView imageView5 = (ImageView) ViewFinder.findChildViewById(view, i);
                                                            if (imageView5 != null) {
                                                                i = R.id.iv_left;
                                                                ImageView imageView6 = (ImageView) ViewFinder.findChildViewById(view, i);
                                                                if (imageView6 != null) {
                                                                    i = R.id.iv_nft_flag;
                                                                    ImageView imageView7 = (ImageView) ViewFinder.findChildViewById(view, i);
                                                                    if (imageView7 != null) {
                                                                        i = R.id.iv_right;
                                                                        ImageView imageView8 = (ImageView) ViewFinder.findChildViewById(view, i);
                                                                        if (imageView8 != null) {
                                                                            i = R.id.iv_scale;
                                                                            ImageView imageView9 = (ImageView) ViewFinder.findChildViewById(view, i);
                                                                            if (imageView9 != null) {
                                                                                i = R.id.ll_ava_switch;
                                                                                LinearLayout linearLayout4 = (LinearLayout) ViewFinder.findChildViewById(view, i);
                                                                                if (linearLayout4 != null) {
                                                                                    i = R.id.ll_nick_name;
                                                                                    LinearLayout fixTextAndViewLinearLayout = (LinearLayout) ViewFinder.findChildViewById(view, i);
                                                                                    if (fixTextAndViewLinearLayout != null) {
                                                                                        i = R.id.medal_list;
                                                                                        // medal_list is the 21st lookup; a failure here
                                                                                        // discards the twenty views already found.
                                                                                        MedalListView medalListView = (MedalListView) ViewFinder.findChildViewById(view, i);
                                                                                        if (medalListView != null) {
                                                                                            i = R.id.pag_big_like;
                                                                                            // The two PagViewWrap lookups run back to back.
                                                                                            // Their results map to pagBigLike and pagLikeAvaBtn
                                                                                            // purely by argument position.
                                                                                            PagViewWrap pagViewWrap = (PagViewWrap) ViewFinder.findChildViewById(view, i);
                                                                                            if (pagViewWrap != null) {
                                                                                                i = R.id.pag_like_ava_btn;
                                                                                                PagViewWrap pagViewWrap2 = (PagViewWrap) ViewFinder.findChildViewById(view, i);
                                                                                                if (pagViewWrap2 != null) {
                                                                                                    i = R.id.rv_ava_infos;
                                                                                                    // rv_ava_infos is the 24th lookup and the last one
                                                                                                    // cast to a non-TextView widget class before the
                                                                                                    // TextView run.
                                                                                                    ScrollCtrlRecyclerView scrollCtrlRecyclerView = (ScrollCtrlRecyclerView) ViewFinder.findChildViewById(view, i);
                                                                                                    if (scrollCtrlRecyclerView != null) {
                                                                                                        i = R.id.tv_ava_indicator;
                                                                                                        // The thirteen TextView lookups from
                                                                                                        // tv_ava_indicator to tv_nick_name fill lookups 25
                                                                                                        // to 37 in alphabetical order of their ids.
                                                                                                        TextView textView4 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                        if (textView4 != null) {
                                                                                                            i = R.id.tv_ava_nickname;
                                                                                                            TextView textView5 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                            if (textView5 != null) {
                                                                                                                i = R.id.tv_avacut_id;
                                                                                                                TextView textView6 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                                if (textView6 != null) {
                                                                                                                    i = R.id.tv_desc;
                                                                                                                    TextView textView7 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                                    if (textView7 != null) {
                                                                                                                        i = R.id.tv_follow;
                                                                                                                        TextView textView8 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                                        if (textView8 != null) {
                                                                                                                            i = R.id.tv_followers;
                                                                                                                            TextView textView9 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                                            if (textView9 != null) {
                                                                                                                                i = R.id.tv_followers_num;
                                                                                                                                TextView textView10 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                                                if (textView10 != null) {
                                                                                                                                    i = R.id.tv_following;
                                                                                                                                    TextView textView11 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                                                    if (textView11 != null) {
                                                                                                                                        i = R.id.tv_following_num;
                                                                                                                                        TextView textView12 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                                                        if (textView12 != null) {
                                                                                                                                            i = R.id.tv_goto_sign_in;
                                                                                                                                            TextView textView13 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                                                            if (textView13 != null) {
                                                                                                                                                i = R.id.tv_like;
                                                                                                                                                TextView textView14 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                                                                if (textView14 != null) {
                                                                                                                                                    i = R.id.tv_like_num;
                                                                                                                                                    TextView textView15 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                                                                    if (textView15 != null) {
                                                                                                                                                        i = R.id.tv_nick_name;
                                                                                                                                                        TextView textView16 = (TextView) ViewFinder.findChildViewById(view, i);
                                                                                                                                                        if (textView16 != null) {
                                                                                                                                                            i = R.id.v_red_dot;
                                                                                                                                                            // The final lookup has no cast, so any view type
                                                                                                                                                            // under v_red_dot satisfies it.
                                                                                                                                                            View findChildViewById = ViewFinder.findChildViewById(view, i);
                                                                                                                                                            if (findChildViewById != null) {
                                                                                                                                                                // view is cast to ConstraintLayout only after all 38
                                                                                                                                                                // children are found, so a wrong root type surfaces
                                                                                                                                                                // here as ClassCastException rather than the
                                                                                                                                                                // missing-view error.
                                                                                                                                                                return new UserProfileBinding((ConstraintLayout) view, textureView, textView, textView2, imageView, textView3, frameLayout, linearLayout, linearLayout2, imageView2, linearLayout3, simpleImageView, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, linearLayout4, fixTextAndViewLinearLayout, medalListView, pagViewWrap, pagViewWrap2, scrollCtrlRecyclerView, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, findChildViewById);
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if tv_like_num is absent, 35 lookups succeed and i is R.id.tv_like_num.
        // getResourceName expands it to package:type/entry form, so the message ends in
        // id/tv_like_num.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Returns the view bind received, typed as ConstraintLayout, for callers that need the root
     * itself.
     */
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
