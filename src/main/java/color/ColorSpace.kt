/*
 * Abstract base for a colour space, identified by an id, a colour model and a name. Subclasses
 * supply component ranges, RGB packing, luminance and conversion to another space. Equality and
 * hashing use the same three fields. Construction rejects an empty name and any id outside -1..63.
 */
package color

import androidx.compose.ui.graphics.colorspace.ColorModel

internal abstract class ColorSpace(val id: Int, model: ColorModel, val name: String) {
    val model: ColorModel = model

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means two different subclasses are never equal, even when id, name
        // and model match.
        if (other == null || javaClass != other.javaClass) return false

        other as ColorSpace

        if (id != other.id) return false
        if (name != other.name) return false
        return model == other.model
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    final override fun toString(): String {
        return name + " (id=" + id + ", model=" + model + ')'
    }

    abstract fun minComponentValue(component: Int): Float

    abstract fun maxComponentValue(component: Int): Float

    /**
     * Non-linear unless a subclass overrides it.
     */
    open val isLinear: Boolean
        get() = false

    abstract fun toPackedRgb(r: Float, g: Float, b: Float): Long
    abstract fun computeLuminance(r: Float, g: Float, b: Float): Float

    abstract fun convertTo(v0: Float, v1: Float, v2: Float, alpha: Float, destination: ColorSpace): Long
    init {
        require(name.isNotEmpty()) {
            "The name of a color space cannot be null and must contain at least 1 character"
        }

        // Valid ids run from -1 to 63, 65 values in all; 64 is rejected.
        require(id in -1..63) { "The id must be between -1 and 63" }
    }
}
