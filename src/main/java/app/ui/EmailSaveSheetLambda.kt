/*
 * A callable composable object that stores a view model, two focus requesters, flags and callbacks
 * at construction and, when invoked with the current sheet slot, draws one step composable inside
 * a scrollable column. The step is picked from the slot's type, and only the values that step
 * takes are passed on to it. The slot also supplies data for some steps, such as an email or a
 * subscription list.
 */
package app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import ru.telviren.android.email.EmailLinkViewModel

/**
 * Constructor values are captured once and forwarded unchanged: focusRequester reaches only
 * CodeStep, secondaryFocusRequester only EmailStepView, and onSelect only ClaimedStep.
 */
class EmailSaveSheetLambda(
    val viewModel: EmailLinkViewModel,
    val callbacks: AppColors,
    val sourceId: Long,
    val focusRequester: FocusRequester,
    val onAction: () -> Unit,
    val secondaryFocusRequester: FocusRequester,
    val isEditable: Boolean,
    val onSubmit: () -> Unit,
    val showSkip: Boolean,
    val onSelect: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, sheetSlot: BaseSlot) {
        // Modifier order matters here: the width is capped at 480dp before filling, so wide
        // screens get a centered 480dp column, and padding comes after verticalScroll, so the
        // padding scrolls with the content.
        Column(
            modifier = Modifier
                .widthIn(max = 480.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(start = 24.dp, top = 14.dp, end = 24.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Render the step that matches the current sheet state; unknown states render nothing.
            when {
                // Branches are type checks tried from top to bottom, and the first one that
                // matches decides what is drawn.
                sheetSlot is CapturedFocusState ->
                    CodeStep(viewModel, callbacks, sourceId, focusRequester)
                sheetSlot is ErrorState -> ConfirmEmailStep(viewModel, callbacks)
                sheetSlot is SentState ->
                    SavedStep(sheetSlot.email, callbacks, onAction)
                sheetSlot is EmailChanged -> {
                    // Same saved step, with the texts for a changed address.
                    SavedStep(
                        sheetSlot.email,
                        callbacks,
                        onAction,
                        titleOverride = ConfigStore.getConfigValue("changed_title", "Почта изменена"),
                        messageOverride = ConfigStore.getConfigValue("changed_text", "Теперь подписка привязана к "),
                    )
                }
                sheetSlot is ConfirmState ->
                    FailureStep(viewModel, callbacks, sourceId, onAction)
                sheetSlot is ActiveFocusState ->
                    EmailStepView(viewModel, callbacks, secondaryFocusRequester, isEditable, onSubmit, showSkip)
                sheetSlot is DefaultInstance -> RestoreLinkedStep(viewModel, callbacks)
                // The subscription list comes from the slot itself, not from the view model.
                sheetSlot is ListState -> SubsStep(viewModel, sheetSlot.subs, callbacks)
                sheetSlot is EmptySlot -> NoSubsStep(viewModel, callbacks, onAction)
                sheetSlot is PendingState -> {
                    // The slot's email and the view model's claimedEmail value are both passed,
                    // and the latter is read each time this branch composes.
                    ClaimedStep(
                        sheetSlot.email,
                        viewModel.claimedEmail.value,
                        callbacks,
                        onSelect,
                    )
                }
            }
        }
    }
}
