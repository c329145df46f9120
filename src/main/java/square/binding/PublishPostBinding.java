/*
 * Binds the activity_publish_post layout, rooted at a ConstraintLayout, to 28 child views. These
 * include text labels, a MentionEditText, attachment and video containers, image views, two
 * recycler views, two nested scroll views, a title bar, a footer layout and tag views. inflate
 * builds the layout without attaching it, optionally adds it to parent, and passes the new root to
 * bind. bind resolves the 28 IDs one after another in a fixed order and builds the binding only if
 * every one is found. The first missing ID ends the chain with a NullPointerException that names
 * it.
 */
package square.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevex.avacut.common.widget.ScrollCtrlRecyclerView;
import com.valtevex.avacut.square.R;
import com.valtevex.avacut.square.post.publish.view.BottomInsetLinearLayout;
import com.valtevex.avacut.square.post.view.MentionEditText;
import com.evneren.gugu.common.imageloader.SimpleImageView;
import com.evneren.lib.app.component.ui.layout.InsetFrameLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;
import androidx.viewbinding.ViewBindings;

public final class PublishPostBinding {
    /**
     * This is the layout root, the same view passed to bind, and it is stored only after every
     * child lookup has succeeded.
     */
    public final ConstraintLayout rootView;

    /**
     * Resolved from R.id._select_require_flag; the leading underscore follows the ID and must be
     * kept in step with it.
     */
    public final TextView _selectRequireFlag;

    public final TextView _tvSelectType;

    public final ConstraintLayout categoryLayout;

    /**
     * Typed as MentionEditText, so the cast in bind throws ClassCastException if the et_content
     * view is not that class or a subclass.
     */
    public final MentionEditText etContent;

    /**
     * Declared as RelativeLayout although its ID starts with fl_; the cast in bind follows this
     * field type, not the ID.
     */
    public final RelativeLayout flAttachment;

    public final FrameLayout flContainer;

    /**
     * The cast in bind requires the view under fl_title_layout to be an InsetFrameLayout.
     */
    public final InsetFrameLayout flTitleLayout;

    public final FrameLayout groupVideo;

    public final ImageView ivMention;

    public final ImageView ivPicture;

    public final ImageView ivPlay;

    public final ImageView ivRemoveVideo;

    public final ImageView ivSelectCate;

    public final ImageView ivVideo;

    /**
     * This is a SimpleImageView rather than a plain ImageView, and bind casts iv_video_cover to
     * that type.
     */
    public final SimpleImageView ivVideoCover;

    /**
     * The attachment list uses ScrollCtrlRecyclerView, while rvPostCategorys below is a plain
     * RecyclerView.
     */
    public final ScrollCtrlRecyclerView rvAttachment;

    public final RecyclerView rvPostCategorys;

    /**
     * scrollView and svContent are two separate NestedScrollView lookups, taken from the
     * scrollView and sv_content IDs respectively.
     */
    public final NestedScrollView scrollView;

    public final NestedScrollView svContent;

    /**
     * Resolved from title_bar, the 20th ID in the lookup order of bind.
     */
    public final TitleBar titleBar;

    /**
     * tvContentLength, tvJoinBlock and tvPostTag are TextViews looked up in that order, right
     * after titleBar.
     */
    public final TextView tvContentLength;

    public final TextView tvJoinBlock;

    public final TextView tvPostTag;

    public final BottomInsetLinearLayout vBgFoot;

    /**
     * vDivider, vTagDivider and vTagHolder are kept as plain View, so bind applies no cast to
     * them.
     */
    public final View vDivider;

    public final View vTagDivider;

    /**
     * Resolved from v_tag_group; the cast requires the androidx LinearLayoutCompat class or a
     * subclass.
     */
    public final LinearLayoutCompat vTagGroup;

    public final View vTagHolder;

