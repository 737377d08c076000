/*
 * Abstract resolver mapping a Uri to an Outcome, with a separate fallback Outcome from
 * getDefaultResult.
 */
package app.ui;

import android.net.Uri;

public abstract class UriResolver {
    public abstract Outcome resolveUri(Uri uri);

    public abstract Outcome getDefaultResult();
}
