package app.ui

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/** A config part's serializer: a part that doesn't decode reads as null instead of failing the whole config. */
open class SerializerWrapper<T : Any>(private val serializer: KSerializer<T>) : KSerializer<T?> {
    override val descriptor = serializer.nullable.descriptor

    override fun serialize(encoder: Encoder, value: T?) = encoder.encodeSerializableValue(serializer.nullable, value)

    override fun deserialize(decoder: Decoder): T? {
        val json = decoder as? JsonDecoder ?: return decoder.decodeSerializableValue(serializer.nullable)
        val element = json.decodeJsonElement()
        return runCatching { json.json.decodeFromJsonElement(serializer, element) }.getOrNull()
    }
}
