/*
 * Single shared LogSink instance that adds no members of its own.
 */
package app.logging;

import sinks.LogSink;

public final class DefaultLogSink implements LogSink {
    public static final DefaultLogSink INSTANCE = new DefaultLogSink();
}
