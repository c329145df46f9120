/*
 * Hosts the Spine character action menu screen: it inflates a layout holding a title bar and a
 * SpineActionMenuView, reports the vertical strip between them to the shared activity view model
 * as preview bounds, and wires the back, done and loop-mode buttons. Loop mode works in both
 * directions: a click asks the view model's menu callback for the opposite of the button's
 * selected state, and the button itself only changes when the view model's dress-auto stream
 * emits. As ActionHost it lets child RelativePartFragment pages read the view model's action and
 * part streams, and it forwards their part picks to both the callback and the spine editor
 * provider.
 */
package cn.sydelia.android.character.editor.spine.menu.action

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.SpineCharacterEditViewModel
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.editor.spine.data.SpineCharacterPartResInfo
import cn.sydelia.android.character.editor.spine.menu.SpineMenuTab
import cn.sydelia.android.character.editor.spine.menu.action.RelativePartFragment.ActionHost
import com.jakewharton.rxbinding2.view.RxView
import com.evneren.lib.app.base.LazyFragment
import com.evneren.lib.app.component.account.AccountProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import app.provider.ProviderRegistry
import java.util.concurrent.TimeUnit

class ActionMenuFragment : LazyFragment(), ActionHost {

    private val viewModel: SpineCharacterEditViewModel by activityViewModels()

    private fun onBackClick(click: Any?) {
        activity?.onBackPressed()
    }

    /**
     * Done stops early only when the edit session is unchanged and no account is logged in; then
     * login is prepared and nothing else runs. A changed session, or an unchanged one with a
     * logged-in user, calls the menu callback's undo and then opens the gallery. With no session
     * at all the click does nothing.
     */
    private fun onDoneClick(click: Any?) {
        val data = viewModel.editModel.getEditSession() ?: return
        if (!data.changed) {
            if (!AccountProvider.isLoggedIn()) {
                AccountProvider.prepare(createContextProxy(), false)
                return
            }
        }
        viewModel.menuCallback.undo()
        ProviderRegistry.requireSpineEditor().openGallery(requireContext())
    }

    /**
     * Sends the inverse of the button's current selected flag. The flag is not flipped here but by
     * updateLoopMode once observeDressAuto emits, so the button shows whatever the view model
     * settles on.
     */
    private fun onLoopToggleClick(click: Any?) {
        viewModel.menuCallback.setLoopingMode(!findViewCached<LinearLayout>(R.id.btn_toggle_loop_mode).isSelected, false)
    }

    private fun updateLoopMode(loop: Boolean) {
        findViewCached<LinearLayout>(R.id.btn_toggle_loop_mode).isSelected = loop
        findViewCached<TextView>(R.id.tv_loop_on).visibility = if (loop) View.VISIBLE else View.GONE
        findViewCached<TextView>(R.id.tv_loop_off).visibility = if (loop) View.GONE else View.VISIBLE
    }

    // Views looked up by id are kept here so they are found only once
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Cached views belong to one view hierarchy, so this must run when the view is destroyed;
     * otherwise a recreated view would keep getting views from the old layout.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for the id, or looks it up in the fragment's current root view and
     * stores the hit; the unchecked cast relies on the caller naming the right view type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        return (viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }) as T
    }

    companion object {
        /**
         * Arguments are an empty bundle, so the fragment carries no creation parameters.
         */
        fun newInstance(): ActionMenuFragment {
            val args = Bundle()
            val fragment = ActionMenuFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Part picks from a RelativePartFragment go first to the view model's menu callback and then
     * to the spine editor provider.
     */
    override fun onPartChanged(tab: SpineMenuTab, action: SpineCharacterActionResInfo, info: SpineCharacterPartResInfo?) {
        viewModel.menuCallback.selectPart(tab,action,info)
        ProviderRegistry.requireSpineEditor().updatePart(tab, action, info)
    }

    override fun getSubActionChanges() = viewModel.editModel.observeAction()

    override fun getRelatedParts() = viewModel.editModel.getPartsSubject()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.spdiy_fragment_spine_character_action_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The preview area lies between the title bar and the action menu
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            val outBounds = Rect().also {
                it.top = findViewCached<ConstraintLayout>(R.id._title_wrap).bottom
                it.bottom = findViewCached<SpineActionMenuView>(R.id.spineActionMenuView).top
            }
            viewModel.menuCallback.setPreviewBounds(outBounds)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removing the listener first keeps later layout passes from reporting bounds
                    // again.
                    view.removeOnLayoutChangeListener(this)
                    val outBounds = Rect().also {
                        it.top = findViewCached<ConstraintLayout>(R.id._title_wrap).bottom
                        it.bottom = findViewCached<SpineActionMenuView>(R.id.spineActionMenuView).top
                    }
                    viewModel.menuCallback.setPreviewBounds(outBounds)
                }
            })
        }
        // throttleFirst lets the first click in each 500 ms window through and drops the rest, so
        // a double tap does not go back twice.
        RxView.clicks(findViewCached<ImageView>(R.id.iv_back))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe { onBackClick(it) }
        RxView.clicks(findViewCached<TextView>(R.id.tv_done))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe { onDoneClick(it) }
        // Loop toggling uses a shorter 300 ms window.
        RxView.clicks(findViewCached<LinearLayout>(R.id.btn_toggle_loop_mode))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { onLoopToggleClick(it) }
            .subscribe()
        // Each emitted flag redraws the loop button and shows exactly one of the on and off
        // labels.
        viewModel.streams.observeDressAuto()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .doOnNext { updateLoopMode(it) }
            .subscribe()
        findViewCached<SpineActionMenuView>(R.id.spineActionMenuView).run {
            visibility = View.VISIBLE
        }
        // The child fragment manager is handed to the menu view, so its pages and the
        // relative-part child menu live inside this fragment.
        findViewCached<SpineActionMenuView>(R.id.spineActionMenuView).setupPager(childFragmentManager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
