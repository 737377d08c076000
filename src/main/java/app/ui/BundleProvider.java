/*
 * Single-method interface for anything that supplies a Bundle.
 */
package app.ui;

import android.os.Bundle;

public interface BundleProvider {
    Bundle getBundle();
}
