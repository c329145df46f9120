/*
 * DataStore corruption handler that returns the supplied lambda's result for the
 * CorruptionException, which DataStore then uses as replacement data.
 */
package app.store

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

internal class LambdaDataStore<T>(val produceNewData: (CorruptionException) -> T) : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData.invoke(ex)
    }
}
