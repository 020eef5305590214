/*
 * Checks that DirectProxySelector.INSTANCE always connects directly. select gives a one-element
 * list holding Proxy.NO_PROXY, and connectFailed with a null address returns without throwing.
 */
package app.proxy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.Proxy
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class DirectProxySelectorTest {
    private val selector = DirectProxySelector.INSTANCE

    @Test
    fun selectsNoProxy() {
        val uri = URI("http://example.test/")
        assertEquals(listOf(Proxy.NO_PROXY), selector.select(uri))
        selector.connectFailed(uri, null, IOException())
        // A null URI is refused with an IllegalArgumentException carrying the quoted message.
        val e = assertThrows(IllegalArgumentException::class.java) { selector.select(null) }
        assertEquals("uri must not be null", e.message)
    }
}
