/*
 * Tests library-level classes on their own, with no screens and no backend, so it uses only the
 * Robolectric runner instead of extending AppTestBase. It covers the ring buffer's reads, writes
 * and history copies, the alignment zip extra field in both directions, discovery of the coroutine
 * exception handler through ServiceLoader, and the encryption of the cached config. Each test
 * builds its own objects, and none depends on another.
 */
package free.vpn.proxy.unlimited.connectvpn

import app.api.ApiHelper
import exception.handler.ReflectiveExceptionHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zip.extra.ResourceAlignmentExtraField
import zip.extra.RingBuffer
import java.util.ServiceLoader
import java.util.zip.ZipException
import kotlin.coroutines.EmptyCoroutineContext

/** The library-internal classes, and the cached config's encryption. */
@RunWith(RobolectricTestRunner::class)
class InternalsTest {
    @Test
    fun ringBufferReadsWritesAndCopiesFromHistoryAcrossTheEnd() {
        val ring = RingBuffer(4)
        // Reading an empty buffer returns -1, which also ends the sequence read below.
        assertEquals(-1, ring.read())
        ring.write('a'.code)
        // 0xFF must read back as 255, not -1, or it would look like the end of the data.
        ring.write(0xFF)
        ring.write('c'.code)
        assertEquals('a'.code, ring.read())
        assertEquals(0xFF, ring.read())
        // After two reads only 'c' is unread; copying two bytes from distance 1 repeats it twice,
        // and with size 4 and three bytes already written, the copy wraps past the end of the
        // buffer.
        ring.copyFromHistory(1, 2)
        val read = generateSequence { ring.read().takeIf { it >= 0 } }.toList()
        assertEquals(List(3) { 'c'.code }, read)
        assertTrue(!ring.hasData())
    }

    @Test
    fun alignmentFieldParsesAndWritesBack() {
        val field = ResourceAlignmentExtraField()
        // Offset 1 skips the leading 9; the six bytes that follow are the field.
        field.parseFromCentralDirectoryData(byteArrayOf(9, 4, 0x80.toByte(), 0, 0, 0, 0), 1, 6)
        // Read as a little-endian short, 4 and 0x80 give 0x8004: the low bits give alignment 4 and
        // the top bit sets zeroFill.
        assertEquals(4, field.alignment.toInt())
        assertTrue(field.zeroFill)
        assertEquals(6, field.centralDirectoryLength.value)
        assertArrayEquals(byteArrayOf(4, 0x80.toByte(), 0, 0, 0, 0), field.centralDirectoryData)
        // The local data keeps only the two-byte short, while the central data keeps all six
        // bytes.
        assertArrayEquals(byteArrayOf(4, 0x80.toByte()), field.localFileDataData)
        assertEquals(0xA11E, field.headerId.value)
        try {
            // Local data shorter than the two-byte short is refused with a ZipException.
            field.parseFromLocalFileData(byteArrayOf(1), 0, 1)
            throw AssertionError("a one-byte field was accepted")
        } catch (expected: ZipException) {
        }
    }

    @Test
    fun exceptionHandlerIsFoundByCoroutinesAndHasNoPreHandlerHere() {
        val handlers = ServiceLoader.load(CoroutineExceptionHandler::class.java).toList()
        // Exactly one ReflectiveExceptionHandler must be registered for ServiceLoader to find.
        val handler = handlers.filterIsInstance<ReflectiveExceptionHandler>().single()
        assertEquals(CoroutineExceptionHandler.Key, handler.key)
        assertNull(handler.findPreHandler())
        // A second lookup must also come back null, not fail.
        assertNull(handler.findPreHandler())
        // Handling an exception with no pre-handler must return without throwing.
        handler.handleException(EmptyCoroutineContext, IllegalStateException("ignored on API 35"))
    }

    @Test
    fun cachedConfigEncryptionIsReversibleAndRandomised() {
        val config = "{\"domain\":[\"http://example.test\"]}"
        val first = ApiHelper.encrypt(config)
        // Two encryptions of the same text differ, and neither shows the plain text.
        assertNotEquals(first, ApiHelper.encrypt(config))
        assertTrue(!first.contains("domain"))
        assertEquals(config, ApiHelper.decrypt(first))
        // A character inside the cipher text (past the IV's 16) carries six whole bits.
        val tampered = first.substring(0, 20) + (if (first[20] == 'A') 'B' else 'A') + first.substring(21)
        // Changing one cipher character must make decryption fail with AEADBadTagException rather
        // than return altered text.
        try {
            ApiHelper.decrypt(tampered)
            throw AssertionError("a tampered cache was decrypted")
        } catch (expected: javax.crypto.AEADBadTagException) {
        }
    }
}
