/*
 * Carries one of three jobs, chosen by opcode, and runs it on whatever thread executes it. Each
 * constructor puts different types into the shared payload, flag, src and extra fields, and run()
 * casts them back for its branch. Opcode 0 loads a url into a VideoPlayerHolder's player, or
 * clears it, and builds that player on the given surface the first time. Opcode 1 sends a WebView
 * client's visited-history update over a Flutter message channel. Opcode 2 creates a media metrics
 * playback session and stores its log session id in a callback.
 */
package app.glass;

import D0.u_2;

import runtime.ReplyHandler;

import T1.X_2;

import io.flutter.plugin.common.MessageCodec;

import a0.I_2;
import a0.s_2;
import a0.t_2;
import a0.v_2;
import a0.w_2;
import a0.y_2;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.net.Uri;
import android.view.Surface;
import android.webkit.WebView;

import webview.ResultCallback;
import webview.WebViewClientHandle;
import webview.ClientApi;

import h0.B_2;
import h0.m_2;

import i0.i_2;
import i0.k_2;
import i0.l_2;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class MediaTask implements Runnable {
    /**
     * Only the constructors set this, to 0, 1 or 2; run() sends every value other than 0 and 1 to
     * the metrics branch.
     */
    public final int opcode;
    /**
     * Holds the url String for opcodes 0 and 1 and the Context for opcode 2, so its cast in run()
     * depends on the opcode.
     */
    public final Object payload;
    public final boolean flag;
    /**
     * Holds the VideoPlayerHolder, the WebViewClientHandle or the player, in that order for
     * opcodes 0, 1 and 2.
     */
    public final Object src;
    /**
     * Holds the Surface, the WebView or the l_2 callback, in that order for opcodes 0, 1 and 2.
     */
    public final Object extra;

    /**
     * A null urlPayload makes run() reset the holder instead of loading anything.
     */
    public MediaTask(String urlPayload, VideoPlayerHolder holder, Surface surface, boolean playWhenReady) {
        this.opcode = 0;
        this.payload = urlPayload;
        this.src = holder;
        this.extra = surface;
        this.flag = playWhenReady;
      }

    public MediaTask(WebViewClientHandle client, WebView webView, String url, boolean isReload) {
        this.opcode = 1;
        this.src = client;
        this.extra = webView;
        this.payload = url;
        this.flag = isReload;
      }

      public MediaTask(Context appContext, boolean start, B_2 player, l_2 callback) {
          this.opcode = 2;
          this.payload = appContext;
          this.flag = start;
          this.src = player;
          this.extra = callback;
        }

      @Override
      public final void run() {
        // Stays null unless the metrics branch gets a MediaMetricsManager, and the later null
        // check uses it to choose between logging and installing the session.
        k_2 owner = null;
        switch (opcode) {
          case 0: {
              String str = (String)this.payload;
              VideoPlayerHolder holder = (VideoPlayerHolder)this.src;
              Surface surface = (Surface)this.extra;
              boolean start = this.flag;
              // VideoPlayerHolder.setVideoSource turns blank urls into null, so a cleared source
              // also takes this reset path.
              if (str == null) {
                holder.reset();
              } else {
                B_2 player = holder.player;
                  // The player is built only once per holder, on the first non-null url, so the
                  // surface passed in matters only on that first run; later runs reuse the stored
                  // player.
                  if (player == null) {
                    Context context = holder.context;
                    player = new m_2(context).a();
                    player.P(1);
                    player.R(0.0f);
                    player.Y();
                    player.Q(surface);
                    // w is 0 when there is no surface and -1 when there is one, and the same value
                    // goes in as both arguments of H.
                    int w = surface == null ? 0 : -1;
                    player.H(w, w);
                    // The listener copies each reported video size into the holder and then
                    // invokes the holder's callbacks.
                    VideoSizeListener listener = new VideoSizeListener(holder);
                    player.n.a(listener);
                    holder.player = player;
                  }

                // Only a changed url builds and sets a new media item; repeating the same url
                // skips straight to the play-state step.
                if (!java.util.Objects.equals(holder.currentUrl, str)) {
                  holder.currentUrl = str;
                  // Clearing frameAvailable and the size stops readers from using the previous
                  // video's frame flag or dimensions until the new video reports its own.
                  holder.frameAvailable = false;
                  holder.videoWidth = 0;
                  holder.videoHeight = 0;
                  Uri uri;
                  if (str.startsWith("/") && new File(str).exists()) {
                    uri = Uri.fromFile(new File(str));
                  } else if (str.startsWith("asset:///")) {
                    String assetPath = str.substring("asset:///".length());
                    // skip any leading slashes of the asset path
                    int firstIndex = 0;
                    while (firstIndex < assetPath.length() && assetPath.charAt(firstIndex) == '/') {
                      firstIndex++;
                    }
                    uri = Uri.parse("file:///android_asset/" + assetPath.substring(firstIndex));
                  } else {
                    uri = Uri.parse(str);
                  }
                  // Every part of the media item except the uri comes from a fresh builder or a
                  // shared static value, so two loads differ only in their uri.
                  u_2 clippingBuilder = new u_2();
                  List streamKeys = Collections.EMPTY_LIST;
                  X_2 subtitles = X_2.e;
                  t_2 liveBuilder = new t_2();
                  w_2 requestMetadata = w_2.a;
                  v_2 localConfiguration = new v_2(uri, null, null, streamKeys, subtitles, null, B_2.UNSET);
                  s_2 clipping = new s_2(clippingBuilder);
                  y_2 mediaItem = new y_2("", clipping, localConfiguration, new a0.u_2(liveBuilder), a0.B_2.B, requestMetadata);
                  player.k(mediaItem);
                  player.I();
                }

                // The play state is applied on every non-null run, whether or not the url changed.
                player.N(start);
                if (start) {
                  player.N(true);
                } else {
                  player.N(false);
                }
              }
              return;
          }

          case 1: {
              WebViewClientHandle client = (WebViewClientHandle)this.src;
              WebView webView = (WebView)this.extra;
              String url = (String)this.payload;
              boolean isReload = this.flag;
              ClientApi api = client.api;
              // The ReplyHandler, wrapped in ResultCallback(0, ...), receives the channel's reply
              // to the send below.
              ReplyHandler voidReply = new ReplyHandler(3);
              bridge.Registrar registrar = api.registrar;
              // If the instance manager lacks this client, an error is logged and no
              // message is sent over the channel.
              if (!registrar.instances.contains(client)) {
                common.Support.errorResult("missing-instance-error", "Callback to `WebViewClient.doUpdateVisitedHistory` failed because native instance was not in the instance manager.", "");
              } else {
                io.flutter.plugin.common.BinaryMessenger messenger = registrar.messenger;
                MessageCodec codec = registrar.codec();
                // The four values are sent as one list in the order client, webView, url,
                // isReload.
                new io.flutter.plugin.common.BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory", codec, null).send(collect.Lists.listOf(client, webView, url, isReload), new ResultCallback(0, voidReply));
              }
            return;
          }

          default: {
              Context appContext = (Context)this.payload;
              boolean start = this.flag;
              B_2 player = (B_2)this.src;
              l_2 callback = (l_2)this.extra;
              // "media_metrics" is the Context.MEDIA_METRICS_SERVICE name; getSystemService can
              // return null, and then only the log line below runs.
              MediaMetricsManager mediaMetricsManager = (MediaMetricsManager)appContext.getSystemService("media_metrics");
              if (mediaMetricsManager != null) {
                owner = new k_2(appContext, mediaMetricsManager.createPlaybackSession());
              }
              if (owner == null) {
                d0.a_2.s("ExoPlayerImpl", "MediaMetricsService unavailable.");
              } else {
                // owner is passed to player.t.f.a only when start is true, but the session id is
                // stored in the callback either way.
                if (start) {
                  i0.e_2 metricsWrapper = player.t;
                  metricsWrapper.f.a(owner);
                }
                LogSessionId playbackSession = owner.d.getSessionId();
                // Locking the callback makes reading the old session id and storing the new one a
                // single step for any other code that locks the same object; the old id goes to
                // V3.l_2.u, through i_2.x, before it is overwritten.
                synchronized(callback) {
                  I_2 sessionIdHolder = callback.b;
                  LogSessionId previousSessionId = (LogSessionId)sessionIdHolder.b;
                  V3.l_2.u(i_2.x(previousSessionId));
                  sessionIdHolder.b = playbackSession;
                }
              }
            return;
          }
        }
    }
}
