/*
 * Holds ten image-adjustment values and reports each real change through one optional callback.
 * Every setter compares the new value with the stored one, and only when they differ does it
 * assign the value and invoke whenFilterChanged, so writing an equal value does nothing. The has*
 * checks compare each value with its default, and clear() restores those same defaults. Because
 * clear() and copyFrom() assign through the setters, one call can fire the callback once for each
 * field it changes. The callback is transient, so Java serialization does not carry it and it must
 * be set again on a deserialized instance.
 */
package cn.sydelia.android.creation.core.meta

import java.io.Serializable

/**
 * Filter options; [whenFilterChanged] is invoked whenever a value changes
 */
class Filters(
    hue: Float = 0.0f,
    brightness: Float = 0.0f,
    contrast: Float = 1.0f,
    saturation: Float = 1.0f,
    shadows: Float = 0f,
    monochrome: Float = 0f,
    gamma: Float = 1f,
    whiteBalance: Float = 5000f,
    grayscale: Boolean = false,
    invert: Boolean = false,
) : Serializable {

    /**
     * The constructor value goes straight into the backing field without using the setter, so
     * creating an instance never fires the callback. The same compare-then-notify setter is
     * repeated for every field below.
     */
    var hue = hue
        set(value) {
            if (field != value) {
                field = value
                whenFilterChanged?.invoke()
            }
        }

    var brightness = brightness
        set(value) {
            if (field != value) {
                field = value
                whenFilterChanged?.invoke()
            }
        }

    var contrast = contrast
        set(value) {
            if (field != value) {
                field = value
                whenFilterChanged?.invoke()
            }
        }

    var saturation = saturation
        set(value) {
            if (field != value) {
                field = value
                whenFilterChanged?.invoke()
            }
        }

    var shadows = shadows
        set(value) {
            if (field != value) {
                field = value
                whenFilterChanged?.invoke()
            }
        }

    var monochrome = monochrome
        set(value) {
            if (field != value) {
                field = value
                whenFilterChanged?.invoke()
            }
        }

    var gamma = gamma
        set(value) {
            if (field != value) {
                field = value
                whenFilterChanged?.invoke()
            }
        }

    var whiteBalance = whiteBalance
        set(value) {
            if (field != value) {
                field = value
                whenFilterChanged?.invoke()
            }
        }

    var grayscale = grayscale
        set(value) {
            if (field != value) {
                field = value
                whenFilterChanged?.invoke()
            }
        }

    var invert = invert
        set(value) {
            if (field != value) {
                field = value
                whenFilterChanged?.invoke()
            }
        }

    /**
     * This field is left out of equals, hashCode and copyFrom. Being transient, it is null again
     * after Java deserialization.
     */
    @Transient
    var whenFilterChanged: (() -> Unit)? = null

    /**
     * Restores the constructor defaults one field at a time. For example, if only hue is 30 and
     * invert is true, the callback fires twice; on filters already at their defaults it never
     * fires.
     */
    fun clear() {
        hue = 0f
        brightness = 0f
        contrast = 1f
        saturation = 1f
        shadows = 0f
        monochrome = 0f
        gamma = 1f
        whiteBalance = 5000f
        grayscale = false
        invert = false
    }

    /**
     * Becomes true as soon as any one of the checks below holds, so a freshly built or cleared
     * instance gives false.
     */
    val hasAnyFilter: Boolean
        get() = hasHueFilter ||
            hasBrightnessFilter ||
            hasContrastFilter ||
            hasSaturationFilter ||
            hasShadowsFilter ||
            hasMonochromeFilter ||
            hasGammaFilter ||
            hasWhiteBalanceFilter ||
            hasGrayScaleFilter ||
            hasInvertFilter

    val hasHueFilter: Boolean
        get() = hue != 0f

    val hasBrightnessFilter: Boolean
        get() = brightness != 0f

    val hasContrastFilter: Boolean
        get() = contrast != 1f

    val hasSaturationFilter: Boolean
        get() = saturation != 1f

    val hasShadowsFilter: Boolean
        get() = shadows != 0f

    val hasMonochromeFilter: Boolean
        get() = monochrome != 0f

    val hasGammaFilter: Boolean
        get() = gamma != 1f

    /**
     * 5000 is the default set by the constructor and by clear(), so only another value counts as a
     * filter.
     */
    val hasWhiteBalanceFilter: Boolean
        get() = whiteBalance != 5000f

    val hasGrayScaleFilter: Boolean
        get() = grayscale

    val hasInvertFilter: Boolean
        get() = invert

    /**
     * Compares all ten values and ignores the callback, so two instances with different listeners
     * can still be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Filters

        if (hue != other.hue) return false
        if (brightness != other.brightness) return false
        if (contrast != other.contrast) return false
        if (saturation != other.saturation) return false
        if (shadows != other.shadows) return false
        if (monochrome != other.monochrome) return false
        if (gamma != other.gamma) return false
        if (whiteBalance != other.whiteBalance) return false
        if (grayscale != other.grayscale) return false
        if (invert != other.invert) return false

        return true
    }

    /**
     * Mixes the same ten fields as equals, in the same order, and multiplies the running value by
     * 31 before adding each one.
     */
    override fun hashCode(): Int {
        var result = hue.hashCode()
        result = 31 * result + brightness.hashCode()
        result = 31 * result + contrast.hashCode()
        result = 31 * result + saturation.hashCode()
        result = 31 * result + shadows.hashCode()
        result = 31 * result + monochrome.hashCode()
        result = 31 * result + gamma.hashCode()
        result = 31 * result + whiteBalance.hashCode()
        result = 31 * result + grayscale.hashCode()
        result = 31 * result + invert.hashCode()
        return result
    }

    /**
     * Copies only the values; this instance keeps its own callback, which fires once for each
     * field that actually differs.
     */
    fun copyFrom(filters: Filters) {
        hue = filters.hue
        brightness = filters.brightness
        contrast = filters.contrast
        saturation = filters.saturation
        shadows = filters.shadows
        monochrome = filters.monochrome
        gamma = filters.gamma
        whiteBalance = filters.whiteBalance
        grayscale = filters.grayscale
        invert = filters.invert
    }
}
