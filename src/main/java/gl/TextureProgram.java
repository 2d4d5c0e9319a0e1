/*
 * Shader pair for texture-masked fills chosen by type. Type 1 multiplies vColor by the texture's
 * red channel in every component, while any other value keeps vColor's color and uses red only to
 * scale alpha. Both sample u_Texture at the interpolated coordinate after positions go through
 * uMVPMatrix with y negated.
 */
package gl;

public final class TextureProgram extends ShaderProgram {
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
					"void main() { gl_FragColor = vColor; gl_FragColor.a = vColor.a * texture2D(u_Texture, v_TexCoordinate).r;}";

	private final static String fragmentShaderGrayScale =
			"precision mediump float;" +
					"uniform vec4 vColor;" +
					"varying vec2 v_TexCoordinate;" +
					"uniform sampler2D u_Texture;" +
					"void main() {  gl_FragColor = texture2D(u_Texture, v_TexCoordinate).r * vColor;}";

	public TextureProgram(int type) {
		super();
		compileAndLink(vertexShader, type != 1 ? fragmentShader : fragmentShaderGrayScale);
	}
}
