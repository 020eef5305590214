/*
 * Checks that the referrer loaders turn a store client's answer into StoreReferrerDetails, and
 * give null when the store has no entry for the app or its connection throws. Each test fills the
 * static apps maps and error fields on InstallReferrerClient and StoreReferrerClient. reset clears
 * them after every test so no answer or error leaks into the next one. The loaders are called
 * inside runBlocking.
 */
package app.installreferrer

import appstore.referrer.StoreReferrer
import appstore.referrer.StoreReferrerClient
import com.samsung.android.sdk.sinstallreferrer.api.InstallReferrerClient
import com.samsung.android.sdk.sinstallreferrer.api.ReferrerDetails
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import referrer.StoreReferrerDetails

@RunWith(RobolectricTestRunner::class)
class ReferrerDetailsLoaderTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Maps each store letter to its loader. eachStore builds the client class name from the same
     * letter, so "F" pairs ReferrerDetailsLoaderF with StoreFClient.
     */
    private val stores = mapOf("F" to ::ReferrerDetailsLoaderF, "G" to ::ReferrerDetailsLoaderG,
        "H" to ::ReferrerDetailsLoaderH, "J" to ::ReferrerDetailsLoaderJ)

    @After
    fun reset() {
        InstallReferrerClient.apps.clear()
        InstallReferrerClient.error = null
        StoreReferrerClient.apps.clear()
        StoreReferrerClient.error = null
    }

    @Test
    fun galaxyStore() = runBlocking {
        InstallReferrerClient.apps[ctx.packageName] = ReferrerDetails("utm_source=g", 10, 20)
        // Text and the timestamps 10 and 20 must come through unchanged, with the store name set
        // to "Galaxy Store".
        assertEquals(StoreReferrerDetails("Galaxy Store", "utm_source=g", 10, 20), ReferrerDetailsLoaderI(ctx))
    }

    @Test
    fun galaxyStoreFailures() = runBlocking {
        // With no entry for the package, the client reports a failed connection and the loader
        // gives null.
        assertNull(ReferrerDetailsLoaderI(ctx))
        InstallReferrerClient.error = IllegalStateException()
        // A thrown connect error also gives null rather than escaping, and the loader logs the
        // exception's toString under the quoted message.
        assertNull(ReferrerDetailsLoaderI(ctx))
        assertTrue(ShadowLog.getLogs().any {
            it.msg == "Caught getSamsungGalaxyStoreReferrerDetails exception: java.lang.IllegalStateException"
        })
    }

    @Test
    fun eachStore() = runBlocking {
        for ((store, load) in stores) {
            val client = Class.forName("appstore.referrer.Store${store}Client")
            // Keys pair the client class with the package, so each store's answer is seen only by
            // that store's client.
            StoreReferrerClient.apps[client to ctx.packageName] = StoreReferrer("ref $store", 1, 2)
            assertEquals(StoreReferrerDetails("Store $store", "ref $store", 1, 2), load(ctx))
        }
    }

    @Test
    fun storeFailures() = runBlocking {
        // Every loader gives null twice: first with no entries, then when connect throws.
        for (load in stores.values) assertNull(load(ctx))
        StoreReferrerClient.error = IllegalStateException()
        for (load in stores.values) assertNull(load(ctx))
    }
}
