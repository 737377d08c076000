/*
 * Renders a full-width 52 dp button, passed through roundCorners(16), with the dialog's inverted
 * button colors and one bold line of text. A tap dismisses the dialog first and then calls
 * onConfirm.
 */
package app.ui

import android.app.Dialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.telviren.android.R

@Composable
fun ConsentButtonContent(dialog: Dialog, onConfirm: () -> Unit, message: String) {
                            Box(
                                modifier = Modifier.fillMaxWidth().height(52.dp).roundCorners(16)
                                    .background(colorResource(R.color.dialog_btn_inv_bg)).clickable {
                                        // Dismissed before the callback, so the dialog is closed
                                        // even if onConfirm throws or opens another screen.
                                        dialog.dismiss()
                                        onConfirm()
                                    }, contentAlignment = Alignment.Center
                            ) {
                                // Held to one line so a long message cannot wrap inside the fixed
                                // 52 dp height.
                                Text(
                                    message,
                                    color = colorResource(R.color.dialog_btn_inv_text),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1
                                )
                            }
                        }
