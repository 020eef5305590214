/*
 * Runs a request chain on the loader task's coroutine context and blocks the calling thread until
 * the chain returns.
 */
package tasks

import kotlinx.coroutines.runBlocking
import loaders.LoaderTask
import requests.RequestChain

object Tasks {
    /** Blocks until the chain's request has run in the task's coroutine context. */
    fun runWith(task: LoaderTask, chain: RequestChain): Any? = runBlocking(task.context) { chain.request() }
}
