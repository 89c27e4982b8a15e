/*
 * Compiles a vertex and a fragment shader, attaches both to a new program, links it, then deletes
 * the shader objects; id is the program handle passed to glUseProgram. All calls need a current GL
 * context on the calling thread.
 */
package app.gl;

import android.opengl.GLES20;

/**
 * A GL program compiled and linked from vertex and fragment shader source, on the thread whose GL
 * context is current.
 */
public final class GlProgram {
    public final int id;

    public GlProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // The program handle is created only after both shaders are compiled.
        this.id = GLES20.glCreateProgram();
        GLES20.glAttachShader(id, vertexShader);
        GLES20.glAttachShader(id, fragmentShader);
        GLES20.glLinkProgram(id);
        // The linked program keeps what it needs, so the shaders can go.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
    }

    /**
     * Creates a shader of the given stage, loads the source, compiles it and returns the handle.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
