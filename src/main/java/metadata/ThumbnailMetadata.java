/*
 * Immutable value holding one presentation time in microseconds, compared and hashed by that value
 * alone.
 */
package metadata;

import media.Descriptor;

/** Metadata for a thumbnail. */
public final class ThumbnailMetadata implements Descriptor {

    public final long presentationTimeUs;

    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ThumbnailMetadata other = (ThumbnailMetadata) obj;
        return presentationTimeUs == other.presentationTimeUs;
    }

    @Override
    public int hashCode() {
        // 31 * 17 is 527, so a time of 0 hashes to 527 and a time of 1 to 528.
        return 31 * 17 + Long.hashCode(presentationTimeUs);
    }

    @Override
    public String toString() {
        return "ThumbnailMetadata: presentationTimeUs=" + presentationTimeUs;
    }
}