    /**
     * The constructor is private, so instances come only from bind, which passes each child only
     * after its null check. The argument order must match the call in bind exactly, because
     * several neighbouring parameters share a type and a swap would still compile.
     */
    private PublishPostBinding(ConstraintLayout rootView, TextView _selectRequireFlag,
                               TextView _tvSelectType, ConstraintLayout categoryLayout, MentionEditText etContent,
                               RelativeLayout flAttachment, FrameLayout flContainer,
                               InsetFrameLayout flTitleLayout, FrameLayout groupVideo, ImageView ivMention,
                               ImageView ivPicture, ImageView ivPlay, ImageView ivRemoveVideo,
                               ImageView ivSelectCate, ImageView ivVideo, SimpleImageView ivVideoCover,
                               ScrollCtrlRecyclerView rvAttachment, RecyclerView rvPostCategorys,
                               NestedScrollView scrollView, NestedScrollView svContent, TitleBar titleBar,
                               TextView tvContentLength, TextView tvJoinBlock, TextView tvPostTag,
                               BottomInsetLinearLayout vBgFoot, View vDivider, View vTagDivider,
                               LinearLayoutCompat vTagGroup, View vTagHolder) {
        this.rootView = rootView;
        this._selectRequireFlag = _selectRequireFlag;
        this._tvSelectType = _tvSelectType;
        this.categoryLayout = categoryLayout;
        this.etContent = etContent;
        this.flAttachment = flAttachment;
        this.flContainer = flContainer;
        this.flTitleLayout = flTitleLayout;
        this.groupVideo = groupVideo;
        this.ivMention = ivMention;
        this.ivPicture = ivPicture;
        this.ivPlay = ivPlay;
        this.ivRemoveVideo = ivRemoveVideo;
        this.ivSelectCate = ivSelectCate;
        this.ivVideo = ivVideo;
        this.ivVideoCover = ivVideoCover;
        this.rvAttachment = rvAttachment;
        this.rvPostCategorys = rvPostCategorys;
        this.scrollView = scrollView;
        this.svContent = svContent;
        this.titleBar = titleBar;
        this.tvContentLength = tvContentLength;
        this.tvJoinBlock = tvJoinBlock;
        this.tvPostTag = tvPostTag;
        this.vBgFoot = vBgFoot;
        this.vDivider = vDivider;
        this.vTagDivider = vTagDivider;
        this.vTagGroup = vTagGroup;
        this.vTagHolder = vTagHolder;
    }

