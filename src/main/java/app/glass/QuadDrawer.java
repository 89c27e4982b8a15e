/*
 * Holds a full-screen quad in one interleaved, natively ordered float buffer and draws it as a
 * four-vertex triangle strip with any program that declares aPosition and aTexCoord. draw() makes
 * GL calls, so it must run on a thread with a current GL context.
 */
package app.glass;

import app.gl.GlProgram;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class QuadDrawer {
    /**
     * Each row is x, y, u, v, ordered bottom-left, bottom-right, top-left, top-right for a
     * triangle strip, with v = 1 at the bottom and 0 at the top.
     */
    public static final float[] VERTICES = {
        -1f, -1f, 0f, 1f,
        1f, -1f, 1f, 1f,
        -1f, 1f, 0f, 0f,
        1f, 1f, 1f, 0f,
    };

    public final FloatBuffer vertexBuffer;

    public QuadDrawer() {
        // At 4 bytes per float, 16 floats take 64 bytes; a direct buffer in native order is what
        // GLES20 client-side attribute pointers read.
        this.vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        vertexBuffer.put(VERTICES);
        vertexBuffer.position(0);
    }

    public void draw(GlProgram program) {
        // The locations are looked up by name on every draw; if the program lacks either name, GL
        // returns -1 for it.
        int position = GLES20.glGetAttribLocation(program.id, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program.id, "aTexCoord");
        vertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(position);
        // The stride of 16 bytes skips one whole row. Setting position(2) before the second
        // pointer starts the texture coordinates two floats into each row, and resetting to 0 at
        // the end leaves the buffer ready for the next call.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);
        vertexBuffer.position(2);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        vertexBuffer.position(0);
    }
}
