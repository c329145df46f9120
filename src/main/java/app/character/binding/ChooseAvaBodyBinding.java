/*
 * Holds typed references to the views of the character_activity_choose_ava_body_template layout,
 * whose root is a StatefulLayout. The inflate overloads inflate that layout without attaching it,
 * add it to the parent on request, and pass the root to bind. bind looks up each required child by
 * ID and either builds the holder or throws an exception naming the first ID not found. Callers
 * keep the instance and read the final fields directly.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.sydelia.lib.pag.PagViewWrap;

import com.valtevex.avacut.character.R;
import com.evneren.lib.app.component.ui.stateful.StatefulLayout;

import androidx.viewbinding.ViewBindings;

public final class ChooseAvaBodyBinding {
    @NonNull
    public final StatefulLayout root;

    @NonNull
    public final RecyclerView rvHead;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final PagViewWrap vPag;

    /**
     * Same object as root, because bind passes the root view for both, so either field reaches the
     * StatefulLayout.
     */
    @NonNull
    public final StatefulLayout stateful;

    private ChooseAvaBodyBinding(@NonNull StatefulLayout rootView, @NonNull RecyclerView rvHead,
            @NonNull TextView tvNext, @NonNull TextView tvTitle, @NonNull PagViewWrap vPag,
            @NonNull StatefulLayout stateful) {
        this.root = rootView;
        this.rvHead = rvHead;
        this.tvNext = tvNext;
        this.tvTitle = tvTitle;
        this.vPag = vPag;
        this.stateful = stateful;
    }

    @NonNull
    public StatefulLayout getRoot() {
        return root;
    }

    @NonNull
    public static ChooseAvaBodyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's layout attributes are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseAvaBodyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with the attach flag false, so the root is added only by the addView below.
        // When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.character_activity_choose_ava_body_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseAvaBodyBinding bind(@NonNull View rootView) {
        // id holds the ID being looked up. After a break it still names the missing view, which
        // the message below reports.
        int id;
        missingId: {
            id = R.id.rv_head;
            RecyclerView rvHead = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvHead == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_pag;
            PagViewWrap vPag = (PagViewWrap) ViewBindings.findChildViewById(rootView, id);
            if (vPag == null) {
                break missingId;
            }

            // The root itself is the StatefulLayout. If the layout's root were another type, this
            // cast throws ClassCastException rather than the missing-view exception.
            StatefulLayout stateful = (StatefulLayout) rootView;

            return new ChooseAvaBodyBinding((StatefulLayout) rootView, rvHead, tvNext, tvTitle,
                    vPag, stateful);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
