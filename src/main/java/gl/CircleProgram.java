/*
 * Shader pair that draws a solid color masked by a texture. The vertex stage transforms positions
 * by uMVPMatrix, negates y and passes texture coordinates through. The fragment stage multiplies
 * vColor by the texture's red channel in all four components, so red acts as coverage for both
 * color and alpha.
 */
package gl;

import android.opengl.GLES20;

public final class CircleProgram extends ShaderProgram {
    /**
     * Negating clip-space y after the matrix makes on-screen y run opposite to what uMVPMatrix
     * alone produces.
     */
    private final static String vertexShader =
            "uniform mat4 uMVPMatrix;" +
                    "attribute vec4 vPosition;" +
                    "attribute vec2 vTexCoord;" +
                    "varying vec2 v_TexCoordinate;" +
                    "void main() {" +
                    "gl_Position = uMVPMatrix * vPosition;" +
                    "gl_Position.y = -gl_Position.y;" +
                    "v_TexCoordinate = vTexCoord;" +
                    "}";

    private final static String fragmentShader =
            "precision mediump float;" +
                    "uniform vec4 vColor;" +
                    "uniform vec4 vRadius;" +
                    "uniform sampler2D u_CircleTexture;" +
                    "varying vec2 v_TexCoordinate;" +
                    "void main() {" +
                        "gl_FragColor = vColor * texture2D(u_CircleTexture, v_TexCoordinate ).rrrr;" +
                     "}";

    public CircleProgram() {
        super();

        compileAndLink(vertexShader, fragmentShader);
        GLES20.glGetUniformLocation(this.program, "u_CircleTexture");
    }
}
