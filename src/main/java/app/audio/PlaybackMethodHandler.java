/*
 * Dispatches Flutter method calls to the components of a MediaPluginHost, with kind choosing the
 * command set: 0 for output routes and local media sessions, 1 for the ASMR stream player, 2 for
 * the binaural player, and anything else for the native media players. Each branch matches
 * call.method and reads its arguments through instanceof checks, so a value of the wrong type
 * counts as absent. Every branch answers through result, and an unmatched or null method gets
 * notImplemented. ASMR start resets the player's state under player.lock, builds a streaming
 * AudioTrack and pins it to an output route before opening the WebSocket. Native media commands
 * are queued through runOnMain.
 */
package app.audio;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import app.platform.PlatformChannelHandler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.Map;

import okhttp3.Request;

import socket.ActiveSession;

import support.Functions;

public final class PlaybackMethodHandler implements MethodChannel.MethodCallHandler {

    /**
     * Final, so each instance serves one command set for its whole lifetime.
     */
    public final int kind;

    public final MediaPluginHost host;

    public PlaybackMethodHandler(MediaPluginHost host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (this.kind) {
            case 0: {
                PlatformChannelHandler routeManager = this.host.routeManager;
                // Used whenever the call omits owner, so begin, end and prepare without an owner
                // all act on this same owner string.
                String defaultOwner = "local_media";
                String method = call.method;
                if (method != null) {
                    switch (method) {
                        case "currentOutputRoute": {
                            AudioDeviceInfo device = routeManager.currentOutputDevice();
                            // With no current device the reply is the literal none rather than
                            // null. That is the same sentinel the start branch tests after pinning
                            // a track.
                            String route = device != null ? PlatformChannelHandler.routeName(device) : "none";
                            result.success(route);
                            return;
                        }
                        case "beginLocalMediaSession": {
                            String owner = (String) call.argument("owner");
                            // Whatever string beginLocalMediaSession returns is sent back
                            // unchanged.
                            String session = routeManager.beginLocalMediaSession(owner != null ? owner : defaultOwner);
                            result.success(session);
                            return;
                        }
                        case "endLocalMediaSession": {
                            String owner = (String) call.argument("owner");
                            routeManager.endLocalMediaSession(owner != null ? owner : defaultOwner);
                            // Answers true once endLocalMediaSession returns; that method supplies
                            // no value of its own.
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "hasStereoHeadphones": {
                            // The answer is passed back as is.
                            Boolean hasStereo = this.host.deviceEvents.hasStereoHeadphones();
                            result.success(hasStereo);
                            return;
                        }
                        case "prepareMediaOutputRoute": {
                            String owner = (String) call.argument("owner");
                            // The route string from prepareMediaOutputRoute is returned as is,
                            // with no none check here, unlike start.
                            String route = routeManager.prepareMediaOutputRoute(owner != null ? owner : defaultOwner);
                            result.success(route);
                            return;
                        }
                        default:
                            break;
                    }
                }
                // Reached both for a null method name and for any name not matched above.
                result.notImplemented();
                return;
            }
            case 1: {
                String method = call.method;
                if (method != null) {
                    switch (method) {
                        case "start": {
                            Object arguments = call.arguments;
                            // A missing or non-map argument falls back to an empty map, so the lookups
                            // below never run on null.
                            Map args = arguments instanceof Map ? (Map) arguments : null;
                            if (args == null) {
                                args = Collections.EMPTY_MAP;
                            }
                            AudioSessionManager player = this.host.asmrPlayer;
                            Object urlValue = args.get("url");
                            String url = urlValue instanceof String ? (String) urlValue : null;
                            // The url is checked before the lock is taken. A missing or non-string
                            // url therefore throws without stopping the stream that is already
                            // playing.
                            if (url == null) {
                                throw new IllegalArgumentException("ASMR url is required");
                            }
                            boolean started;
                            synchronized (player.lock) {
                                // stopPlayback(false) runs first, and then generation goes up by
                                // one, for example from 4 to 5. That new value is the one handed
                                // to AsmrStreamListener below.
                                player.stopPlayback(false);
                                player.generation += 1L;
                                Object idValue = args.get("id");
                                player.defaultId = idValue instanceof String ? (String) idValue : null;
                                Object streamIdValue = args.get("stream_id");
                                player.defaultStreamId = streamIdValue instanceof String ? (String) streamIdValue : null;
                                // Both drain flags are cleared and the position is zeroed before
                                // active is set, so the new stream does not inherit the previous
                                // stream's end state.
                                player.draining.set(false);
                                player.drainClaimed.set(false);
                                player.playbackPosition = 0L;
                                player.active.set(true);
                                Object sampleRateValue = args.get("sample_rate");
                                Number sampleRateNumber = sampleRateValue instanceof Number ? (Number) sampleRateValue : null;
                                // Any Number is narrowed with intValue, so 48000.7 becomes 48000.
                                // With no number the rate is 44100.
                                int sampleRate = sampleRateNumber != null ? sampleRateNumber.intValue() : 44100;
                                player.sampleRate = sampleRate;
                                Object panScaleValue = args.get("pan_scale");
                                Number panScaleNumber = panScaleValue instanceof Number ? (Number) panScaleValue : null;
                                // The requested pan scale is worked out now but is written to the
                                // player only on the success path below.
                                double requestedPanScale = Functions.clampToUnit(panScaleNumber != null ? panScaleNumber.doubleValue() : 1.0);
                                Object gainValue = args.get("gain");
                                Number gainNumber = gainValue instanceof Number ? (Number) gainValue : null;
                                player.gain = Functions.clampToUnit(gainNumber != null ? gainNumber.doubleValue() : 1.0);
                                // stereo, 16-bit PCM
                                int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                                int fifthOfSecond = sampleRate / 5;
                                // bufferSize is the larger of getMinBufferSize's result and
                                // sampleRate / 5. At 44100 the floor is 8820, so a smaller minimum
                                // is raised to 8820, and a negative error value from
                                // getMinBufferSize also gives way to the floor.
                                int bufferSize = minBufferSize < fifthOfSecond ? fifthOfSecond : minBufferSize;
                                // The builder is given four times the chosen size, so at 44100
                                // with the 8820 floor the track asks for 35280 bytes, in stream
                                // mode with media usage.
                                AudioTrack track = new AudioTrack.Builder()
                                        .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                                        .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate)
                                        .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                                        .setTransferMode(AudioTrack.MODE_STREAM)
                                        .setBufferSizeInBytes(bufferSize * 4).build();
                                // The none string is treated as no route; any other string is kept
                                // as the route name and logged.
                                String route = player.audioHelper.pinOutputDevice(track, "asmr");
                                if (route.equals("none")) {
                                    Log.w("AsmrAudioStreamPlayer",
                                            "asmr start skipped id=" + player.defaultId + " stream=" + player.defaultStreamId
                                            + " error=media_route_unavailable");
                                    // Every flag marks the stream as ended, and the unused track
                                    // is released. Anything thrown by release is handed to
                                    // Functions.failure.
                                    player.active.set(false);
                                    player.draining.set(true);
                                    player.drainClaimed.set(true);
                                    try {
                                        track.release();
                                    } catch (Throwable th) {
                                        Functions.failure(th);
                                    }
                                    // The failed event is sent while player.lock is still held.
                                    // started stays false, so the caller gets an error instead of
                                    // success.
                                    AudioSessionManager.emit(player, "failed", null, null, 6);
                                    started = false;
                                } else {
                                    // The track and pan scale are stored only here. On the none
                                    // path panScale keeps its previous value.
                                    player.audioTrack = track;
                                    player.panScale = requestedPanScale;
                                    Log.i("AsmrAudioStreamPlayer",
                                            "asmr start id=" + player.defaultId + " stream=" + player.defaultStreamId + " route=" + route
                                            + " pan_scale=" + player.panScale + " requestedPanScale=" + requestedPanScale + " gain=" + player.gain
                                            + " source_gain=" + args.get("source_gain"));
                                    // Playback starts before the socket opens, and route checks
                                    // are scheduled for this track under the same asmr owner that
                                    // was used for pinning.
                                    track.play();
                                    player.audioHelper.scheduleRouteChecks(track, "asmr");
                                    Request request = new Request.Builder().url(url).build();
                                    // The listener is given generation, id and stream id as they
                                    // stand at this point, while the lock is still held.
                                    player.activeSession = new ActiveSession(player.gate.newWebSocket(request,
                                            new AsmrStreamListener(player, player.generation, player.defaultId, player.defaultStreamId)));
                                    started = true;
                                }
                            }
                            // The reply is sent only after the synchronized block has ended.
                            if (started) {
                                result.success(Boolean.TRUE);
                                return;
                            }
                            // The details argument repeats the error code in lower case.
                            result.error("MEDIA_ROUTE_UNAVAILABLE",
                                    "No media output route is available for ASMR playback.",
                                    "media_route_unavailable");
                            return;
                        }
                        case "stop": {
                            AudioSessionManager player = this.host.asmrPlayer;
                            synchronized (player.lock) {
                                // Unlike start, this passes true to stopPlayback. The call then
                                // answers true.
                                player.stopPlayback(true);
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "set_volume": {
                            Object arguments = call.arguments;
                            Map args = arguments instanceof Map ? (Map) arguments : null;
                            // As in start, a missing map falls back to an empty map, and an absent
                            // gain keeps the current value. This is written without taking
                            // player.lock.
                            Map volumeArgs = args == null ? Collections.EMPTY_MAP : args;
                            AudioSessionManager player = this.host.asmrPlayer;
                            Object gainValue = volumeArgs.get("gain");
                            Number number = gainValue instanceof Number ? (Number) gainValue : null;
                            // Without a numeric gain, the current gain is passed through
                            // clampToUnit again rather than left untouched.
                            player.gain = Functions.clampToUnit(number != null ? number.doubleValue() : player.gain);
                            // The log shows the value after clamping, not the requested one.
                            Log.i("AsmrAudioStreamPlayer", "asmr volume id=" + player.defaultId + " stream=" + player.defaultStreamId + " gain=" + player.gain);
                            result.success(Boolean.TRUE);
                            return;
                        }
                        default:
                            break;
                    }
                }
                result.notImplemented();
                return;
            }
            case 2: {
                // Kind 2 resolves the argument map once, before matching the method, so every
                // binaural command reads from a non-null map.
                Object arguments = call.arguments;
                Map args = arguments instanceof Map ? (Map) arguments : null;
                if (args == null) {
                    args = Collections.EMPTY_MAP;
                }
                String method = call.method;
                if (method != null) {
                    switch (method) {
                        case "adjust": {
                            BinauralPlayer player = this.host.binauralPlayer;
                            Object beatFreqValue = args.get("beat_freq");
                            Number beatFreq = beatFreqValue instanceof Number ? (Number) beatFreqValue : null;
                            // beat_freq, base_freq and volume are each optional; a missing or
                            // non-numeric value keeps the player's current setting.
                            player.beatFreq = beatFreq != null ? beatFreq.doubleValue() : player.beatFreq;
                            Object baseFreqValue = args.get("base_freq");
                            Number baseFreq = baseFreqValue instanceof Number ? (Number) baseFreqValue : null;
                            // The same three updates appear in play, so adjust and play change the
                            // settings in the same way.
                            player.baseFreq = baseFreq != null ? baseFreq.doubleValue() : player.baseFreq;
                            Object volumeValue = args.get("volume");
                            Number volume = volumeValue instanceof Number ? (Number) volumeValue : null;
                            player.volume = Functions.clampToUnit(volume != null ? volume.doubleValue() : player.volume);
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "play": {
                            BinauralPlayer player = this.host.binauralPlayer;
                            Object beatFreqValue = args.get("beat_freq");
                            Number beatFreq = beatFreqValue instanceof Number ? (Number) beatFreqValue : null;
                            player.beatFreq = beatFreq != null ? beatFreq.doubleValue() : player.beatFreq;
                            Object baseFreqValue = args.get("base_freq");
                            Number baseFreq = baseFreqValue instanceof Number ? (Number) baseFreqValue : null;
                            player.baseFreq = baseFreq != null ? baseFreq.doubleValue() : player.baseFreq;
                            Object volumeValue = args.get("volume");
                            Number volume = volumeValue instanceof Number ? (Number) volumeValue : null;
                            player.volume = Functions.clampToUnit(volume != null ? volume.doubleValue() : player.volume);
                            boolean playing;
                            synchronized (player.trackLock) {
                                // Under trackLock, an existing track counts as playing and
                                // startPlayback is skipped, so a repeated play call only updates
                                // the frequencies and volume.
                                playing = player.track != null ? true : player.startPlayback();
                            }
                            if (playing) {
                                result.success(Boolean.TRUE);
                                return;
                            }
                            // Unlike the ASMR error, this code is lower case and carries null
                            // details.
                            result.error("media_route_unavailable",
                                    "No media output route is available for binaural playback.", null);
                            return;
                        }
                        case "stop": {
                            // stop leaves beatFreq, baseFreq and volume as they were, so a later
                            // play without arguments reuses them.
                            this.host.binauralPlayer.stopPlayback();
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "clear": {
                            BinauralPlayer player = this.host.binauralPlayer;
                            player.stopPlayback();
                            // clear stops playback and then restores beatFreq 8.0, baseFreq 200.0
                            // and volume 0.4 without starting anything.
                            player.beatFreq = 8.0;
                            player.baseFreq = 200.0;
                            player.volume = 0.4;
                            result.success(Boolean.TRUE);
                            return;
                        }
                        default:
                            break;
                    }
                }
                result.notImplemented();
                return;
            }
            default: {
                // Native media commands act on the player named by the id argument. Most of them
                // queue work with runOnMain and answer true as soon as runOnMain returns.
                NativeMediaManager manager = this.host.mediaPlayerManager;
                Object arguments = call.arguments;
                Map args = arguments instanceof Map ? (Map) arguments : null;
                if (args == null) {
                    args = Collections.EMPTY_MAP;
                }
                String method = call.method;
                if (method != null) {
                    switch (method) {
                        case "create": {
                            Object idValue = args.get("id");
                            String playerId = idValue instanceof String ? (String) idValue : null;
                            if (playerId != null) {
                                // MediaAction kind 0 is used for create; a missing or non-string
                                // id skips the queue, but the call still answers true.
                                manager.runOnMain(new MediaAction(manager, playerId, 0));
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "setUrl": {
                            Object idValue = args.get("id");
                            String playerId = idValue instanceof String ? (String) idValue : null;
                            Object urlValue = args.get("url");
                            String url = urlValue instanceof String ? (String) urlValue : null;
                            // Both id and url must be non-blank strings, so an id of spaces is
                            // rejected here, while create accepts it.
                            if (playerId != null && !playerId.isBlank() && (url != null && !url.isBlank())) {
                                // result goes to PrepareTask and nothing is answered here, so the
                                // reply comes from the queued work.
                                manager.runOnMain(new PrepareTask(manager, playerId, url, result));
                                return;
                            }
                            result.error("INVALID_ARGS", "id and url are required", null);
                            return;
                        }
                        case "setLoopMode": {
                            Object idValue = args.get("id");
                            String playerId = idValue instanceof String ? (String) idValue : null;
                            if (playerId != null) {
                                // setLoopMode, seek and setVolume pass the whole argument map to
                                // PlayerTask kinds 0, 1 and 2, which read loop, position_ms and
                                // volume from it.
                                manager.runOnMain(new PlayerTask(manager, playerId, args, 0));
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "play": {
                            Object idValue = args.get("id");
                            String playerId = idValue instanceof String ? (String) idValue : null;
                            if (playerId != null && !playerId.isBlank()) {
                                // play passes result itself as the payload of PlayerTask kind 3,
                                // so success or a route error is reported from the queued task.
                                manager.runOnMain(new PlayerTask(manager, playerId, result, 3));
                                return;
                            }
                            // Only play and setUrl reject a missing id; every other command
                            // ignores it and answers true.
                            result.error("INVALID_ARGS", "id is required", null);
                            return;
                        }
                        case "seek": {
                            Object idValue = args.get("id");
                            String playerId = idValue instanceof String ? (String) idValue : null;
                            if (playerId != null) {
                                manager.runOnMain(new PlayerTask(manager, playerId, args, 1));
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "stop": {
                            Object idValue = args.get("id");
                            String playerId = idValue instanceof String ? (String) idValue : null;
                            if (playerId != null) {
                                // stop, pause and dispose use MediaAction kinds 1, 2 and 3.
                                manager.runOnMain(new MediaAction(manager, playerId, 1));
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "pause": {
                            Object idValue = args.get("id");
                            String playerId = idValue instanceof String ? (String) idValue : null;
                            if (playerId != null) {
                                manager.runOnMain(new MediaAction(manager, playerId, 2));
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "setVolume": {
                            Object idValue = args.get("id");
                            String playerId = idValue instanceof String ? (String) idValue : null;
                            if (playerId != null) {
                                manager.runOnMain(new PlayerTask(manager, playerId, args, 2));
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        case "dispose": {
                            Object idValue = args.get("id");
                            String playerId = idValue instanceof String ? (String) idValue : null;
                            if (playerId != null) {
                                manager.runOnMain(new MediaAction(manager, playerId, 3));
                            }
                            result.success(Boolean.TRUE);
                            return;
                        }
                        default:
                            break;
                    }
                }
                // Reached for a null method name or any name not listed, after the argument map
                // has already been read.
                result.notImplemented();
                return;
            }
        }
    }
}
