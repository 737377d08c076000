/*
 * Renders the ID entry step as Compose UI: a caption, a bordered single-line monospace field, a
 * round button on the field's right edge, and a status line below. The field shows idText and
 * sends every edit to viewModel.onIdChanged, so the shown text changes only when the caller
 * recomposes with a new idText. The focused flag selects the success border and the valid message.
 * focusedState is written by the field's focus listener and read back for the border. The clear
 * icon is a vector built on first use and kept in a file-level cache.
 */
package app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.compose.TransferViewModel

/**
 * Every value arrives through the constructor, so idText and focused are fixed for an instance and
 * a new instance is needed to show new values.
 */
class EnterIdContent(
    private val colors: AppColors,
    private val focused: Boolean,
    private val idText: String,
    private val focusedState: MutableState<Boolean>,
    private val viewModel: TransferViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val onCopy: () -> Unit,
    private val clipboardManager: ClipboardManager
) {

    /**
     * Emits its children without a wrapping Column, so the caption, field, spacers and status line
     * stack only if the caller's layout stacks them.
     */
    @Composable
    fun Content() {
        Text(
            text = "ID СТАРОГО УСТРОЙСТВА",
            color = colors.accent,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.8.sp,
        )

        Spacer(modifier = Modifier.height(10.dp))

        // Animates over 200 ms between three targets. focused is checked before focusedState, so a
        // field that is both shows colors.success, and with neither set the border fades to
        // transparent.
        val idBorderColor by animateColorAsState(
            targetValue = when {
                focused -> colors.success
                focusedState.value -> accentColor
                else -> Color.Transparent
            },
            animationSpec = tween(200),
            label = "id_border",
        )
        // Computed once per composition and shared by the button's click, icon, size and tint and
        // by the status line, so they all switch together when the text goes from empty to
        // non-empty.
        val idHasContent = idText.isNotEmpty()

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(colors.surface)
                .border(1.5.dp, idBorderColor, RoundedCornerShape(14.dp)),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The placeholder is drawn beneath the field rather than inside it, with the same 14
            // dp start padding and 11 sp monospace text so it lines up with typed characters.
            if (idText.isEmpty()) {
                Text(
                    text = "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx",
                    modifier = Modifier.padding(start = 14.dp),
                    color = colors.accent.copy(alpha = 0.55f),
                    fontSize = 11.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }

            // The 46 dp end padding keeps text clear of the 36 dp button, which sits 8 dp from the
            // right edge (36 + 8 = 44). On Done, onIdDone runs only when focused is false and the
            // text is not empty, but the keyboard is hidden in every case.
            BasicTextField(
                value = idText,
                onValueChange = viewModel::onIdChanged,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 14.dp, end = 46.dp)
                    .onFocusChanged { focusedState.value = it.isFocused },
                singleLine = true,
                textStyle = TextStyle(
                    color = colors.onSurface,
                    fontSize = 11.sp,
                    fontFamily = FontFamily.Monospace,
                ),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (!focused && idText.isNotEmpty()) viewModel.onIdDone()
                        keyboardController?.hide()
                    },
                ),
                cursorBrush = SolidColor(colors.onSurface),
            )

            // Кнопка паст/очистить
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp)
                    .size(36.dp)
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            if (idHasContent) {
                                // With text present, the click runs onCopy first and then empties
                                // the field through the same onIdChanged path that typing uses.
                                onCopy()
                                viewModel.onIdChanged("")
                            } else {
                                // With the field empty, a null or empty clipboard leaves the ID
                                // unchanged. Any other clipboard text is passed whole to
                                // onIdChanged, untrimmed.
                                val clip = clipboardManager.getText()?.text
                                if (!clip.isNullOrEmpty()) viewModel.onIdChanged(clip)
                            }
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Mirrors the click branch: an 18 dp clear icon tinted accent when there is text,
                // and a 20 dp paste icon tinted onSurface when the field is empty.
                Icon(
                    imageVector = if (idHasContent) CircleXIcon
                    else PasteIcon,
                    contentDescription = if (idHasContent) "Очистить" else "Вставить",
                    modifier = Modifier.size(if (idHasContent) 18.dp else 20.dp),
                    tint = if (idHasContent) colors.accent else colors.onSurface,
                )
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Three exclusive cases, checked in order: focused shows the valid message, otherwise any
        // text shows a counter such as 12 / 36, and an empty field shows a hint.
        if (focused) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = ValidIdIcon,
                    contentDescription = null,
                    modifier = Modifier.size(15.dp),
                    tint = colors.success,
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text("ID корректный", color = colors.success, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            }
        } else if (idHasContent) {
            // Shows the raw length, so 40 characters reads 40 / 36, because nothing here limits
            // input length.
            Text(
                text = "${idText.length} / 36 символов",
                color = colors.accent,
                fontSize = 13.sp,
            )
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = HintIcon,
                    contentDescription = null,
                    modifier = Modifier.size(15.dp),
                    tint = colors.accent,
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = "На старом устройстве: Настройки → Скопировать ID",
                    color = colors.accent,
                    fontSize = 13.sp,
                    lineHeight = 17.sp,
                )
            }
        }
    }
}

/**
 * Backing store for CircleXIcon; it stays null until the first read builds the vector.
 */
private var circleXCache: ImageVector? = null

// Outlined "circle-x" icon, built once and cached
private val CircleXIcon: ImageVector
    get() {
        // Later reads return the stored vector and skip rebuilding the paths.
        circleXCache?.let { return it }
        // Uses a 24 dp size on a 24 by 24 viewport, so one path unit maps to one dp.
        val builder = ImageVector.Builder(
            name = "circle-x",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        )
        // Draws a circle of radius 10 centred at (12,12) as three arcs: from (22,12) through
        // (12,22) and (2,12) back to the start.
        val circle = PathBuilder().apply {
            moveTo(22f, 12f)
            arcTo(10f, 10f, 0f, false, true, 12f, 22f)
            arcTo(10f, 10f, 0f, false, true, 2f, 12f)
            arcTo(10f, 10f, 0f, false, true, 22f, 12f)
            close()
        }
        // Stroke only, with no fill. The black stroke is replaced by the Icon tint when drawn.
        builder.addPath(
            pathData = circle.nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = null,
            fillAlpha = 1f,
            stroke = SolidColor(Color(0xFF000000)),
            strokeAlpha = 1f,
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
            strokeLineMiter = 1f,
        )
        // Diagonal from (15,9) down-left to (9,15).
        val firstStroke = PathBuilder().apply {
            moveTo(15f, 9f)
            lineToRelative(-6f, 6f)
        }
        builder.addPath(
            pathData = firstStroke.nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = null,
            fillAlpha = 1f,
            stroke = SolidColor(Color(0xFF000000)),
            strokeAlpha = 1f,
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
            strokeLineMiter = 1f,
        )
        // Opposite diagonal from (9,9) to (15,15). With the previous stroke it forms the X inside
        // the circle, both 2 units wide with round caps.
        val secondStroke = PathBuilder().apply {
            moveTo(9f, 9f)
            lineToRelative(6f, 6f)
        }
        builder.addPath(
            pathData = secondStroke.nodes,
            pathFillType = PathFillType.NonZero,
            name = "",
            fill = null,
            fillAlpha = 1f,
            stroke = SolidColor(Color(0xFF000000)),
            strokeAlpha = 1f,
            strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
            strokeLineMiter = 1f,
        )
        // The vector is stored before it is returned, so the next read takes the early return.
        val icon = builder.build()
        circleXCache = icon
        return icon
    }
