/*
 * Holds the agree and disagree text views of the activity_enable_chat_statement layout, whose root
 * is a LinearLayout. inflate builds the layout without attaching it, adds it to the parent only on
 * request, then passes it to bind. bind looks up both children by ID and throws if either is
 * absent.
 */
package app.chat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevex.avacut.chat.R;

import androidx.viewbinding.ViewBindings;

public final class EnableChatStatementBinding {
    public final LinearLayout rootView;

    public final TextView agreeButton;

    public final TextView disagreeButton;

    private EnableChatStatementBinding(LinearLayout rootView, TextView agreeButton, TextView disagreeButton) {
        this.rootView = rootView;
        this.agreeButton = agreeButton;
        this.disagreeButton = disagreeButton;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    public static EnableChatStatementBinding bind(View rootView) {
        int id;
        // id is assigned inside each lookup so that, on failure, it still holds the ID of the view
        // that came back null.
        TextView agreeButton = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.btn_agree);
        if (agreeButton != null) {
            TextView disagreeButton = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.btn_disagree);
            if (disagreeButton != null) {
                // The root is cast to LinearLayout, so a root of any other type throws
                // ClassCastException.
                return new EnableChatStatementBinding((LinearLayout) rootView, agreeButton, disagreeButton);
            }
        }
        // This is reached only when a lookup returned null. For example, if btn_agree is found but
        // btn_disagree is not, id is R.id.btn_disagree and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static EnableChatStatementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout root rather than the
        // parent, and bind needs that root.
        View root = inflater.inflate(R.layout.activity_enable_chat_statement, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
