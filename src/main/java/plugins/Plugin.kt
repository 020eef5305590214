/*
 * Marker interface without members that any class may implement.
 */
package plugins

interface Plugin
