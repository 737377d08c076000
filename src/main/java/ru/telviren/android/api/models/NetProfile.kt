package ru.telviren.android.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Сетевой профиль аккаунта: версия, флаги доступа и блокировки, настройки и
 * список имён настроек в [overridable].
*/
@Serializable
data class NetProfile(
	val version: Int = 1,
	val access: Boolean = false,
	@SerialName("lock_all") val lockAll: Boolean = false,
	val settings: NetSettings? = null,
	val overridable: List<String> = emptyList(),
) {
	/**
	Возвращает `settings` в текстовой форме `key=value` построчно. Перечислены только
	присутствующие ключи. Bool → `on`/`off`, массив-из-двух → `A-B` через дефис.
	Без `settings` — пустая строка.
	*/
	fun toSettingsText(): String {
		val s = settings ?: return ""
		val out = ArrayList<String>()
		// Null values are skipped, so a key appears only when its setting is present; lines follow
		// the order of these calls.
		fun put(k: String, v: Any?) { if (v != null) out.add("$k=$v") }
		// глобальные тумблеры
		s.mode?.let { put("obfuscation_mode", it) }
		// A blank pool is omitted rather than written as an empty value.
		s.modePool?.let { if (it.isNotBlank()) put("mode_pool", it) }
		s.featureA?.let { put("keyed_prf", if (it) "on" else "off") }
		s.featureB?.let { put("antiprobe", if (it) "on" else "off") }
		// header-обфускация
		s.header?.let { h ->
			h.idA?.let { NetSettings.joinPair(it)?.let { v -> put("emit_dcid_len", v) } }
			// A list shorter than two drops the key entirely; extra elements are ignored, e.g.
			// [20, 40, 60] gives 20-40.
			h.idB?.let { NetSettings.joinPair(it)?.let { v -> put("emit_scid_len", v) } }
			h.spin?.let { put("emit_spin", it) }
			h.padA?.let { NetSettings.joinPair(it)?.let { v -> put("emit_pad_handshake", v) } }
			h.padB?.let { NetSettings.joinPair(it)?.let { v -> put("emit_pad_transport", v) } }
			h.padFirst?.let { put("emit_first_n_padding", it) }
			h.mtu?.let { put("emit_mtu_budget", it) }
			h.mtuCap?.let { put("emit_inner_mtu_cap", it) }
			h.version?.let { put("emit_profile_version", it) }
		}
		// тайминги
		s.timing?.let { t ->
			t.jitter?.let { put("timing_keepalive_jitter", it) }
			t.rekey?.let { NetSettings.joinPair(it)?.let { v -> put("timing_rekey", v) } }
			t.rtxBase?.let { put("timing_retransmit_base", it) }
			t.rtxCap?.let { put("timing_retransmit_cap", it) }
			t.rtxGiveup?.let { put("timing_retransmit_giveup", it) }
			t.version?.let { put("timing_profile_version", it) }
		}
		// Lines are joined with no trailing newline; with nothing present the result is an empty
		// string.
		return out.joinToString("\n")
	}

	/**
	Возвращает `settings.ports` в тексте `key=value` построчно (autoselect как 1/0).
	Без `settings` или `ports` — пустая строка.
	*/
	fun toPortsText(): String {
		val p = settings?.ports ?: return ""
		val out = ArrayList<String>()
		fun put(k: String, v: Any?) { if (v != null) out.add("$k=$v") }
		p.pool?.let { if (it.isNotBlank()) put("port_pool", it) }
		p.enabled?.let { put("hop_enabled", if (it) "on" else "off") }
		p.onFail?.let { put("hop_on_nohandshake", if (it) "on" else "off") }
		p.intervalMin?.let { put("hop_interval_min", it) }
		p.intervalMax?.let { put("hop_interval_max", it) }
		p.failCount?.let { put("hop_fail_threshold", it) }
		// Unlike the on/off flags above, autoselect is written as 1 or 0.
		p.autoselect?.let { put("autoselect", if (it) 1 else 0) }
		p.silenceTimeout?.let { put("hop_silence_timeout", it) }
		return out.joinToString("\n")
	}
}
