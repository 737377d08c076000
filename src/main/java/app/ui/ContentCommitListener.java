/*
 * Single-method callback receiving a ContentPayload, an int and a Bundle, and returning a boolean.
 */
package app.ui;

import android.os.Bundle;

public interface ContentCommitListener {
    boolean onCommitContent(ContentPayload contentPayload, int i, Bundle bundle);
}
