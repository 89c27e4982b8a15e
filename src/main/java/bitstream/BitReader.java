/*
 * Keeps a single bit cursor over data, starting at bit 0. readBits takes bits one at a time, most
 * significant first, and readBytes reads whole bytes at whatever bit offset the cursor holds. The
 * skip and set methods only move the cursor.
 */
package bitstream;

/**
 * Reads big-endian bit fields of up to 32 bits from a byte array, crossing byte borders freely.
 */
public final class BitReader {
    public final byte[] data;
    /** Number of bytes of data that belong to the section. */
    public final int limit;
    /** Read position in bits from the start of data. */
    public int position;

    public BitReader(int limit, byte[] data) {
        this.limit = limit;
        this.data = data;
    }

    /** Reads the next count bits, most significant first. */
    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            // The byte index is position >> 3 and the bit is counted from the top: with data[0] =
            // 0xB4 (10110100), readBits(3) returns 5 and leaves position at 3.
            int bit = (data[position >> 3] >> (7 - (position & 7))) & 1;
            // Each bit shifts in from the right, so with a count above 32 only the last 32 bits
            // remain, and a 32-bit read can come out negative.
            value = (value << 1) | bit;
            position++;
        }
        return value;
    }

    public void skipBits(int count) {
        position += count;
    }

    public void skipBytes(int count) {
        position += count * 8;
    }

    /** Copies the next len bytes into the start of dest. */
    public void readBytes(int len, byte[] dest) {
        for (int i = 0; i < len; i++) {
            // Works at any bit offset, so the bytes need not be byte-aligned in data.
            dest[i] = (byte) readBits(8);
        }
    }

    /** The index of the byte that holds the next bit. */
    public int getBytePosition() {
        // With the cursor in the middle of a byte, this returns that partly read byte.
        return position >> 3;
    }

    public void setPosition(int bits) {
        position = bits;
    }
}
