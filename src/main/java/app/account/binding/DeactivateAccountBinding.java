/*
 * Collects the nine child views of one layout, plus its ConstraintLayout root, into public final
 * fields so calling code can use them without repeated lookups. Both inflate methods build the
 * view from R.layout.activity_deactivate_account and pass it straight to bind. bind resolves each
 * id in a fixed sequence through ViewFinder.findChildViewById and calls the private constructor
 * only when every result is non-null. A missing id ends the sequence with a NullPointerException
 * that names it, so a holder is never half filled.
 */
package app.account.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avacut.account.R;
import com.evneren.gugu.common.imageloader.SimpleImageView;
import com.evneren.lib.app.component.ui.titlebar.TitleBar;

import views.ViewFinder;

public final class DeactivateAccountBinding {
    /**
     * Each field is assigned once in the private constructor and is non-null in any instance,
     * because bind constructs only after all nine lookups returned a value.
     */
    public final SimpleImageView avatar;
    public final ConstraintLayout root;
    public final TextView textView;
    public final TitleBar titleBar;
    public final TextView tvAvacutId;
    public final TextView tvDeactivate;
    public final TextView tvMsg;
    public final TextView tvUsername;
    public final View vBgMsg;
    public final View vBgUserInfo;

    /**
     * Parameters are positional, with root first. The four TextView parameters share a type, so
     * swapping two of them at the call in bind still compiles but binds the wrong views.
     */
    private DeactivateAccountBinding(ConstraintLayout constraintLayout, SimpleImageView simpleImageView, TextView textView, TitleBar titleBar, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view, View view2) {
        this.root = constraintLayout;
        this.avatar = simpleImageView;
        this.textView = textView;
        this.titleBar = titleBar;
        this.tvAvacutId = textView2;
        this.tvDeactivate = textView3;
        this.tvMsg = textView4;
        this.tvUsername = textView5;
        this.vBgMsg = view;
        this.vBgUserInfo = view2;
    }

    public static DeactivateAccountBinding bind(View view) {
        // i is overwritten just before each lookup, so when a null result makes the nested ifs
        // fall through, it still holds the id that was not found. Ids are resolved in alphabetical
        // order of their names, so the error names the first absent id in that order.
        int i = R.id.siv_avatar;
        SimpleImageView simpleImageView = (SimpleImageView) ViewFinder.findChildViewById(view, i);
        if (simpleImageView != null) {
            i = R.id.textView;
            TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.title_bar;
                TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, i);
                if (titleBar != null) {
                    i = R.id.tv_avacut_id;
                    TextView textView2 = (TextView) ViewFinder.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = R.id.tv_deactivate;
                        TextView textView3 = (TextView) ViewFinder.findChildViewById(view, i);
                        if (textView3 != null) {
                            i = R.id.tv_msg;
                            TextView textView4 = (TextView) ViewFinder.findChildViewById(view, i);
                            if (textView4 != null) {
                                i = R.id.tv_username;
                                TextView textView5 = (TextView) ViewFinder.findChildViewById(view, i);
                                if (textView5 != null) {
                                    i = R.id.v_bg_msg;
                                    View findChildViewById = ViewFinder.findChildViewById(view, i);
                                    if (findChildViewById != null) {
                                        i = R.id.v_bg_user_info;
                                        View findChildViewById2 = ViewFinder.findChildViewById(view, i);
                                        if (findChildViewById2 != null) {
                                            // The root is cast only here, after every child was
                                            // found; a root that is not a ConstraintLayout throws
                                            // ClassCastException at this point rather than the
                                            // missing-view error.
                                            return new DeactivateAccountBinding((ConstraintLayout) view, simpleImageView, textView, titleBar, textView2, textView3, textView4, textView5, findChildViewById, findChildViewById2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if tv_msg is absent, the first five lookups succeed and i is R.id.tv_msg.
        // getResourceName turns it into the full package:type/entry name, so the message ends in
        // id/tv_msg.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DeactivateAccountBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent the inflater has no parent from which to build LayoutParams for the
        // root, so the caller must size or attach the returned root itself.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The layout is always inflated unattached and then added by hand when attachToParent is
     * true. An attachToParent of true with a null viewGroup throws NullPointerException. Because
     * bind runs after addView, a missing view throws with the new view already attached to
     * viewGroup.
     */
    public static DeactivateAccountBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_deactivate_account, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}
