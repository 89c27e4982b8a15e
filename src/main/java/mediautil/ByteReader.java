/*
 * A cursor over a byte array: position starts at zero and moves forward with each read, so fields
 * come back in the order they were written. limit bounds the string reads, and callers can read
 * position between calls to know how much is left.
 */
package mediautil;

import java.nio.charset.StandardCharsets;

/**
 * Reads C strings and big-endian longs from a byte array, up to a limit.
 */
public final class ByteReader {
    public final byte[] data;
    public final int limit;
    public int position;

    public ByteReader(int limit, byte[] data) {
        this.limit = limit;
        this.data = data;
    }

    /**
     * Reads UTF-8 bytes up to a zero byte (which is consumed) or the limit. Gives null when the
     * position is already at the limit.
     */
    public String readCString() {
        if (position == limit) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != 0) {
            end++;
        }
        String value = new String(data, position, end - position, StandardCharsets.UTF_8);
        // Steps past the terminator when one was found, and at the limit stays there so the next
        // call gives null; "ab\0" with limit 3 gives "ab" and position 3.
        position = end < limit ? end + 1 : end;
        return value;
    }

    /** Reads eight bytes, most significant first. */
    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // & 0xFF keeps a negative byte from sign-extending over the bits already shifted in.
            value = (value << 8) | (data[position++] & 0xFF);
        }
        return value;
    }
}
