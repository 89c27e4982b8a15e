/*
 * Runs one of several deferred jobs chosen by kind, and each job casts the three untyped arguments
 * to the types it expects, so callers must pass them in matching order. Kind 0 finishes a binaural
 * stop and kind 1 starts loading emoji font metadata. Kinds 2 and 3 forward WebView client
 * callbacks over Flutter message channels, and kind 4 refreshes a media queue tracker. Kind 5
 * releases an AudioTrack and keeps AudioOutput's shared release count, and the rest hand off to
 * renderer methods. A throwable from any job leaves run unchanged.
 */
package app.audio;

import analytics.EventCollector;

import app.platform.DelayedAction;

import audiosink.AudioOutput;

import bridge.Registrar;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import collect.Lists;

import common.Support;

import emoji.EmojiConfig;
import emoji.FontLoaderTask;
import emoji.FontMetadataLoader;
import emoji.LoaderCallback;

import emojiconfig.ConfigFactory;

import exo.PeriodQueue;
import exo.PlayerImpl;

import holders.ObjectHolder;

import immutable.FixedList;
import immutable.ListBuilder;
import immutable.ReadOnlyList;

import media.PlayerControl;

import mediautil.ReleaseSignal;

import io.flutter.plugin.common.BasicMessageChannel;

import runtime.ReplyHandler;

import source.PeriodKey;

import support.Functions;

import tracking.QueueTracker;

import webview.ClientApi;
import webview.ResultCallback;
import webview.WebViewClientHandle;

