/*
 * Base for the GL shader programs. compileAndLink compiles a vertex and a fragment source, links
 * them and caches the locations of the attribute and uniform names the subclasses share; use makes
 * the program current. Subclasses call compileAndLink from their constructor, so a current GL
 * context is needed when they are built.
 */
package gl;

import android.opengl.GLES20;

public class ShaderProgram {
    public int program;
    public int aPosition;
    public int uTexture;
    public int uMvpMatrix;
    public int aTexCoord;
    public int uColor;
    public int fragmentShader, vertexShader;

    public final void use() {
        GLES20.glUseProgram(this.program);
    }

    public final void compileAndLink(String vertexShaderSrc, String fragmentShaderSrc) {
        int dirtyCompileSrc = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(dirtyCompileSrc, vertexShaderSrc);
        GLES20.glCompileShader(dirtyCompileSrc);
        this.vertexShader = dirtyCompileSrc;
        dirtyCompileSrc = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(dirtyCompileSrc, fragmentShaderSrc);
        GLES20.glCompileShader(dirtyCompileSrc);
        this.fragmentShader = dirtyCompileSrc;
        this.program = GLES20.glCreateProgram();
        GLES20.glAttachShader(this.program, this.vertexShader);
        GLES20.glAttachShader(this.program, this.fragmentShader);
        GLES20.glLinkProgram(this.program);
        // Names a subclass's shaders don't declare come back as -1, and GL ignores uniform uploads
        // to that location.
        this.aPosition = GLES20.glGetAttribLocation(this.program, "vPosition");
        this.aTexCoord = GLES20.glGetAttribLocation(this.program, "vTexCoord");
        this.uTexture = GLES20.glGetUniformLocation(this.program, "u_Texture");
        this.uColor = GLES20.glGetUniformLocation(this.program, "vColor");
        this.uMvpMatrix = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
        GLES20.glGetUniformLocation(this.program, "vRadius");
    }
}
