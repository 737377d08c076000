package app.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role

/**
 * Помечает элемент ролью Button и добавляет действие onClick
 * для активации через сервис доступности.
 */
internal class ButtonRoleSemantics(private val action: () -> Unit) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.Button
        // Returning true tells the accessibility service that the click was handled.
        receiver.onClick { action(); true }
    }
}