import android.media.AudioTrack;
import android.os.Handler;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public CallbackTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    {
                        BinauralPlayer player = (BinauralPlayer) this.first;
                        ObjectHolder threadHolder = (ObjectHolder) this.second;
                        ObjectHolder trackHolder = (ObjectHolder) this.third;
                        try {
                            // The old writer thread gets up to 500 ms to finish. A failed or
                            // interrupted join goes to Functions.failure and the release carries
                            // on.
                            Thread oldThread = (Thread) threadHolder.value;
                            if (oldThread != null) {
                                oldThread.join(500L);
                            }
                        } catch (Throwable th) {
                            Functions.failure(th);
                        }
                        synchronized (player.threadLock) {
                            // Wait while the old track is still the one in use.
                            while (trackHolder.value != null && player.pendingRoute.get() == trackHolder.value) {
                                // An interruption of this sleep is not caught here; it leaves run
                                // through the outer rethrow, skipping the release and
                                // endLocalMediaSession.
                                Thread.sleep(5L);
                            }
                            try {
                                // Pause, flush and release run in this order, each skipped for a
                                // null track. Holding threadLock serialises them with other code
                                // that takes that lock.
                                AudioTrack pausedTrack = (AudioTrack) trackHolder.value;
                                if (pausedTrack != null) {
                                    pausedTrack.pause();
                                }
                                AudioTrack flushedTrack = (AudioTrack) trackHolder.value;
                                if (flushedTrack != null) {
                                    flushedTrack.flush();
                                }
                                AudioTrack releasedTrack = (AudioTrack) trackHolder.value;
                                if (releasedTrack != null) {
                                    releasedTrack.release();
                                }
                            } catch (Throwable th) {
                                Functions.failure(th);
                            }
                        }
                        // The media session is ended even when the release failed, since those
                        // failures are caught above.
                        player.audioHelper.endLocalMediaSession("binaural");
                        return;
                    }
                case 1:
                    {
                        FontLoaderTask loaderTask = (FontLoaderTask) this.first;
                        android.support.v4.media.session.b_2 callback = (android.support.v4.media.session.b_2) this.second;
                        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                        try {
                            // A null config becomes an exception so it takes the same failure
                            // path: the throwable goes to the callback's u method and the executor
                            // is shut down.
                            EmojiConfig config = ConfigFactory.create(loaderTask.context);
                            if (config == null) {
                                throw new RuntimeException("EmojiCompat font provider not available on this device.");
                            }
                            FontMetadataLoader loader = (FontMetadataLoader) config.loader;
                            // The executor is set under the loader's lock before load is called
                            // with a LoaderCallback wrapping the callback and executor.
                            synchronized (loader.lock) {
                                loader.executor = executor;
                            }
                            config.loader.load(new LoaderCallback(callback, executor));
                        } catch (Throwable th) {
                            callback.u(th);
                            executor.shutdown();
                        }
                        return;
                    }
                case 2:
                    {
                        WebViewClientHandle client = (WebViewClientHandle) this.first;
                        WebView view = (WebView) this.second;
                        ClientCertRequest request = (ClientCertRequest) this.third;
                        ClientApi api = client.api;
                        ReplyHandler reply = new ReplyHandler(3);
                        Registrar registrar = api.registrar;
                        // A client not among the registrar's instances is not sent; an error
                        // result with code missing-instance-error is built instead.
                        if (!registrar.instances.contains(client)) {
                            Support.errorResult("missing-instance-error",
                                    "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                                    "");
                        } else {
                            BinaryMessenger messenger = registrar.messenger;
                            MessageCodec codec = registrar.codec();
                            // Sends client, view and request as a three-element list on the named
                            // channel, with replies going to a ResultCallback of kind 21 that
                            // wraps reply.
                            new BasicMessageChannel(messenger,
                                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                                    codec, null).send(Lists.listOf(client, view, request), new ResultCallback(21, reply));
                        }
                        return;
                    }
                case 3:
                    {
                        WebViewClientHandle client = (WebViewClientHandle) this.first;
                        WebView view = (WebView) this.second;
                        WebResourceRequest request = (WebResourceRequest) this.third;
                        ClientApi api = client.api;
                        ReplyHandler reply = new ReplyHandler(3);
                        Registrar registrar = api.registrar;
                        if (!registrar.instances.contains(client)) {
                            Support.errorResult("missing-instance-error",
                                    "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                                    "");
                        } else {
                            BinaryMessenger messenger = registrar.messenger;
                            MessageCodec codec = registrar.codec();
                            // Same flow as kind 2 on the requestLoading channel, replying through
                            // ResultCallback kind 22.
                            new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec,
                                    null).send(Lists.listOf(client, view, request), new ResultCallback(22, reply));
                        }
                        return;
                    }
                case 4:
                    {
                        PeriodQueue queue = (PeriodQueue) this.first;
                        ListBuilder builder = (ListBuilder) this.second;
                        PeriodKey readingPeriod = (PeriodKey) this.third;
                        EventCollector collector = queue.collector;
                        // The built periods become the tracker's read-only queue.
                        FixedList periods = builder.build();
                        QueueTracker tracker = collector.queueTracker;
                        PlayerControl player = collector.player;
                        Objects.requireNonNull(player);
                        tracker.queue = ReadOnlyList.copyOf(periods);
                        // With a non-empty queue the first period is the playing one and
                        // readingPeriod, which must be non-null, is stored. An empty queue leaves
                        // both as they were.
                        if (!periods.isEmpty()) {
                            tracker.playingPeriod = (PeriodKey) periods.get(0);
                            Objects.requireNonNull(readingPeriod);
                            tracker.readingPeriod = readingPeriod;
                        }
                        // currentPeriod is computed only when unset, from the player, queue,
                        // playing period and the tracker's period.
                        if (tracker.currentPeriod == null) {
                            tracker.currentPeriod = QueueTracker.findCurrent(player, tracker.queue, tracker.playingPeriod, tracker.period);
                        }
                        // Timelines are refreshed in every case, from the current timeline of the
                        // player cast to PlayerImpl.
                        tracker.updateTimelines(((PlayerImpl) player).currentTimeline());
                        return;
                    }
                case 5:
                    {
                        AudioTrack track = (AudioTrack) this.first;
                        Handler handler = (Handler) this.second;
                        ReleaseSignal signal = (ReleaseSignal) this.third;
                        try {
                            // If flush or release throws, the finally block still posts the signal
                            // and lowers the release count.
                            track.flush();
                            track.release();
                        } finally {
                            // The signal is posted only while the handler's looper thread is
                            // alive.
                            if (handler.getLooper().getThread().isAlive()) {
                                handler.post(new DelayedAction(25, signal));
                            }
                            // The shared release executor shuts down once the last pending release is done.
                            synchronized (AudioOutput.releaseLock) {
                                if (--AudioOutput.pendingReleaseCount == 0) {
                                    ExecutorService releaseExecutor = AudioOutput.releaseExecutor;
                                    releaseExecutor.shutdown();
                                    AudioOutput.releaseExecutor = null;
                                }
                            }
                        }
                        return;
                    }
                case 6:
                    // Kinds 6, 7 and the default pass the three arguments straight to static
                    // renderer methods.
                    EglRenderer.f((EglRenderer) this.first, (CountDownLatch) this.second, (EglRenderer.FrameListener) this.third);
                    return;
                case 7:
                    EglRenderer.b((EglRenderer) this.first, (CountDownLatch) this.second, (EglRenderer.RenderListener) this.third);
                    return;
                default:
                    VideoFileRenderer.d((VideoFileRenderer) this.first, (VideoFrame.I420Buffer) this.second, (VideoFrame) this.third);
                    return;
            }
        } catch (Throwable thrown) {
            // rethrow is declared to return a RuntimeException only so this can be written as a
            // throw; it never returns.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
