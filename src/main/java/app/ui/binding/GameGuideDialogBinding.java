/*
 * Gives typed access to a guide dialog layout's player view and skip text. bind looks up the
 * player view first, then the skip text, and throws a NullPointerException naming the first id not
 * found. inflate builds the tree from one fixed layout and hands it straight to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtevex.avakuma.walk.R;
import com.evneren.gugu.common.player.PlayerView;

import androidx.viewbinding.ViewBindings;

public final class GameGuideDialogBinding {
    public final @NonNull ConstraintLayout rootView;
    public final @NonNull PlayerView playerView;
    public final @NonNull TextView tvSkip;

    private GameGuideDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull PlayerView playerView,
            @NonNull TextView tvSkip
    ) {
        this.rootView = rootView;
        this.playerView = playerView;
        this.tvSkip = tvSkip;
    }

    public static @NonNull GameGuideDialogBinding bind(@NonNull View view) {
        // id always holds the id of the lookup in progress, so the error names the missing view
        int id = R.id.player_view;
        missingView: {
            PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(view, id);
            if (playerView == null) break missingView;
            id = R.id.tv_skip;
            TextView tvSkip = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvSkip == null) break missingView;
            // The root is cast only here, after both lookups succeed, so a missing child is
            // reported before a root of the wrong type would be.
            return new GameGuideDialogBinding(
                (ConstraintLayout) view,
                playerView,
                tvSkip
            );
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    public static @NonNull GameGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the view is left detached and gets no layout params from a parent until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    public static @NonNull GameGuideDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot
    ) {
        // root supplies layout params only, since attach is false here; the add below runs for
        // attachToRoot true and then needs a non-null root.
        View view = inflater.inflate(R.layout.dialog_game_guide, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the same view bind received, cast to ConstraintLayout.
     */
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }
}
