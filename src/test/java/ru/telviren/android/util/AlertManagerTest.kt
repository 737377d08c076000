/*
 * Checks AlertManager's per-alert dismissal and its global never-ask flag. setUp initializes it
 * with the application context, calls cleanupOldAlerts with null and resets the flag, and each
 * test then expects a1 to show.
 */
package ru.telviren.android.util

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.telviren.android.api.models.InfoAlert

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlertManagerTest {
    @Before
    fun setUp() {
        AlertManager.initialize(ApplicationProvider.getApplicationContext())
        AlertManager.cleanupOldAlerts(null)
        AlertManager.resetGlobalNeverAskFlag()
    }

    @Test
    fun dismissedAlertStaysHiddenAndOthersStillShow() {
        val alert = InfoAlert(id = "a1", type = "banner")
        assertTrue(AlertManager.shouldShowAlert(alert))
        AlertManager.dismissAlert("a1")
        assertFalse(AlertManager.shouldShowAlert(alert))
        assertTrue(AlertManager.shouldShowAlert(InfoAlert(id = "a2", type = "banner")))
        // no type hides an alert; no id shows it every time
        assertFalse(AlertManager.shouldShowAlert(InfoAlert(id = "a3")))
        assertTrue(AlertManager.shouldShowAlert(InfoAlert(type = "banner")))
    }

    @Test
    fun neverAskChoiceHidesTheDismissDialogForEveryAlert() {
        assertTrue(AlertManager.shouldShowDismissDialog("a1"))
        // Dismissing with neverAskOnDismiss sets the global flag, so the dialog is hidden for b2
        // too.
        AlertManager.dismissAlert("a1", neverAskOnDismiss = true)
        assertFalse(AlertManager.shouldShowDismissDialog("b2"))
        AlertManager.resetGlobalNeverAskFlag()
        // After the reset, b2 gets its dialog again while a1, dismissed with never-ask, still does
        // not, so the per-alert choice outlives the global reset.
        assertFalse(AlertManager.shouldShowDismissDialog("a1"))
        assertTrue(AlertManager.shouldShowDismissDialog("b2"))
    }
}
