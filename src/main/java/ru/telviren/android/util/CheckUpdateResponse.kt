/*
 * Gson model whose "update" field is parsed into UpdateInfo.
 */
package ru.telviren.android.util

import com.google.gson.annotations.SerializedName

data class CheckUpdateResponse(
    @SerializedName("update")
    val update: UpdateInfo
)
