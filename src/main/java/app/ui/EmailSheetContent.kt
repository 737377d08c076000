package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.email.EmailLinkViewModel

/** The e-mail sheet: one step of its flow at a time (see EmailLinkViewModel). */
@Composable
fun EmailSheetContent(fragment: EmailSheetFragment, imeTextHeightPx: Int, imeNumHeightPx: Int) {
    val vm = fragment.linkVm
    val dark = isSystemInDarkTheme()
    val colors = remember(dark) { AppColors(dark) }
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)).background(colors.onBackground)
            .navigationBarsPadding().imePadding().padding(24.dp),
    ) {
        val title = when (vm.purpose) {
            ClientInfo.LINK -> ConfigStore.getConfigValue("email_title", "Привязать почту")
            ClientInfo.RESTORE -> ConfigStore.getConfigValue("restore_title", "Восстановить подписку")
            ClientInfo.CHANGE -> ConfigStore.getConfigValue("change_title", "Изменить почту")
        }
        Text(title, color = colors.onSurface, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        when (val step = vm.state.value) {
            ActiveFocusState -> {
                Body(ConfigStore.getConfigValue("email_text", "Укажите почту: по ней вы восстановите подписку на другом устройстве."), colors)
                OutlinedTextField(
                    value = vm.email.value,
                    onValueChange = vm::updateEmail,
                    singleLine = true,
                    placeholder = { Text("name@mail.ru") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    modifier = Modifier.fillMaxWidth(),
                )
                Hint(vm, colors)
                Primary(ConfigStore.getConfigValue("email_button", "Получить код"), colors, vm.isLoading()) { vm.submitEmail() }
            }
            ErrorState -> {
                Body(ConfigStore.getConfigValue("confirm_text", "Проверьте, что в адресе нет ошибок."), colors)
                Text(vm.email.value, color = colors.onSurface, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(12.dp))
                Primary(ConfigStore.getConfigValue("confirm_send", "Всё верно, отправить код"), colors, vm.isLoading()) { vm.sendCode() }
                Secondary(ConfigStore.getConfigValue("confirm_edit", "Изменить"), colors) { vm.navigateBack() }
            }
            CapturedFocusState -> {
                Body(ConfigStore.getConfigValue("sent_to", "Отправили на ") + vm.getSentEmail(), colors)
                OutlinedTextField(
                    value = vm.code.value,
                    onValueChange = vm::onCodeChanged,
                    singleLine = true,
                    isError = vm.wrongCode.value,
                    placeholder = { Text("•".repeat(vm.codeLength.value)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    modifier = Modifier.fillMaxWidth(),
                )
                Hint(vm, colors)
                Primary(ConfigStore.getConfigValue("confirm_code", "Подтвердить"), colors, vm.isSubmitting()) { vm.confirm() }
                Secondary(ConfigStore.getConfigValue("resend", "Отправить код ещё раз"), colors) { vm.sendCode() }
                Secondary(ConfigStore.getConfigValue("change_email", "Изменить почту"), colors) { vm.navigateBack() }
            }
            is SentState -> Done(ConfigStore.getConfigValue("saved_title", "Почта привязана"), step.email, colors) { fragment.dismissAllowingStateLoss() }
            is EmailChanged -> Done(ConfigStore.getConfigValue("changed_title", "Почта изменена"), step.email, colors) { fragment.dismissAllowingStateLoss() }
            is PendingState -> Done(ConfigStore.getConfigValue("claimed_title", "Подписка перенесена на это устройство"), step.email, colors) {
                fragment.close(EmailSheetResult.HOME)
            }
            DefaultInstance.INSTANCE -> Done(ConfigStore.getConfigValue("restore_linked", "Подписка уже на этом устройстве"), vm.getSentEmail(), colors) {
                fragment.dismissAllowingStateLoss()
            }
            ConfirmState -> {
                val error = vm.error.value
                Text(error?.title.orEmpty(), color = colors.onSurface, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                Body(error?.message.orEmpty(), colors)
                Primary(error?.backLabel ?: "Назад", colors, false) { vm.onErrorBack() }
                Secondary(ConfigStore.getConfigValue("close", "Закрыть"), colors) { fragment.dismissAllowingStateLoss() }
            }
            is ListState -> {
                Body(ConfigStore.getConfigValue("subs_title", "Подписки на ") + vm.getSentEmail(), colors)
                for (sub in step.subs) {
                    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp).clip(RoundedCornerShape(14.dp)).background(colors.surface).padding(12.dp)) {
                        Text(listOfNotNull(sub.title, sub.platform).joinToString(" · "), color = colors.onSurface, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                        sub.dateSub?.let { Text("до $it", color = colors.accent, fontSize = 13.sp) }
                        sub.note?.let { Text(it, color = colors.accent, fontSize = 13.sp) }
                        if (sub.current == true) {
                            Text(ConfigStore.getConfigValue("sub_current", "Это устройство"), color = colors.success, fontSize = 13.sp)
                        } else if (sub.isMovable) {
                            TextButton(onClick = { vm.claim(sub) }, enabled = vm.lastAction.value == null) {
                                Text(ConfigStore.getConfigValue("sub_move", "Перенести сюда"), color = colors.primary)
                            }
                        }
                    }
                }
            }
            EmptySlot.INSTANCE -> {
                Body(ConfigStore.getConfigValue("no_subs_at", "На {email} подписок нет. Возможно, подписка привязана к другой почте.").replace("{email}", vm.getSentEmail()), colors)
                vm.claimedEmail.value?.let {
                    Body(ConfigStore.getConfigValue("other_found", "Подписка есть на вашей почте {email} — введите её, чтобы получить код.").replace("{email}", it), colors)
                }
                Primary(ConfigStore.getConfigValue("other_email", "Указать другую почту"), colors, false) { vm.navigateBack() }
            }
        }
    }
}

@Composable
private fun Body(text: String, colors: AppColors) {
    Text(text, color = colors.accent, fontSize = 15.sp)
    Spacer(Modifier.height(10.dp))
}

@Composable
private fun Hint(vm: EmailLinkViewModel, colors: AppColors) {
    vm.hint.value?.let { Text(it, color = if (vm.wrongCode.value) colors.error else colors.accent, fontSize = 13.sp) }
    Spacer(Modifier.height(14.dp))
}

@Composable
private fun Done(title: String, email: String, colors: AppColors, onDone: () -> Unit) {
    Text(title, color = colors.success, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    Body(email, colors)
    Primary(ConfigStore.getConfigValue("done", "Готово"), colors, false, onDone)
}

@Composable
private fun Primary(text: String, colors: AppColors, loading: Boolean, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        enabled = !loading,
        modifier = Modifier.fillMaxWidth().height(52.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = colors.primary, contentColor = colors.secondary),
    ) {
        if (loading) CircularProgressIndicator(Modifier.height(20.dp), color = colors.secondary, strokeWidth = 2.dp)
        else Text(text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun Secondary(text: String, colors: AppColors, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(text, color = colors.onSurface) }
}
