/*
 * Shader pair that samples an external OES texture, such as one a SurfaceTexture writes into, and
 * tints it by multiplying with vColor; positions go through uMVPMatrix with y negated. The newline
 * ends the extension directive's line, since the other pieces are joined without any.
 */
package gl;

public final class ExternalTextureProgram extends ShaderProgram {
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
			"#extension GL_OES_EGL_image_external : require\n" +
					"precision mediump float;" +
					"uniform vec4 vColor;" +
					"varying vec2 v_TexCoordinate;" +
					"uniform samplerExternalOES u_Texture;" +
					"void main() {" +
					"  gl_FragColor = texture2D(u_Texture, v_TexCoordinate) * vColor;" +
					"}";

	public ExternalTextureProgram() {
		super();
		compileAndLink(vertexShader, fragmentShader);
	}
}
