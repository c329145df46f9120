/*
 * Binds the walk_activity_ava_world layout to eighteen typed child fields under a ConstraintLayout
 * root. inflate creates the tree from the layout, optionally adds it to parent, and calls bind.
 * bind looks up the children in a fixed order and casts each to its declared type. The first ID
 * without a view stops binding and raises an exception naming that ID. A returned binding
 * therefore has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sydelia.lib.pag.PagViewWrap;

import com.valtevex.avakuma.walk.R;
import androidx.viewbinding.ViewBindings;

public final class WalkActivityAvaWorldBinding {
    public final ConstraintLayout rootView;

    /**
     * Cast to PagViewWrap, as are ivWorld and pagCloud. The layout must declare that class or a
     * subclass at btn_market, iv_world and pag_cloud.
     */
    public final PagViewWrap btnMarket;

    /**
     * A ConstraintLayout separate from rootView. findChildViewById does not match the root itself,
     * so cl_journey must belong to a descendant.
     */
    public final ConstraintLayout clJourney;

    public final ImageView ivAvaAvatar;

    public final ImageView ivBack;

    public final ImageView ivPlotAtlas;

    public final ImageView ivSceneAcademy;

    public final ImageView ivSceneBazaar;

    public final ImageView ivScenePlaza;

    public final ImageView ivSceneRelic;

    public final ImageView ivSceneStatue;

    public final ImageView ivStory;

    public final ImageView ivSubmitEvent;

    /**
     * Typed PagViewWrap rather than ImageView. bind casts the iv_world view to that class.
     */
    public final PagViewWrap ivWorld;

    public final PagViewWrap pagCloud;

    public final TextView tvAvaTime;

    public final TextView tvBodyPower;

    public final TextView tvLevel;

    public final TextView tvPower;

    /**
     * Reachable only through bind, after every one of the eighteen lookups returned a view.
     */
    private WalkActivityAvaWorldBinding(ConstraintLayout rootView, PagViewWrap btnMarket,
            ConstraintLayout clJourney, ImageView ivAvaAvatar, ImageView ivBack,
            ImageView ivPlotAtlas, ImageView ivSceneAcademy, ImageView ivSceneBazaar,
            ImageView ivScenePlaza, ImageView ivSceneRelic, ImageView ivSceneStatue,
            ImageView ivStory, ImageView ivSubmitEvent, PagViewWrap ivWorld, PagViewWrap pagCloud,
            TextView tvAvaTime, TextView tvBodyPower, TextView tvLevel, TextView tvPower) {
        this.rootView = rootView;
        this.btnMarket = btnMarket;
        this.clJourney = clJourney;
        this.ivAvaAvatar = ivAvaAvatar;
        this.ivBack = ivBack;
        this.ivPlotAtlas = ivPlotAtlas;
        this.ivSceneAcademy = ivSceneAcademy;
        this.ivSceneBazaar = ivSceneBazaar;
        this.ivScenePlaza = ivScenePlaza;
        this.ivSceneRelic = ivSceneRelic;
        this.ivSceneStatue = ivSceneStatue;
        this.ivStory = ivStory;
        this.ivSubmitEvent = ivSubmitEvent;
        this.ivWorld = ivWorld;
        this.pagCloud = pagCloud;
        this.tvAvaTime = tvAvaTime;
        this.tvBodyPower = tvBodyPower;
        this.tvLevel = tvLevel;
        this.tvPower = tvPower;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static WalkActivityAvaWorldBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and inflation gives it no
        // LayoutParams.
        return WalkActivityAvaWorldBinding.inflate(inflater, null, false);
    }

    public static WalkActivityAvaWorldBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // false is always passed; when attaching is requested, the explicit addView below does it
        // instead.
        View root = inflater.inflate(R.layout.walk_activity_ava_world, parent, false);
        if (attachToRoot) {
            // Throws a NullPointerException if attachToRoot is true while parent is null.
            parent.addView(root);
        }
        return WalkActivityAvaWorldBinding.bind(root);
    }

    public static WalkActivityAvaWorldBinding bind(View rootView) {
        int id;
        // Each check nests inside the one before it, so failure at any depth leaves this block
        // with id set to the ID that failed. The shared throw below then reports it.
        missingId: {
            id = R.id.btn_market;
            // A null result means no descendant of rootView has btn_market. Binding then stops
            // before any later ID is searched.
            PagViewWrap btnMarket = (PagViewWrap) ViewBindings.findChildViewById(rootView, id);
            if (btnMarket != null) {
                id = R.id.cl_journey;
                // A view at cl_journey that is not a ConstraintLayout raises a ClassCastException
                // here, not the missing-view exception.
                ConstraintLayout clJourney = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (clJourney != null) {
                    id = R.id.iv_ava_avatar;
                    ImageView ivAvaAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivAvaAvatar != null) {
                        id = R.id.iv_back;
                        ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivBack != null) {
                            id = R.id.iv_plot_atlas;
                            ImageView ivPlotAtlas = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (ivPlotAtlas != null) {
                                id = R.id.iv_scene_academy;
                                ImageView ivSceneAcademy = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivSceneAcademy != null) {
                                    id = R.id.iv_scene_bazaar;
                                    ImageView ivSceneBazaar = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (ivSceneBazaar != null) {
                                        id = R.id.iv_scene_plaza;
                                        ImageView ivScenePlaza = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (ivScenePlaza != null) {
                                            id = R.id.iv_scene_relic;
                                            ImageView ivSceneRelic = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (ivSceneRelic != null) {
                                                id = R.id.iv_scene_statue;
                                                ImageView ivSceneStatue = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (ivSceneStatue != null) {
                                                    id = R.id.iv_story;
                                                    ImageView ivStory = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (ivStory != null) {
                                                        id = R.id.iv_submit_event;
                                                        ImageView ivSubmitEvent = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (ivSubmitEvent != null) {
                                                            id = R.id.iv_world;
                                                            // An ImageView placed at iv_world would fail this
                                                            // cast, because the field expects PagViewWrap.
                                                            PagViewWrap ivWorld = (PagViewWrap) ViewBindings.findChildViewById(rootView, id);
                                                            if (ivWorld != null) {
                                                                id = R.id.pag_cloud;
                                                                PagViewWrap pagCloud = (PagViewWrap) ViewBindings.findChildViewById(rootView, id);
                                                                if (pagCloud != null) {
                                                                    id = R.id.tv_ava_time;
                                                                    TextView tvAvaTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvAvaTime != null) {
                                                                        id = R.id.tv_body_power;
                                                                        TextView tvBodyPower = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvBodyPower != null) {
                                                                            id = R.id.tv_level;
                                                                            TextView tvLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvLevel != null) {
                                                                                id = R.id.tv_power;
                                                                                TextView tvPower = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvPower != null) {
                                                                                    // rootView is cast to ConstraintLayout only after
                                                                                    // all eighteen children are found. A root of another
                                                                                    // type fails at this final step.
                                                                                    return new WalkActivityAvaWorldBinding((ConstraintLayout) rootView, btnMarket, clJourney, ivAvaAvatar, ivBack, ivPlotAtlas, ivSceneAcademy, ivSceneBazaar, ivScenePlaza, ivSceneRelic, ivSceneStatue, ivStory, ivSubmitEvent, ivWorld, pagCloud, tvAvaTime, tvBodyPower, tvLevel, tvPower);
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
                        }
                    }
                }
            }
        }
        // Example: if tv_level is missing, id is R.id.tv_level when control leaves the block, and
        // the exception text ends in id/tv_level. getResourceName throws
        // Resources.NotFoundException instead if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
