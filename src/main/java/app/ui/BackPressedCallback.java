package app.ui;

import androidx.activity.OnBackPressedCallback;
import kotlin.jvm.functions.Function1;

/**
 * One class for several back handlers; kind picks the behavior, and target must have the matching
 * type.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    public BackPressedCallback(WebPageSheet webPageSheet) {
        // The web page handler starts enabled; the (Object, int) constructor starts disabled.
        super(true);
        this.kind = 2;
        this.target = webPageSheet;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.kind) {
            case 0:
                // A fragment manager's own back handling: pop its back stack.
                ((androidx.fragment.app.FragmentManager) this.target).popBackStack();
                return;
            case 1:
                ((Function1) this.target).invoke(this);
                return;
            case 2:
                WebPageSheet webPageSheet = (WebPageSheet) this.target;
                // Back navigates within the page first; the sheet closes only when goBack returns
                // false.
                if (!webPageSheet.goBack()) {
                    webPageSheet.closeWithReason("system back");
                    return;
                }
                return;
            default:
                ((SupportCenterFragment) this.target).closeChat();
                // Disabling after the chat closes lets later back presses reach other handlers.
                setEnabled(false);
                return;
        }
    }

    public BackPressedCallback(Object obj, int i) {
        super(false);
        this.kind = i;
        this.target = obj;
    }

    public BackPressedCallback(boolean z, Function1 callback) {
        super(z);
        this.kind = 1;
        this.target = callback;
    }
}
