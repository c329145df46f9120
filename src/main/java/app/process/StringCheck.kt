/*
 * Null, blank or exactly "0" count as empty; each helper is the other's negation.
 */
package app.process

fun String?.isNotBlankAndNotZero(): Boolean {
    return this != null && !this.isBlank() && this != "0"
}

fun String?.isBlankOrZero(): Boolean {
    return this == null || this.isBlank() || this == "0"
}
