/*
 * Binds an opacity-control view tree, rooted at a ConstraintLayout, to its slider and three text
 * labels. The static bind method casts the root, then looks up the SeekBar and the max, min and
 * value TextViews in that order. It builds an instance only when all four lookups return non-null;
 * otherwise it throws a NullPointerException naming the first missing ID. There is no inflate
 * method, so callers must pass a view tree that is already built.
 */
package app.binding2;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.android.character.R;
import views.ViewFinder;

public final class OpacityControlBinding {
    public final ConstraintLayout rootView;

    /**
     * Holds the same ConstraintLayout object as rootView, because bind passes root for both
     * constructor parameters.
     */
    public final ConstraintLayout layoutOpacity;

    public final SeekBar sbTrans;

    public final TextView tvTransMax;

    public final TextView tvTransMin;

    public final TextView tvTransValue;

    private OpacityControlBinding(ConstraintLayout rootView,
                                  ConstraintLayout layoutOpacity, SeekBar sbTrans, TextView tvTransMax,
                                  TextView tvTransMin, TextView tvTransValue) {
        this.rootView = rootView;
        this.layoutOpacity = layoutOpacity;
        this.sbTrans = sbTrans;
        this.tvTransMax = tvTransMax;
        this.tvTransMin = tvTransMin;
        this.tvTransValue = tvTransValue;
    }

    public static OpacityControlBinding bind(View rootView) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // rather than the missing-view message.
        ConstraintLayout root = (ConstraintLayout) rootView;
        int id = R.id.sb_trans;
        SeekBar sbTrans = (SeekBar) ViewFinder.find(rootView, id);
        if (sbTrans != null) {
            id = R.id.tv_trans_max;
            TextView tvTransMax = (TextView) ViewFinder.find(rootView, id);
            if (tvTransMax != null) {
                id = R.id.tv_trans_min;
                TextView tvTransMin = (TextView) ViewFinder.find(rootView, id);
                if (tvTransMin != null) {
                    id = R.id.tv_trans_value;
                    TextView tvTransValue = (TextView) ViewFinder.find(rootView, id);
                    if (tvTransValue != null) {
                        return new OpacityControlBinding(root,
                                root, sbTrans, tvTransMax, tvTransMin, tvTransValue);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
