/*
 * Tests DeviceCallbackDispatcher in its two kinds. With kind 1, device changes make the receiver
 * rebuild its audio capabilities, which follow a sticky HDMI plug broadcast when one is present.
 * With kind 2, the target keeps the callback's method name and the devices converted to maps.
 */
package app.audio;

import static org.junit.Assert.*;

import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallbackDispatcherTest {
    @Test
    public void capabilitiesRebuiltAndDevicesReported() {
        AudioDeviceInfo routed = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_HDMI).build();
        AudioDeviceInfo[] speaker = {AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()};
        j0.d_2 receiver = new j0.d_2(RuntimeEnvironment.getApplication(), null, routed);
        DeviceCallbackDispatcher capabilities = new DeviceCallbackDispatcher(1, receiver);
        capabilities.onAudioDevicesAdded(speaker);
        // With no HDMI intent present, the capabilities give 2 channels.
        assertEquals(2, receiver.capabilities.maxChannelCount);
        // A sticky HDMI plug intent gives the capabilities it reports.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG)
                .putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1)
                .putExtra(AudioManager.EXTRA_ENCODINGS, new int[] {AudioFormat.ENCODING_AC3})
                .putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 6));
        capabilities.onAudioDevicesAdded(speaker);
        // Adding again rebuilds from the sticky intent, giving 6 channels and AC3 as the only
        // encoding.
        assertEquals(6, receiver.capabilities.maxChannelCount);
        assertArrayEquals(new int[] {AudioFormat.ENCODING_AC3}, receiver.capabilities.encodings);
        capabilities.onAudioDevicesRemoved(new AudioDeviceInfo[] {routed});
        assertNull(receiver.h);

        q2.c_2 manager = new q2.c_2();
        DeviceCallbackDispatcher devices = new DeviceCallbackDispatcher(2, manager);
        devices.onAudioDevicesAdded(speaker);
        assertEquals("onAudioDevicesAdded", manager.method);
        // Each device is reported as a map that holds its type.
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, ((Map) manager.devices.get(0)).get("type"));
        devices.onAudioDevicesRemoved(new AudioDeviceInfo[0]);
        // An empty removal is still reported, with an empty list.
        assertEquals(List.of("onAudioDevicesRemoved", List.of()), List.of(manager.method, manager.devices));
    }
}
