/*
 * Owns one video player and the state that compositor tasks and player tasks share. setVideoSource
 * records the requested url and play flag and, once a surface exists, posts a MediaTask. That task
 * builds the player, loads changed urls and registers a VideoSizeListener, which writes the video
 * size back here. reset() clears the loaded url, the frame and size fields, and every queued media
 * item. frameAvailable and the video size are volatile, so a write from one thread is seen by a
 * reader on another.
 */
package app.glass;

import a0.Q_2;
import a0.S_2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;

import d0.C_2;
import d0.D_2;
import d0.G_2;

import h0.B_2;
import h0.I_2;
import h0.c0_2;
import h0.i0_2;

import java.util.ArrayList;

import v0.o0_2;

public final class VideoPlayerHolder {
  public final Context context;
  public final kotlin.jvm.functions.Function0 callbacks;
  /**
   * Tied to the main looper, so MediaTask and PlayerTask work posted here runs on the main thread,
   * one task at a time, in the order posted.
   */
  public final Handler handler;
  /**
   * Sixteen floats, the size of a 4x4 matrix.
   */
  public final float[] transformMatrix;
  public B_2 player;
  public SurfaceTexture surfaceTexture;
  public Surface surface;
  public int textureId;
  /**
   * currentUrl is the url the player last loaded, which MediaTask compares against. pendingUrl is
   * the latest url requested through setVideoSource, which may not have been posted yet.
   */
  public String currentUrl;
  public String pendingUrl;
  public boolean playWhenReady;
  public volatile boolean frameAvailable;
  public volatile int videoWidth;
  public volatile int videoHeight;

  public VideoPlayerHolder(Context context, kotlin.jvm.functions.Function0 callbacks) {
    this.context = context;
    this.callbacks = callbacks;
    this.handler = new Handler(Looper.getMainLooper());
    this.transformMatrix = new float[16];
  }

  /**
   * Clears the url, frame flag and size, calls S on the player, and then removes all of its media
   * items through its internal fields. It updates the shuffle order, builds a new timeline, picks
   * a resume position, queues message 20 to the internal player and publishes the new playback
   * info through W. If there is no player, only the fields are cleared.
   */
  public void reset() {
    currentUrl = null;
    frameAvailable = false;
    videoWidth = 0;
    videoHeight = 0;
    if (player != null) player.S();
    B_2 localPlayer = player;
    if (localPlayer != null) {
          // remove every queued media item and update the playback state
          ArrayList mediaItems = localPlayer.q;
          localPlayer.Y();
          int sizeBefore = mediaItems.size();
          // The size of a list never exceeds Integer.MAX_VALUE, so removeCount always equals
          // sizeBefore and every item is removed.
          int removeCount = Math.min(Integer.MAX_VALUE, sizeBefore);
          if (sizeBefore > 0 && removeCount != 0) {
            c0_2 playbackInfo = localPlayer.i0_3;
            int startIndex = localPlayer.x(playbackInfo);
            long nextStartPositionMs = localPlayer.p(playbackInfo);
            S_2 oldTimeline = playbackInfo.a;
            localPlayer.K++;
              // Removing from the highest index down keeps the indices still to be removed from
              // shifting.
              for (int i = removeCount - 1; i >= 0; i--) {
              mediaItems.remove(i);
            }

            localPlayer.R = localPlayer.R.c(0, removeCount);
            i0_2 updatedTimeline = new i0_2(localPlayer.q, localPlayer.R);
            Pair resetPositionInfo;
            // When p() is false for both timelines, the old position's period uid is looked up in
            // the new timeline. A result of -1 means it is gone: T then picks a replacement window
            // index, and if T also returns -1, G receives index -1 and an UNSET position.
            if (!oldTimeline.p() && !updatedTimeline.p()) {
              resetPositionInfo = oldTimeline.i((Q_2) localPlayer.b, localPlayer.p, startIndex, G_2.K(nextStartPositionMs));
              Object newPeriodUid = resetPositionInfo.first;
              if (updatedTimeline.b(newPeriodUid) == -1) {
                int nextWindowIndex = I_2.T((Q_2) localPlayer.b, localPlayer.p, localPlayer.I, localPlayer.J, newPeriodUid, oldTimeline, updatedTimeline);
                if (nextWindowIndex != -1) {
                  Q_2 updatedWindow = (Q_2) localPlayer.b;
                  updatedTimeline.m(nextWindowIndex, updatedWindow, 0L);
                  resetPositionInfo = localPlayer.G(updatedTimeline, nextWindowIndex, G_2.W(updatedWindow.l));
                } else {
                  resetPositionInfo = localPlayer.G(updatedTimeline, -1, B_2.UNSET);
                }
              }
            } else {
              // If p() is false only for the old timeline, the position becomes index -1 and
              // UNSET; in every other case the old startIndex and position are kept.
              boolean resetToDefaultPosition = !oldTimeline.p() && updatedTimeline.p();
              int updatedStartIndex = resetToDefaultPosition ? -1 : startIndex;
              long updatedStartPositionMs = resetToDefaultPosition ? B_2.UNSET : nextStartPositionMs;
              resetPositionInfo = localPlayer.G(updatedTimeline, updatedStartIndex, updatedStartPositionMs);
            }

            c0_2 updatedPlaybackInfo = localPlayer.F(playbackInfo, updatedTimeline, resetPositionInfo);
            int updatedState = updatedPlaybackInfo.e;
            // If the new state is neither 1 nor 4, the current index was among the removed items,
            // and T finds no next window, the state is forced to 4 through E.
            if (updatedState != 1 && updatedState != 4 && startIndex >= 0 && startIndex < removeCount) {
              Object previousPeriodUid = playbackInfo.b.a;
              int nextWindowIndex = I_2.T((Q_2) localPlayer.b, localPlayer.p, localPlayer.I, localPlayer.J, previousPeriodUid, oldTimeline, updatedTimeline);
              if (nextWindowIndex == -1) {
                updatedPlaybackInfo = B_2.E(updatedPlaybackInfo, 4);
              }
            }

            I_2 internalPlayer = localPlayer.m;
            o0_2 updatedShuffleOrder = localPlayer.R;
            D_2 handler = internalPlayer.h;
            C_2 message = D_2.b();
            // The message carries what 20, arg1 0, arg2 removeCount and the new shuffle order as
            // obj, and b() is called on it afterwards.
            message.a = handler.a.obtainMessage(20, 0, removeCount, updatedShuffleOrder);
            message.b();
            // This is true when the new period uid differs from the one in the player's current
            // playback info, and it is passed to W as the discontinuity flag.
            boolean positionDiscontinuity = !updatedPlaybackInfo.b.a.equals(localPlayer.i0_3.b.a);
            localPlayer.W(updatedPlaybackInfo, 0, positionDiscontinuity, 4, localPlayer.v(updatedPlaybackInfo), -1, false);
          }
        }
  }

  public void setVideoSource(String url, boolean start) {
    // A null url, or any blank url, becomes null, and MediaTask then resets the
    // player instead of loading.
    if (url == null || url.isBlank()) {
          url = null;
        }
        this.pendingUrl = url;
    this.playWhenReady = start;
    Surface localSurface = this.surface;
    // Without a surface the call only records pendingUrl and playWhenReady. For example,
    // setVideoSource("  ", true) stores null and true, and if a surface exists it posts a
    // MediaTask that resets the holder.
    if (localSurface == null) {
      return;
    }

    MediaTask task = new MediaTask(url, this, localSurface, start);
    handler.post(task);
  }
}
