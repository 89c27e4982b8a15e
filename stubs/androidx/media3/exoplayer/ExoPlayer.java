// Stand-in for the media player engine's player interface (ExoPlayer).
package androidx.media3.exoplayer;

import android.media.AudioDeviceInfo;

public interface ExoPlayer {
    void setPreferredAudioDevice(AudioDeviceInfo device);
}
