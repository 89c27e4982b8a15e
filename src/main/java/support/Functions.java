/*
 * Static helpers: one wraps a throwable as a FailedResult value that callers test for later, and
 * two bound a level before output.
 */
package support;

import lang.FailedResult;

public final class Functions {
    private Functions() {
    }

    /**
     * Wraps a caught throwable as a value, so the caller can go on and test for it later.
     */
    public static Object failure(Throwable exception) {
        return new FailedResult(exception);
    }

    /**
     * Bounds a level to 0..1.
     */
    public static double clampToUnit(double value) {
        // -0.2 gives 0.0, 1.5 gives 1.0, and 0.4 stays 0.4.
        return value < 0.0d ? 0.0d : (value > 1.0d ? 1.0d : value);
    }

    /**
     * Maps a 0..1 level to the amplitude written to the output.
     */
    public static double toOutputVolume(double level) {
        // The amplitude is the clamped level itself with no curve applied, so 0.5 stays 0.5.
        return clampToUnit(level);
    }
}
