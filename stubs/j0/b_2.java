// Stand-in for the media player's audio capabilities (short name): supported encodings and the channel count.
package j0;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;

public final class b_2 {
    public final int[] encodings;
    public final int maxChannelCount;

    public b_2(int[] encodings, int maxChannelCount) {
        // Stored as given, so a missing encodings extra stays null; the media player's class sorts
        // a copy and uses an empty array for null.
        this.encodings = encodings;
        this.maxChannelCount = maxChannelCount;
    }

    /** The capabilities the sticky HDMI plug intent reports when plugged, else 16-bit PCM in stereo. */
    public static b_2 b(Context context, Object attributes, AudioDeviceInfo routedDevice) {
        Intent sticky = context.registerReceiver(null, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        if (sticky != null && sticky.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
            return c(context, sticky, attributes, routedDevice);
        }
        return new b_2(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);
    }

    /** The capabilities an HDMI plug intent reports, else those without it. */
    public static b_2 c(Context context, Intent intent, Object attributes, AudioDeviceInfo routedDevice) {
        if (intent != null && intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
            return new b_2(intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                    intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2));
        }
        return b(context, attributes, routedDevice);
    }
}
