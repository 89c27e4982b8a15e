/*
 * Receives size reports from the player that MediaTask registers it on, copies fields a and b into
 * the holder's videoWidth and videoHeight, and then invokes the holder's callbacks.
 */
package app.glass;

import a0.K_2;
import a0.d0_2;

public final class VideoSizeListener implements K_2 {
  public final VideoPlayerHolder owner;

  public VideoSizeListener(VideoPlayerHolder owner) {
    this.owner = owner;
  }

  @Override
  public void a(d0_2 videoSize) {
    owner.videoWidth = videoSize.a;
    owner.videoHeight = videoSize.b;
    owner.callbacks.invoke();
  }
}
