/*
 * Shows the app's settings as a bottom-sheet dialog whose buttons copy an ID, open external links,
 * toggle the theme and delete a tunnel key. onCreateView inflates the binding and attaches the
 * view model. onViewCreated then wires the buttons, loads tunnels into the binding and registers a
 * show listener that sizes the sheet. The binding is shared state that lives only while the view
 * does, so every coroutine and click handler reads it through a null check. The theme toggle reads
 * a stored flag, stores its inverse, switches the night mode and recreates the activity.
 */
package ru.telviren.android.fragment

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import ru.telviren.android.Application
import ru.telviren.android.R
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.databinding.ObservableSortedKeyedArrayList
import ru.telviren.android.databinding.SettingsBottomSheetBinding
import ru.telviren.android.model.ObservableTunnel
import ru.telviren.android.util.NativeDialogHelper
import ru.telviren.android.util.SettingsViewModel

class SettingsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to this fragment, so it survives configuration changes but not dismissal of the
     * sheet.
     */
    private val viewModel: SettingsViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView, so code running later must tolerate
     * null.
     */
    var binding: SettingsBottomSheetBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, or it does not affect the
        // dialog's window.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog, not the container, adds the root view.
        binding = SettingsBottomSheetBinding.inflate(inflater, container, false)
        val bsBinding = binding!!
        // Using the view lifecycle rather than the fragment's stops binding observers when the
        // view is destroyed.
        bsBinding.lifecycleOwner = viewLifecycleOwner
        bsBinding.viewModel = viewModel

        return bsBinding.root
    }

    /**
     * Runs after the binding exists, and before the dialog is shown, so the show listener
     * registered by setupBottomSheet still fires.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Настройка кнопок
        setupButtons()

        // Загрузка конфигураций через ObservableKeyedArrayList
        loadTunnels()

        // Настройка BottomSheet через Dialog
        setupBottomSheet()
    }

    override fun onDestroyView() {
        // Cleared so pending coroutines and listeners see null instead of a detached view
        // hierarchy.
        binding = null
        super.onDestroyView()
    }

    private fun copyUidToClipboard() {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val vendorId = ru.telviren.android.api.security.VendorIDManager.getInstance(requireContext()).getVendorID()
        val clip = ClipData.newPlainText("Vendor ID", vendorId)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "ID скопирован", Toast.LENGTH_SHORT).show()
    }

    /**
     * When no value is stored, the current system night mode is the default. Example: the system
     * is dark and nothing is saved, so this returns true and the first toggle stores false.
     */
    private fun isDarkThemeEnabled(): Boolean {
        val activity = activity ?: return false
        // getPreferences is per activity, and saveThemeState uses the same call, so both must keep
        // reading the same file.
        val sharedPrefs = activity.getPreferences(android.content.Context.MODE_PRIVATE)
        val defaultDarkTheme = isSystemInDarkTheme()
        return sharedPrefs.getBoolean(
            getString(R.string.key_dark_theme),
            defaultDarkTheme
        )
    }

    private fun isSystemInDarkTheme(): Boolean {
        // Masks out the other uiMode bits, leaving only the night flag to compare.
        val currentNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }

    private fun loadTunnels() {
        // lifecycleScope follows the fragment, not its view, so the binding is re-checked inside
        // in case the view is already gone.
        lifecycleScope.launch {
            val b = binding ?: return@launch
            val tunnelManager = Application.getTunnelManager()
            val tunnels = tunnelManager.getTunnels()
            b.tunnels = tunnels
        }
    }

    private fun openGooglePlay() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            "https://play.google.com/store/apps/details?id=ru.telviren.android".toUri()
        )
        startActivity(intent)
    }

    /**
     * Tries the app URI scheme first. If no app handles it, the same username opens through an
     * https link in a chooser.
     */
    private fun openTelegram(username: String) {
        val intent = Intent(Intent.ACTION_VIEW, "tg://resolve?domain=$username".toUri())
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            startActivity(
                Intent.createChooser(
                    Intent(
                        Intent.ACTION_VIEW,
                        "https://t.me/$username".toUri()
                    ),
                    "Открыть с помощью"
                )
            )
        }
    }

    private fun applyTheme(isDark: Boolean) {
        val nightMode =
            if (isDark) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        // This applies app-wide; the sheet is dismissed before the activity is recreated with the
        // new mode.
        AppCompatDelegate.setDefaultNightMode(nightMode)
        dismiss()
        activity?.recreate()
    }

    private fun saveThemeState(isDark: Boolean) {
        val activity = activity ?: return
        val sharedPrefs = activity.getPreferences(android.content.Context.MODE_PRIVATE)
        with(sharedPrefs.edit()) {
            putBoolean(getString(R.string.key_dark_theme), isDark)
            // apply writes asynchronously, but the in-memory value changes at once, so an
            // immediate re-read sees the new flag.
            apply()
        }
    }

    private fun setupBottomSheet() {
        // dialog is null when the fragment is not shown as a dialog, and then the sheet keeps its
        // default layout.
        dialog?.let { dl ->
            // Устанавливаем обработчик для BottomSheetDialog
            dl.setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialogInterface as BottomSheetDialog

                // Находим bottom sheet
                val bottomSheet =
                    bottomSheetDialog.findViewById<android.widget.FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                // The layout is only restyled when the Material sheet container is found.
                if (bottomSheet != null) {
                    // Применяем стили
                    bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_background)

                    // Настраиваем BottomSheetBehavior
                    val behavior = BottomSheetBehavior.from(bottomSheet)

                    // Устанавливаем высоту в 50% экрана
                    val displayMetrics = resources.displayMetrics
                    val screenHeight = displayMetrics.heightPixels
                    // Half of the display height; for example, 2000 px gives a 1000 px peak and
                    // maximum.
                    val maxHeight = (screenHeight * 0.5).toInt()

                    behavior.setPeekHeight(maxHeight)
                    behavior.maxHeight = maxHeight
                    // With fitToContents off and peek equal to max, the collapsed position is
                    // exactly half the screen.
                    behavior.isFitToContents = false

                    // Настройка гестуров
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    behavior.isHideable = true
                    behavior.skipCollapsed = true
                    // The sheet cannot be dragged, so it stays at its half-screen height until it
                    // is dismissed by other means.
                    behavior.isDraggable = false
                }

                // Настраиваем dim background через Window
                val window = bottomSheetDialog.window
                // Dims the content behind the sheet to 40 percent.
                window?.setDimAmount(0.4f)
            }
        }
    }

    private fun setupButtons() {
        // Returns without wiring anything if the view is already gone.
        val b = binding ?: return

        b.btnSupport.setOnClickListener {
            openTelegram("example_channel")
        }

        b.btnCopyUid.setOnClickListener { copyUidToClipboard() }

        b.btnRateApp.setOnClickListener { openGooglePlay() }

        b.btnMyLimits.setOnClickListener { }

        b.btnThemeSettings.setOnClickListener {
            toggleTheme()
        }

        b.btnTelegramChannel.setOnClickListener {
            openTelegram("example_channel")
        }

        b.btnDeleteKey.setOnClickListener {
            // Deletes the tunnel at index 0 of the manager's list, then hides the delete row and
            // confirms with a toast. Any failure shows an error dialog whose callback repeats the
            // same steps once. If that retry also fails, the error is shown again without another
            // retry.
            lifecycleScope.launch {
                try {
                    val tunnelManager = Application.getTunnelManager()
                    val tunnels = tunnelManager.getTunnels() as ObservableSortedKeyedArrayList<*, *>
                    val tunnel = tunnels.get(0) as ObservableTunnel
                    tunnel.deleteAsync()
                    binding?.deleteKeyLayout?.visibility = View.GONE
                    Toast.makeText(context, "Ключ удалён", Toast.LENGTH_SHORT).show()
                } catch (e: Throwable) {
                    // Cancellation is rethrown so that leaving the screen ends the coroutine
                    // rather than showing a deletion error.
                    if (e is CancellationException) throw e
                    NativeDialogHelper.showError(
                        requireContext(),
                        "Ошибка удаления ключа"
                    ) {
                        // Повторяем логику удаления
                        lifecycleScope.launch {
                            try {
                                val tunnelManager = Application.getTunnelManager()
                                val tunnels =
                                    tunnelManager.getTunnels() as ObservableSortedKeyedArrayList<*, *>
                                val tunnel = tunnels.get(0) as ObservableTunnel
                                tunnel.deleteAsync()
                                binding?.deleteKeyLayout?.visibility = View.GONE
                                Toast.makeText(context, "Ключ удалён", Toast.LENGTH_SHORT).show()
                            } catch (e: Throwable) {
                                if (e is CancellationException) throw e
                                NativeDialogHelper.showError(
                                    requireContext(),
                                    "Ошибка удаления ключа"
                                )
                                e.toString()
                            }
                        }
                    }
                    e.toString()
                }
            }
        }
    }

    private fun toggleTheme() {
        val isDarkEnabled = isDarkThemeEnabled()
        val newTheme = !isDarkEnabled
        // Saves before applying, because applyTheme dismisses the sheet and recreates the
        // activity. The next toggle reads the saved flag, so each press flips it once.
        saveThemeState(newTheme)
        applyTheme(newTheme)
    }

    companion object {
        /**
         * Tag used to show this fragment and to find it again.
         */
        const val TAG = "SettingsBottomSheet"
    }
}
