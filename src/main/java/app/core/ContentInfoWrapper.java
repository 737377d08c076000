/*
 * Exposes the flags, source and clip of a piece of content, and converts it to a platform
 * ContentInfo.
 */
package app.core;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoWrapper {
    int getFlags();

    int getSource();

    ClipData getClip();

    ContentInfo toContentInfo();
}
