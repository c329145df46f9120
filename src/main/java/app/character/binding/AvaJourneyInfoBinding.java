/*
 * Holds typed references to the six child views of a journey-info layout that is inflated straight
 * into a caller-supplied parent. inflate adds the layout's views to that parent and then hands the
 * same parent to bind, so the root field ends up being the caller's view rather than a new one.
 * bind looks each view up by id and fails fast with a NullPointerException naming the first id it
 * cannot find.
 */
package app.character.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevex.avacut.character.R;
import com.evneren.gugu.common.imageloader.SimpleImageView;

import androidx.viewbinding.ViewBindings;

public final class AvaJourneyInfoBinding {
    /**
     * The view passed to bind; after inflate this is the caller's parent, not a view created here.
     */
    public final View root;

    public final View bgStatus;

    public final SimpleImageView characterAvatar;

    public final ImageView location;

    public final SimpleImageView scene;

    public final TextView status;

    public final TextView time;

    private AvaJourneyInfoBinding(View root, View bgStatus,
            SimpleImageView characterAvatar, ImageView location,
            SimpleImageView scene, TextView status, TextView time) {
        this.root = root;
        this.bgStatus = bgStatus;
        this.characterAvatar = characterAvatar;
        this.location = location;
        this.scene = scene;
        this.status = status;
        this.time = time;
    }

    /**
     * Requires a non-null parent because the two-argument inflate attaches the layout's views to
     * it and bind then searches that same parent; with null there would be nothing to bind
     * against.
     */
    public static AvaJourneyInfoBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {

            throw new NullPointerException("parent");
        }

        inflater.inflate(R.layout.view_ava_journey_info, parent);
        return AvaJourneyInfoBinding.bind(parent);
    }

    /**
     * Each lookup searches inside the given view by id and casts the result to the field's type,
     * so a view of another type under the same id throws ClassCastException instead of the
     * missing-view error.
     */
    public static AvaJourneyInfoBinding bind(View parent) {
        // Reused for every lookup so the error branch reports the id just searched; lookups run in
        // field order, so only the first missing view is named.
        int id;
        id = R.id.bg_status;
        View bgStatus = ViewBindings.findChildViewById(parent, id);
        if (bgStatus == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.iv_character_avatar;
        SimpleImageView characterAvatar = (SimpleImageView) ViewBindings.findChildViewById(parent, id);
        if (characterAvatar == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.iv_location;
        ImageView location = (ImageView) ViewBindings.findChildViewById(parent, id);
        if (location == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.iv_scene;
        SimpleImageView scene = (SimpleImageView) ViewBindings.findChildViewById(parent, id);
        if (scene == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tv_status;
        TextView status = (TextView) ViewBindings.findChildViewById(parent, id);
        if (status == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tv_time;
        TextView time = (TextView) ViewBindings.findChildViewById(parent, id);
        if (time == null) {
            String missingId = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Reached only when all six lookups succeeded, so every field is non-null.
        return new AvaJourneyInfoBinding(parent, bgStatus, characterAvatar, location, scene, status, time);
    }
}
