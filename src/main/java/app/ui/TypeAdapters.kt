/*
 * Holds a fixed table from class references to built-in serializer singletons, plus a helper that
 * upper-cases a leading lowercase character. The table is built once, when the object is first
 * initialised. It is exposed as Map<*, *>, so callers read it without knowing the key or value
 * types. Lookups have to use the same kind of key that ClassRefs.of produces. The helper is
 * compiled as a static JVM method named capitalize.
 */
package app.ui

import java.util.Locale

/**
 * Built-in serializers keyed by the class they handle.
 */
object TypeAdapters {

    /**
     * Primitive entries are keyed by javaPrimitiveType, so they match int, long and the like
     * rather than the boxed classes. The !! cannot throw, because each listed type has a primitive
     * JVM class.
     */
    @JvmField
    val typeAdapters: Map<*, *> = MapUtils.of(
        Pair2(ClassRefs.of(String::class.java), StringSerializer.INSTANCE),
        Pair2(ClassRefs.of(Char::class.javaPrimitiveType!!), CharAdapter.INSTANCE),
        Pair2(ClassRefs.of(CharArray::class.java), CharArraySerializer.INSTANCE),
        Pair2(ClassRefs.of(Double::class.javaPrimitiveType!!), DoubleAdapter.INSTANCE),
        Pair2(ClassRefs.of(DoubleArray::class.java), DoubleArrayAdapter.INSTANCE),
        Pair2(ClassRefs.of(Float::class.javaPrimitiveType!!), FloatAdapter.INSTANCE),
        Pair2(ClassRefs.of(FloatArray::class.java), FloatArrayAdapter.INSTANCE),
        Pair2(ClassRefs.of(Long::class.javaPrimitiveType!!), LongAdapter.INSTANCE),
        Pair2(ClassRefs.of(LongArray::class.java), LongArrayAdapter.INSTANCE),
        Pair2(ClassRefs.of(UnsignedLong::class.java), UnsignedLongAdapter.INSTANCE),
        Pair2(ClassRefs.of(UnsignedLongArray::class.java), UnsignedLongArrayAdapter.INSTANCE),
        Pair2(ClassRefs.of(Int::class.javaPrimitiveType!!), IntSerializer.INSTANCE),
        Pair2(ClassRefs.of(IntArray::class.java), IntArrayAdapter.INSTANCE),
        Pair2(ClassRefs.of(UnsignedInt::class.java), UnsignedIntAdapter.INSTANCE),
        Pair2(ClassRefs.of(UnsignedIntArray::class.java), UnsignedIntArrayAdapter.INSTANCE),
        Pair2(ClassRefs.of(Short::class.javaPrimitiveType!!), ShortAdapter.INSTANCE),
        Pair2(ClassRefs.of(ShortArray::class.java), ShortArrayAdapter.INSTANCE),
        Pair2(ClassRefs.of(UnsignedShort::class.java), UnsignedShortAdapter.INSTANCE),
        Pair2(ClassRefs.of(UnsignedShortArray::class.java), UnsignedShortArrayAdapter.INSTANCE),
        Pair2(ClassRefs.of(Byte::class.javaPrimitiveType!!), ByteAdapter.INSTANCE),
        Pair2(ClassRefs.of(ByteArray::class.java), ByteArrayAdapter.INSTANCE),
        Pair2(ClassRefs.of(UnsignedByte::class.java), UnsignedByteAdapter.INSTANCE),
        Pair2(ClassRefs.of(UnsignedByteArray::class.java), ByteArraySerializer.INSTANCE),
        Pair2(ClassRefs.of(Boolean::class.javaPrimitiveType!!), BooleanSerializer.INSTANCE),
        Pair2(ClassRefs.of(BooleanArray::class.java), BooleanArrayAdapter.INSTANCE),
        Pair2(ClassRefs.of(Unit::class.java), UnitSerializer.INSTANCE),
        Pair2(ClassRefs.of(Void::class.java), VoidAdapter.INSTANCE),
        Pair2(ClassRefs.of(Settings2::class.java), SettingsAdapter.INSTANCE)
    )

    @JvmStatic
    @kotlin.jvm.JvmName("capitalize")
    fun String.capitalizeFirst(): String {
        // Empty input comes back unchanged.
        if (isEmpty()) return this
        return replaceFirstChar {
            // Only a lowercase first character changes. A digit, a symbol or an already uppercase
            // letter is kept as it is.
            if (it.isLowerCase()) {
                val upper = it.toString().uppercase(java.util.Locale.ROOT)
                // Some characters uppercase to more than one character. For example 'ß' uppercases
                // to "SS", which becomes 'S' plus the lowercased rest, giving "Ss".
                if (upper.length > 1) {
                    // This one character keeps its full uppercase expansion unchanged.
                    if (it == 'ŉ') {
                        upper
                    } else {
                        upper[0] + upper.substring(1).lowercase(java.util.Locale.ROOT)
                    }
                } else {
                    // Single-character results use the titlecase form instead. For example 'a'
                    // gives "A", while 'ǆ' gives 'ǅ' rather than 'Ǆ'.
                    it.titlecaseChar().toString()
                }
            } else {
                it.toString()
            }
        }
    }
}
