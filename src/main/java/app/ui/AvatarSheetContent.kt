/*
 * Renders the body of an avatar sheet: the current avatar with a fading overlay, a title and hint,
 * an edit section driven by an error value, upload tiles and a remove action. AvatarSheetContent
 * takes all its inputs as constructor values. Its invoke method reads them, along with
 * AvatarManager and ConfigStore, during composition to decide which sections appear. The single
 * visible flag shows the overlay, dims the tile row and disables both tiles and the remove action.
 * The gallery tile's vector icon is built the first time it is needed and kept in AvatarIconCache,
 * so later compositions reuse it.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Every field is an immutable val, so a change in any input needs a new instance. The visible flag
 * does more than its name suggests: when true, the overlay fades in, the tile row drops to 0.5
 * alpha, and the tiles and remove action stop taking clicks.
 */
class AvatarSheetContent(
    val colors: AvatarColors,
    val viewModel: AvatarUploadState,
    val visible: Boolean,
    val onRemoveClick: () -> Unit,
    val avatarUrl: String,
    val onDismiss: () -> Unit,
    val showCamera: Boolean,
    val onCameraClick: () -> Unit,
    val onGalleryClick: () -> Unit
) {

    /**
     * Builds the sheet top to bottom in one Column: avatar, title, hint, edit section, upload row
     * and remove action. The last three depend on viewModel.errorText,
     * AvatarManager.getAvatarInfo() and AvatarManager.hasAvatar(), so each section appears or
     * disappears on its own.
     */
    @Composable
    fun invoke(
        scope: ColumnScope
    ) {
        // navigationBarsPadding keeps the bottom items, such as the remove action, above the
        // system navigation bar. The extra 14dp bottom padding is added on top of that inset.
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(start = 20.dp, end = 20.dp, bottom = 14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier.padding(top = 6.dp), contentAlignment = Alignment.Center) {
                // The Box centres both children on each other, so the overlay is drawn over the
                // avatar rather than beside it.
                profileAvatar(this@AvatarSheetContent.avatarUrl, 128f)
                // Qualified so the non-scoped overload is used inside the Box
                androidx.compose.animation.AnimatedVisibility(
                    visible = this@AvatarSheetContent.visible,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) { AvatarLoadingOverlay(this) }
            }
            // The title and hint come from ConfigStore by key. The second argument is the built-in
            // text used as a fallback, so the sheet still shows words when the key is not
            // configured.
            Text(
                text = ConfigStore.getConfigValue("profile_avatar_title", "Фото профиля"),
                modifier = Modifier.padding(top = 16.dp),
                color = this@AvatarSheetContent.colors.textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = ConfigStore.getConfigValue("profile_avatar_hint", "Одно фото на всех ваших устройствах с этой почтой"),
                modifier = Modifier.padding(top = 4.dp),
                color = this@AvatarSheetContent.colors.textSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // The edit content appears only while viewModel.errorText holds a non-null value.
            AnimatedVisibility(
                visible = this@AvatarSheetContent.viewModel.errorText.value != null,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // A fresh AvatarEditVisibleContent is created with the shared viewModel, colors
                // and onDismiss on each recomposition of this block. Content() is called with it
                // as the receiver.
                with(AvatarEditVisibleContent(this@AvatarSheetContent.viewModel, this@AvatarSheetContent.colors, this@AvatarSheetContent.onDismiss)) { Content() }
            }
            // The safe call means a null avatar info hides the whole upload row, just as canUpload
            // set to false does.
            if (AvatarManager.getAvatarInfo()?.canUpload == true) {
                // widthIn comes before fillMaxWidth, so the row fills narrow screens but never
                // grows wider than 460dp.
                Row(
                    modifier = Modifier.widthIn(max = 460.dp).fillMaxWidth().padding(top = 22.dp).alpha(if (this@AvatarSheetContent.visible) 0.5f else 1.0f),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // When showCamera is false, only the gallery tile remains. Because it has
                    // weight 1, it then takes the full row width, up to 460dp.
                    if (this@AvatarSheetContent.showCamera) {
                        AvatarTile(
                            icon = CameraIcons.buildCameraIcon(),
                            label = ConfigStore.getConfigValue("profile_avatar_camera", "Камера"),
                            colors = this@AvatarSheetContent.colors,
                            enabled = !this@AvatarSheetContent.visible,
                            modifier = Modifier.weight(1.0f),
                            onClick = this@AvatarSheetContent.onCameraClick
                        )
                    }
                    // Both tiles get weight 1 inside a row spaced by 12dp, so with two tiles each
                    // one takes half of the width that remains after the gap.
                    AvatarTile(
                        // Gallery icon is built once and cached
                        icon = AvatarIconCache.cachedIcon ?: {
                            // The icon uses a 24 by 24 viewport at a 24dp default size, so path
                            // coordinates map one to one onto dp. Four stroked, unfilled paths
                            // with round caps and joins are added in turn.
                            val builder = ImageVector.Builder(
                                name = "images",
                                defaultWidth = 24.dp,
                                defaultHeight = 24.dp,
                                viewportWidth = 24.0f,
                                viewportHeight = 24.0f
                            )
                            val strokeColor = SolidColor(Color(4278190080))
                            // The first path is left open. From (18,22) it runs left to x=4, then
                            // a relative arc of (-2,-2) lands on (2,20), then it goes up to y=6.
                            val path = PathBuilder().apply {
                                moveTo(18.0f, 22.0f)
                                horizontalLineTo(4.0f)
                                arcToRelative(2.0f, 2.0f, 0.0f, false, true, -2.0f, -2.0f)
                                verticalLineTo(6.0f)
                            }.nodes
                            val vector = builder.addPath(
                                pathData = path,
                                pathFillType = PathFillType.NonZero,
                                name = "",
                                fill = null,
                                fillAlpha = 1.0f,
                                stroke = strokeColor,
                                strokeAlpha = 1.0f,
                                strokeLineWidth = 2.0f,
                                strokeLineCap = StrokeCap.Round,
                                strokeLineJoin = StrokeJoin.Round,
                                strokeLineMiter = 1.0f,
                                trimPathStart = 0.0f,
                                trimPathEnd = 1.0f,
                                trimPathOffset = 0.0f
                            ).addPath(
                                pathData = PathBuilder().apply {
                                    moveTo(22.0f, 13.0f)
                                    // The relative line goes from (22,13) to (20.704,11.704). The
                                    // arc then shifts x by -3.408, to (17.296,11.704), before the
                                    // line to (11,18).
                                    lineToRelative(-1.296f, -1.296f)
                                    arcToRelative(2.41f, 2.41f, 0.0f, false, false, -3.408f, 0.0f)
                                    lineTo(11.0f, 18.0f)
                                }.nodes,
                                pathFillType = PathFillType.NonZero,
                                name = "",
                                fill = null,
                                fillAlpha = 1.0f,
                                stroke = SolidColor(Color(4278190080)),
                                strokeAlpha = 1.0f,
                                strokeLineWidth = 2.0f,
                                strokeLineCap = StrokeCap.Round,
                                strokeLineJoin = StrokeJoin.Round,
                                strokeLineMiter = 1.0f,
                                trimPathStart = 0.0f,
                                trimPathEnd = 1.0f,
                                trimPathOffset = 0.0f
                            ).addPath(
                                pathData = PathBuilder().apply {
                                    moveTo(14.0f, 8.0f)
                                    // Three arcs of radius 2 go (14,8) to (12,10), then to (10,8),
                                    // then back to (14,8). The last one spans 4 units, a full
                                    // diameter, so together they close a circle centred on (12,8).
                                    arcTo(2.0f, 2.0f, 0.0f, false, true, 12.0f, 10.0f)
                                    arcTo(2.0f, 2.0f, 0.0f, false, true, 10.0f, 8.0f)
                                    arcTo(2.0f, 2.0f, 0.0f, false, true, 14.0f, 8.0f)
                                    close()
                                }.nodes,
                                pathFillType = PathFillType.NonZero,
                                name = "",
                                fill = null,
                                fillAlpha = 1.0f,
                                stroke = SolidColor(Color(4278190080)),
                                strokeAlpha = 1.0f,
                                strokeLineWidth = 2.0f,
                                strokeLineCap = StrokeCap.Round,
                                strokeLineJoin = StrokeJoin.Round,
                                strokeLineMiter = 1.0f,
                                trimPathStart = 0.0f,
                                trimPathEnd = 1.0f,
                                trimPathOffset = 0.0f
                            ).addPath(
                                pathData = PathBuilder().apply {
                                    // This traces a rectangle from x=6 to 22 and from y=2 to 18.
                                    // Each corner is rounded by a radius-2 arc, with straight
                                    // edges drawn between the arcs.
                                    moveTo(8.0f, 2.0f)
                                    horizontalLineTo(20.0f)
                                    arcTo(2.0f, 2.0f, 0.0f, false, true, 22.0f, 4.0f)
                                    verticalLineTo(16.0f)
                                    arcTo(2.0f, 2.0f, 0.0f, false, true, 20.0f, 18.0f)
                                    horizontalLineTo(8.0f)
                                    arcTo(2.0f, 2.0f, 0.0f, false, true, 6.0f, 16.0f)
                                    verticalLineTo(4.0f)
                                    arcTo(2.0f, 2.0f, 0.0f, false, true, 8.0f, 2.0f)
                                    close()
                                }.nodes,
                                pathFillType = PathFillType.NonZero,
                                name = "",
                                fill = null,
                                fillAlpha = 1.0f,
                                stroke = SolidColor(Color(4278190080)),
                                strokeAlpha = 1.0f,
                                strokeLineWidth = 2.0f,
                                strokeLineCap = StrokeCap.Round,
                                strokeLineJoin = StrokeJoin.Round,
                                strokeLineMiter = 1.0f,
                                trimPathStart = 0.0f,
                                trimPathEnd = 1.0f,
                                trimPathOffset = 0.0f
                            )
                            // The result is stored before it is returned. Because of the elvis
                            // operator, the builder lambda runs only while cachedIcon is null.
                            val cachedObj = vector.build().also {
                                AvatarIconCache.cachedIcon = it
                            }
                            cachedObj
                        }.invoke(),
                        label = ConfigStore.getConfigValue("profile_avatar_gallery", "Галерея"),
                        colors = this@AvatarSheetContent.colors,
                        enabled = !this@AvatarSheetContent.visible,
                        modifier = Modifier.weight(1.0f),
                        onClick = this@AvatarSheetContent.onGalleryClick
                    )
                }
            }
            // The remove action is a 46dp-high, full-width Box rather than a button widget. It
            // carries Role.Button so accessibility services announce it as a button. It takes no
            // clicks while visible is true.
            if (AvatarManager.hasAvatar()) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(46.dp).clickable(enabled = !this@AvatarSheetContent.visible, role = Role.Companion.Button, onClick = { this@AvatarSheetContent.onRemoveClick() }),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = ConfigStore.getConfigValue("profile_avatar_remove", "Убрать фото"),
                        color = this@AvatarSheetContent.colors.danger,
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}

/** The gallery tile's icon, built on the sheet's first composition. */
object AvatarIconCache {
    /**
     * Because this is a top-level object, the value lasts for the whole process and is shared by
     * every AvatarSheetContent instance. Nothing shown here resets it.
     */
    var cachedIcon: ImageVector? = null
}
