/*
 * Draws a button row whose background comes from a backdrop modifier, with an optional press
 * animation and a tint layer. Clicks reach the remembered animation state through an updated-state
 * holder, so that state survives recomposition yet still calls the newest onClick.
 */
package app.ui

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun LiquidButton(
    onClick: ClickAction,
    backdrop: CanvasDrawer,
    modifier: Modifier = Modifier,
    isInteractive: Boolean = true,
    tint: ULong = Color.Unspecified.value,
    surfaceColor: ULong,
    buttonHeight: Float = 48.0f,
    shape: Shape = RoundedCornerShape(50),
    onContend: Function1<Any?, Any?>,
    content: @Composable RowScope.() -> Unit
) {
    val scope = rememberCoroutineScope()
    // The animation state is keyed only on scope, so reading onClick through this state avoids
    // rebuilding it for each new lambda.
    val onClickState = rememberUpdatedState(onClick)
    val animationState = remember(scope) { OffsetAnimationState(scope, null, StateInvoker(onClickState, 0), 2) }
    // Remembered per shape so the backdrop sees one function instance until shape changes.
    val craftShape = remember(shape) { { shape } }
    val interactiveEffect = if (isInteractive) OffsetAnimationEffect(animationState, 2) else null
    val tintEffect = remember(tint, surfaceColor) { BackdropDrawer(tint, surfaceColor) }
    val backdropModifier = com.kyant.backdrop.a_2.a(modifier, backdrop, craftShape, onContend, null, null, null, interactiveEffect, tintEffect, 3000)
    // Interactive buttons take semantics from ButtonRoleSemantics and input from the animation
    // state; otherwise a plain clickable with the Button role and the local indication is used.
    val clickModifier = if (isInteractive) {
        val semanticsBlock = remember(onClick) { ButtonRoleSemantics(onClick) }
        Modifier.semantics(properties = semanticsBlock).then(animationState.modifier).then(animationState.gestureModifier)
    } else {
        Modifier.clickable(interactionSource = null, indication = LocalIndication.current, role = Role.Button, onClick = onClick)
    }

    // Height and padding follow the backdrop and click modifiers, so the 16 dp horizontal padding
    // lies inside the drawn, tappable area; the default buttonHeight of 48f gives a 48 dp row.
    Row(
        modifier = backdropModifier.then(clickModifier).height(buttonHeight.dp).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        content()
    }
}
