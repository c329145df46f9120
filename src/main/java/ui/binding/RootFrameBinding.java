/*
 * Wraps the root_frame layout, whose root FrameLayout also serves as the content container.
 * inflate creates the layout and optionally attaches it, and bind performs no child lookup, so the
 * only failures are a null or wrongly typed root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RootFrameBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout contentLayout;

    private RootFrameBinding(@NonNull FrameLayout rootView,
                             @NonNull FrameLayout contentLayout) {
        this.root = rootView;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static RootFrameBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means nothing is attached and no parent layout parameters apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RootFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Added by hand after inflating, so a true flag needs a non-null parent or addView throws.
        View root = inflater.inflate(R.layout.root_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RootFrameBinding bind(@NonNull View rootView) {
        // The NonNull annotation does not stop a null at run time, so this check gives a named
        // error instead of a failed cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // contentLayout and root are the same object, so adding views to contentLayout adds them
        // directly under the root.
        FrameLayout contentLayout = (FrameLayout) rootView;

        return new RootFrameBinding((FrameLayout) rootView, contentLayout);
    }
}
