/*
 * STAND-IN for the app's backend: a small HTTP server (the JDK's com.sun.net.httpserver) on the
 * address the native stand-in's settings give as the API domain (stubs/native/dedsec.properties,
 * id 102), serving the paths the app calls. It checks each request's X-HMAC-Signature the way the
 * native stand-in makes it and answers from state it keeps in memory: devices by vendor id, their
 * WireGuard keys per server, subscriptions, payment orders, push tokens, the app version it
 * offers, e-mail addresses with the codes sent to them, move codes, profile photos, the client
 * logs a device ships and support chat messages. Mail is not sent: codes land
 * in [outbox] (and on stdout). Payments stay unpaid; only code among the tests sets a device paid
 * (setPaid).
 */
package ru.telviren.android.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

class StubServer(settingsFile: File = File(System.getProperty("dedsec.settings") ?: "stubs/native/dedsec.properties")) {
    private val settings = Properties().apply { settingsFile.reader().use { load(it) } }

    /** The base URL the app is told to use, e.g. http://127.0.0.1:18787. */
    val baseUrl: String = settings.getProperty("102")
    private val apiPath = "/" + settings.getProperty("132").trim('/')
    private val primaryKey = settings.getProperty("17").toByteArray()
    private val secondaryKey = settings.getProperty("39").toByteArray()

    /** A VPN server of the catalogue. */
    data class VpnServer(val id: String, val name: String, val location: String, val endpoint: String)

    /** A WireGuard key pair issued to a device for one server, with its tunnel address. */
    data class IssuedKey(val privateKey: String, val address: String)

    /** What the server knows of one device. */
    class Device(val vendorId: String) {
        var paidUntil: Long? = null
        var autoRenew = false
        var serverId: String? = null
        var pushToken: String? = null
        var versionInfo: String? = null
        var email: String? = null
        /** The log entries the device shipped, by sequence number. */
        val logs = java.util.TreeMap<Long, JsonObject>()
        /** The profile photo (JPEG) and its version id. */
        var avatar: ByteArray? = null
        var avatarVersion: String? = null
        val keys = ConcurrentHashMap<String, IssuedKey>()
        val orders = mutableListOf<Order>()
        /** The device's support chat, its own messages and the answers, oldest first. */
        val chat = mutableListOf<Pair<String, String>>()
        val paid: Boolean get() = (paidUntil ?: 0L) > System.currentTimeMillis()
    }

    /** A payment order; it stays unpaid unless a test pays it. */
    data class Order(val id: String, val plan: String, val createdAt: Long, var paid: Boolean = false)

    val servers = listOf(
        VpnServer("nl1", "Нидерланды", "Amsterdam", "127.0.0.1:51820"),
        VpnServer("de1", "Германия", "Frankfurt", "127.0.0.2:51821"),
        VpnServer("fi1", "Финляндия", "Helsinki", "127.0.0.3:51822"),
    )
    private val serverPublicKey = x25519().second

    val devices = ConcurrentHashMap<String, Device>()

    /** Codes "sent" by mail (by address) and move codes shown on the old device (by its vendor id). */
    val outbox = ConcurrentHashMap<String, String>()
    private val moveCodes = ConcurrentHashMap<String, String>()
    /** Tries left for each old device's move code. */
    private val moveAttempts = ConcurrentHashMap<String, Int>()

    /** The services the routing settings offer, each with the domains routed around the tunnel. */
    val serviceLists = linkedMapOf(
        "youtube" to listOf("youtube.com", "googlevideo.com", "ytimg.com"),
        "telegram" to listOf("telegram.org", "t.me"),
        "gosuslugi" to listOf("gosuslugi.ru", "esia.gosuslugi.ru"),
    )
    @Volatile var serviceListsVersion = "1"

    /**
     * The newest app version the server offers, as its version number (0: none). It is offered to a
     * device whose version_info names an older version: 4 is newer than 3.6.9, 3 is not.
     */
    @Volatile var latestVersionCode = 0
    /** How it is offered: "default" (a dialog), "alert" (the forced-update screen) or "hard" (the in-app installer). */
    @Volatile var updateKind = "default"
    /** The banner the config announces on the home screen (its "info"), if any. */
    @Volatile var infoAlert: JsonObject? = null
    /** The e-mail rows the config offers (its email.actions.items), if any. */
    @Volatile var emailActions: kotlinx.serialization.json.JsonArray? = null

