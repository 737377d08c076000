/*
 * Implements WindowRecomposerFactory by passing the view to WindowRecomposerFactory.Companion.a
 * and returning the Recomposer it gives back.
 */
package app.ui;

import android.view.View;

import androidx.compose.runtime.Recomposer;
import androidx.compose.ui.platform.WindowRecomposerFactory;

public final class WindowRecomposerFactoryImpl implements WindowRecomposerFactory {
    @Override
    public final Recomposer createRecomposer(View view) {
        return WindowRecomposerFactory.Companion.a(view);
    }
}
