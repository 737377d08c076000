/*
 * Exposes every GraphicsLayerScope property as a plain mutable field, so a layer block can be run
 * and its results read back without a real graphics layer. drawLayer copies size and density in
 * from the caller, runs the block, and then pushes the inverse of the resulting scale and Z
 * rotation onto the same DrawTransform. Values persist between calls until reset.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawTransform
import androidx.compose.ui.unit.Density

class MutableLayerScope : GraphicsLayerScope {
    override var size: Size = Size.Unspecified
    override var density: Float = 1f
    override var fontScale: Float = 1f
    override var alpha: Float = 1f
    override var scaleX: Float = 1f
    override var scaleY: Float = 1f
    override var translationX: Float = 0f
    override var translationY: Float = 0f
    override var shadowElevation: Float = 0f
    override var ambientShadowColor: Color = DefaultShadowColor
    override var spotShadowColor: Color = DefaultShadowColor
    override var rotationX: Float = 0f
    override var rotationY: Float = 0f
    override var rotationZ: Float = 0f
    override var cameraDistance: Float = 8f
    override var transformOrigin: TransformOrigin = TransformOrigin.Center
    override var shape: Shape = RectangleShape
    override var clip: Boolean = false
    override var renderEffect: RenderEffect? = null
    override var blendMode: BlendMode = BlendMode.SrcOver
    override var compositingStrategy: CompositingStrategy = CompositingStrategy.Auto

    /**
     * This is a cached identity Matrix array of 16 entries. Only entries 0, 1, 4 and 5 are ever
     * rewritten, so the rest stay identity and the inverse acts only in the X-Y plane.
     */
    private var matrix: FloatArray? = null

    // Runs the block on this scope, then undoes its scale and Z rotation on the transform.
    fun drawLayer(transform: DrawTransform, density: Density, block: GraphicsLayerScope.() -> Unit) {
        // Properties are not cleared before the block runs. Any property the block leaves alone
        // keeps its value from the previous call.
        size = transform.size
        this.density = density.density
        fontScale = density.fontScale
        block(this)

        val rotationZRad = rotationZ
        val sx = scaleX
        val sy = scaleY
        // Example: rotationZ 0, scaleX 2 and scaleY 4 give scale(0.5, 0.25) about the origin. A
        // zero scale is skipped because it has no inverse.
        if (rotationZRad == 0f) {
            if (sx != 0f && sy != 0f) {
                transform.scale(1f / sx, 1f / sy, Offset.Zero)
            }
        } else {
            val mat = matrix ?: Matrix().values.also {
                matrix = it
            }
            if (mat.size >= 16) {
                // rotationZ is taken as degrees. For example, 90 becomes about 1.5708 radians.
                val rad = rotationZRad * (kotlin.math.PI / 180.0)
                val sinAngle = kotlin.math.sin(rad).toFloat()
                val cosAngle = kotlin.math.cos(rad).toFloat()
                // a to d form the forward 2x2 rotate-and-scale matrix. Example: rotationZ 90 with
                // unit scales gives a≈0, b=1, c=-1, d≈0 and det=1, so entries 0, 1, 4 and 5 become
                // about 0, -1, 1 and 0.
                val a = cosAngle * scaleX
                val b = sinAngle * scaleY
                val c = -sinAngle * scaleX
                val d = cosAngle * scaleY
                val det = a * d - b * c
                // det is zero when either scale is zero, and then no transform is applied.
                if (det != 0f) {
                    val invDet = 1f / det
                    mat[0] = d * invDet
                    mat[1] = -b * invDet
                    mat[4] = -c * invDet
                    mat[5] = a * invDet
                    transform.transform(Matrix(mat))
                }
            }
        }
    }

    /**
     * Restores the initial field defaults and drops the cached array, so the next rotated
     * drawLayer allocates a fresh identity matrix.
     */
    fun reset() {
        size = Size.Unspecified
        density = 1f
        fontScale = 1f
        scaleX = 1f
        scaleY = 1f
        alpha = 1f
        translationX = 0f
        translationY = 0f
        shadowElevation = 0f
        ambientShadowColor = DefaultShadowColor
        spotShadowColor = DefaultShadowColor
        rotationX = 0f
        rotationY = 0f
        rotationZ = 0f
        cameraDistance = 8f
        transformOrigin = TransformOrigin.Center
        shape = RectangleShape
        clip = false
        renderEffect = null
        blendMode = BlendMode.SrcOver
        compositingStrategy = CompositingStrategy.Auto
        matrix = null
    }
}
