/*
 * Picks every color once in the constructor from a single dark flag, so one instance is one fixed
 * palette of packed Compose color values.
 */
package app.ui;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

/* Light and dark color palette. */
public final class ThemeColors {
  public final long background;
  public final long surface;
  public final long secondarySurface;
  public final long onSurface;
  public final long secondaryText;
  public final long scrim;
  public final long success;
  public final long warning;
  public final long primary;
  public final long onPrimary;

  public ThemeColors(boolean dark) {
    this.background = dark ? ColorKt.Color(0xFF000000L) : ColorKt.Color(0xFFF2F2F7L);
    this.surface = dark ? ColorKt.Color(0xFF2C2C2EL) : ColorKt.Color(0xFFFFFFFFL);
    this.secondarySurface = dark ? ColorKt.Color(0xFF1C1C1EL) : ColorKt.Color(0xFFF2F2F7L);
    this.onSurface = dark ? ColorKt.Color(0xFFFFFFFFL) : ColorKt.Color(0xFF1C1C1EL);
    // Secondary text, success and warning stay the same in both modes.
    this.secondaryText = ColorKt.Color(0xFF8E8E93L);
    // Scrim is translucent: alpha 0x33 white over dark, alpha 0x1F black over light.
    this.scrim = ColorKt.Color(dark ? 0x33FFFFFF : 0x1F000000);
    this.success = ColorKt.Color(0xFF34C759L);
    this.warning = ColorKt.Color(0xFFFF9F0AL);
    // In light mode primary is black with white on it; in dark mode the content on primary is
    // black.
    this.primary = dark ? ColorKt.Color(0xFFF9D32DL) : ColorKt.Color(0xFF000000L);
    this.onPrimary = dark ? ColorKt.Color(0xFF000000L) : ColorKt.Color(0xFFFFFFFFL);
  }

  public final long getBackground() {
    return background;
  }
}
