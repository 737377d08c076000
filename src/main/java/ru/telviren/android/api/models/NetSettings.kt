/*
 * Holds the serializable settings block read by NetProfile, with nested header, timing and ports
 * groups, plus a helper that turns number pairs into text.
 */
package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the JSON are simply skipped when NetProfile
 * builds its text.
 */
@Serializable
data class NetSettings(
	val mode: Int? = null,
	@SerialName("v6_endpoint") val v6Endpoint: Int? = null,
	@SerialName("mode_pool") val modePool: String? = null,
	@SerialName("feature_a") val featureA: Boolean? = null,
	@SerialName("feature_b") val featureB: Boolean? = null,
	val header: NetHeader? = null,
	val timing: NetTiming? = null,
	val ports: NetPorts? = null,
) {
	/**
	 * For example, joinPair(listOf(10, 20, 30)) gives "10-20" and ignores the third element.
	 */
	companion object {
		// первые два элемента через дефис; null, если элементов меньше двух
		fun joinPair(list: List<Int>?): String? =
			list?.takeIf { it.size >= 2 }?.let { "${it[0]}-${it[1]}" }
	}
}
