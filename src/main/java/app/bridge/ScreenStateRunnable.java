/*
 * Applies one screen or playback command to MainActivity on the thread that runs it; the callers
 * shown post it with runOnUiThread. Kinds 0 to 2 update the activity's glass compositor fields and
 * then queue a RenderTask whose kind differs from the command's own (0, 5 and 2). The default
 * branch pushes an event to Flutter instead.
 */
package app.bridge;

import app.glass.NativeGlassCompositor;
import app.glass.RenderTask;

import io.flutter.plugin.common.EventChannel;

import cn.xonus.app.MainActivity;

// Kind 0 pauses, 1 clears, 2 plays; any other kind reports that the screen was locked.
public final class ScreenStateRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ScreenStateRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0: {
                // Each branch reads the compositor fresh; when it is null the command is dropped
                // with no error.
                NativeGlassCompositor compositor = mainActivity.glassCompositor;
                if (compositor != null) {
                    // Pause writes false and play writes true. SetVideoRunnable
                    // stores playWhenReady in the same field.
                    compositor.sceneVideoPlayWhenReady = false;
                    compositor.queueEvent(new RenderTask(compositor, 0));
                }
                break;
            }
            case 1: {
                NativeGlassCompositor compositor = mainActivity.glassCompositor;
                if (compositor != null) {
                    // Clear resets both fields that SetVideoRunnable writes, the path to null and
                    // playWhenReady to false, before the render task is queued.
                    compositor.sceneVideoPath = null;
                    compositor.sceneVideoPlayWhenReady = false;
                    compositor.queueEvent(new RenderTask(compositor, 5));
                }
                break;
            }
            case 2: {
                NativeGlassCompositor compositor = mainActivity.glassCompositor;
                if (compositor != null) {
                    compositor.sceneVideoPlayWhenReady = true;
                    compositor.queueEvent(new RenderTask(compositor, 2));
                }
                break;
            }
            default: {
                // Kind 3 from AppBroadcastReceiver lands here; with no sink attached the event is
                // lost.
                EventChannel.EventSink screenEventSink = mainActivity.screenEventSink;
                if (screenEventSink != null) {
                    screenEventSink.success("screen_locked");
                }
                break;
            }
        }
    }
}
