package app.ui;

import android.animation.ValueAnimator;
import android.view.View;
import androidx.activity.OnBackPressedCallback;
import kotlin.jvm.functions.Function1;
import ru.telviren.android.fragment.TunnelListFragment;

/**
 * One class for several back handlers; kind picks the behavior, and target must have the matching
 * type. With the home fragment as target (kind 2), it is the update listener of the logo's pulse.
 */
public final class BackPressedCallback extends OnBackPressedCallback implements ValueAnimator.AnimatorUpdateListener {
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

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        TunnelListFragment fragment = (TunnelListFragment) this.target;
        float scale = (Float) animation.getAnimatedValue();
        fragment.animationProgress = scale;
        View logo = fragment.getLogoStart();
        if (logo != null) {
            logo.setScaleX(scale);
            logo.setScaleY(scale);
        }
    }
}
