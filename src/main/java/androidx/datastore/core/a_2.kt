/*
 * An IOException that takes a message and an optional cause.
 */
package androidx.datastore.core

import java.io.IOException

class a_2 : IOException {
    constructor(message: String, cause: Throwable? = null) : super(message, cause)
}
