/*
 * Gson-mapped progress pair: total comes from count and readyCount from owned_num, and either is
 * null when absent.
 */
package app.model.plot

import com.google.gson.annotations.SerializedName

data class PlotCount(
        @SerializedName("count")
        private val total: Int?, // total count
        @SerializedName("owned_num")
        private val readyCount: Int? // count collected
) {
    fun getReadyCount(): Int? {
        return readyCount
    }

    fun getTotal(): Int? {
        return total
    }
}
