/*
 * Adds one mutable long, position, starting at 0, to its superclass.
 */
package metadata;

import g0.f_2;

public final class TimestampHolder extends f_2 {

    public long position;

    public TimestampHolder(int size) {
        super(size);
    }
}
