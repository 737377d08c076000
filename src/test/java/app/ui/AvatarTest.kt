/*
 * Drives the profile photo flow end to end under Robolectric with native graphics, against a
 * StubServer that each test starts and stops. The first test gives the device record an e-mail,
 * picks a gallery image by answering the activity-for-result with a file URI, confirms the crop,
 * checks the bytes the server received, and then removes the photo. The second takes the camera
 * path, writes the shot into the cache itself, and checks the pending bitmap and that the file is
 * deleted. Each tap is followed by TestHost.settle before the next dialog or assertion is read.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ru.telviren.android.TestHost
import ru.telviren.android.api.security.VendorIDManager
import ru.telviren.android.stubserver.StubServer

/** The profile photo of an account with a linked e-mail: picked from the gallery, cropped, uploaded, and removed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own started server, which
     * stop() shuts down afterwards.
     */
    private val server = StubServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun aPickedPhotoIsCroppedToItsCentreUploadedAndRemoved() {
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
        val vendorId = VendorIDManager.getInstance(context).getVendorID()
        // The device record is created or reused under this install's vendor ID and given an
        // e-mail before the activity starts, which is the linked-account state this test needs.
        server.devices.getOrPut(vendorId) { StubServer.Device(vendorId) }.email = "user@mail.ru"
        val activity = TestHost.startOnline()
        val profile = TestHost.openProfile(activity)
        TestHost.click(profile.requireView(), "Изменить фото профиля")
        TestHost.settle(3)
        // The gallery choice is tapped in the dialog that the photo button opened, found as the
        // latest dialog shown.
        TestHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "Галерея")

        // A 400×300 photo, red with a blue band at each side: the square in the middle is all red.
        val photo = File(context.cacheDir, "photo.png")
        val source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.RED)
            // The bands cover x 0..49 and 350..399, so the centred 300×300 square, x 50..349, is
            // all red.
            for (x in (0 until 50) + (350 until 400)) for (y in 0 until 300) setPixel(x, y, Color.BLUE)
        }
        photo.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The pick is answered by replying to the activity the app started for a result, with the
        // PNG's file URI as the data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        TestHost.settle(5)
        TestHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "Готово")
        TestHost.settle(20)

        val stored = server.devices[vendorId]!!.avatar!!
        val avatar = BitmapFactory.decodeByteArray(stored, 0, stored.size)
        assertEquals(256 to 256, avatar.width to avatar.height)
        // At y 128, x 2 and x 253 lie near the left and right edges of the 256-pixel result, so a
        // crop that kept either blue band would show blue there. The thresholds of 200 and 60
        // leave room for blur from scaling.
        for (x in listOf(2, 128, 253)) assertTrue(Color.red(avatar.getPixel(x, 128)) > 200 && Color.blue(avatar.getPixel(x, 128)) < 60)
        assertTrue(AvatarManager.hasAvatar())

        TestHost.click(profile.requireView(), "Изменить фото профиля")
        TestHost.settle(3)
        TestHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "Убрать фото")
        TestHost.settle(10)
        assertNull(server.devices[vendorId]!!.avatar)
        assertFalse(AvatarManager.hasAvatar())
    }

    @Test
    fun aCameraShotIsOpenedForCroppingAndItsCacheFileDeleted() {
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
        val vendorId = VendorIDManager.getInstance(context).getVendorID()
        server.devices.getOrPut(vendorId) { StubServer.Device(vendorId) }.email = "user@mail.ru"
        shadowOf(context.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true)
        // The camera feature and the CAMERA permission are set before launch so that the camera
        // choice can go ahead.
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.CAMERA)
        val activity = TestHost.startOnline()
        val profile = TestHost.openProfile(activity)
        TestHost.click(profile.requireView(), "Изменить фото профиля")
        TestHost.settle(3)
        TestHost.click(ShadowDialog.getLatestDialog().window!!.decorView, "Камера")
        TestHost.settle(2)
        val shot = File(context.cacheDir, "avatar/camera.jpg")
        shot.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val take = shadowOf(activity).nextStartedActivityForResult
        // The camera reply carries an empty Intent, so the 300×200 image can only come from the
        // cache file written above.
        shadowOf(activity).receiveResult(take.intent, Activity.RESULT_OK, Intent())
        TestHost.settle(5)
        assertEquals(300 to 200, profile.avatarState.pendingBitmap.value!!.let { it.width to it.height })
        // The pending bitmap matches the file's size, and the file is gone once it has been read.
        assertFalse(shot.exists())
    }
}
