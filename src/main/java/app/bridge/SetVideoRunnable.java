package app.bridge;

import app.glass.NativeGlassCompositor;
import app.glass.RenderTask;

import cn.xonus.app.MainActivity;

public final class SetVideoRunnable implements Runnable {
    public final MainActivity activity;
    public final String url;
    public final boolean playWhenReady;

    public SetVideoRunnable(MainActivity activity, String url, boolean playWhenReady) {
        this.activity = activity;
        this.url = url;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public final void run() {
        NativeGlassCompositor nativeGlassCompositor = this.activity.glassCompositor;
        if (nativeGlassCompositor != null) {
            String videoUrl = this.url;
            // A null url, or a blank one, is stored as a null path.
            if (videoUrl == null || videoUrl.isBlank()) {
                videoUrl = null;
            }

            nativeGlassCompositor.sceneVideoPath = videoUrl;
            // The pause and play kinds of ScreenStateRunnable
            // overwrite the same field.
            nativeGlassCompositor.sceneVideoPlayWhenReady = this.playWhenReady;
            nativeGlassCompositor.queueEvent(new RenderTask(nativeGlassCompositor, 6));
        }

    }
}
