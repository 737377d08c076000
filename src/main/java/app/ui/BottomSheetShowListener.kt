/*
 * Styles a BottomSheetDialog once it is shown, which is when the sheet container can first be
 * found. It clears the container's background, sets light or dark window bar appearance from the
 * fragment's night-mode setting, and then sets the dialog flag and the sheet's BottomSheetBehavior
 * options.
 */
package app.ui

import android.content.DialogInterface
import android.os.Build
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.telviren.android.R

class BottomSheetShowListener(
    private val fragment: EmailMigrationSheet
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        val dlg = (di as BottomSheetDialog)
        // Without the sheet container nothing is styled, including the window bars and the
        // behavior.
        val sheet = dlg.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        sheet.setBackgroundColor(android.graphics.Color.TRANSPARENT)

        // Light bar appearance unless the night theme is active
        val isNight = (fragment.resources.configuration.uiMode and
            android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES
        dlg.window?.let { window ->
            WindowInsetsHelper(window, window.decorView).setLightAppearance(!isNight)
            // Only runs below API 26 (O), where the navigation bar gets a fixed translucent color.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                window.navigationBarColor = 0x66000000  // semi-transparent
            }
        }
        dlg.l = true

        // Configure the sheet's behavior
        val bsBehavior = BottomSheetBehavior.from(sheet)
        bsBehavior.G(true)
        bsBehavior.J = true
        bsBehavior.K = true
        bsBehavior.H(true)
        bsBehavior.J(3)
    }
}
