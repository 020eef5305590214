/*
 * Reads install referrer details from four app stores through one shared loader. Each loadReferrer
 * function gives a store letter and how to build its client. loadStoreReferrer checks the client
 * class by name, connects, and waits on a deferred that the connection callback completes. It then
 * turns the store's details into StoreReferrerDetails labelled "Store " plus the letter.
 */
package app.installreferrer

import android.content.Context
import appstore.referrer.StoreFClient
import appstore.referrer.StoreGClient
import appstore.referrer.StoreHClient
import appstore.referrer.StoreJClient
import appstore.referrer.StoreReferrerClient
import kotlinx.coroutines.CompletableDeferred
import logging.Logger
import reflection.ClassLookup
import referrer.StoreReferrerDetails

suspend fun loadReferrerF(context: Context) = loadStoreReferrer(context, "F") { StoreFClient(it) }

suspend fun loadReferrerG(context: Context) = loadStoreReferrer(context, "G") { StoreGClient(it) }

suspend fun loadReferrerH(context: Context) = loadStoreReferrer(context, "H") { StoreHClient(it) }

suspend fun loadReferrerJ(context: Context) = loadStoreReferrer(context, "J") { StoreJClient(it) }

/**
 * Same shape as the Galaxy Store path: the store's client class may be missing from the app, so it is
 * looked up by name before [open] touches it; a failed connection or any exception gives null.
 */
private suspend fun loadStoreReferrer(
    context: Context,
    store: String,
    open: (Context) -> StoreReferrerClient,
): StoreReferrerDetails? {
    // The class name is built from the letter, so "F" looks up appstore.referrer.StoreFClient;
    // when it is absent, no client is built.
    if (!ClassLookup.exists("appstore.referrer.Store${store}Client")) return null
    return try {
        val buff = CompletableDeferred<StoreReferrerDetails?>()
        val client = open(context)
        // buff takes the first completion, with details when connected and null otherwise. The
        // details are read before disconnect, and await below suspends until then.
        client.connect { connected ->
            buff.complete(if (connected) client.details().run {
                StoreReferrerDetails("Store $store", referrer, clickTime, installBeginTime)
            } else null)
            client.disconnect()
        }
        buff.await()
    } catch (e: Exception) {
        // An exception from building, connecting or reading is logged and gives null, the same
        // result as a refused connection.
        Logger.log("Caught store $store referrer exception: $e")
        null
    }
}
