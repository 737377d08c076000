package app.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.ErrorOutlineKt;
import androidx.compose.material.icons.outlined.InfoKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.ArrayList;
import java.util.List;

public final class AlertDialogs {
    // Each set bit in mask replaces the matching argument with its default.
    public static void showAlert(String title, String message, ImageVector icon, String confirmText, UiAction onConfirm,
            String cancelText, UiAction onCancel, boolean dismissible, AlertLevel priority, ArrayList moreActions,
            int mask) {
        UiAction confirmAction;
        String cancelLabel;
        UiAction cancelAction;
        boolean isDismissible;
        // Bits used: 4 gives the info icon, 16 no confirm action, 32 no cancel label, 64 no cancel
        // action, 128 dismissible, 256 INFO level, 1024 no extra actions. For example, mask 20
        // gives the info icon and no confirm action.
        ImageVector resolvedIcon = (mask & 4) != 0 ? InfoKt.getInfo(Icons.Outlined.INSTANCE) : icon;
        if ((mask & 16) != 0) {
            confirmAction = null;
        } else {
            confirmAction = onConfirm;
        }
        if ((mask & 32) != 0) {
            cancelLabel = null;
        } else {
            cancelLabel = cancelText;
        }
        if ((mask & 64) != 0) {
            cancelAction = null;
        } else {
            cancelAction = onCancel;
        }
        if ((mask & 128) != 0) {
            isDismissible = true;
        } else {
            isDismissible = dismissible;
        }
        AlertLevel level = (mask & 256) != 0 ? AlertLevel.INFO : priority;
        List actions = (mask & 1024) != 0 ? ImmutableEmptyList.INSTANCE : moreActions;
        // title, message and confirmText are always passed as given.
        SpecQueue.INSTANCE.enqueue(new ActiveItem(title, message, resolvedIcon, confirmText, confirmAction, cancelLabel,
                cancelAction, false, isDismissible, level, null, actions, 384));
    }

    public static void showConfirm(String title, String message, String confirmText, UiAction onConfirm, String cancelText,
            int mask) {
        String cancelLabel;
        // Only bit 16 matters here. The item has no icon, a false dismissible flag and CONFIRM
        // level.
        if ((mask & 16) != 0) {
            cancelLabel = "Отмена";
        } else {
            cancelLabel = cancelText;
        }
        SpecQueue.INSTANCE.enqueue(new ActiveItem(title, message, null, confirmText, onConfirm, cancelLabel, null, true,
                false, AlertLevel.CONFIRM, null, null, 6976));
    }

    public static void showError(String message, String title, UiAction onRetry, int mask) {
        String resolvedTitle;
        // Bit 2 supplies the default title. With onRetry, the buttons are retry and close. Without
        // it there is a single close button and no cancel label.
        if ((mask & 2) != 0) {
            resolvedTitle = "Ошибка";
        } else {
            resolvedTitle = title;
        }
        SpecQueue specQueue = SpecQueue.INSTANCE;
        ActiveItem item = new ActiveItem(resolvedTitle, message, ErrorOutlineKt.getErrorOutline(Icons.Outlined.INSTANCE), onRetry != null ? "Повторить" : "Закрыть", onRetry == null ? null : onRetry, onRetry != null ? "Закрыть" : null, null, false, true, AlertLevel.ERROR, null, null, 6528);
        specQueue.enqueue(item);
    }
}
