/*
 * A lifecycle owner that also exposes a back-press dispatcher, with its lifecycle typed as
 * Lifecycle2.
 */
package app.ui;

import androidx.lifecycle.LifecycleOwner;

public interface BackPressOwner extends LifecycleOwner {
    @Override
    Lifecycle2 getLifecycle();

    BackPressedDispatcher getOnBackPressedDispatcher();
}
