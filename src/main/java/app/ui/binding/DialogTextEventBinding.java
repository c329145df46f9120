/*
 * Connects the dialog_text_event layout to typed fields through inflate and bind. inflate creates
 * the view tree without attaching it, adds it to parent only on request, and delegates to bind.
 * bind resolves eight required children one after another and stops at the first absent ID. It
 * then throws an exception naming that ID instead of returning a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avakuma.walk.R;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import androidx.viewbinding.ViewBindings;

public final class DialogTextEventBinding {
    public final ConstraintLayout rootView;

    public final ScrollView scrollView;

    public final StatefulView statefulView;

    public final TextView tvButtonOk;

    public final TextView tvStoryContent;

    /**
     * Bound from the tv_title ID, yet typed ImageView. bind casts to ImageView, so the layout must
     * use an ImageView or subclass at tv_title.
     */
    public final ImageView title;

    public final View vBg;

    /**
     * Taken from the v_bg_1 ID, a separate view from vBg, which uses v_bg.
     */
    public final View vBg1;

    public final View vBgButton;

    /**
     * Only bind calls this, so each field here refers to a view already confirmed present.
     */
    private DialogTextEventBinding(ConstraintLayout rootView, ScrollView scrollView,
            StatefulView statefulView, TextView tvButtonOk, TextView tvStoryContent,
            ImageView title, View vBg, View vBg1, View vBgButton) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.statefulView = statefulView;
        this.tvButtonOk = tvButtonOk;
        this.tvStoryContent = tvStoryContent;
        this.title = title;
        this.vBg = vBg;
        this.vBg1 = vBg1;
        this.vBgButton = vBgButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogTextEventBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the root is neither attached nor given LayoutParams
        // by inflation.
        return DialogTextEventBinding.inflate(inflater, null, false);
    }

    public static DialogTextEventBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Always inflates with false; attaching is handled by the explicit addView when requested.
        View root = inflater.inflate(R.layout.dialog_text_event, parent, false);
        if (attachToRoot) {
            // Requires parent to be non-null whenever attachToRoot is true.
            parent.addView(root);
        }
        return DialogTextEventBinding.bind(root);
    }

    public static DialogTextEventBinding bind(View rootView) {
        int id;
        // The labeled block lets any failed check skip straight to the error path, with id still
        // holding the ID that failed.
        missingId: {
            id = R.id.scrollView;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView != null) {
                id = R.id.stateful_view;
                StatefulView statefulView = (StatefulView) ViewBindings.findChildViewById(rootView, id);
                if (statefulView != null) {
                    id = R.id.tv_button_ok;
                    TextView tvButtonOk = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvButtonOk != null) {
                        id = R.id.tv_story_content;
                        TextView tvStoryContent = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvStoryContent != null) {
                            id = R.id.tv_title;
                            // A view at tv_title that is not an ImageView raises a
                            // ClassCastException here, not the missing-view exception.
                            ImageView title = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                id = R.id.v_bg;
                                View vBg = ViewBindings.findChildViewById(rootView, id);
                                if (vBg != null) {
                                    id = R.id.v_bg_1;
                                    View vBg1 = ViewBindings.findChildViewById(rootView, id);
                                    if (vBg1 != null) {
                                        id = R.id.v_bg_button;
                                        View vBgButton = ViewBindings.findChildViewById(rootView, id);
                                        if (vBgButton != null) {
                                            // rootView is cast only here, after all eight children
                                            // were found. A root that is not a ConstraintLayout
                                            // fails at this point.
                                            return new DialogTextEventBinding((ConstraintLayout) rootView, scrollView, statefulView, tvButtonOk, tvStoryContent, title, vBg, vBg1, vBgButton);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if v_bg_1 is missing, id is R.id.v_bg_1 and the message names it in full,
        // ending in id/v_bg_1.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
