/*
 * A single public long, starting at zero, read and written directly.
 */
package holders;

/**
 * A mutable long that a lambda or another thread can fill in.
 */
public final class LongHolder {
    public long value;
}
