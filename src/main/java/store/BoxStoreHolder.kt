/*
 * Holds one ObjectBox store built for the application; boxStore throws until initialize has run.
 */
package store

import android.app.Application
import com.valtevex.avacut.common.network2.BiEventModel
import io.objectbox.BoxStore

object BoxStoreHolder {
    private lateinit var store: BoxStore

    val boxStore: BoxStore
        get() = store

    fun initialize(app: Application) {
        store = BiEventModel.createModel().androidContext(app).build()
    }
}
