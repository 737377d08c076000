/*
 * Shows and hides the soft keyboard through a WindowInsetsController, taken from the
 * insetsController field or else from view. Hiding falls back to the ScriptHandlerHolder
 * implementation when no controller is found, and showing always also calls the superclass after
 * asking any controller to show.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeInsetsController extends ScriptHandlerHolder {
    public View view;
    public WindowInsetsController insetsController;

    @Override
    public final void hideIme() {
        WindowInsetsController windowInsetsController = this.insetsController;
        View view = this.view;
        // The stored controller is preferred; the view's controller is used only when the field is
        // null, and with neither the superclass handles hiding.
        if (windowInsetsController == null) {
            if (view != null) {
                windowInsetsController = view.getWindowInsetsController();
            } else {
                windowInsetsController = null;
            }
        }
        if (windowInsetsController != null) {
            // The flag goes to a listener that is registered only for this check; if the flag is
            // still false after registration and a view exists, the keyboard is also hidden
            // through InputMethodManager with the view's window token.
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            ControllableInsetsListener controllableInsetsListener = new ControllableInsetsListener(atomicBoolean);
            windowInsetsController.addOnControllableInsetsChangedListener(controllableInsetsListener);
            if (!atomicBoolean.get() && view != null) {
                ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The listener is removed before the controller hides the IME type, so it is active
            // only during the check above.
            windowInsetsController.removeOnControllableInsetsChangedListener(controllableInsetsListener);
            windowInsetsController.hide(WindowInsets.Type.ime());
            return;
        }
        super.hideIme();
    }

    @Override
    public final void showIme() {
        WindowInsetsController windowInsetsController;
        if (view != null && Build.VERSION.SDK_INT < 33) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
            boolean isActive = inputMethodManager.isActive();
        }
        // Same lookup order as in hideIme: the field first, then the view's controller.
        WindowInsetsController currentController = insetsController;
        if (currentController == null) {
            View currentView = view;
            if (currentView != null) {
                windowInsetsController = currentView.getWindowInsetsController();
            } else {
                windowInsetsController = null;
            }
        } else {
            windowInsetsController = currentController;
        }
        if (windowInsetsController != null) {
            windowInsetsController.show(WindowInsets.Type.ime());
        }
        // Runs whether or not a controller was found to show the IME.
        super.showIme();
    }

    public ImeInsetsController(Object obj) {
        super(obj);
    }
}
