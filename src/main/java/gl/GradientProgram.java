/*
 * Shader pair for gradient fills that picks its fragment stage by type. Type 1 samples u_Texture
 * at the texture coordinate and multiplies its BGRA-swizzled color by vColor. Any other value
 * keeps vColor's color and scales its alpha by the red channel read at fract(v) along a single
 * row.
 */
package gl;

public final class GradientProgram extends ShaderProgram {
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
					"varying vec2 v_TexCoordinate;" +
					"uniform sampler2D u_Texture;" +
					"void main() { gl_FragColor = vColor; gl_FragColor.a = vColor.a * texture2D(u_Texture, vec2(fract( v_TexCoordinate.y ), 0.0)).r;}";

	/**
	 * The .bgra swizzle swaps each texel's red and blue before tinting.
	 */
	private final static String fragmentShaderBgra =
			"precision mediump float;" +
					"uniform vec4 vColor;" +
					"varying vec2 v_TexCoordinate;" +
					"uniform sampler2D u_Texture;" +
					"void main() {  gl_FragColor = texture2D(u_Texture, v_TexCoordinate).bgra * vColor;}";

	public GradientProgram(int type) {
		super();
		compileAndLink(vertexShader, type != 1 ? fragmentShader : fragmentShaderBgra);
	}
}
