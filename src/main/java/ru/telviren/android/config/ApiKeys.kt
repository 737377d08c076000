/*
 * Exposes configuration strings read from the native bridge by numeric id; each property is
 * fetched on first access and then cached.
 */
package ru.telviren.android.config

import ru.telviren.android.security.NativeBridge

object ApiKeys {
    val DEFAULT_DOMAIN: String by lazy {
        secret(102)
    }

    val DOMAIN_FETCH_URL: String by lazy {
        secret(91)
    }

    val GOOGLE_MANIFEST_URL: String by lazy {
        secret(178)
    }

    val API_PATH: String by lazy {
        secret(113)
    }

    val API_PATH_V4: String by lazy {
        secret(132)
    }

    /** Base64 AES key for the vendor id in support requests. */
    val SUPPORT_AES_KEY: String by lazy {
        secret(58)
    }

    private fun secret(id: Int): String =
        if (NativeBridge.available) {
            // A failing native call yields an empty string, and lazy caches it, so later reads
            // never retry.
            runCatching { NativeBridge.b(id) }.getOrDefault("")
        } else {
            ""
        }
}
