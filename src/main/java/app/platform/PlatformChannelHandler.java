/*
 * Picks a media output from AudioManager's current output list on every call, with no caching, and
 * derives the device, the route class and the route name from the same preference order. The
 * sessions map keeps one entry per owner: begin records the route an owner started with, replacing
 * any earlier entry, and end removes it. The pin methods set the chosen device as preferred on a
 * track or player and return its route name, while the log methods and scheduleRouteChecks only
 * write diagnostics.
 */
package app.platform;

import app.audio.AudioRoute;
import app.audio.DelayedAudioCheck;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Picks the media output among AudioManager's output devices: stereo headphones first, then the
 * built-in speaker, else none. Tracks and players are pinned to the chosen device, and the route
 * name ("none" when there is no device) is what every caller compares.
 */
public final class PlatformChannelHandler {
    private static final String TAG = "AcmeAudioRoute";
    public final AudioManager audioManager;
    public final Handler handler;
    /** The route each owner's local media session began with. */
    public final Map<String, String> sessions;

    public PlatformChannelHandler(Context context) {
        // The application's AudioManager, so every handler sees the same devices.
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Main-looper handler, so the delayed route checks run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        // A concurrent map lets sessions begin and end on different threads without extra locking.
        this.sessions = new ConcurrentHashMap<>();
    }

    /**
     * Wired headsets and headphones, USB headsets and Bluetooth A2DP all play in stereo.
     */
    static boolean isStereoHeadphones(int type) {
        // Only these four types count as stereo headphones; any other type is neither headphones
        // nor the speaker.
        return type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                || type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP;
    }

    /**
     * The first stereo headphones among the outputs, else the built-in speaker, else null.
     */
    public AudioDeviceInfo currentOutputDevice() {
        // The devices come in AudioManager's order, so with two headphone devices the first in the
        // array wins.
        AudioDeviceInfo[] devices = this.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        for (AudioDeviceInfo device : devices) {
            if (isStereoHeadphones(device.getType())) {
                return device;
            }
        }
        // A second pass, reached only when no headphones exist: for outputs [builtin_speaker,
        // wired_headphones] the first loop already returns the headphones.
        for (AudioDeviceInfo device : devices) {
            if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                return device;
            }
        }
        // For example, outputs with only an HDMI device give null, so the route class is NONE and
        // the name is "none".
        return null;
    }

    public AudioRoute currentRouteClass() {
        AudioDeviceInfo device = currentOutputDevice();
        if (device == null) {
            return AudioRoute.NONE;
        }
        // A non-null device here is always headphones or the built-in speaker, since
        // currentOutputDevice returns nothing else.
        return isStereoHeadphones(device.getType()) ? AudioRoute.STEREO : AudioRoute.SPEAKER;
    }

    /**
     * Names the kind of device, e.g. "wired_headphones" or "builtin_speaker".
     */
    public static String routeName(AudioDeviceInfo device) {
        switch (device.getType()) {
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return "wired_headset";
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                return "wired_headphones";
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return "usb_headset";
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return "bluetooth_a2dp";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return "builtin_speaker";
            default:
                // Other types get their numeric type appended; such devices can appear through the
                // routed and preferred devices that are logged.
                return "device_" + device.getType();
        }
    }

    /** The route name of device, or "none" when there is none. */
    public static String nameOf(AudioDeviceInfo device) {
        return device != null ? routeName(device) : "none";
    }

    public String prepareMediaOutputRoute(String owner) {
        String route = nameOf(currentOutputDevice());
        Log.i(TAG, "prepare owner=" + owner + " route=" + route);
        return route;
    }

    public String beginLocalMediaSession(String owner) {
        String route = prepareMediaOutputRoute(owner);
        // put replaces any earlier route for the same owner, so the logged size counts owners, not
        // calls.
        this.sessions.put(owner, route);
        Log.i(TAG, "session begin owner=" + owner + " route=" + route + " sessions=" + this.sessions.size());
        return route;
    }

    public void endLocalMediaSession(String owner) {
        // Removing an owner that has no entry does nothing.
        this.sessions.remove(owner);
        Log.i(TAG, "session end owner=" + owner + " sessions=" + this.sessions.size());
    }

    public String pinOutputDevice(AudioTrack track, String owner) {
        AudioDeviceInfo device = currentOutputDevice();
        // When there is no device, the track's existing preference is left as it was and "none" is
        // returned.
        if (device != null) {
            track.setPreferredDevice(device);
        }
        Log.i(TAG, "pin track owner=" + owner + " route=" + nameOf(device));
        return nameOf(device);
    }

    public String pinPlayerOutputDevice(ExoPlayer player, String owner) {
        AudioDeviceInfo device = currentOutputDevice();
        if (device != null) {
            ((h0.B_2) player).setPreferredAudioDevice(device);
        }
        Log.i(TAG, "pin player owner=" + owner + " route=" + nameOf(device));
        return nameOf(device);
    }

    public void logPlayerRoute(ExoPlayer player, String owner, String label) {
        Log.i(TAG, "player route " + label + " owner=" + owner + " preferred=" + nameOf(((h0.B_2) player).preferredAudioDevice));
    }

    public void logTrackRoute(AudioTrack track, String owner, String label) {
        // Either device may be null, which prints as "none".
        Log.i(TAG, "track route " + label + " owner=" + owner + " routed=" + nameOf(track.getRoutedDevice())
                + " preferred=" + nameOf(track.getPreferredDevice()));
    }

    /**
     * Logs the track's route now, then again after 250 ms and 1000 ms.
     */
    public void scheduleRouteChecks(AudioTrack track, String owner) {
        logTrackRoute(track, owner, "immediate");
        // Each post keeps a reference to the track until it runs.
        this.handler.postDelayed(new DelayedAudioCheck(this, track, owner, 0), 250L);
        this.handler.postDelayed(new DelayedAudioCheck(this, track, owner, 1), 1000L);
    }
}
