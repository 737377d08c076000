/*
 * Checks that Backend.parseObfsInfo keeps only known keys with trimmed values, lets a later
 * duplicate key win, and returns an empty map for null.
 */
package ru.telviren.android.backend

import org.junit.Assert.assertEquals
import org.junit.Test

class BackendTest {
    @Test
    fun parseObfsInfoKeepsKnownKeysWithTrimmedValues() {
        val raw = "endpoint= 1.2.3.4:51820 \nsecret=x\nno separator\n=empty key\nhop_count=1\nhop_count=3"
        val info = Backend.parseObfsInfo(raw)
        assertEquals(mapOf("endpoint" to "1.2.3.4:51820", "hop_count" to "3"), info)
        assertEquals(emptyMap<String, String>(), Backend.parseObfsInfo(null))
    }
}
