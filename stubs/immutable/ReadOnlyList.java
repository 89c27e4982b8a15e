// Stand-in for the collections library's immutable list: a read-only list over a copied array.
package immutable;

import java.util.AbstractList;
import java.util.Collection;

public class ReadOnlyList extends AbstractList<Object> {
    private final Object[] items;

    ReadOnlyList(Object[] items) {
        this.items = items;
    }

    public static ReadOnlyList copyOf(Collection<?> items) {
        // Null elements are kept here, where the library's copyOf throws a NullPointerException.
        return new ReadOnlyList(items.toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
