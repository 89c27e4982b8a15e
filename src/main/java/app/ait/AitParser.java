/*
 * Turns a section buffer into a DescriptorList, and the kind given at construction picks the
 * format. Kind 0 walks a bit-packed table of entries and yields one AitEntry for each entry that
 * has both a base URL and an application name. Any other kind reads a single AitRecord from a byte
 * layout. parseAit returns null when the leading byte does not match or no entry is complete, so
 * callers must allow for a null list.
 */
package app.ait;

import bitstream.BitReader;

import decoder.BaseParser;

import media.Descriptor;
import media.DescriptorList;

import mediautil.ByteReader;

import metadata.TimestampHolder;

import records.AitRecord;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class AitParser extends BaseParser {
    public final int kind;

    /**
     * Reads two strings with readCString, then two longs, and copies every byte from the reader's
     * position up to its limit as the payload. A null string makes requireNonNull throw.
     */
    public static AitRecord readRecord(ByteReader byteReader) {
        String entryId = byteReader.readCString();
        Objects.requireNonNull(entryId);
        String streamUri = byteReader.readCString();
        Objects.requireNonNull(streamUri);
        long duration = byteReader.readLong();
        long recordId = byteReader.readLong();
        byte[] payload = Arrays.copyOfRange(byteReader.data, byteReader.position, byteReader.limit);
        return new AitRecord(entryId, streamUri, duration, recordId, payload);
    }

    public AitParser(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final DescriptorList parse(TimestampHolder timestamp, ByteBuffer data) {
        switch (this.kind) {
            case 0:
                return parseAit(data);
            default:
                return parseEventMessage(data);
        }
    }

    private final DescriptorList parseAit(ByteBuffer section) {
        // Only a leading byte of 116 is accepted; anything else returns null at once.
        byte b = section.get();
        if (b != 116) {
            return null;
        }
        BitReader r = new BitReader(section.limit(), section.array());
        r.skipBits(12);
        int sectionLength = r.readBits(12);
        // Entries are read while the position is below this end: the byte just after the 12-bit
        // length, plus that length, less the section's last four bytes. For example, a length of
        // 40 ending at byte 3 gives an end of 39.
        int end = (r.getBytePosition() + sectionLength) - 4;
        r.skipBits(44);
        r.skipBytes(r.readBits(12));
        r.skipBits(16);
        List<Descriptor> entries = new ArrayList<>();
        while (r.getBytePosition() < end) {
            r.skipBits(48);
            int controlCode = r.readBits(8);
            r.skipBits(4);
            int loopLength = r.readBits(12);
            int loopEnd = r.getBytePosition() + loopLength;
            String appName = null;
            String baseUrl = null;
            while (r.getBytePosition() < loopEnd) {
                int descTag = r.readBits(8);
                int descLen = r.readBits(8);
                int descEnd = r.getBytePosition() + descLen;
                if (descTag == 2) {
                    int appId = r.readBits(16);
                    r.skipBits(8);
                    // For appId 3 only, reads a run of length-prefixed ASCII URLs, each followed
                    // by a count of length-prefixed strings that are skipped. The last URL read
                    // wins.
                    if (appId == 3) {
                        while (r.getBytePosition() < descEnd) {
                            int len = r.readBits(8);
                            Charset charset = StandardCharsets.US_ASCII;
                            byte[] bytes = new byte[len];
                            r.readBytes(len, bytes);
                            baseUrl = new String(bytes, charset);
                            int locLen = r.readBits(8);
                            for (int i = 0; i < locLen; i++) {
                                r.skipBytes(r.readBits(8));
                            }
                        }
                    }
                } else if (descTag == 21) {
                    Charset charset2 = StandardCharsets.US_ASCII;
                    byte[] bytes2 = new byte[descLen];
                    r.readBytes(descLen, bytes2);
                    appName = new String(bytes2, charset2);
                }
                // Jumping to the descriptor's end skips unknown tags and unread bytes, so the loop
                // stays aligned.
                r.setPosition(descEnd * 8);
            }
            r.setPosition(loopEnd * 8);
            // An entry is kept only when both parts were found, and its URL is a plain
            // concatenation, e.g. base "x/" and name "y.html" give "x/y.html".
            if (!(baseUrl == null || appName == null)) {
                String url = baseUrl + appName;
                entries.add(new AitEntry(controlCode, url));
            }
        }
        if (!entries.isEmpty()) {
            return new DescriptorList(entries);
        }
        return null;
    }

    /**
     * Wraps exactly one record, read from the backing array up to the buffer's limit.
     */
    private final DescriptorList parseEventMessage(ByteBuffer section) {
        ByteReader r = new ByteReader(section.limit(), section.array());
        Descriptor[] content = {readRecord(r)};
        return new DescriptorList(content);
    }
}
