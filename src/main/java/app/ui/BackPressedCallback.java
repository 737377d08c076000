package app.ui;

import app.ui.gx;

/**
 * One class for several back handlers; kind picks the behavior, and target must have the matching
 * type.
 */
public final class BackPressedCallback extends BackPressedCallback3 {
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
                androidx.fragment.app.t tVar = (androidx.fragment.app.t) this.target;
                tVar.x(true);
                if (tVar.h.isEnabled()) {
                    tVar.Q();
                    return;
                } else {
                    tVar.g.d();
                    return;
                }
            case 1:
                ((gx) this.target).invoke(this);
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

    public BackPressedCallback(boolean z, gx callback) {
        super(z);
        this.kind = 1;
        this.target = callback;
    }
}
