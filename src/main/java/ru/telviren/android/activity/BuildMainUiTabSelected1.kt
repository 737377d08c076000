/*
 * Function object that forwards each selected tab name to MainActivity.onTabSelected.
 */
package ru.telviren.android.activity

internal class BuildMainUiTabSelected1(
    private val activity: MainActivity,
) : (String) -> Unit {
    override fun invoke(tab: String) = activity.onTabSelected(tab)
}
