/*
 * Builds a DataStore init task that applies a list of migrations inside one updateData call and
 * then runs their cleanups. Migrations run in list order, each seeing the previous one's output,
 * and only those whose shouldMigrate returned true queue a cleanUp. Cleanups run after the update
 * returns.
 */
package androidx.datastore.core

import java.util.ArrayList

internal class DataMigrationInitializer<T> {

    companion object {
        fun <T> getInitializer(
            migrations: List<DataMigration<T>>
        ): suspend (InitializerApi<T>) -> Unit {
            return { api -> runMigrations(migrations, api) }
        }

        private suspend fun <T> runMigrations(
            migrations: List<DataMigration<T>>,
            api: InitializerApi<T>
        ) {
            val cleanUps = ArrayList<suspend () -> Unit>()
            api.updateData { data ->
                var currentData = data
                migrations.forEach { migration ->
                    if (migration.shouldMigrate(currentData)) {
                        cleanUps.add {
                            migration.cleanUp()
                        }
                        currentData = migration.migrate(currentData)
                    }
                }
                currentData
            }

            // Every cleanup runs even if an earlier one throws; the first error is rethrown with
            // later ones attached as suppressed.
            var throwable: Throwable? = null
            cleanUps.forEach { cleanUp ->
                try {
                    cleanUp()
                } catch (e: Throwable) {
                    throwable?.addSuppressed(e) ?: run {
                        throwable = e
                    }
                }
            }

            throwable?.let { throw it }
        }
    }
}
