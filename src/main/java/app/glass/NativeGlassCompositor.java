/*
 * A GL view that renders only on request: each frame fills an offscreen texture the size of the
 * view with a gradient backdrop, draws the newest video frame over it while a video is set, and
 * copies the texture to the screen. Video frames arrive through a SurfaceTexture whose listener
 * sets frameAvailable and queues a render request; onDrawFrame consumes that flag on the GL
 * thread. GL objects are rebuilt in onSurfaceCreated and onSurfaceChanged, and on detach a release
 * task runs on the GL thread before the thread stops. The volatile fields are written on other
 * threads and read on the GL thread.
 */
package app.glass;

import app.gl.GlProgram;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * GL view shown behind the Flutter view. Each frame draws the backdrop and the scene video into an
 * offscreen scene texture, then shows that texture on the view.
 * It is also the video holder's callback, asking for a frame whenever the video changes.
 */
public final class NativeGlassCompositor extends GLSurfaceView implements GLSurfaceView.Renderer, Function0<Unit> {
    /**
     * Passes the position through and transforms the texture coordinate by uTexMatrix, which is
     * IDENTITY for the backdrop and the output and the SurfaceTexture's matrix for video.
     */
    static final String VERTEX = "attribute vec4 aPosition; attribute vec4 aTexCoord; uniform mat4 uTexMatrix;"
        + " varying vec2 vTexCoord; void main() { gl_Position = aPosition; vTexCoord = (uTexMatrix * aTexCoord).xy; }";
    /**
     * Samples the external OES texture that the SurfaceTexture fills with video frames.
     */
    static final String VIDEO = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;"
        + " varying vec2 vTexCoord; uniform samplerExternalOES uTexture;"
        + " void main() { gl_FragColor = texture2D(uTexture, vTexCoord); }";
    /**
     * Samples no texture, so it is drawn with target 0; the colour blends by vTexCoord.y from the
     * first colour to the second.
     */
    static final String SCENE = "precision mediump float; varying vec2 vTexCoord;"
        + " void main() { gl_FragColor = vec4(mix(vec3(0.02, 0.03, 0.05), vec3(0.12, 0.14, 0.2), vTexCoord.y), 1.0); }";
    static final String OUTPUT = "precision mediump float; varying vec2 vTexCoord; uniform sampler2D uTexture;"
        + " void main() { gl_FragColor = texture2D(uTexture, vTexCoord); }";
    /**
     * The 4x4 identity matrix, used where texture coordinates need no transform.
     */
    static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /** What setVideo asked for; read on the GL thread by runSceneVideoUpdate. */
    public volatile String sceneVideoPath;
    /** Holds playWhenReady (see SetVideoRunnable and ScreenStateRunnable). */
    public volatile boolean sceneVideoPlayWhenReady;
    /** Created once, on the GL thread. */
    public volatile VideoPlayerHolder videoPlayerHolder;
    public volatile boolean frameRequested;
    public GlProgram videoProgram;
    public GlProgram sceneProgram;
    public GlProgram glassProgram;
    public GlProgram outputProgram;
    public final QuadDrawer quadDrawer = new QuadDrawer();
    /**
     * Zero means no framebuffer; the release methods rely on this.
     */
    public int sceneFramebuffer;
    public int sceneTexture;
    /**
     * The view size from onSurfaceChanged, used as the viewport for both passes.
     */
    public int width;
    public int height;

    public NativeGlassCompositor(Context context) {
        super(context);
        // An OpenGL ES 2 context, matching the GLES20 calls and the shader language used.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only when one is requested, not continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Runs on the GL thread: creates the video holder once (with its external texture, the
     * SurfaceTexture that reports frames, and the Surface the player draws into), then hands it
     * the requested source.
     */
    public static void runSceneVideoUpdate(NativeGlassCompositor compositor) {
        VideoPlayerHolder holder = compositor.videoPlayerHolder;
        // Null only on the first call, so the texture, SurfaceTexture and Surface are made once
        // and reused for every later source.
        if (holder == null) {
            VideoPlayerHolder created = new VideoPlayerHolder(compositor.getContext(), compositor);
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            created.textureId = ids[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, ids[0]);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            created.surfaceTexture = new SurfaceTexture(ids[0]);
            // The listener only sets the flag and queues a render request; the frame itself is
            // taken in onDrawFrame on the GL thread.
            created.surfaceTexture.setOnFrameAvailableListener(texture -> {
                created.frameAvailable = true;
                compositor.onVideoStateChanged();
            });
            created.surface = new Surface(created.surfaceTexture);
            // The holder is published only after its texture, SurfaceTexture and Surface are all
            // set.
            compositor.videoPlayerHolder = created;
            holder = created;
        }
        // Every call passes the latest requested path and playWhenReady, whether or not the holder
        // was just created.
        holder.setVideoSource(compositor.sceneVideoPath, compositor.sceneVideoPlayWhenReady);
    }

