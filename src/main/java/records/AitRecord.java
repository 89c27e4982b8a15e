/*
 * Immutable value for one event message, with fields in the order AitParser.readRecord reads them
 * in the test: two strings, two big-endian longs, then the payload. The payload array is kept as
 * given.
 */
package records;

import media.Descriptor;

/**
 * One event message: its two identifying strings, two numbers and the payload bytes.
 */
public final class AitRecord implements Descriptor {
    public final String entryId;
    public final String streamUri;
    public final long duration;
    public final long recordId;
    public final byte[] payload;

    public AitRecord(String entryId, String streamUri, long duration, long recordId, byte[] payload) {
        this.entryId = entryId;
        this.streamUri = streamUri;
        this.duration = duration;
        this.recordId = recordId;
        this.payload = payload;
    }
}
