/*
 * Hook that gets a request chain and returns a result for it.
 */
package imaging

import requests.RequestChain

interface RequestInterceptor {
    fun intercept(chain: RequestChain): Any?
}
