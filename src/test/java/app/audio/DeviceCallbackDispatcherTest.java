package app.audio;

import static org.junit.Assert.*;

import android.media.AudioDeviceInfo;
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
        assertEquals(2, receiver.capabilities.maxChannelCount);
        capabilities.onAudioDevicesRemoved(new AudioDeviceInfo[] {routed});
        assertNull(receiver.h);

        q2.c_2 manager = new q2.c_2();
        DeviceCallbackDispatcher devices = new DeviceCallbackDispatcher(2, manager);
        devices.onAudioDevicesAdded(speaker);
        assertEquals("onAudioDevicesAdded", manager.method);
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, ((Map) manager.devices.get(0)).get("type"));
        devices.onAudioDevicesRemoved(new AudioDeviceInfo[0]);
        assertEquals(List.of("onAudioDevicesRemoved", List.of()), List.of(manager.method, manager.devices));
    }
}
