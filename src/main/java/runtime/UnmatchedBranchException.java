package runtime;

/**
 * Thrown where a switch over a closed set of values meets one it does not know.
 */
public final class UnmatchedBranchException extends RuntimeException {
}
