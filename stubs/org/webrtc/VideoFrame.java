// Stand-in for WebRTC's video frame and its I420 buffer (the planes as one byte array).
package org.webrtc;

public final class VideoFrame {
    /**
     * A class holding one array, unlike WebRTC's interface with separate planes and strides.
     */
    public static final class I420Buffer {
        public final byte[] data;

        public I420Buffer(byte[] data) {
            this.data = data;
        }
    }
}
