/*
 * Holds one static helper that wraps varargs in a list, and the class can't be instantiated.
 */
package collect;

import java.util.Arrays;
import java.util.List;

public final class Lists {
    private Lists() {
    }

    /**
     * A fixed-size list of the given items, nulls allowed.
     */
    public static List listOf(Object... items) {
        // Arrays.asList writes through to the items array, and add or remove throw.
        return Arrays.asList(items);
    }
}
