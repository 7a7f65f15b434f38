/*
 * Builds a single 3x3 matrix in init that takes linear source RGB through XYZ into linear
 * destination RGB. When the two white points differ, it adds Bradford adaptation through the D50
 * reference. transform decodes the packed colour's channels with the source decoder, applies the
 * matrix, re-encodes with the destination encoder, and packs the result with the alpha unchanged.
 */
package color

import graphics.ColorFactory
import graphics.PackedColor

internal class ColorTransform(
    source: ColorSpaceDefinition,
    destination: ColorSpaceDefinition,
    componentCount: Int
) : ColorConversion(destination, source, destination, null) {

    val source: ColorSpaceDefinition = source
    val destination: ColorSpaceDefinition = destination
    @JvmField
    val matrix: FloatArray

    init {
        val sw: InputEvent = destination.whitePoint
        val dw: InputEvent = source.whitePoint
        // With matching white points, the matrix is simply the destination's fromXyz times the
        // source's toXyz.
        val sameWhitePoint: Boolean = InputSource.whitePointsMatch(dw, sw)
        var m: FloatArray = source.toXyzMatrix
        var m2: FloatArray = destination.fromXyzMatrix

        if (sameWhitePoint) {
            matrix = InputSource.multiply3x3(m2, m)
        } else {
            val srcXyz1: FloatArray = dw.toXyz()

            val dstXyzSun: FloatArray = destination.whitePoint.toXyz()

            val d50: InputEvent = InputSource.D50
            val srcD50: Boolean = InputSource.whitePointsMatch(dw, d50)
            val d50Xyz: FloatArray = InputSource.D50_XYZ
            val bradford: FloatArray = AdaptationMatrices.bradford.matrix

            // Adapt the source to the reference white point first
            if (!srcD50) {
                // chromaticAdaptation gets a fresh three-element copy rather than the shared
                // D50_XYZ array.
                val srcAs50: FloatArray = d50Xyz.copyOf(3)
                // Prepends adaptation from the source white to D50, so m then yields D50-relative
                // XYZ.
                val srcToD50: FloatArray = InputSource.chromaticAdaptation(bradford, srcXyz1, srcAs50)
                m = InputSource.multiply3x3(srcToD50, m)
            }

            // Then leave the reference white point towards the destination
            if (!InputSource.whitePointsMatch(destination.whitePoint, d50)) {
                val dstAs50: FloatArray = d50Xyz.copyOf(3)
                val dstToD50: FloatArray = InputSource.chromaticAdaptation(bradford, dstXyzSun, dstAs50)
                // Adapts the destination's toXyz to D50 and inverts it, giving a D50 XYZ to
                // destination RGB matrix.
                m2 = InputSource.inverse3x3(InputSource.multiply3x3(dstToD50, destination.toXyzMatrix))
            }

            // Only for three components, each XYZ axis is also scaled by the ratio of source to
            // destination white, e.g. white Y values of 1.0 and 1.0 leave the middle factor at 1.
            if (componentCount == 3) {
                val scale: FloatArray = floatArrayOf(
                    srcXyz1[0] / dstXyzSun[0],
                    srcXyz1[1] / dstXyzSun[1],
                    srcXyz1[2] / dstXyzSun[2]
                )
                m = InputSource.multiplyDiagonal(scale, m)
            }
            matrix = InputSource.multiply3x3(m2, m)
        }
    }

    override infix fun transform(l: Long): Long {
        val red : Float = PackedColor.red(l)
        val green : Float = PackedColor.green(l)
        val blue : Float = PackedColor.blue(l)
        val alpha : Float = PackedColor.alpha(l)

        val srcDecoder = source.decoder
        val dstEncoder = destination.encoder

        val red0  : Float= srcDecoder.convert(red.toDouble()).toFloat()
        val green0 : Float = srcDecoder.convert(green.toDouble()).toFloat()
        val blue0  : Float= srcDecoder.convert(blue.toDouble()).toFloat()

        // The matrix is read column-major: entries 0, 3 and 6 form the row that produces red.
        val r = matrix[0] * red0 + matrix[3] * green0 + matrix[6] * blue0
        val g = matrix[1] * red0 + matrix[4] * green0 + matrix[7] * blue0
        val b = matrix[2] * red0 + matrix[5] * green0 + matrix[8] * blue0

        val r0 : Float= dstEncoder.convert(r.toDouble()).toFloat()
        val g0 : Float= dstEncoder.convert(g.toDouble()).toFloat()
        val b0 : Float= dstEncoder.convert(b.toDouble()).toFloat()

        // Alpha skips both transfer functions and the matrix.
        return ColorFactory.pack(r0, g0, b0, alpha, destination)
    }

}
