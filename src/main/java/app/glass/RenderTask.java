/*
 * Runs one NativeGlassCompositor job, chosen by opcode: 0 pauses video, 1 schedules a frame, 2
 * resumes, 3 releases the video and all GL resources, 4 renders the scheduled frame, 5 clears the
 * video source, and any other value runs the scene video update. The video jobs set fields on the
 * holder here and then post a PlayerTask to the holder's handler for the player work. Case 3
 * deletes GL textures and programs directly, so it must run where the compositor's GL context is
 * current.
 */
package app.glass;

import app.gl.GlProgram;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

public final class RenderTask implements Runnable {
    public final int opcode;
    public final NativeGlassCompositor owner;

    public RenderTask(NativeGlassCompositor owner, int opcode) {
      this.opcode = opcode;
      this.owner = owner;
    }

    @Override
    public final void run() {
        switch (opcode) {
          case 0:
            {
              // pause the video
              NativeGlassCompositor compositor = this.owner;
              VideoPlayerHolder holder = compositor.videoPlayerHolder;
              if (holder != null) {
                // playWhenReady is set before posting, so the holder already shows the request
                // before the player acts on it; onVideoStateChanged runs whether or not there is a
                // holder.
                holder.playWhenReady = false;
                holder.handler.post(new PlayerTask(holder, 1));
              }
              compositor.onVideoStateChanged();
              return;
            }

          case 1:
            {
              // schedule a render on the next animation frame
              NativeGlassCompositor compositor = this.owner;
              // The frameRequested flag merges requests: any number of case-1 runs before the next
              // animation frame post a single case-4 task, and case 4 clears the flag before
              // rendering, so a request made during the render schedules another frame.
              if (!compositor.frameRequested) {
                compositor.frameRequested = true;
                compositor.postOnAnimation(new RenderTask(compositor, 4));
              }
              return;
            }

          case 2:
            {
              // resume the video
              NativeGlassCompositor compositor = this.owner;
              VideoPlayerHolder holder = compositor.videoPlayerHolder;
              if (holder != null) {
                holder.playWhenReady = true;
                holder.handler.post(new PlayerTask(holder, 2));
              }
              compositor.onVideoStateChanged();
              return;
            }

          case 3:
            {
              // release the video and all GL resources
              NativeGlassCompositor compositor = this.owner;
              compositor.releaseFrameResources();
              VideoPlayerHolder holder = compositor.videoPlayerHolder;
              if (holder != null) {
                // The surface and texture releases are posted after the player's release, so the
                // player lets go of the surface before it is freed.
                holder.handler.post(new PlayerTask(holder, 0));
                Surface surface = holder.surface;
                if (surface != null) {
                  holder.handler.post(surface::release);
                }
                holder.surface = null;
                SurfaceTexture surfaceTexture = holder.surfaceTexture;
                if (surfaceTexture != null) {
                  holder.handler.post(surfaceTexture::release);
                }
                holder.surfaceTexture = null;
                holder.frameAvailable = false;
                // A textureId of 0 means there is no texture. It is deleted here on the current
                // thread, while the surface and SurfaceTexture are released on the handler.
                int textureId = holder.textureId;
                if (textureId != 0) {
                  GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                  holder.textureId = 0;
                }
              }
              // Once the holder is dropped, later pause, resume and clear jobs find null and only
              // call onVideoStateChanged.
              compositor.videoPlayerHolder = null;
              compositor.releaseTextures();
              GlProgram videoProgram = compositor.videoProgram;
              // Each program is deleted only if present and its field is then nulled, so a second
              // run of case 3 finds nulls and deletes nothing.
              if (videoProgram != null) {
                GLES20.glDeleteProgram(videoProgram.id);
              }
              compositor.videoProgram = null;
              GlProgram sceneProgram = compositor.sceneProgram;
              if (sceneProgram != null) {
                GLES20.glDeleteProgram(sceneProgram.id);
              }
              compositor.sceneProgram = null;
              GlProgram glassProgram = compositor.glassProgram;
              if (glassProgram != null) {
                GLES20.glDeleteProgram(glassProgram.id);
              }
              compositor.glassProgram = null;
              GlProgram outputProgram = compositor.outputProgram;
              if (outputProgram != null) {
                GLES20.glDeleteProgram(outputProgram.id);
              }
              compositor.outputProgram = null;
              return;
            }

          case 4:
            {
              // render the scheduled frame
              NativeGlassCompositor compositor = this.owner;
              compositor.frameRequested = false;
              compositor.requestRender();
              return;
            }

          case 5:
            {
              // clear the video source
              NativeGlassCompositor compositor = this.owner;
              VideoPlayerHolder holder = compositor.videoPlayerHolder;
              if (holder != null) {
                // pendingUrl and playWhenReady are cleared before the reset is posted, so the
                // holder no longer records a requested source.
                holder.pendingUrl = null;
                holder.playWhenReady = false;
                holder.handler.post(new PlayerTask(holder, 3));
              }
              compositor.onVideoStateChanged();
              return;
            }

          default:
            NativeGlassCompositor.runSceneVideoUpdate(this.owner);
            return;
        }
      }
  }
