/*
 * Holds one tab's key, title and icon resource value together.
 */
package ru.telviren.android.compose

data class TabItem(
    val key: String,
    val title: String,
    val iconRes: Int
)
