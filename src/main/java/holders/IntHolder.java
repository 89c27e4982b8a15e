/*
 * A single public int, starting at zero, read and written directly.
 */
package holders;

/**
 * A mutable int that a lambda or another thread can fill in.
 */
public final class IntHolder {
    public int value;
}
