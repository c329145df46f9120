/*
 * Shows a full-width dialog anchored to the bottom of the screen, where the user picks one string
 * from an array on a wheel. The pick goes to onSelected and the dialog then closes. Launcher.show
 * puts the array and the starting index into the arguments, and onViewCreated reads them back to
 * set up selectView. onSelected is a plain field, not an argument, so only the instance returned
 * by show carries it, and the caller must set it on that instance.
 */
package cn.sydelia.android.character.editor.spine.menu.setting

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import cn.sydelia.android.character.R
import com.evneren.lib.app.base.LoadingFragment
import app.binding2.SelectLayoutBinding

class SingleChoiceDialogFragment: LoadingFragment() {

    companion object Launcher {
        /**
         * The fragment is tagged with its class name. The caller gets the instance back so it can
         * assign onSelected.
         */
        fun show(fm: FragmentManager, selectedIndex: Int = 0, data: Array<String>): SingleChoiceDialogFragment {
            val fragment = SingleChoiceDialogFragment()
            fragment.arguments = bundleOf("key_selected_index" to selectedIndex, "key_data" to data)
            fragment.show(fm, SingleChoiceDialogFragment::class.java.name)
            return fragment
        }
    }

    /**
     * Stays null if the arguments have no "key_data" array. In that case onViewCreated leaves
     * selectView unconfigured.
     */
    private var items: Array<String>? = null
    private var selectedIndex: Int = 0
    /**
     * Receives the chosen string, not its index. It runs just before the dialog dismisses itself.
     */
    var onSelected: ((String) -> Unit)? = null
    private var binding: SelectLayoutBinding? = null

    private val cache = mutableMapOf<Any, Any>()

    fun clearCache() {
        cache.clear()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            //通过Window设置宽度，可铺满全屏
            window?.apply {
                // Zero decor padding and a transparent window background let the layout reach the
                // screen edges, so MATCH_PARENT below really spans the full width.
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                //获得window窗口的属性
                val attributes = attributes
                //设置窗口宽度为全屏
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                //设置窗口高度为自适应
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                // The edited width and height take effect only once the attributes are written
                // back to the window.
                setAttributes(attributes)
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.bottom_win_anim_style)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = SelectLayoutBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // object lives on.
        binding = null
        clearCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        items = arguments?.getStringArray("key_data")
        // getInt already returns 0 for a missing key, so the elvis only covers absent arguments.
        selectedIndex = arguments?.getInt("key_selected_index") ?: 0
        binding?.apply {
            items?.let { data ->
                selectView.setData(data)
                selectView.setCurrentIndex(selectedIndex)
                // dismissAllowingStateLoss lets a selection close the dialog even after the host
                // has saved its state, instead of throwing.
                selectView.onSelected = {
                    onSelected?.invoke(it)
                    dismissAllowingStateLoss()
                }
                // Called last, once the data, the starting index and the selection callback are
                // all in place.
                selectView.setupWheel()
            }
        }
    }

}
