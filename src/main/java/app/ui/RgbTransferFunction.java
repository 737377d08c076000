package app.ui;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

/** DoubleFunction forwarding to one of two Rgb functions, chosen by mode. */
public final class RgbTransferFunction implements DoubleFunction {
  public final int mode; public final Rgb colorSpace;
  public RgbTransferFunction(Rgb rgb, int mode) { this.mode = mode; this.colorSpace = rgb; }
  @Override public final double invoke(double value) {
    // Mode 0 selects Rgb.b. Every other mode, including negative values, falls through to Rgb.a.
    switch (mode) {
      case 0: return Rgb.b(colorSpace, value);
      default: return Rgb.a(colorSpace, value);
    }
  }
}
