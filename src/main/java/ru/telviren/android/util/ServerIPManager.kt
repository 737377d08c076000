package ru.telviren.android.util

import com.wireguard.config.Config

import kotlinx.coroutines.withContext

import kotlinx.coroutines.Dispatchers

import ru.telviren.android.model.ObservableTunnel
import ru.telviren.android.model.TunnelManager

/**
 * Утилита для работы с IP-адресами серверов VPN туннелей
 */
object ServerIPManager {

    private const val TAG = "ServerIPManager"

    /**
     * Извлекает IP-адрес сервера из конфигурации тоннеля
     */
    fun extractServerIP(config: Config): String? {
        return try {
            // Only the first peer's endpoint counts. Any other peers are ignored.
            val peers = config.peers
            if (peers.isEmpty()) {
                return null
            }

            val firstPeer = peers.first()
            val endpoint = firstPeer.endpoint.orElse(null)

            if (endpoint == null) {
                return null
            }

            val endpointString = endpoint.toString()

            // Парсим строку endpoint для извлечения IP
            parseEndpointIP(endpointString)

        } catch (e: Exception) {
            null
        }
    }

    /**
     * Парсит строку endpoint и извлекает IP-адрес
     * Поддерживает форматы:
     * - "192.168.1.1:51820"
     * - "test.example.com:51820"
     * - "[2001:db8::1]:51820"
     */
    private fun parseEndpointIP(endpoint: String): String? {
        return try {
            val cleanEndpoint = endpoint

            // Обрабатываем IPv6 адреса в квадратных скобках
            val ip = if (cleanEndpoint.startsWith("[")) {
                val endIndex = cleanEndpoint.indexOf("]")
                if (endIndex > 0) {
                    cleanEndpoint.substring(1, endIndex)
                } else {
                    null
                }
            } else {
                // Обрабатываем обычные IPv4 адреса или домены
                val colonIndex = if (cleanEndpoint.contains(":")) {
                    // Ищем последнее двоеточие для порта
                    cleanEndpoint.lastIndexOf(":")
                } else {
                    -1
                }

                if (colonIndex != -1) {
                    cleanEndpoint.substring(0, colonIndex)
                } else {
                    cleanEndpoint
                }
            }

            ip
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Извлекает IP-адрес сервера из первого тоннеля
     */
    suspend fun getCurrentServerIP(tunnelManager: TunnelManager): String? {
        // The first tunnel in the list is used whatever its state. A failed cast, load or parse
        // gives null.
        return withContext(Dispatchers.IO) {
            try {
                val tunnels = tunnelManager.getTunnels()

                if (tunnels.isEmpty()) {
                    return@withContext null
                }

                // Получаем первый тоннель
                val activeTunnel = tunnels.first() as ObservableTunnel

                // Получаем конфигурацию
                val config = activeTunnel.getConfigAsync()

                if (config == null) {
                    return@withContext null
                }

                extractServerIP(config)

            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Сравнивает два IP-адреса на равенство
     * Учитывает возможные различия в формате (например, IPv6)
     */
    fun areIPsDifferent(ip1: String?, ip2: String?): Boolean {
        // A missing address never counts as a change, so callers can't react to an unknown IP.
        if (ip1 == null || ip2 == null) {
            return false // Нельзя сравнить если хотя бы один null
        }

        val normalizedIP1 = normalizeIP(ip1)
        val normalizedIP2 = normalizeIP(ip2)

        return normalizedIP1 != normalizedIP2
    }

    /**
     * Нормализует IP-адрес для сравнения
     * - Убирает пробелы
     * - Приводит к нижнему регистру
     * - Убирает квадратные скобки для IPv6
     */
    fun normalizeIP(ip: String): String {
        // Trimming and lowercasing let "[FE80::1]" and "fe80::1" compare equal. Brackets are
        // dropped only at the very start and end.
        return ip.trim()
            .lowercase()
            .removePrefix("[")
            .removeSuffix("]")
    }

    /**
     * Парсит текст конфигурации и извлекает IP-адрес сервера
     */
    fun extractIPFromKeyData(keyData: String?): String? {
        // Null or empty text returns null without trying to parse.
        if (keyData.isNullOrEmpty()) {
            return null
        }

        return try {
            // Конвертируем строку в InputStream для парсинга
            val inputStream = keyData.byteInputStream(Charsets.UTF_8)
            // Parse errors are caught below, so malformed key data gives null.
            val config = Config.parse(inputStream)

            extractServerIP(config)

        } catch (e: Exception) {
            null
        }
    }
}
