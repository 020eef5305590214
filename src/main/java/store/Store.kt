/*
 * A store connection type, and a handler that turns a connection into a result.
 */
package store

class StoreConnection

fun interface ConnectionHandler {
    fun handle(connection: StoreConnection): Any?
}
