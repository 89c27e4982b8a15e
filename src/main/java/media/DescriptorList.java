/*
 * Keeps parse output as an array; the List constructor copies the entries into a new array in the
 * same order.
 */
package media;

import java.util.List;

/**
 * The entries one parse produced, in the order they were read.
 */
public final class DescriptorList {
    public final Descriptor[] entries;

    public DescriptorList(List<Descriptor> entries) {
        // toArray with an empty array allocates an array of the right size.
        this(entries.toArray(new Descriptor[0]));
    }

    public DescriptorList(Descriptor[] entries) {
        this.entries = entries;
    }
}