    /** Asks for a frame; RenderTask 1 merges repeated asks. */
    public void onVideoStateChanged() {
        // queueEvent runs the task on the GL thread.
        queueEvent(new RenderTask(this, 1));
    }

    @Override
    public Unit invoke() {
        onVideoStateChanged();
        return Unit.INSTANCE;
    }

    public void releaseFrameResources() {
        // Only a non-zero handle is deleted, and it is zeroed afterwards, so a second call does
        // nothing.
        if (sceneFramebuffer != 0) GLES20.glDeleteFramebuffers(1, new int[]{sceneFramebuffer}, 0);
        sceneFramebuffer = 0;
    }

    public void releaseTextures() {
        if (sceneTexture != 0) GLES20.glDeleteTextures(1, new int[]{sceneTexture}, 0);
        sceneTexture = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The release deletes GL objects, so it runs on the GL thread before super stops it.
        FutureTask<Void> release = new FutureTask<>(new RenderTask(this, 3), null);
        queueEvent(release);
        try {
            // Waits at most one second, so a stuck GL thread cannot block the detach.
            release.get(1, TimeUnit.SECONDS);
        } catch (Exception notRun) {
            // The GL thread was gone or busy; its context goes with it.
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // A new context holds none of the old objects, so everything is built afresh.
        videoProgram = new GlProgram(VERTEX, VIDEO);
        sceneProgram = new GlProgram(VERTEX, SCENE);
        outputProgram = new GlProgram(VERTEX, OUTPUT);
        // Handles from the old context are zeroed, not deleted, because deleting those numbers in
        // the new context could remove unrelated objects.
        sceneFramebuffer = 0;
        sceneTexture = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int w, int h) {
        width = w;
        height = h;
        // The old texture and framebuffer are deleted before new ones at the new size are made, on
        // every size change.
        releaseFrameResources();
        releaseTextures();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        sceneTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sceneTexture);
        // Null data allocates w by h RGBA storage without uploading pixels; the backdrop
        // overwrites it every frame.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glGenFramebuffers(1, ids, 0);
        sceneFramebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, sceneFramebuffer);
        // With the texture attached as colour, anything drawn while this framebuffer is bound
        // lands in the scene texture.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, sceneTexture, 0);
        // Rebinds the default framebuffer, so later draws go to the screen unless the scene
        // framebuffer is bound again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        VideoPlayerHolder holder = videoPlayerHolder;
        SurfaceTexture texture = holder == null ? null : holder.surfaceTexture;
        // A new video frame is taken into the external texture, with its transform matrix.
        if (texture != null && holder.frameAvailable) {
            // The flag is cleared before updateTexImage, so a frame that arrives during the update
            // sets it again and is not missed.
            holder.frameAvailable = false;
            texture.updateTexImage();
            texture.getTransformMatrix(holder.transformMatrix);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, sceneFramebuffer);
        GLES20.glViewport(0, 0, width, height);
        // The backdrop fills the whole texture first, and the video is drawn over it.
        draw(sceneProgram, 0, 0, IDENTITY);
        // A cleared holder has no current url, and its last frame is no longer shown.
        if (texture != null && holder.currentUrl != null) {
            draw(videoProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, holder.textureId, holder.transformMatrix);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Copies the scene texture to the screen; the viewport set for the scene pass still
        // applies because both are the view's size.
        draw(outputProgram, GLES20.GL_TEXTURE_2D, sceneTexture, IDENTITY);
    }

    /** Draws the quad with program, sampling textureId (bound to target) through matrix. */
    private void draw(GlProgram program, int target, int textureId, float[] matrix) {
        // Texture unit 0 and the uniform locations are set on every draw; target 0 skips texture
        // binding for the backdrop program.
        GLES20.glUseProgram(program.id);
        if (target != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(target, textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program.id, "uTexture"), 0);
        }
        // GL ES 2 requires transpose false; the matrix is read in column-major order.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program.id, "uTexMatrix"), 1, false, matrix, 0);
        quadDrawer.draw(program);
    }
}
