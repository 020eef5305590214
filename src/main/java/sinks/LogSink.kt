/*
 * Marker interface without members; implementing it only tags the type.
 */
package sinks

interface LogSink
