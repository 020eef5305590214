/*
 * Marker interface with no members, for objects that deliver messages.
 */
package delivery

interface MessageTransport
