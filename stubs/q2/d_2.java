// Stand-in for the audio-device plugin's device encoder (short name): a device as a map for Dart.
package q2;

import android.media.AudioDeviceInfo;

import java.util.HashMap;
import java.util.Map;

public final class d_2 {
    public static Map<String, Object> b(AudioDeviceInfo device) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", device.getId());
        map.put("type", device.getType());
        return map;
    }
}
