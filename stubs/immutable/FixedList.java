// Stand-in for the collections library's immutable list as its builder makes it.
package immutable;

public final class FixedList extends ReadOnlyList {
    FixedList(Object[] items) {
        super(items);
    }
}
