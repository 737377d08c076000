/*
 * Wraps the about-app callback as a no-argument function object that forwards each call.
 */
package ru.telviren.android.compose

internal class AboutAppAction(
    private val onAboutApp: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onAboutApp()
    }
}
