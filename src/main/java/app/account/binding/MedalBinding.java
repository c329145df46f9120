/*
 * Holds references to the nine child views of one layout and its ConstraintLayout root. Both
 * inflate methods create the view from R.layout.activity_medal and pass it to bind. bind checks
 * each id in alphabetical order of its name via ViewFinder.findChildViewById and constructs the
 * holder only when none is null. The first missing id produces a NullPointerException that names
 * it, so every field of a returned instance is filled.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.lib.pag.PagViewWrap;

import com.valtevex.avacut.account.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import views.ViewFinder;

public final class MedalBinding {
    /**
     * bg, vBgBottom and vBtn are plain View with no cast in bind, so their layout types may change
     * freely. ivPag and statefulView must stay PagViewWrap and StatefulView, or bind throws
     * ClassCastException.
     */
    public final View bg;
    public final ImageView ivMedal;
    public final PagViewWrap ivPag;
    public final ConstraintLayout root;
    public final StatefulView statefulView;
    public final TitleBar titleBar;
    public final TextView tvMedalDesc;
    public final TextView tvMedalTitle;
    public final View vBgBottom;
    public final View vBtn;

    /**
     * Positional parameters, with root first. The three View and two TextView parameters share
     * types, so reordering them at the call in bind compiles but crosses the fields.
     */
    private MedalBinding(ConstraintLayout constraintLayout, View view, ImageView imageView, PagViewWrap pagViewWrap, StatefulView statefulView, TitleBar titleBar, TextView textView, TextView textView2, View view2, View view3) {
        this.root = constraintLayout;
        this.bg = view;
        this.ivMedal = imageView;
        this.ivPag = pagViewWrap;
        this.statefulView = statefulView;
        this.titleBar = titleBar;
        this.tvMedalDesc = textView;
        this.tvMedalTitle = textView2;
        this.vBgBottom = view2;
        this.vBtn = view3;
    }

    public static MedalBinding bind(View view) {
        // i is reassigned before each lookup, so after a null result it still names the id that
        // failed when control reaches the throw.
        int i = R.id.bg;
        View findChildViewById = ViewFinder.findChildViewById(view, i);
        if (findChildViewById != null) {
            i = R.id.iv_medal;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.iv_pag;
                PagViewWrap pagViewWrap = (PagViewWrap) ViewFinder.findChildViewById(view, i);
                if (pagViewWrap != null) {
                    i = R.id.stateful_view;
                    StatefulView statefulView = (StatefulView) ViewFinder.findChildViewById(view, i);
                    if (statefulView != null) {
                        i = R.id.title_bar;
                        TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, i);
                        if (titleBar != null) {
                            i = R.id.tv_medal_desc;
                            TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
                            if (textView != null) {
                                i = R.id.tv_medal_title;
                                TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
                                if (textView2 != null) {
                                    i = R.id.v_bg_bottom;
                                    View findChildViewById2 = ViewFinder.findChildViewById(view, i);
                                    if (findChildViewById2 != null) {
                                        i = R.id.v_btn;
                                        View findChildViewById3 = ViewFinder.findChildViewById(view, i);
                                        if (findChildViewById3 != null) {
                                            // The root cast happens only after all nine children
                                            // are found, so a non-ConstraintLayout root shows up
                                            // as ClassCastException here.
                                            return new MedalBinding((ConstraintLayout) view, findChildViewById, imageView, pagViewWrap, statefulView, titleBar, textView, textView2, findChildViewById2, findChildViewById3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: v_btn is the last id checked, so if only it is missing, eight lookups
        // succeed first and the message ends in id/v_btn. bind returns a full holder or throws,
        // and never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static MedalBinding inflate(LayoutInflater layoutInflater) {
        // A null parent leaves the inflater no parent from which to derive LayoutParams for the
        // root.
        return inflate(layoutInflater, null, false);
    }

    /**
     * An attachToParent of true requires a non-null viewGroup. The view is attached before bind
     * runs, so a missing ID throws with the view already added.
     */
    public static MedalBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_medal, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the view bind received, typed as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
