/*
 * Shader pair that fills geometry with the single uniform vColor after transforming positions by
 * uMVPMatrix and negating y. It declares no texture inputs, so the texture locations ShaderProgram
 * looks up come back as -1.
 */
package gl;

public final class ColorProgram extends ShaderProgram {
	private final static String vertexShader =
			"uniform mat4 uMVPMatrix;" +
					"attribute vec4 vPosition;" +
					"void main() {" +
					"  gl_Position = uMVPMatrix * vPosition;" +
					"gl_Position.y = -gl_Position.y;" +
					"}";

	private final static String fragmentShader =
			"precision mediump float;" +
					"uniform vec4 vColor;" +
					"void main() {" +
					"  gl_FragColor = vColor;" +
					"}";

	public ColorProgram() {
		super();
		compileAndLink(vertexShader, fragmentShader);
	}
}
