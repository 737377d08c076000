package app.ui

import android.graphics.Bitmap
import android.graphics.Matrix

object Util {
    /** [bitmap] turned by [matrix] (null: as it is) and scaled down to at most [maxSide] px a side. */
    @JvmStatic
    fun transformBitmap(bitmap: Bitmap, matrix: Matrix?, maxSide: Int): Bitmap {
        val transform = matrix ?: Matrix()
        val scale = maxSide.toFloat() / maxOf(bitmap.width, bitmap.height)
        if (scale < 1f) transform.postScale(scale, scale)
        return if (transform.isIdentity) bitmap else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, transform, true)
    }
}
