/*
 * Offers a three-item wheel picker of gender strings and returns the chosen one through
 * onGenderSelect. A caller may call setCurrentIndex first and must then call bindWheel. bindWheel
 * reads currentIndex when it builds the adapter, so a later setCurrentIndex does not move the
 * wheel. While the wheel moves, setTextviewSize enlarges the text matching the centered item and
 * shrinks the rest. The confirm button reports the last settled selection and hides the view.
 */
package com.valtevex.avacut.account.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtevex.avacut.account.R
import com.evneren.lib.app.component.ui.datepicker.views.WheelScrollListener
import com.evneren.lib.app.component.ui.datepicker.views.WheelView
import app.account.binding.GenderSelectBinding
import app.util.ResourceUtils
import wheel.WheelAdapterBase

class UserGenderSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * Assigned only in bindWheel; no wheel listener or text sizing can run before that call.
     */
    private lateinit var adapter: GenderWheelAdapter

    /**
     * Sizes in sp, used for the centered item and the other items; they are also passed to the
     * adapter.
     */
    private val selectedTextSize = 24
    private val normalTextSize = 14
    /**
     * The default matches index 0 of genders, so confirming without scrolling reports the first
     * entry.
     */
    private var selectedGender: String? = ResourceUtils.getString(R.string.user_gender_male)
    private var currentIndex: Int = 0

    var onGenderSelect: ((String?) -> Unit)? = null

    /**
     * List order defines the indices: 0 male, 1 female, 2 secret, which is why setCurrentIndex
     * rejects values above 2.
     */
    private val genders = arrayListOf(
        ResourceUtils.getString(R.string.user_gender_male),
        ResourceUtils.getString(R.string.user_gender_female),
        ResourceUtils.getString(R.string.user_gender_secret)
    )

    private val binding: GenderSelectBinding = GenderSelectBinding.inflate(LayoutInflater.from(context),this)

    fun bindWheel() {
        adapter = GenderWheelAdapter(
            context,
            genders,
            currentIndex,
            selectedTextSize,
            normalTextSize
        )
        // With three visible items, one neighbour is shown on each side of the centered entry.
        binding.wvGender.visibleItems = 3
        binding.wvGender.viewAdapter = adapter
        binding.wvGender.setCurrentItem(currentIndex)
        setTextviewSize(selectedGender, adapter)
        binding.wvGender.addScrollingListener(object : WheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView?) {}
            // selectedGender changes only when a scroll settles, so confirm never reports an item
            // passed over mid-fling.
            override fun onScrollingFinished(wheel: WheelView) {
                selectedGender = adapter.getItemText(wheel.currentItem) as String?
                setTextviewSize(selectedGender, adapter)
            }
        })
        // Resizes text on every item change during scrolling, without updating selectedGender.
        binding.wvGender.addChangingListener { wheel: WheelView, oldValue: Int, newValue: Int ->
            val gender = adapter.getItemText(wheel.currentItem) as String?
            setTextviewSize(gender, adapter)
        }
        binding.tvConfirm.setOnClickListener {
            onGenderSelect?.invoke(selectedGender)
            // The callback runs before hiding, with whatever value selectedGender holds at that
            // moment.
            visibility = GONE
        }
    }

    fun setCurrentIndex(index: Int) {
        // For example, setCurrentIndex(1) stores female and index 1, so a later bindWheel starts
        // the wheel on female; setCurrentIndex(3) is ignored.
        if (index > 2) return
        selectedGender = genders[index]
        currentIndex = index
    }

    /**
     * Walks adapter.testViews and compares each text with curItemText. A match gets 24 sp and
     * every other view 14 sp; only views the adapter currently holds are touched.
     */
    private fun setTextviewSize(curItemText: String?, adapter: GenderWheelAdapter) {
        val arrayList: ArrayList<View> = adapter.testViews
        val size = arrayList.size
        for (i in 0 until size) {
            val tv = arrayList[i] as TextView
            if (curItemText == tv.text.toString()) {
                tv.textSize = selectedTextSize.toFloat()
            } else {
                tv.textSize = normalTextSize.toFloat()
            }
        }
    }

    /**
     * Builds rows from item_user_gender and writes each string into its tempValue text view,
     * forwarding the start index and the two text sizes to WheelAdapterBase.
     */
    class GenderWheelAdapter(
        context: Context?,
        private var items: ArrayList<String>,
        currentItem: Int,
        maxsize: Int,
        minsize: Int
    ) : WheelAdapterBase(
        context,
        R.layout.item_user_gender,
        0,
        currentItem,
        maxsize, minsize
    ) {

        init {
            setItemTextResource(R.id.tempValue)
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
            return super.getItem(index, cachedView, parent)
        }

        override fun getItemsCount(): Int = items.size

        /**
         * An index at or past the end returns null, which the callers cast to a null String.
         */
        override fun getItemText(index: Int): CharSequence? {
            return if (index < items.size) {
                "${items[index]}"
            } else null
        }
    }
}
