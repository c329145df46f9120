/*
 * Holds a single read-only category identifier string.
 */
package app.category

class CategoryHolder(val categoryId: String)
