/*
 * Gathers the fourteen child views of one editing layout, plus its ConstraintLayout root, into
 * public final fields. Both inflate methods build the view from
 * R.layout.activity_edit_my_info_layout and hand it to bind. bind resolves the ids one after
 * another through ViewFinder.findChildViewById, in alphabetical order of their names. It builds
 * the holder only when all fourteen are present, and otherwise throws a NullPointerException
 * naming the first missing id. The object keeps no state beyond the references it was given, so it
 * stays valid only as long as the caller keeps using the same view tree.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.account.R;
import com.evneren.gugu.common.imageloader.SimpleImageView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import views.ViewFinder;

public final class EditMyInfoBinding {
    /**
     * Both EditText fields rely on the cast in bind. EditText is a subclass of TextView, so a
     * plain TextView placed under et_bio or et_name in the layout passes the lookup but fails that
     * cast with ClassCastException.
     */
    public final EditText etBio;
    public final EditText etName;
    public final FrameLayout flHolder;
    public final SimpleImageView ivAva;
    public final ConstraintLayout root;
    public final TitleBar titleBar;
    public final TextView tvBioNumTip;
    public final TextView tvBirthday;
    public final TextView tvGender;
    public final TextView tvNameNumTip;
    public final View vBgAva;
    public final View vBgBio;
    public final View vBgBirthday;
    public final View vBgGender;
    public final View vBgName;

    /**
     * Fifteen positional parameters, with root first and then the children in lookup order. Four
     * TextViews and five plain Views sit in runs of the same type, so an argument moved within a
     * run compiles unnoticed. Adding a view needs a field, a parameter at the matching position,
     * an assignment here and a lookup step in bind.
     */
    private EditMyInfoBinding(ConstraintLayout constraintLayout, EditText editText, EditText editText2, FrameLayout frameLayout, SimpleImageView simpleImageView, TitleBar titleBar, TextView textView, TextView textView2, TextView textView3, TextView textView4, View view, View view2, View view3, View view4, View view5) {
        this.root = constraintLayout;
        this.etBio = editText;
        this.etName = editText2;
        this.flHolder = frameLayout;
        this.ivAva = simpleImageView;
        this.titleBar = titleBar;
        this.tvBioNumTip = textView;
        this.tvBirthday = textView2;
        this.tvGender = textView3;
        this.tvNameNumTip = textView4;
        this.vBgAva = view;
        this.vBgBio = view2;
        this.vBgBirthday = view3;
        this.vBgGender = view4;
        this.vBgName = view5;
    }

    public static EditMyInfoBinding bind(View view) {
        // i always holds the id of the lookup in progress. When a null result skips the rest of
        // the nested ifs, the throw at the end reads the failed id from it.
        int i = R.id.et_bio;
        EditText editText = (EditText) ViewFinder.findChildViewById(view, i);
        if (editText != null) {
            i = R.id.et_name;
            EditText editText2 = (EditText) ViewFinder.findChildViewById(view, i);
            if (editText2 != null) {
                i = R.id.fl_holder;
                FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(view, i);
                if (frameLayout != null) {
                    i = R.id.iv_ava;
                    SimpleImageView simpleImageView = (SimpleImageView) ViewFinder.findChildViewById(view, i);
                    if (simpleImageView != null) {
                        // This layout's title bar is looked up under titleBar, while the other
                        // bindings in this package use title_bar. A renamed id here surfaces only
                        // at runtime, as the missing-view exception.
                        i = R.id.titleBar;
                        TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, i);
                        if (titleBar != null) {
                            i = R.id.tv_bio_num_tip;
                            TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
                            if (textView != null) {
                                i = R.id.tv_birthday;
                                TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
                                if (textView2 != null) {
                                    i = R.id.tv_gender;
                                    TextView textView3 = (TextView) ViewFinder.findChildViewById(view, i);
                                    if (textView3 != null) {
                                        i = R.id.tv_name_num_tip;
                                        TextView textView4 = (TextView) ViewFinder.findChildViewById(view, i);
                                        if (textView4 != null) {
                                            i = R.id.v_bg_ava;
                                            // The five background views are kept as plain View
                                            // with no cast, so any widget type under these ids is
                                            // accepted; only their absence fails.
                                            View findChildViewById = ViewFinder.findChildViewById(view, i);
                                            if (findChildViewById != null) {
                                                i = R.id.v_bg_bio;
                                                View findChildViewById2 = ViewFinder.findChildViewById(view, i);
                                                if (findChildViewById2 != null) {
                                                    i = R.id.v_bg_birthday;
                                                    View findChildViewById3 = ViewFinder.findChildViewById(view, i);
                                                    if (findChildViewById3 != null) {
                                                        i = R.id.v_bg_gender;
                                                        View findChildViewById4 = ViewFinder.findChildViewById(view, i);
                                                        if (findChildViewById4 != null) {
                                                            i = R.id.v_bg_name;
                                                            View findChildViewById5 = ViewFinder.findChildViewById(view, i);
                                                            if (findChildViewById5 != null) {
                                                                // view is cast to ConstraintLayout only after all
                                                                // fourteen children were found, so a wrong root type
                                                                // throws ClassCastException here instead of the
                                                                // missing-view error.
                                                                return new EditMyInfoBinding((ConstraintLayout) view, editText, editText2, frameLayout, simpleImageView, titleBar, textView, textView2, textView3, textView4, findChildViewById, findChildViewById2, findChildViewById3, findChildViewById4, findChildViewById5);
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
        // Worked case: with tv_gender absent, the seven lookups from et_bio to tv_birthday succeed
        // and i is R.id.tv_gender. getResourceName expands it to the package:type/entry form, so
        // the message ends in id/tv_gender. bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static EditMyInfoBinding inflate(LayoutInflater layoutInflater) {
        // Passing a null parent means the inflater has no parent from which to generate
        // LayoutParams for the root.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The layout is inflated unattached and added by hand only when attachToParent is true, which
     * then requires a non-null viewGroup. bind runs after addView, so a failed binding leaves the
     * view attached.
     */
    public static EditMyInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_edit_my_info_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the same object stored in root, which is the view bind was given.
     */
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
