/*
 * Marker interface with no members; implementing it only tags a class.
 */
package common

interface Capability
