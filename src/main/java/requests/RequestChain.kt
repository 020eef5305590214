/*
 * Produces a request result on demand; the result may be null.
 */
package requests

fun interface RequestChain {
    fun request(): Any?
}
