/*
 * Shader pair for dashed strokes. The output color is vColor, with its alpha scaled by two
 * red-channel lookups: one into the dash mask at fract(v) along the stroke, and one into u_Texture
 * at u across it.
 */
package gl;

import android.opengl.GLES20;

public final class DashProgram extends ShaderProgram {
	/**
	 * Kept here because compileAndLink in ShaderProgram does not look up u_DashTexture; uTexture
	 * covers the other sampler.
	 */
	public final int dashTextureLocation;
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
					"uniform sampler2D u_DashTexture;" +
					"void main() { gl_FragColor = vColor; gl_FragColor.a = vColor.a * texture2D( u_DashTexture, vec2(fract( v_TexCoordinate.y ), 0.0)).r * texture2D(u_Texture, vec2(v_TexCoordinate.x, 0.0)).r;}";

	public DashProgram() {
		super();
		compileAndLink(vertexShader, fragmentShader);

		dashTextureLocation = GLES20.glGetUniformLocation(this.program, "u_DashTexture");
	}
}
