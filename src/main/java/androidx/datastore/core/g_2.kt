/*
 * Assembles a single-process DataStore from a serializer, migrations, scope and file supplier. The
 * migrations are wrapped into one init task, and a null corruption handler is replaced by a
 * ThrowingCorruptionHandler.
 */
package androidx.datastore.core

import app.store.LambdaDataStore
import app.store.ThrowingCorruptionHandler
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal object g_2 {

    fun <T> a(
        serializer: Serializer<T>,
        corruptionHandler: LambdaDataStore<T>?,
        migrations: List<DataMigration<T>>,
        scope: CoroutineScope,
        produceFile: () -> File
    ): DataStore<T> {

        val rcorruptionHandler: CorruptionHandler<T> = corruptionHandler ?: ThrowingCorruptionHandler()

        val initTasksList: List<suspend (InitializerApi<T>) -> Unit> =
            listOf(DataMigrationInitializer.getInitializer(migrations))

        // The file is not resolved here; produceFile is handed over uninvoked.
        return SingleProcessDataStore(
            produceFile,
            serializer,
            initTasksList,
            rcorruptionHandler,
            scope
        )
    }
}