    private var http: HttpServer? = null

    fun start(): StubServer {
        val uri = URI(baseUrl)
        val server = HttpServer.create(InetSocketAddress(uri.host, uri.port), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, error("server_error", e.toString()))
            } finally {
                exchange.close()
            }
        }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** Test use only: the device pays for [days] days. */
    fun setPaid(vendorId: String, days: Int) {
        device(vendorId).apply { paidUntil = System.currentTimeMillis() + days * 86_400_000L; autoRenew = true }
    }

    private fun device(vendorId: String) = devices.getOrPut(vendorId) { Device(vendorId) }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes()
        if (path == "/domain") return reply(exchange, 200, buildJsonObject { put("domain", baseUrl) })
        if (path == "/pay") return replyText(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>Оплата</h1><p>Платёжная страница тестового сервера: оплата здесь не проводится.</p></body></html>")
        if (path == "/papi") return activatePayment(exchange, body)
        if (path == "/app.apk") return replyBytes(exchange, 200, "application/vnd.android.package-archive", apk())
        if (path == "/support") return supportMessage(exchange, body)
        if (!path.startsWith("$apiPath/")) return reply(exchange, 404, error("not_found", "Unknown path $path"))
        if (!signed(exchange, body, primaryKey)) return reply(exchange, 401, error("bad_signature", "Подпись запроса не совпадает"))
        val request = Json.parseToJsonElement(String(body)) as? JsonObject
            ?: return reply(exchange, 400, error("bad_request", "JSON object expected"))
        val vendorId = decodeVendorId(request.string("vendor_id"))
            ?: return reply(exchange, 400, error("bad_vendor", "vendor_id missing or unreadable"))
        val device = device(vendorId)
        device.versionInfo = request.string("version_info") ?: device.versionInfo
        when (path.removePrefix(apiPath)) {
            "/main" -> reply(exchange, 200, mainResponse(device))
            // A device without a running subscription gets no key: a 402 with the error's title and text.
            "/getkey", "/change_server" -> if (!device.paid) reply(exchange, 402, buildJsonObject {
                put("error_code", "subscription_required"); put("title", "Нужна подписка")
                put("message", "Оформите подписку, чтобы получить ключ"); put("success", false)
            }) else reply(exchange, 200, keyResponse(device, request.string("server_id")?.takeIf { it.isNotBlank() }
                // A change without a server named moves the device to the next server of the catalogue.
                ?: servers[(servers.indexOfFirst { it.id == device.serverId } + 1) % servers.size].id.takeIf { path.endsWith("/change_server") }))
            "/cancel_sub_api" -> reply(exchange, 200, cancel(device))
            "/add_push" -> {
                device.pushToken = request.string("push_id")
                reply(exchange, 200, buildJsonObject { put("result", 1); put("success", device.pushToken != null) })
            }
            "/check_update" -> {
                val newer = offersUpdate(device.versionInfo)
                reply(exchange, 200, buildJsonObject {
                    put("update_available", newer)
                    put("version_code", latestVersionCode)
                    if (newer) put("update_url", "$baseUrl/app.apk")
                    put("success", true)
                })
            }
            "/check_app_version4" -> reply(exchange, 200, buildJsonObject {
                if (offersUpdate(device.versionInfo) && updateKind != "hard") put("update", buildJsonObject {
                    put("update_type", updateKind)
                    put("update_title", "Доступно обновление")
                    put("update_message", "Версия $latestVersionCode")
                    put("update_link", "$baseUrl/app.apk")
                })
            })
            "/payment_history" -> reply(exchange, 200, buildJsonObject {
                put("success", true)
                put("payments", buildJsonArray {
                    for (order in device.orders) add(buildJsonObject {
                        put("id", order.id)
                        put("description", order.plan)
                        put("date", order.createdAt / 1000)
                        put("status", if (order.paid) "success" else "unpaid")
                    })
                })
            })
            "/check_version_app_new" -> {
                reply(exchange, 200, buildJsonObject {
                    if (offersUpdate(device.versionInfo)) put("update", buildJsonObject {
                        put("available", true)
                        put("level", if (updateKind == "hard") "hard" else "soft")
                        put("update_id", "v$latestVersionCode")
                        put("dismissible", updateKind != "hard")
                        put("version_code", latestVersionCode)
                        put("apk_url", "$baseUrl/app.apk")
                        put("size", apk().size)
                    })
                })
            }
            "/email_start" -> reply(exchange, 200, emailStart(request))
            "/email_confirm" -> reply(exchange, 200, emailConfirm(device, request))
            "/email_claim" -> reply(exchange, 200, emailClaim(device, request))
            "/email_unlink" -> {
                device.email = null
                reply(exchange, 200, buildJsonObject { put("status", true) })
            }
            "/client_logs" -> {
                // Entries are kept by sequence number, so a resent batch replaces, not doubles.
                val entries = request["entries"] as? kotlinx.serialization.json.JsonArray ?: return reply(exchange, 400, error("bad_request", "entries missing"))
                synchronized(device.logs) {
                    for (entry in entries) {
                        val seq = (entry as? JsonObject)?.string("seq")?.toLongOrNull() ?: continue
                        device.logs[seq] = entry
                    }
                }
                val ack = request.string("to_seq")?.toLongOrNull() ?: device.logs.lastKey()
                reply(exchange, 200, buildJsonObject { put("status", "ok"); put("ack_seq", ack) })
            }
            "/service_lists" -> reply(exchange, 200, buildJsonObject {
                put("version", serviceListsVersion)
                put("services", buildJsonObject {
                    for ((name, domains) in serviceLists) put(name, buildJsonArray { domains.forEach { add(JsonPrimitive(it)) } })
                })
            })
            // The store page stands in for the app store: it opens, it never charges.
            "/st_open" -> reply(exchange, 200, buildJsonObject { put("result", 1); put("store", 0); put("link", "$baseUrl/pay?store=1") })
            "/avatar_set" -> {
                val image = runCatching { Base64.getDecoder().decode(request.string("avatar_id")) }.getOrNull()
                if (image == null || image.isEmpty()) return reply(exchange, 200, refusal("bad_image", "Не получилось открыть это фото"))
                device.avatar = image
                device.avatarVersion = java.security.MessageDigest.getInstance("SHA-256").digest(image).take(8).joinToString("") { "%02x".format(it) }
                reply(exchange, 200, avatarReply(device, withImage = false))
            }
            "/avatar_get" -> reply(exchange, 200, avatarReply(device, withImage = true))
            "/avatar_delete" -> {
                device.avatar = null
                device.avatarVersion = null
                reply(exchange, 200, avatarReply(device, withImage = false))
            }
            "/request_move_code" -> reply(exchange, 200, requestMoveCode(request))
            "/move_sub" -> reply(exchange, 200, moveSubscription(device, request))
            "/geoip" -> replyText(exchange, 200, "text/plain; charset=utf-8", "5.3.0.0/16\n31.128.0.0/11\n77.88.0.0/18\n")
            else -> reply(exchange, 404, error("not_found", "Unknown endpoint $path"))
        }
    }

    /** The home screen's config: the subscription as the server holds it, plans and the current key. */
    private fun mainResponse(device: Device): JsonObject {
        val key = device.serverId?.let { id -> device.keys[id]?.let { id to it } }
        return buildJsonObject {
            put("main", buildJsonObject {
                put("ccept", device.paid)
                put("sub_active", device.paid)
                device.paidUntil?.let { put("sub_expire_ts", it / 1000) }
                put("server_time", System.currentTimeMillis() / 1000)
                put("main_title", when {
                    device.paid -> "Подписка активна"
                    device.paidUntil != null -> "Подписка закончилась"
                    else -> "Нет подписки"
                })
                val moveCode = moveCodes[device.vendorId]
                put("main_text", when {
                    // A device asked to give its subscription away shows the code to type on the new one.
                    device.paid && moveCode != null -> "Код для переноса подписки: $moveCode"
                    device.paid -> "Можно подключаться"
                    else -> "Оформите подписку, чтобы подключиться"
                })
                // The switch: a device without a running subscription needs one to connect; a paid one
                // asked for a move code shows it.
                when {
                    !device.paid -> put("switch", "exp")
                    moveCode != null -> put("switch", "transfer_code")
                }
                if (key != null && device.paid) {
                    put("key_data", wgConfig(key.second, servers.first { it.id == key.first }))
                    put("key_ip", servers.first { it.id == key.first }.endpoint.substringBefore(':'))
                }
                // The home screen's offer; the app shows it while no subscription runs.
                put("home_offer", buildJsonObject {
                    put("enabled", true); put("title", "VPN без ограничений"); put("title_expired", "Подписка закончилась")
                    put("benefits", buildJsonArray {
                        add(buildJsonObject { put("icon", "shield"); put("text", "Защита в любой сети") })
                        add(buildJsonObject { put("icon", "zap"); put("text", "Быстрые серверы") })
                    })
                    put("cta", "Оформить подписку"); put("cta_expired", "Продлить подписку")
                    put("price_line", "от 299 ₽ в месяц"); put("terms_generic", "Отменить можно в любой момент")
                })
                put("link_support", "$baseUrl/support")
                put("link_app", "$baseUrl/app")
                put("avatar", avatarInfo(device))
                // E-mail linking is on; the profile offers to save the subscription to an address until one is linked.
                put("email", buildJsonObject {
                    put("enabled", true)
                    put("linked", device.email != null)
                    put("settings_save", true)
                    // Restoring by e-mail is offered on the home screen (to a device without a running subscription).
                    put("home_restore", true)
                    device.email?.let { email -> put("email", email); put("email_masked", mask(email)) }
                    emailActions?.let { items -> put("actions", buildJsonObject { put("items", items) }) }
                })
                // The subscription screen is the server's payment page, shown in the page sheet.
                put("screen_pages", buildJsonObject { put("service", buildJsonObject { put("link", "$baseUrl/pay"); put("kind", "sheet") }) })
                put("pages", buildJsonObject { put("plans", buildJsonObject { put("link", "$baseUrl/pay"); put("kind", "sheet") }) })
                put("link_terms", "$baseUrl/terms")
                // A home row under the status card, to the support centre.
                put("home_rows", buildJsonArray {
                    add(buildJsonObject { put("id", "help"); put("title", "Помощь"); put("icon", "questionmark.circle"); put("function", "screen"); put("screen", "support"); put("section", "below") })
                })
                // The profile's row to the transfer screen (the app's own: no page is served for it).
                put("profile_rows", buildJsonArray {
                    add(buildJsonObject { put("id", "transfer"); put("title", "Перенос подписки"); put("function", "screen"); put("screen", "transfer"); put("section", "middle") })
                })
            })
            put("sub_panel", buildJsonObject {
                put("state", when {
                    device.paid -> if (device.autoRenew) "active_recurring" else "active_manual"
                    device.paidUntil != null -> "expired"
                    else -> "none"
                })
                put("title", if (device.paid) "Подписка активна" else "Нет подписки")
                device.paidUntil?.let { put("valid_until", it / 1000) }
            })
            put("tariffs", buildJsonObject {
                put("plans", buildJsonArray {
                    add(plan("month1", "1 месяц", "299"))
                    add(plan("month3", "3 месяца", "799"))
                    add(plan("month12", "12 месяцев", "2490"))
                })
                put("depend", buildJsonObject { put("papi", "$baseUrl/papi") })
                // The store's paywall opens its page (/st_open) in the app.
                put("store_page", buildJsonObject { put("enabled", true) })
            })
            put("faq", buildJsonArray {
                add(buildJsonObject { put("id", "connect"); put("icon", "bolt"); put("question", "Как подключиться?"); put("answer", "Оформите подписку и включите VPN на главном экране.") })
            })
            put("support_config", buildJsonObject {
                put("telegram_button", true)
                put("quick_replies", buildJsonArray {
                    add(buildJsonObject { put("id", "slow"); put("label", "VPN работает медленно"); put("query", "VPN работает медленно, что делать?") })
                })
            })
            infoAlert?.let { put("info", it) }
        }
    }

    private fun plan(type: String, name: String, price: String) = buildJsonObject {
        put("id", type); put("type", type); put("name", name); put("price_current", price)
    }

    /** A key for the asked server (else the device's current one, else the first); a paid device only. */
    private fun keyResponse(device: Device, serverId: String?): JsonObject {
        val server = servers.firstOrNull { it.id == serverId } ?: servers.firstOrNull { it.id == device.serverId } ?: servers.first()
        device.serverId = server.id
        val key = device.keys.getOrPut(server.id) {
            IssuedKey(x25519().first, "10.8.${servers.indexOf(server)}.${2 + devices.keys.indexOf(device.vendorId).coerceAtLeast(0)}/32")
        }
        return buildJsonObject {
            put("result", 1)
            put("success", true)
            put("keyData", wgConfig(key, server))
            put("key_ip", server.endpoint.substringBefore(':'))
            put("location", server.location)
            put("serverName", server.name)
        }
    }

    private fun cancel(device: Device): JsonObject = buildJsonObject {
        if (device.paid && device.autoRenew) {
            device.autoRenew = false
            put("result", 1); put("success", true); put("message", "Автопродление отключено")
        } else {
            put("result", 0); put("success", false); put("message", "Нет активной подписки с автопродлением")
        }
    }

    /** A payment order for the plan; the link leads to the payment page, and the order stays unpaid. */
    private fun activatePayment(exchange: HttpExchange, body: ByteArray) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val json = if (body.isNotEmpty()) runCatching { Json.parseToJsonElement(String(body)) as JsonObject }.getOrNull() else null
        if (json != null && !signed(exchange, body, secondaryKey)) return reply(exchange, 401, error("bad_signature", "Подпись запроса не совпадает"))
        val plan = json?.string("subscribe_type") ?: query["subscribe_type"]
            ?: return reply(exchange, 400, error("bad_request", "subscribe_type missing"))
        val vendorId = decodeVendorId(json?.string("user") ?: query["user"]) ?: "anonymous"
        val order = Order("ord-" + System.nanoTime().toString(36), plan, System.currentTimeMillis())
        device(vendorId).orders += order
        reply(exchange, 200, buildJsonObject { put("result", 1); put("success", true); put("link", "$baseUrl/pay?order=${order.id}") })
    }

    private fun signed(exchange: HttpExchange, body: ByteArray, key: ByteArray): Boolean {
        val ts = exchange.requestHeaders.getFirst("X-Timestamp") ?: return false
        val nonce = exchange.requestHeaders.getFirst("X-Nonce") ?: return false
        val given = exchange.requestHeaders.getFirst("X-HMAC-Signature") ?: return false
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }
        val expected = mac.doFinal("$ts\n$nonce\n".toByteArray() + body).joinToString("") { "%02x".format(it) }
        return expected == given
    }

    /**
     * The vendor id as the app sends it: the native stand-in's URL-safe Base64, or the payment
     * form's AES-CBC (IV first) under the SHA-256 of the client's legacy salt; else taken as is.
     */
    private fun decodeVendorId(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        runCatching {
            val bytes = Base64.getDecoder().decode(raw)
            if (bytes.size > 16 && bytes.size % 16 == 0) {
                val key = java.security.MessageDigest.getInstance("SHA-256").digest("AES_KEY_SALT_PLACEHOLDER".toByteArray())
                val cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(javax.crypto.Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), javax.crypto.spec.IvParameterSpec(bytes.copyOfRange(0, 16)))
                return String(cipher.doFinal(bytes, 16, bytes.size - 16))
            }
        }
        return runCatching { String(Base64.getUrlDecoder().decode(raw)) }.getOrNull()?.takeIf { id -> id.all { it.code in 32..126 } } ?: raw
    }

    private fun wgConfig(key: IssuedKey, server: VpnServer) = """
        [Interface]
        PrivateKey = ${key.privateKey}
        Address = ${key.address}
        DNS = 1.1.1.1

        [Peer]
        PublicKey = $serverPublicKey
        AllowedIPs = 0.0.0.0/0
        Endpoint = ${server.endpoint}
    """.trimIndent() + "\n"

    /** Sends a six-digit code to the address; a malformed address is refused. */
    private fun emailStart(request: JsonObject): JsonObject {
        val email = request.string("email")?.trim()?.lowercase()
        if (email == null || !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return refusal("bad_email", "Проверьте адрес почты")
        val code = (100000..999999).random().toString()
        outbox[email] = code
        println("stub mail to $email: code $code")
        return buildJsonObject {
            put("status", true); put("expires_min", 10); put("resend_sec", 60); put("code_length", 6); put("email", email)
        }
    }

    /** Checks the code; a right one links the address to the device and lists the subscriptions under it. */
    private fun emailConfirm(device: Device, request: JsonObject): JsonObject {
        val email = mailedCodeOwner(request) ?: return refusal("wrong_code", "Неверный код")
        device.email = email
        return buildJsonObject {
            put("status", true)
            put("email_masked", mask(email))
            put("restore_token", Base64.getUrlEncoder().withoutPadding().encodeToString(Mac.getInstance("HmacSHA256").run {
                init(SecretKeySpec(secondaryKey, "HmacSHA256")); doFinal(email.toByteArray())
            }))
            put("subs", buildJsonArray {
                for (other in devices.values) if (other.email == email && other.paid) add(buildJsonObject {
                    put("sub_id", other.vendorId)
                    put("platform", "android")
                    put("title", "Подписка")
                    put("date_sub", other.paidUntil!!.toString())
                    put("active", true)
                    put("current", other === device)
                    put("movable", other !== device)
                })
            })
        }
    }

    /** The address of the request when its code is the one mailed to it. */
    private fun mailedCodeOwner(request: JsonObject): String? {
        val email = request.string("email")?.trim()?.lowercase() ?: return null
        return email.takeIf { outbox[it] != null && outbox[it] == request.string("code") }
    }

    /** Moves the subscription of another device under the same address to this one, code again required. */
    private fun emailClaim(device: Device, request: JsonObject): JsonObject {
        val email = mailedCodeOwner(request) ?: return refusal("wrong_code", "Неверный код")
        val from = devices.values.firstOrNull { it !== device && it.email == email && it.paid } ?: return refusal("no_sub", "На этой почте нет подписки")
        device.paidUntil = from.paidUntil; device.autoRenew = from.autoRenew; device.email = email
        from.paidUntil = null; from.autoRenew = false
        return buildJsonObject { put("status", true); put("date_sub", device.paidUntil!!.toString()); put("email_masked", mask(email)) }
    }

    /** A code for moving the paid subscription of the device [request] names; the old device shows it. */
    private fun requestMoveCode(request: JsonObject): JsonObject {
        val oldId = request.string("move_code")
        val old = oldId?.let { devices[it] }
        if (old == null || !old.paid) return refusal("not_sub", "Подписка с таким ID не найдена")
        val code = (10000..99999).random().toString()
        moveCodes[oldId] = code
        moveAttempts[oldId] = 5
        outbox[oldId] = code
        return buildJsonObject { put("status", true); put("expires_min", 10) }
    }

    /** Moves the subscription of old_id to the requesting device when new_id is the code the old device shows. */
    private fun moveSubscription(device: Device, request: JsonObject): JsonObject {
        val oldId = request.string("old_id")
        val old = oldId?.let { devices[it] }
        if (old == null || moveCodes[oldId] == null) return refusal("no_code", "Код не найден")
        if (moveCodes[oldId] != request.string("new_id")) {
            // Five tries per code; the last wrong one blocks it.
            val left = moveAttempts.merge(oldId!!, -1, Int::plus)!!
            if (left > 0) return JsonObject(refusal("wrong_code", "Неверный код") + ("attempts_left" to JsonPrimitive(left)))
            moveCodes.remove(oldId)
            return refusal("code_blocked", "Код заблокирован")
        }
        if (!old.paid) return refusal("not_sub", "Подписка с таким ID не найдена")
        moveCodes.remove(oldId)
        device.paidUntil = old.paidUntil; device.autoRenew = old.autoRenew
        old.paidUntil = null; old.autoRenew = false
        val until = java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ROOT).format(java.util.Date(device.paidUntil!!))
        return buildJsonObject { put("status", true); put("date_sub", until) }
    }

    /**
     * A support chat message: signed over the support text (id 73), the vendor id under the support
     * AES key (id 58). The answer acknowledges it with its number in the device's chat.
     */
    private fun supportMessage(exchange: HttpExchange, body: ByteArray) {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(primaryKey, "HmacSHA256")) }
        val expected = mac.doFinal("0\n\n".toByteArray() + settings.getProperty("73").toByteArray()).joinToString("") { "%02x".format(it) }
        if (exchange.requestHeaders.getFirst("X-HMAC-Signature") != expected) return reply(exchange, 401, error("bad_signature", "Подпись запроса не совпадает"))
        val request = Json.parseToJsonElement(String(body)) as? JsonObject ?: return reply(exchange, 400, error("bad_request", "JSON object expected"))
        val vendorId = runCatching {
            val raw = Base64.getDecoder().decode(settings.getProperty("58"))
            val key = if (raw.size == 16) raw + raw else raw
            val sealed = Base64.getDecoder().decode(request.string("vendor_id"))
            val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), javax.crypto.spec.GCMParameterSpec(128, sealed, 0, 12))
            String(cipher.doFinal(sealed, 12, sealed.size - 12))
        }.getOrNull() ?: return reply(exchange, 400, error("bad_vendor", "vendor_id unreadable"))
        val text = request.string("message_text")?.takeIf { it.isNotBlank() } ?: return reply(exchange, 400, error("bad_request", "message missing"))
        val device = device(vendorId)
        val answer = synchronized(device.chat) {
            val number = device.chat.count { it.first == "user" } + 1
            "Сообщение №$number получено, ответим здесь же.".also {
                device.chat.add("user" to text)
                device.chat.add("support" to it)
            }
        }
        reply(exchange, 200, buildJsonObject { put("response", answer) })
    }

    /** The device's photo as the app reads it: {"id": version, "present", "can_upload"}, with the JPEG when asked. */
    private fun avatarReply(device: Device, withImage: Boolean) = buildJsonObject {
        put("status", true)
        put("avatar", avatarInfo(device))
        if (withImage) device.avatar?.let { put("image", Base64.getEncoder().encodeToString(it)) }
    }

    /** A profile photo belongs to a linked e-mail: the account may set one once an address is linked. */
    private fun avatarInfo(device: Device) = buildJsonObject {
        device.avatarVersion?.let { put("id", it) }
        put("present", device.email != null)
        put("can_upload", device.email != null)
    }

    private fun refusal(type: String, message: String) = buildJsonObject { put("status", false); put("type_error", type); put("message", message) }

    private fun mask(email: String) = email.substringBefore('@').take(2) + "***@" + email.substringAfter('@')

    private fun error(code: String, message: String) = buildJsonObject {
        put("error_code", code); put("message", message); put("success", false)
    }

    private fun reply(exchange: HttpExchange, status: Int, body: JsonElement) =
        replyText(exchange, status, "application/json; charset=utf-8", body.toString())

    /**
     * Whether the offered version number is newer than the leading number of the device's [versionInfo]
     * (4 is newer than 3.6.9, 3 is not). A device that names no version is offered it.
     */
    private fun offersUpdate(versionInfo: String?): Boolean {
        val current = versionInfo.orEmpty().substringBefore('.').trim().toIntOrNull() ?: 0
        return latestVersionCode > 0 && latestVersionCode > current
    }

    /**
     * The update package of the offered version: a ZIP archive, as an APK is, of 256 KiB of bytes
     * drawn from the version number, so that a download takes several reads. It is no app.
     */
    fun apk(): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        java.util.zip.ZipOutputStream(out).use { zip ->
            val data = ByteArray(256 * 1024).also { java.util.Random(latestVersionCode.toLong()).nextBytes(it) }
            // A fixed entry time keeps the package the same on every request.
            zip.putNextEntry(java.util.zip.ZipEntry("update-$latestVersionCode.bin").apply { time = 0L })
            zip.write(data)
            zip.closeEntry()
        }
        return out.toByteArray()
    }

    private fun replyText(exchange: HttpExchange, status: Int, type: String, text: String) =
        replyBytes(exchange, status, type, text.toByteArray())

    /** Sends [bytes] with their length in the Content-Length header. */
    private fun replyBytes(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.string(name: String): String? = (this[name] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull

    companion object {
        /** A Curve25519 key pair as WireGuard writes keys: (private, public), each Base64 of 32 bytes. */
        fun x25519(): Pair<String, String> {
            val pair = KeyPairGenerator.getInstance("X25519").generateKeyPair()
            val enc = Base64.getEncoder()
            val priv = pair.private.encoded.takeLast(32).toByteArray()
            val pub = pair.public.encoded.takeLast(32).toByteArray()
            return enc.encodeToString(priv) to enc.encodeToString(pub)
        }

        /** Runs the server until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer().start()
            println("stub server on ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
