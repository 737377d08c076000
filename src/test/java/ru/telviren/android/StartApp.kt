package ru.telviren.android

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.stubserver.StubServer

/**
 * The start command (README): Robolectric starts the Application and the launcher activity with the
 * stub server answering the API, lets the app settle, prints the texts of the first screen and writes
 * a screenshot to target/start.png. Not one of the tests: it runs only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = StubServer().start()
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            TestHost.announceNetwork(controller.get())
            TestHost.settle(20, stepMs = 500, pauseMs = 100)
            val root = controller.get().window.decorView
            val texts = ArrayList<String>()
            collectTexts(root, texts)
            println("First screen:")
            texts.distinct().forEach { println("  $it") }
            // The window's hardware-rendered frame, as PixelCopy gives it.
            System.setProperty("robolectric.pixelCopyRenderMode", "hardware")
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            PixelCopy.request(controller.get().window, bitmap, {}, Handler(Looper.getMainLooper()))
            shadowOf(Looper.getMainLooper()).idle()
            val file = File("target/start.png").absoluteFile
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $file")
        } finally {
            server.stop()
        }
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewRootForTest) collectTexts(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }

    private fun collectTexts(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.isNotBlank()) out.add(it.text) }
        node.children.forEach { collectTexts(it, out) }
    }
}
