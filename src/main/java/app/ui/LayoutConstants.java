/*
 * Shares one LayoutParams whose width and height are -2, Android's WRAP_CONTENT value.
 */
package app.ui;

import android.view.ViewGroup;

public abstract class LayoutConstants {
    public static final ViewGroup.LayoutParams WRAP_CONTENT = new ViewGroup.LayoutParams(-2, -2);
}
