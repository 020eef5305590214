/*
 * Marker interface without members; implementing it only marks a type.
 */
package events

interface EventHolder
