/*
 * Static helpers for maps: an initial-capacity estimate and a bulk put of Param pairs.
 */
package collect;

import lang.Param;

import java.util.Map;

public final class Maps {
    private Maps() {
    }

    /**
     * The initial capacity that holds the given number of entries without a rehash.
     */
    public static int capacityFor(int expectedSize) {
        // 12 entries give 12 + 4 = 16; below 3 one slot is added, so 2 gives 3.
        return expectedSize < 3 ? expectedSize + 1 : expectedSize + expectedSize / 3;
    }

    public static void putAll(Map map, Param[] params) {
        for (Param param : params) {
            // A later param with the same key overwrites an earlier one.
            map.put(param.key, param.value);
        }
    }
}
