/*
 * Holds one path segment: a type, its control points and a weight.
 */
package app.ui

import android.graphics.PointF

class PathSegment(
    val type: ST,
    val points: Array<PointF>,
    val weight: Float,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PathSegment
        if (type != other.type) return false
        // Arrays compare by identity by default. Points are therefore compared and hashed by
        // content, so equal segments stay equal in sets and maps.
        if (!points.contentEquals(other.points)) return false
        return weight == other.weight
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + points.contentHashCode()
        return 31 * result + weight.hashCode()
    }

    override fun toString(): String =
        "PathSegment(type=$type, points=${points.contentToString()}, weight=$weight)"
}
