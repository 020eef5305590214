/*
 * Mutable holder of an int count with value equality: two counters are equal exactly when their
 * counts match.
 */
package app.metrics;

import util.StringConcat;

public final class DeltaCounter {
    /**
     * Public and writable, so changing it changes equals and hashCode for an instance already
     * stored in a hash set.
     */
    public int count;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeltaCounter)) {
            return false;
        }
        return this.count == ((DeltaCounter) obj).count;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    @Override
    public final String toString() {
        return StringConcat.append(new StringBuilder("DeltaCounter(count="), this.count, ')');
    }
}
