package decoder;

import media.DescriptorList;

import metadata.TimestampHolder;

import java.nio.ByteBuffer;

/**
 * Base of the section parsers: turns one buffer of section bytes into a list of descriptors.
 */
public abstract class BaseParser {
    /** Subclasses pass 0; the base keeps no state of its own. */
    protected BaseParser(int flags) {
    }

    /** Gives the descriptors read from data, or null when the data holds none. */
    public abstract DescriptorList parse(TimestampHolder timestamp, ByteBuffer data);
}
