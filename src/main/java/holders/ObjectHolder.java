/*
 * A single public reference, starting null, read and written directly.
 */
package holders;

/**
 * A mutable reference that a lambda or another thread can fill in.
 */
public final class ObjectHolder {
    public Object value;
}
