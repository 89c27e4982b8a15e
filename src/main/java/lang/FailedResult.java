/*
 * Carries the caught throwable in a final field that is set once at construction.
 */
package lang;

/**
 * The value that stands for a call that threw; callers test for it with instanceof.
 */
public final class FailedResult {
    public final Throwable exception;

    public FailedResult(Throwable exception) {
        this.exception = exception;
    }
}
