/*
 * Gives typed access to every child of the contribution screen. These are a title bar and title
 * frame, text and video type choices, title and content edit views, a movie area with preview,
 * play and select images, before and after content views, tips, descriptions, a submit text and
 * three background views. bind fetches the twenty-four children in field order and returns only
 * when all exist; otherwise it throws a NullPointerException that names the first absent id.
 * inflate builds the tree from one fixed layout and hands it to bind, and callers read the public
 * fields or getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avakuma.walk.R;
import com.valtevex.avakuma.walk.random_event.view.BottomInsetAndScrollBottomLayout;
import com.valtevex.avakuma.walk.random_event.view.ScrollContentEditTextView;
import com.valtevex.avakuma.walk.random_event.view.VideoEventContentView;
import com.evneren.gugu.common.imageloader.SimpleImageView;
import com.evneren.lib.app.component.ui.layout.InsetFrameLayout;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import androidx.viewbinding.ViewBindings;

public final class RandomEventContributeBinding {
    public final @NonNull ConstraintLayout rootView;
    /**
     * Also a ConstraintLayout, but a child found by id, not the root.
     */
    public final @NonNull ConstraintLayout clMovie;
    public final @NonNull BottomInsetAndScrollBottomLayout clTextContent;
    /**
     * contentAfter and contentBefore share one type, as do etContent and etTitle; only the id
     * tells them apart, so swapping ids in the layout would bind them the other way round with no
     * error.
     */
    public final @NonNull VideoEventContentView contentAfter;
    public final @NonNull VideoEventContentView contentBefore;
    public final @NonNull ScrollContentEditTextView etContent;
    public final @NonNull ScrollContentEditTextView etTitle;
    public final @NonNull InsetFrameLayout flTitle;
    /**
     * ivBg, ivClose, ivPlay and ivSelectMovie are plain ImageView, and each is required by bind;
     * none is optional.
     */
    public final @NonNull ImageView ivBg;
    public final @NonNull ImageView ivClose;
    /**
     * A view under iv_movie that is not a SimpleImageView fails the cast in bind with
     * ClassCastException.
     */
    public final @NonNull SimpleImageView ivMovie;
    public final @NonNull ImageView ivPlay;
    public final @NonNull ImageView ivSelectMovie;
    /**
     * bind only casts and stores this and the InsetFrameLayout; it calls nothing on either.
     */
    public final @NonNull TitleBar titleBar;
    public final @NonNull TextView tvContentTip;
    public final @NonNull TextView tvContributions;
    public final @NonNull TextView tvDes1;
    public final @NonNull TextView tvDes2;
    public final @NonNull TextView tvMovieTip;
    public final @NonNull TextView tvSubmit;
    public final @NonNull TextView tvTypeText;
    public final @NonNull TextView tvTypeVideo;
    /**
     * The three background fields are plain View, so their lookups use no cast.
     */
    public final @NonNull View vBg0;
    public final @NonNull View vBg1;
    public final @NonNull View vBg2;

    /**
     * Private; bind is the only caller. The eight TextView parameters are positional, so two
     * swapped arguments would still compile; the call in bind must keep this order.
     */
    private RandomEventContributeBinding(
        @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clMovie,
            @NonNull BottomInsetAndScrollBottomLayout clTextContent,
            @NonNull VideoEventContentView contentAfter,
            @NonNull VideoEventContentView contentBefore,
            @NonNull ScrollContentEditTextView etContent,
            @NonNull ScrollContentEditTextView etTitle,
            @NonNull InsetFrameLayout flTitle,
            @NonNull ImageView ivBg,
            @NonNull ImageView ivClose,
            @NonNull SimpleImageView ivMovie,
            @NonNull ImageView ivPlay,
            @NonNull ImageView ivSelectMovie,
            @NonNull TitleBar titleBar,
            @NonNull TextView tvContentTip,
            @NonNull TextView tvContributions,
            @NonNull TextView tvDes1,
            @NonNull TextView tvDes2,
            @NonNull TextView tvMovieTip,
            @NonNull TextView tvSubmit,
            @NonNull TextView tvTypeText,
            @NonNull TextView tvTypeVideo,
            @NonNull View vBg0,
            @NonNull View vBg1,
            @NonNull View vBg2
    ) {
        this.rootView = rootView;
        this.clMovie = clMovie;
        this.clTextContent = clTextContent;
        this.contentAfter = contentAfter;
        this.contentBefore = contentBefore;
        this.etContent = etContent;
        this.etTitle = etTitle;
        this.flTitle = flTitle;
        this.ivBg = ivBg;
        this.ivClose = ivClose;
        this.ivMovie = ivMovie;
        this.ivPlay = ivPlay;
        this.ivSelectMovie = ivSelectMovie;
        this.titleBar = titleBar;
        this.tvContentTip = tvContentTip;
        this.tvContributions = tvContributions;
        this.tvDes1 = tvDes1;
        this.tvDes2 = tvDes2;
        this.tvMovieTip = tvMovieTip;
        this.tvSubmit = tvSubmit;
        this.tvTypeText = tvTypeText;
        this.tvTypeVideo = tvTypeVideo;
        this.vBg0 = vBg0;
        this.vBg1 = vBg1;
        this.vBg2 = vBg2;
    }

    public static @NonNull RandomEventContributeBinding bind(@NonNull View view) {
        // id always holds the id of the lookup in progress, so the error names the missing view
        int id = R.id.cl_movie;
        // The search stops at the first miss. For example, a layout lacking only tv_submit passes
        // eighteen lookups and breaks on the nineteenth with id at tv_submit; the last five ids
        // are never checked.
        missingView: {
            // clMovie is the first lookup, so a layout that has none of these ids reports
            // cl_movie.
            ConstraintLayout clMovie = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (clMovie == null) break missingView;
            id = R.id.cl_text_content;
            // A child under cl_text_content that is not a BottomInsetAndScrollBottomLayout throws
            // ClassCastException here rather than the missing-view error; each cast lookup below
            // behaves the same.
            BottomInsetAndScrollBottomLayout clTextContent = (BottomInsetAndScrollBottomLayout) ViewBindings.findChildViewById(view, id);
            if (clTextContent == null) break missingView;
            id = R.id.content_after;
            VideoEventContentView contentAfter = (VideoEventContentView) ViewBindings.findChildViewById(view, id);
            if (contentAfter == null) break missingView;
            id = R.id.content_before;
            VideoEventContentView contentBefore = (VideoEventContentView) ViewBindings.findChildViewById(view, id);
            if (contentBefore == null) break missingView;
            id = R.id.et_content;
            ScrollContentEditTextView etContent = (ScrollContentEditTextView) ViewBindings.findChildViewById(view, id);
            if (etContent == null) break missingView;
            id = R.id.et_title;
            ScrollContentEditTextView etTitle = (ScrollContentEditTextView) ViewBindings.findChildViewById(view, id);
            if (etTitle == null) break missingView;
            id = R.id.fl_title;
            InsetFrameLayout flTitle = (InsetFrameLayout) ViewBindings.findChildViewById(view, id);
            if (flTitle == null) break missingView;
            id = R.id.iv_bg;
            ImageView ivBg = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivBg == null) break missingView;
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivClose == null) break missingView;
            id = R.id.iv_movie;
            SimpleImageView ivMovie = (SimpleImageView) ViewBindings.findChildViewById(view, id);
            if (ivMovie == null) break missingView;
            id = R.id.iv_play;
            ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivPlay == null) break missingView;
            id = R.id.iv_select_movie;
            ImageView ivSelectMovie = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivSelectMovie == null) break missingView;
            id = R.id.title_bar;
            // title_bar comes thirteenth, after all image lookups, so its absence is reported only
            // if the twelve before it exist.
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
            if (titleBar == null) break missingView;
            id = R.id.tv_content_tip;
            TextView tvContentTip = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvContentTip == null) break missingView;
            id = R.id.tv_contributions;
            TextView tvContributions = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvContributions == null) break missingView;
            id = R.id.tv_des1;
            TextView tvDes1 = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvDes1 == null) break missingView;
            id = R.id.tv_des2;
            TextView tvDes2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvDes2 == null) break missingView;
            id = R.id.tv_movie_tip;
            TextView tvMovieTip = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvMovieTip == null) break missingView;
            id = R.id.tv_submit;
            TextView tvSubmit = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvSubmit == null) break missingView;
            id = R.id.tv_type_text;
            TextView tvTypeText = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvTypeText == null) break missingView;
            id = R.id.tv_type_video;
            TextView tvTypeVideo = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvTypeVideo == null) break missingView;
            id = R.id.v_bg_0;
            View vBg0 = ViewBindings.findChildViewById(view, id);
            if (vBg0 == null) break missingView;
            id = R.id.v_bg_1;
            View vBg1 = ViewBindings.findChildViewById(view, id);
            if (vBg1 == null) break missingView;
            id = R.id.v_bg_2;
            View vBg2 = ViewBindings.findChildViewById(view, id);
            if (vBg2 == null) break missingView;
            // The root is cast to ConstraintLayout only after all twenty-four lookups succeed, so
            // a wrong root type surfaces after any missing child would.
            return new RandomEventContributeBinding(
                (ConstraintLayout) view,
                clMovie,
                clTextContent,
                contentAfter,
                contentBefore,
                etContent,
                etTitle,
                flTitle,
                ivBg,
                ivClose,
                ivMovie,
                ivPlay,
                ivSelectMovie,
                titleBar,
                tvContentTip,
                tvContributions,
                tvDes1,
                tvDes2,
                tvMovieTip,
                tvSubmit,
                tvTypeText,
                tvTypeVideo,
                vBg0,
                vBg1,
                vBg2
            );
        }
        // Reached only after a break; id still holds the failed lookup, and getResourceName gives
        // its full name for the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static @NonNull RandomEventContributeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the view stays detached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    public static @NonNull RandomEventContributeBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup root,
        boolean attachToRoot
    ) {
        // root is used only for layout params, since attach is false here; attachToRoot true adds
        // the view below and then needs a non-null root.
        View view = inflater.inflate(R.layout.activity_random_event_contribute, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the same view bind received.
     */
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }
}
