// Stand-in for WebRTC's video file renderer: writes each frame's I420 data to its output after a "FRAME" line.
package org.webrtc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class VideoFileRenderer {
    public final OutputStream output;

    public VideoFileRenderer(OutputStream output) {
        this.output = output;
    }

    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
        try {
            renderer.output.write("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            // Writes the array whole, unlike WebRTC, which copies each plane row by row and skips
            // stride padding.
            renderer.output.write(buffer.data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
