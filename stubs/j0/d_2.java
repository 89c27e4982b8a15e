// Stand-in for the media player's audio capabilities receiver (short name): context, attributes, routed device and the last capabilities.
package j0;

import android.content.Context;
import android.media.AudioDeviceInfo;

public final class d_2 {
    public final Context a;
    public final Object i;
    public AudioDeviceInfo h;
    public b_2 capabilities;

    public d_2(Context a, Object i, AudioDeviceInfo h) {
        this.a = a;
        this.i = i;
        this.h = h;
    }

    public void a(b_2 capabilities) {
        // Only stores it, unlike the player's receiver, which also notifies its listener when
        // capabilities change.
        this.capabilities = capabilities;
    }
}
