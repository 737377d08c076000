package app.ui

/** The square of a picked photo that becomes the avatar: its left and top edge and its side, in source pixels. */
data class CropRequest(@JvmField val left: Float, @JvmField val top: Float, @JvmField val size: Float)
