/*
 * Lets a window owner receive a replacement Window.Callback and a new title.
 */
package app.ui;

import android.view.Window;

public interface WindowHost {
    void setWindowCallback(Window.Callback callback);

    void setWindowTitle(CharSequence title);
}
