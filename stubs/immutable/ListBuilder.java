// Stand-in for the collections library's immutable list builder.
package immutable;

import java.util.ArrayList;

public final class ListBuilder {
    private final ArrayList<Object> items = new ArrayList<>();

    public ListBuilder add(Object item) {
        // Null is accepted here; the library's immutable list builder throws a
        // NullPointerException for a null item.
        items.add(item);
        return this;
    }

    public FixedList build() {
        return new FixedList(items.toArray());
    }
}
