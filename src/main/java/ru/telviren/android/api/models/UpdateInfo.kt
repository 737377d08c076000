/*
 * Plain data holder, not marked Serializable, for version code and name, update URL, force flag
 * and description.
 */
package ru.telviren.android.api.models

data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val updateUrl: String,
    val forceUpdate: Boolean,
    val description: String
)