    /**
     * Returns the same root that bind received, typed as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent, so nothing is attached and the caller must place the
     * returned root.
     */
    public static PublishPostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PublishPostBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Setting attach to false makes inflate return the new root instead of parent, so bind
        // always sees the layout root. Attaching is then done with addView, and a null parent with
        // attachToParent true throws at that call.
        View root = inflater.inflate(R.layout.activity_publish_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PublishPostBinding bind(View rootView) {
        // id starts at the first of the 28 IDs and is overwritten before each lookup. Whenever a
        // lookup returns null, control falls out of every nested if to the throw below, with id
        // still naming that lookup.
        int id = R.id._select_require_flag;
        TextView _selectRequireFlag = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (_selectRequireFlag != null) {
            id = R.id._tv_select_type;
            // This is the second lookup, reached only if _select_require_flag was found.
            TextView _tvSelectType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (_tvSelectType != null) {
                id = R.id.category_layout;
                // categoryLayout is a ConstraintLayout nested below the root, and it is a separate
                // view from rootView even though both have the same type.
                ConstraintLayout categoryLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (categoryLayout != null) {
                    id = R.id.et_content;
                    // Worked case: if the first three views exist but et_content does not, id
                    // equals R.id.et_content here and the exception message names et_content.
                    MentionEditText etContent = (MentionEditText) ViewBindings.findChildViewById(rootView, id);
                    if (etContent != null) {
                        id = R.id.fl_attachment;
                        RelativeLayout flAttachment = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (flAttachment != null) {
                            id = R.id.fl_container;
                            FrameLayout flContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                            if (flContainer != null) {
                                id = R.id.fl_title_layout;
                                InsetFrameLayout flTitleLayout = (InsetFrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (flTitleLayout != null) {
                                    id = R.id.group_video;
                                    // groupVideo, like flContainer, is a FrameLayout, but the two
                                    // come from different IDs, group_video and fl_container.
                                    FrameLayout groupVideo = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (groupVideo != null) {
                                        id = R.id.iv_mention;
                                        ImageView ivMention = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (ivMention != null) {
                                            id = R.id.iv_picture;
                                            ImageView ivPicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (ivPicture != null) {
                                                id = R.id.iv_play;
                                                ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (ivPlay != null) {
                                                    id = R.id.iv_remove_video;
                                                    ImageView ivRemoveVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (ivRemoveVideo != null) {
                                                        id = R.id.iv_select_cate;
                                                        // If several IDs are missing, only the earliest in
                                                        // this order is reported. For example, with both
                                                        // iv_select_cate and tv_post_tag absent, the message
                                                        // names iv_select_cate.
                                                        ImageView ivSelectCate = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (ivSelectCate != null) {
                                                            id = R.id.iv_video;
                                                            ImageView ivVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (ivVideo != null) {
                                                                id = R.id.iv_video_cover;
                                                                SimpleImageView ivVideoCover = (SimpleImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (ivVideoCover != null) {
                                                                    id = R.id.rv_attachment;
                                                                    // A view of the wrong type under any ID fails at the
                                                                    // cast with ClassCastException before the null
                                                                    // check, so it is not reported through the
                                                                    // missing-view message.
                                                                    ScrollCtrlRecyclerView rvAttachment = (ScrollCtrlRecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (rvAttachment != null) {
                                                                        id = R.id.rv_post_categorys;
                                                                        // Cast to a plain RecyclerView, so any RecyclerView
                                                                        // subclass under rv_post_categorys passes.
                                                                        RecyclerView rvPostCategorys = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (rvPostCategorys != null) {
                                                                            id = R.id.scrollView;
                                                                            // The IDs mix naming styles, such as scrollView and
                                                                            // sv_content, and each lookup uses exactly the ID
                                                                            // shown, so renaming one in the layout means
                                                                            // changing it here too.
                                                                            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (scrollView != null) {
                                                                                id = R.id.sv_content;
                                                                                NestedScrollView svContent = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (svContent != null) {
                                                                                    id = R.id.title_bar;
                                                                                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (titleBar != null) {
                                                                                        id = R.id.tv_content_length;
                                                                                        // Once this lookup runs, the first 20 lookups have
                                                                                        // all succeeded.
                                                                                        TextView tvContentLength = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvContentLength != null) {
                                                                                            id = R.id.tv_join_block;
                                                                                            TextView tvJoinBlock = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvJoinBlock != null) {
                                                                                                id = R.id.tv_post_tag;
                                                                                                TextView tvPostTag = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvPostTag != null) {
                                                                                                    id = R.id.v_bg_foot;
                                                                                                    BottomInsetLinearLayout vBgFoot = (BottomInsetLinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (vBgFoot != null) {
                                                                                                        id = R.id.v_divider;
                                                                                                        // No cast is applied to plain View lookups, so any
                                                                                                        // view type under v_divider is accepted.
                                                                                                        View vDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (vDivider != null) {
                                                                                                            id = R.id.v_tag_divider;
                                                                                                            View vTagDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (vTagDivider != null) {
                                                                                                                id = R.id.v_tag_group;
                                                                                                                LinearLayoutCompat vTagGroup = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (vTagGroup != null) {
                                                                                                                    id = R.id.v_tag_holder;
                                                                                                                    // This is the last of the 28 lookups, and the
                                                                                                                    // binding is built only when it returns non-null.
                                                                                                                    View vTagHolder = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (vTagHolder != null) {
                                                                                                                        // The root is cast to ConstraintLayout only here, so
                                                                                                                        // a root of another type is detected only when all
                                                                                                                        // children exist.
                                                                                                                        return new PublishPostBinding((ConstraintLayout) rootView,
                                                                                                                                _selectRequireFlag, _tvSelectType, categoryLayout, etContent,
                                                                                                                                flAttachment, flContainer, flTitleLayout, groupVideo, ivMention,
                                                                                                                                ivPicture, ivPlay, ivRemoveVideo, ivSelectCate, ivVideo, ivVideoCover,
                                                                                                                                rvAttachment, rvPostCategorys, scrollView, svContent, titleBar,
                                                                                                                                tvContentLength, tvJoinBlock, tvPostTag, vBgFoot, vDivider,
                                                                                                                                vTagDivider, vTagGroup, vTagHolder);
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
        // getResourceName converts the failing numeric ID to its package:type/entry name, and it
        // throws Resources.NotFoundException if the ID matches no resource.
        String resourceName = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown even though nothing was dereferenced, so callers that
        // handle missing views must catch this type.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
