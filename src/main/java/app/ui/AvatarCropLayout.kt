package app.ui

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun BoxWithConstraintsScope.AvatarCropLayout(
    bitmap: Bitmap,
    zoomState: MutableFloatState,
    offsetState: MutableState<Offset>,
    rotationState: MutableFloatState,
    panState: MutableState<Offset>,
    imageBitmap: ImageBitmap,
    cancelAction: () -> Unit,
    doneAction: (CropRequest) -> Unit
) {
    val density     = LocalDensity.current
    val actionBarH  = 56.dp
    val horizPad    = 8.dp
    val topPad      = 16.dp
    // Frame side: fits the width and the space between hint and action bar, capped at 520dp
    val frameSize = run {
        // 50dp is held for the hint and 8dp above the action bar. At 360x800dp: available 686,
        // byWidth 328, byHeight 654, so the frame is 328dp.
        val available = maxHeight - 50.dp - actionBarH - 8.dp
        val byWidth = maxWidth - topPad * 2
        val byHeight = available - topPad * 2
        val target = if (byHeight > 520.dp) 520.dp else byHeight
        if (byWidth > target) target else byWidth
    }
    // byWidth or byHeight can go negative on tiny screens, so the floor keeps a usable 120dp
    // frame.
    val cropFrameSize = with(density) { frameSize.coerceAtLeast(120.dp).toPx() }
    val cropFrameCenter = with(density) {
        // The centre sits midway in the band below the hint strip, for example 686 / 2 + 50 =
        // 393dp.
        val topY = (maxHeight - 50.dp - actionBarH - 8.dp) / 2 + 50.dp
        val x = maxWidth.toPx() / 2f
        val y = topY.toPx()
        Offset(x, y)
    }

    // This runs after every successful composition, so the limits follow any new frame size or
    // centre.
    SideEffect {
        configureCropLimits(
            cropFrameSize = cropFrameSize,
            cropFrameCenter = cropFrameCenter,
            zoomState = zoomState,
            offsetState = offsetState,
            rotationState = rotationState,
            bitmap = bitmap,
            panState = panState
        )
    }

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds()
            .pointerInput(bitmap) {
                detectTransformGestures { _, pan, zoom, rot ->
                    applyCropGesture(
                        pan = pan,
                        zoom = zoom,
                        rot = rot,
                        zoomState = zoomState,
                        rotationState = rotationState,
                        panState = panState,
                        offsetState = offsetState,
                        bitmap = bitmap
                    )
                }
            }
            .pointerInput(bitmap) {
                detectTapGestures(
                    onDoubleTap = {
                        handleCropDoubleTap(
                            zoomState = zoomState,
                            rotationState = rotationState,
                            offsetState = offsetState,
                            panState = panState
                        )
                    }
                )
            },
        onDraw = {
            drawCroppedBitmap(
                cropFrameSize = cropFrameSize,
                cropFrameCenter = cropFrameCenter,
                bitmap = bitmap,
                imageBitmap = imageBitmap,
                rotation = rotationState.floatValue,
                pan = offsetState.value
            )
        }
    )

    Text(
        text = ConfigStore.getConfigValue("profile_avatar_crop_hint", "Подвиньте и увеличьте"),
        modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().padding(start = topPad, top = 12.dp, end = topPad),
        color = Color.White.copy(alpha = 0.72f),
        fontSize = 15.sp,
        textAlign = TextAlign.Center
    )

    Row(
        modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(actionBarH).padding(horizontal = horizPad),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CropBarButton(
            label      = ConfigStore.getConfigValue("profile_avatar_cancel", "Отмена"),
            color      = Color.White,
            weight     = FontWeight.Normal,
            onClick    = cancelAction
        )
        // The weighted spacer pins Cancel to the left edge and Done to the right edge.
        Spacer(Modifier.weight(1f))
        CropBarButton(
            label      = ConfigStore.getConfigValue("profile_avatar_done", "Готово"),
            color      = Color(0xFFF9D32D),
            weight     = FontWeight.SemiBold,
            onClick    = {
                handleCropDone(
                    bitmap = bitmap,
                    zoom = zoomState.floatValue,
                    rotation = rotationState.floatValue,
                    offsetTranslation = offsetState.value,
                    cancelAction = cancelAction,
                    doneAction = doneAction
                )
            }
        )
    }
}

/**
 * The crop dialog's content on black: the photo under the round frame, moved by dragging and
 * zoomed by pinching or a double tap. Done hands [onConfirm] the square of the photo inside the
 * frame, in photo pixels.
 */
@Composable
internal fun AvatarCropContent(bitmap: Bitmap, onCancel: () -> Unit, onConfirm: (CropRequest) -> Unit) {
    // zoom: the user's zoom, 1 (the photo just covers the frame) to 5; rotation: the photo's
    // scale on screen (screen px per photo px); offset: the photo centre's shift from the frame
    // centre; pan: the photo's on-screen size at zoom 1.
    val zoomState = remember(bitmap) { mutableFloatStateOf(1f) }
    val offsetState = remember(bitmap) { mutableStateOf(Offset.Zero) }
    val rotationState = remember(bitmap) { mutableFloatStateOf(0f) }
    val panState = remember(bitmap) { mutableStateOf(Offset.Zero) }
    val imageBitmap = remember(bitmap) { bitmap.asImageBitmap() }
    BoxWithConstraints(Modifier.fillMaxSize().background(Color.Black)) {
        AvatarCropLayout(bitmap, zoomState, offsetState, rotationState, panState, imageBitmap, onCancel, onConfirm)
    }
}

