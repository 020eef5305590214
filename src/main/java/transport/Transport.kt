/*
 * A wrapper for a response body, and a route identified by its host name.
 */
package transport

class ResponseContent(val body: String)

data class ConnectionRoute(val host: String)
