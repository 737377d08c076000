/*
 * Exercises the e-mail sheets of the profile screen under Robolectric, each test with its own
 * StubServer. Tests reach the sheets through labelled taps, typed text and dialog lookups. They
 * then read state from the server's device records and outbox, from shared preferences, from the
 * fragment manager and from the sheet's linkVm. The cases cover the full link flow with an address
 * error and a wrong code, unlinking from a menu sent by the server, the promo sheet handing over
 * to restore, codes that arrive by link, and closing with the back key.
 */
package app.ui

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ru.telviren.android.TestHost
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.stubserver.StubServer

/** The profile's offer to save the subscription to an e-mail: the address is checked, a wrong code is refused, the mailed code links it. */
@RunWith(RobolectricTestRunner::class)
class EmailLinkTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own server, which stop()
     * shuts down afterwards.
     */
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun theCodeFromTheMailLinksTheAddressAfterAMistypedAddressAndAWrongCode() {
        val activity = TestHost.startOnline()
        val profile = TestHost.openProfile(activity)
        TestHost.click(profile.requireView(), "Сохраните подписку")
        TestHost.settle(3)
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // The keyboard's height is kept for the next sheet.
        val compose = generateSequence(listOf(sheet)) { level -> level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().first { it is androidx.compose.ui.platform.ComposeView }
        // The ComposeView comes from a level-by-level walk of the sheet's views: generateSequence
        // yields each level's children until a level is empty, and flatten picks the first match
        // in that order. It then gets IME insets of 900 px at the bottom, the value the assertion
        // below expects in ui_metrics under ime_height_text_px.
        androidx.core.view.ViewCompat.dispatchApplyWindowInsets(compose, androidx.core.view.WindowInsetsCompat.Builder()
            .setInsets(androidx.core.view.WindowInsetsCompat.Type.ime(), androidx.core.graphics.Insets.of(0, 0, 0, 900))
            .setVisible(androidx.core.view.WindowInsetsCompat.Type.ime(), true).build())
        TestHost.settle(2)
        assertEquals(900, activity.getSharedPreferences("ui_metrics", 0).getInt("ime_height_text_px", 0))

        TestHost.type(sheet, "user@mail")
        TestHost.click(sheet, "Получить код")
        TestHost.settle(2)
        // The first address has no dot after the @ and is refused with this error text.
        assertTrue(TestHost.texts(sheet).contains("Проверьте адрес почты"))
        TestHost.type(sheet, "user@mail.ru")
        TestHost.click(sheet, "Получить код")
        TestHost.settle(2)
        // The check shows the address; a tap on it goes back to the address step.
        TestHost.click(sheet, "Изменить")
        TestHost.settle(3)
        TestHost.click(sheet, "Получить код")
        TestHost.settle(3)
        // Confirming the shown address moves the sheet to the code step, which names the address
        // the code went to.
        TestHost.click(sheet, "Всё верно, отправить код")
        TestHost.settle(10)
        assertTrue(TestHost.texts(sheet).containsAll(listOf("Отправили на", "user@mail.ru")))
        // The code step takes the keyboard's focus.
        assertTrue(TestHost.fieldFocused(sheet))

        // A wrong code turns the cells red, and they clear by themselves half a second later.
        val vm = (activity.supportFragmentManager.findFragmentByTag(EmailSaveSheet.TAG) as EmailSheetFragment).linkVm
        TestHost.type(sheet, "000000")
        // Polls for up to 100 steps of 50 ms, about five seconds, until the refusal sets
        // wrongCode; once it is set, the remaining repeats do nothing.
        repeat(100) { if (!vm.wrongCode.value) TestHost.settle(1, stepMs = 50) }
        assertTrue(vm.wrongCode.value)
        TestHost.settle(1, stepMs = 600)
        // A 600 ms step goes past the half-second reset, so wrongCode is false again while the
        // refusal text stays.
        assertFalse(vm.wrongCode.value)
        assertTrue(TestHost.texts(sheet).any { it.startsWith("Неверный код") })
        // The mailed code, copied with a separator, is pasted.
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
        // The outbox holds the code mailed to the test's address. chunked(3) joined with "-" turns
        // a six-digit code such as 123456 into 123-456, so the paste has to drop the separator for
        // the link to succeed.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("code", server.outbox["user@mail.ru"]!!.chunked(3).joinToString("-")))
        TestHost.click(sheet, "Вставить код")
        TestHost.settle(10)
        assertTrue(TestHost.texts(sheet).contains("Почта привязана"))
        assertEquals("user@mail.ru", server.devices[VendorIDManager.getInstance(activity).getVendorID()]!!.email)
    }

    @Test
    fun theEmailRowsMenuUnlinksTheAddressOnTheServer() {
        // The server is set to return one link action whose menu has a change item and an unlink
        // item.
        server.emailActions = kotlinx.serialization.json.Json.parseToJsonElement(
            """[{"type":"link","menu":{"title":"Почта","items":[{"action":"change","text":"Сменить почту"},{"action":"unlink","text":"Отвязать почту"}]}}]""",
        ) as kotlinx.serialization.json.JsonArray
        val activity = TestHost.startOnline()
        val profile = TestHost.openProfile(activity)
        val device = server.devices[VendorIDManager.getInstance(activity).getVendorID()]!!
        device.email = "user@mail.ru"
        TestHost.click(profile.requireView(), "Сохраните подписку")
        TestHost.settle(2)
        val menu = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The menu's first item sits on the positive button; the test presses the neutral one and
        // expects the unlink result checked below.
        assertEquals("Сменить почту", menu.getButton(android.content.DialogInterface.BUTTON_POSITIVE).text)
        menu.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        val shown = mutableSetOf<String>()
        // The result message may show only briefly, so every non-null message from DialogStageHub
        // over 40 settle steps is gathered, and the set is printed if the check fails.
        repeat(40) {
            TestHost.settle(1)
            DialogStageHub.state?.message?.let { shown += it }
        }
        assertTrue(shown.toString(), "Почта отвязана" in shown)
        // The same Device object that was given an e-mail at the start now has none.
        assertEquals(null, device.email)
    }

    @Test
    fun thePromoSheetOpensTheRestoreSheetOnceItIsClosedAndIsMarkedSeen() {
        val activity = TestHost.startOnline()
        EmailMigrationSheet().apply { arguments = android.os.Bundle().apply { putBoolean("by_email", true) } }
            .show(activity.supportFragmentManager, "migration_promo")
        TestHost.settle(3)
        TestHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "Восстановить подписку")
        TestHost.settle(5)
        // One tap on the restore button both records the promo as seen and opens the save sheet
        // with purpose RESTORE.
        assertTrue(activity.getSharedPreferences("AppPreferences", 0).getBoolean("has_seen_migration_promo", false))
        assertEquals("RESTORE", activity.supportFragmentManager.findFragmentByTag(EmailSaveSheet.TAG)!!.requireArguments().getString("purpose"))
    }

    @Test
    fun aCodeLinkThatComesWhileTheSheetWaitsForTheCodeFillsTheCode() {
        // The controller is kept so the test can pause and resume the activity later.
        val controller = TestHost.launch()
        val activity = TestHost.startOnline(controller)
        EmailSaveSheet.openWithCode(activity, "12")
        TestHost.settle(3)
        val sheet = activity.supportFragmentManager.findFragmentByTag(EmailSaveSheet.TAG) as EmailSheetFragment
        // The first link opens the sheet and puts its code, here only two digits, into linkVm.
        assertEquals("12", sheet.linkVm.code.value)
        // The next link finds the sheet open: the code step takes it (and checks it) when the app comes back to the front.
        EmailSaveSheet.openWithCode(activity, "123456")
        assertEquals("12", sheet.linkVm.code.value)
        controller.pause().resume()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // Only after the pause, the resume and a drained main looper is the held link target
        // cleared and the code changed.
        assertEquals(null, EmailSaveSheet.pendingDeepLinkTarget)
        assertTrue(sheet.linkVm.code.value != "12")
    }

    @Test
    fun theBackKeySlidesTheSheetAwayAndItsDimFollows() {
        val activity = TestHost.startOnline()
        EmailSaveSheet.show(activity, "test")
        TestHost.settle(3)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        dialog.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        // The sheet slides down first instead of the dialog closing at once.
        val behavior = (dialog as com.google.android.material.bottomsheet.BottomSheetDialog).behavior
        assertTrue(dialog.isShowing && behavior.state in listOf(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_SETTLING, com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN))
        // As it slides, the window's dim follows it down.
        val dim = dialog.window!!.attributes.dimAmount
        // Advancing the main looper by a single 16 ms frame is enough for the dim to fall below
        // its starting value.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        assertTrue(dialog.window!!.attributes.dimAmount < dim)
        TestHost.settle(10)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(EmailSaveSheet.TAG))
    }
}