private const val MAX_CROP_ZOOM = 5f

/** Fits the photo to a frame of [cropFrameSize] px: the photo's shorter side covers the frame at zoom 1. */
private fun configureCropLimits(
    cropFrameSize: Float,
    cropFrameCenter: Offset,
    zoomState: MutableFloatState,
    offsetState: MutableState<Offset>,
    rotationState: MutableFloatState,
    bitmap: Bitmap,
    panState: MutableState<Offset>
) {
    val fit = cropFrameSize / minOf(bitmap.width, bitmap.height)
    val fitted = Offset(bitmap.width * fit, bitmap.height * fit)
    if (panState.value == fitted) return
    panState.value = fitted
    rotationState.floatValue = fit * zoomState.floatValue
    offsetState.value = clampCropOffset(offsetState.value, fitted, zoomState.floatValue)
}

/** Keeps the frame inside the photo: the largest shift per axis is half of what the photo overhangs the frame. */
private fun clampCropOffset(offset: Offset, fitted: Offset, zoom: Float): Offset {
    val frame = minOf(fitted.x, fitted.y)
    val limitX = ((fitted.x * zoom - frame) / 2f).coerceAtLeast(0f)
    val limitY = ((fitted.y * zoom - frame) / 2f).coerceAtLeast(0f)
    return Offset(offset.x.coerceIn(-limitX, limitX), offset.y.coerceIn(-limitY, limitY))
}

/** One step of a drag or pinch; the photo stays upright, so [rot] is not applied. */
private fun applyCropGesture(
    pan: Offset,
    zoom: Float,
    rot: Float,
    zoomState: MutableFloatState,
    rotationState: MutableFloatState,
    panState: MutableState<Offset>,
    offsetState: MutableState<Offset>,
    bitmap: Bitmap
) {
    val fitted = panState.value
    if (fitted == Offset.Zero) return
    val newZoom = (zoomState.floatValue * zoom).coerceIn(1f, MAX_CROP_ZOOM)
    zoomState.floatValue = newZoom
    rotationState.floatValue = fitted.x / bitmap.width * newZoom
    offsetState.value = clampCropOffset(offsetState.value + pan, fitted, newZoom)
}

/** A double tap zooms in to 2 from zoom 1, and back to 1 from any other zoom. */
private fun handleCropDoubleTap(
    zoomState: MutableFloatState,
    rotationState: MutableFloatState,
    offsetState: MutableState<Offset>,
    panState: MutableState<Offset>
) {
    val zoom = zoomState.floatValue
    val newZoom = if (zoom > 1f) 1f else 2f
    zoomState.floatValue = newZoom
    rotationState.floatValue = rotationState.floatValue / zoom * newZoom
    offsetState.value = clampCropOffset(offsetState.value * (newZoom / zoom), panState.value, newZoom)
}

/** Draws the photo at [rotation] (its scale) shifted by [pan], dims what lies outside the round frame and rings it. */
private fun DrawScope.drawCroppedBitmap(
    cropFrameSize: Float,
    cropFrameCenter: Offset,
    bitmap: Bitmap,
    imageBitmap: ImageBitmap,
    rotation: Float,
    pan: Offset
) {
    val width = bitmap.width * rotation
    val height = bitmap.height * rotation
    val topLeft = cropFrameCenter + pan - Offset(width / 2f, height / 2f)
    drawImage(
        imageBitmap,
        dstOffset = IntOffset(topLeft.x.roundToInt(), topLeft.y.roundToInt()),
        dstSize = IntSize(width.roundToInt(), height.roundToInt()),
        filterQuality = FilterQuality.High
    )
    val hole = Path().apply { addOval(Rect(cropFrameCenter, cropFrameSize / 2f)) }
    clipPath(hole, ClipOp.Difference) { drawRect(Color.Black.copy(alpha = 0.6f)) }
    drawCircle(Color.White, radius = cropFrameSize / 2f, center = cropFrameCenter, style = Stroke(width = 1.5f))
}

/** Hands [doneAction] the photo's square under the frame; before the frame is laid out there is none, and the dialog closes. */
private fun handleCropDone(
    bitmap: Bitmap,
    zoom: Float,
    rotation: Float,
    offsetTranslation: Offset,
    cancelAction: () -> Unit,
    doneAction: (CropRequest) -> Unit
) {
    if (rotation <= 0f) {
        cancelAction()
        return
    }
    // The frame covers the shorter side at zoom 1, so it spans that side divided by the zoom.
    val size = minOf(bitmap.width, bitmap.height) / zoom
    val centerX = bitmap.width / 2f - offsetTranslation.x / rotation
    val centerY = bitmap.height / 2f - offsetTranslation.y / rotation
    doneAction(CropRequest(centerX - size / 2f, centerY - size / 2f, size))
}
