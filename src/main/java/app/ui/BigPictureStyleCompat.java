/*
 * Builds a platform big-picture notification style on the builder held by BarViews. On API 31 and
 * above the picture is set as an Icon. Below API 31 only a bitmap-type icon is used, with its
 * Bitmap taken according to the icon's stored type. The large icon is set or cleared only when
 * showLargeIcon is true.
 */
package app.ui;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

public final class BigPictureStyleCompat extends NotificationStyle {
    public IconCompat pictureIcon;
    public IconCompat largeIcon;
    public boolean showLargeIcon;

    @Override
    public final void apply(BarViews barViews) {
        Notification.BigPictureStyle bigContentTitle = new Notification.BigPictureStyle((Notification.Builder) barViews.builder).setBigContentTitle(null);
        IconCompat iconCompat = this.pictureIcon;
        Context context = (Context) barViews.context;
        if (iconCompat != null) {
            if (Build.VERSION.SDK_INT >= 31) {
                Api31Helper.setBigPictureIcon(bigContentTitle, IconHelper.toIcon(iconCompat, context));
            } else if (iconCompat.getType() == 1) {
                IconCompat iconCompat2 = this.pictureIcon;
                int i = iconCompat2.mType;
                Bitmap bitmap;
                // Type -1 holds an arbitrary object, used only if it is a Bitmap. Type 5 holds an
                // adaptive bitmap, which is converted to a legacy one first. Any other type
                // throws.
                if (i == -1) {
                    Object obj = iconCompat2.mObj1;
                    bitmap = obj instanceof Bitmap ? (Bitmap) obj : null;
                } else if (i == 1) {
                    bitmap = (Bitmap) iconCompat2.mObj1;
                } else if (i == 5) {
                    bitmap = IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) iconCompat2.mObj1, true);
                } else {
                    throw new IllegalStateException("called getBitmap() on " + iconCompat2);
                }
                bigContentTitle = bigContentTitle.bigPicture(bitmap);
            }
        }
        if (this.showLargeIcon) {
            IconCompat iconCompat3 = this.largeIcon;
            if (iconCompat3 == null) {
                // A null large icon is passed as a null bitmap, which clears the large icon in the
                // expanded view.
                bigContentTitle.bigLargeIcon((Bitmap) null);
            } else {
                BigPictureCompat.setLargeIcon(bigContentTitle, IconHelper.toIcon(iconCompat3, context));
            }
        }
        // On API 31 and above, the large icon is never shown in collapsed form and the content
        // description is set to null.
        if (Build.VERSION.SDK_INT >= 31) {
            Api31Helper.setShowingLargeIcon(bigContentTitle, false);
            Api31Helper.setContentDescription(bigContentTitle, null);
        }
    }

    @Override
    public final String getClassName() {
        return "androidx.core.app.NotificationCompat$BigPictureStyle";
    }
}
