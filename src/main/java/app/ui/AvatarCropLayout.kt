package app.ui

import android.graphics.Bitmap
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
    cancelAction: SettingsActionHandler,
    doneAction: ModeErrorHandler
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
            fontWeight = FontWeight.Normal,
            onClick    = cancelAction
        )
        // The weighted spacer pins Cancel to the left edge and Done to the right edge.
        Spacer(Modifier.weight(1f))
        CropBarButton(
            label      = ConfigStore.getConfigValue("profile_avatar_done", "Готово"),
            color      = Color(0xFFF9D32D),
            fontWeight = FontWeight.SemiBold,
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
