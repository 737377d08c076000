/*
 * Shows one of two share layouts chosen by mode. The options step shows a heading and two tiles
 * that run the QR or link callback. Every other step draws qrText as a QR code above a caption.
 * The QR bitmap is encoded once per qrText and left out if encoding fails.
 */
package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.QrCodeScanner
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ShareAppSheet(
    private val mode: ShareStep,
    private val contentColor: Color,
    private val qrText: String,
    private val secondaryColor: Color,
    private val qrContent: () -> Unit,
    private val linkContent: () -> Unit,
) {
    // Content of the bottom sheet; the sheet's own ColumnScope is not used
    @Composable
    operator fun invoke(scope: ColumnScope) {

        // This one value of 20 sets the side and bottom padding, the gap above the tiles, and the
        // QR box's corner radius and inner padding.
        val it_done = 20f
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(start = it_done.dp, end = it_done.dp, bottom = it_done.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) { when (mode)
        {
            // Only OPTIONS shows the tiles. Any other ShareStep falls through to the QR branch.
            ShareStep.OPTIONS -> {
                Text(text = "Поделиться с другом", color = contentColor, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                // widthIn before fillMaxWidth limits the row to 440 dp on wide screens, and
                // weight(1f) gives each tile half.
                Row(modifier = Modifier.widthIn(max = 440.dp).fillMaxWidth().padding(top = it_done.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                    ShareTile(Icons.Outlined.QrCodeScanner, "QR код", contentColor, secondaryColor, Modifier.weight(1f), qrContent);
                    ShareTile(getShareIcon(), "Ссылка", contentColor, secondaryColor, Modifier.weight(1f), linkContent)
                }
            }

            else -> {
                Text(text = "Поделиться", color = contentColor, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                // Keyed on qrText, so recomposition re-encodes only when the text changes.
                val bitmap = remember(qrText) {
                    // Encodes at 720×720 with high error correction and no margin, then fills one
                    // pixel per cell row by row. Index i maps to x = i % 720 and y = i / 720, so
                    // 1441 is (1, 2). Set cells become opaque black and all others white, stored
                    // at 16 bits per pixel. Errors such as text too long for a QR code yield null.
                    try { val matrix = QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 720, 720, mapOf(EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H, EncodeHintType.MARGIN to 0)); val width = 720 * 720; Bitmap.createBitmap(IntArray(width) { if (matrix.get(it % 720, it / 720) ) -0x1000000 else -0x1 }, 720, 720, Bitmap.Config.RGB_565) }
                    catch (error: Throwable) { null }
                }
                // When encoding failed, no image is drawn and only the heading and caption show.
                if (bitmap != null) {
                    // The white padded box supplies the light border the encoder left out.
                    // FilterQuality.None keeps cell edges sharp when 720 pixels are scaled down to
                    // 180 dp.
                    Box(modifier = Modifier.padding(top = 24.dp).roundCorners(it_done.toInt()).background(Color.White).padding(it_done.dp), contentAlignment = Alignment.TopStart) { Image(bitmap = bitmap.asImageBitmap(), contentDescription = "QR-код", modifier = Modifier.size(180.dp), filterQuality = FilterQuality.None) }
                }
                Text(text = "QR-код для скачивания Sample App.", modifier = Modifier.padding(top = 26.dp, bottom = 12.dp), color = contentColor, fontSize = 16.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
            }
        }
        }
    }
}
