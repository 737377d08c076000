/*
 * Static lookups that turn text names into UI values: colorFromName maps six lowercase color names
 * to fixed Compose colors, and iconForSymbol maps nine symbol names to Material outlined icons.
 * Matching is exact and case-sensitive. Null or unknown input falls back to a default color or the
 * help-outline icon rather than failing.
 */
package app.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.AutorenewKt;
import androidx.compose.material.icons.outlined.CancelKt;
import androidx.compose.material.icons.outlined.CellTowerKt;
import androidx.compose.material.icons.outlined.CreditCardOffKt;
import androidx.compose.material.icons.outlined.HelpOutlineKt;
import androidx.compose.material.icons.outlined.MailKt;
import androidx.compose.material.icons.outlined.PaymentsKt;
import androidx.compose.material.icons.outlined.PlayCircleFilledKt;
import androidx.compose.material.icons.outlined.SpeedKt;
import androidx.compose.material.icons.outlined.WifiOffKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class SymbolMapper {
    public static final long colorFromName(String str) {
        // Default kept for null, unlisted or differently cased names such as "Red".
        long j = 4287532691L;
        // The null guard is needed because a switch on a null String throws NullPointerException.
        if (str != null) {
            switch (str) {
                // Each case replaces the default, and its break stops later cases from overwriting
                // it.
                case "red":
                    j = 4294916912L;
                    break;
                case "green":
                    j = 4281648985L;
                    break;
                case "blue":
                    j = 4278221567L;
                    break;
                case "yellow":
                    j = 4294953984L;
                    break;
                case "orange":
                    j = 4294939904L;
                    break;
                case "purple":
                    j = 4289680094L;
                    break;
            }
        }
        // The chosen long is handed to Compose's Color factory to build the color.
        return ColorKt.Color(j);
    }

    public static final ImageVector iconForSymbol(String str) {
        // Same null guard; a null symbol goes straight to the fallback icon.
        if (str != null) {
            switch (str) {
                case "speedometer":
                    return SpeedKt.getSpeed(Icons.Outlined.INSTANCE);
                case "antenna.radiowaves.left.and.right":
                    return CellTowerKt.getCellTower(Icons.Outlined.INSTANCE);
                case "wifi.exclamationmark":
                    return WifiOffKt.getWifiOff(Icons.Outlined.INSTANCE);
                case "xmark.circle.fill":
                    return CancelKt.getCancel(Icons.Outlined.INSTANCE);
                case "envelope.fill":
                    return MailKt.getMail(Icons.Outlined.INSTANCE);
                case "play.rectangle.fill":
                    return PlayCircleFilledKt.getPlayCircleFilled(Icons.Outlined.INSTANCE);
                case "rublesign.circle.fill":
                    return PaymentsKt.getPayments(Icons.Outlined.INSTANCE);
                case "creditcard.trianglebadge.exclamationmark":
                    return CreditCardOffKt.getCreditCardOff(Icons.Outlined.INSTANCE);
                case "arrow.clockwise.circle.fill":
                    return AutorenewKt.getAutorenew(Icons.Outlined.INSTANCE);
                default:
                    break;
            }
        }
        // Reached for null and for any name not listed above, such as "speedometer.fill".
        return HelpOutlineKt.getHelpOutline(Icons.Outlined.INSTANCE);
    }
}
