package adapter

import com.evneren.lib.recyclerview.MultiTypeAdapter
import widget.AdapterHelperConfig

/** Puts a list's data into an adapter's rows. */
class AdapterHelper(private val adapter: MultiTypeAdapter, @Suppress("UNUSED_PARAMETER") config: AdapterHelperConfig) {

    /** The rows become [data] (none for null). */
    fun setData(data: List<Any>?) {
        adapter.items.clear()
        data?.let { adapter.items.addAll(it) }
        adapter.notifyDataSetChanged()
    }
}
