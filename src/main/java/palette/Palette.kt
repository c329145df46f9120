package palette

import model.Enableable

/**
 * A colour source a tint rule applies (gradient mapping, HSL). validate throws on values out of range.
 */
interface Palette : Enableable {
    fun validate(): Boolean
}
