/*
 * Tests AitParser on hand-built bytes in its two modes. Built with 0, it reads a table section and
 * keeps only the applications whose transport and location descriptors together give a full URL.
 * Built with 1, it reads an event message into an AitRecord. Helper b concatenates ints as single
 * bytes, ASCII strings and arrays, while desc and app wrap bodies as tag-length descriptors and
 * application entries.
 */
package app.ait;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import media.DescriptorList;
import mediautil.ByteReader;
import metadata.TimestampHolder;
import org.junit.Test;
import records.AitRecord;

public class AitParserTest {
    /** Joins ints (as bytes), ASCII strings and byte arrays. */
    private static byte[] b(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object p : parts) {
            // ByteArrayOutputStream.write(int) keeps only the low eight bits, so each Integer part
            // must be 0..255.
            if (p instanceof Integer) out.write((Integer) p);
            else out.writeBytes(p instanceof String ? ((String) p).getBytes(StandardCharsets.US_ASCII) : (byte[]) p);
        }
        return out.toByteArray();
    }

    private static byte[] desc(int tag, byte[] body) {
        return b(tag, body.length, body);
    }

    private static byte[] app(int controlCode, byte[] descriptors) {
        // Fixed identifier bytes, then the control code, then 0xF0 with the descriptors length in
        // the following byte, so a body must be under 256 bytes.
        return b(0, 0, 0, 7, 0, 1, controlCode, 0xF0, descriptors.length, descriptors);
    }

    @Test
    public void keepsOnlyCompleteApplicationsOfAnAit() {
        // Transport protocol 3: URL base and one extension; then the location.
        byte[] complete = app(1, b(desc(2, b(0, 3, 0, 11, "http://a.b/", 1, 2, "xx")), desc(21, b("index.html"))));
        // It has a location but no transport descriptor, so the parser drops it and one entry
        // remains.
        byte[] noTransport = app(2, desc(21, b("other.html")));
        byte[] apps = b(complete, noTransport);
        // Here apps is 42 + 21 = 63 bytes, so length is 78 and the high part put into the second
        // byte is 0.
        int length = 15 + apps.length;
        // Section length and the 2-byte common descriptors length both straddle byte borders.
        byte[] section = b(116, 0xB0 | (length >> 8), length & 0xFF, 0, 0, 0, 0, 0, 0xF0, 2, 9, 9,
                0xF0, apps.length, apps, 0, 0, 0, 0);
        DescriptorList list = new AitParser(0).parse(new TimestampHolder(0), ByteBuffer.wrap(section));
        assertEquals(1, list.entries.length);
        AitEntry entry = (AitEntry) list.entries[0];
        assertEquals(1, entry.controlCode);
        // The URL base from the transport descriptor is joined to the location path.
        assertEquals("http://a.b/index.html", entry.url);

        // With the first byte changed from 116 to 117, the same bytes parse to null.
        section[0] = 117;
        assertNull(new AitParser(0).parse(new TimestampHolder(0), ByteBuffer.wrap(section)));
    }

    @Test
    public void readsEventMessages() {
        // Two zero-terminated strings, two longs in ByteBuffer's default big-endian order, then
        // payload 5, 6, 7; a recordId above 32 bits shows that all eight bytes are combined.
        byte[] bytes = b("urn:scheme\0", "v1\0", ByteBuffer.allocate(16).putLong(90_000L).putLong(0x1_0000_0002L).array(), 5, 6, 7);
        AitRecord record = (AitRecord) new AitParser(1).parse(new TimestampHolder(0), ByteBuffer.wrap(bytes)).entries[0];
        assertEquals("urn:scheme", record.entryId);
        assertEquals("v1", record.streamUri);
        assertEquals(90_000L, record.duration);
        assertEquals(0x1_0000_0002L, record.recordId);
        assertArrayEquals(new byte[] {5, 6, 7}, record.payload);

        // The payload stops at the reader's limit.
        AitRecord limited = AitParser.readRecord(new ByteReader(bytes.length - 1, bytes));
        assertArrayEquals(new byte[] {5, 6}, limited.payload);
        // A reader already at its limit gives no string, which fails the record.
        assertThrows(NullPointerException.class, () -> AitParser.readRecord(new ByteReader(0, bytes)));
    }
}
