/*
 * Forwards each tab name it receives to MainActivity.onTabSelected and returns Unit.
 */
package ru.telviren.android.activity

internal class BuildMainUiTabSelected2(
    private val activity: MainActivity,
) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.onTabSelected(it)
    }
}
