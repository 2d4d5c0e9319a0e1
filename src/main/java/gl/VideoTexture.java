/*
 * Offscreen render target backed by an external OES texture. The constructor creates and
 * configures the texture, wraps it in a SurfaceTexture sized to the given width and height, and
 * exposes a Surface for producers to draw into. dispose follows the same rule as GlTexture, doing
 * nothing while refCount is positive or after the first release.
 */
package gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;
import app.render.BitmapTarget;

import java.util.concurrent.atomic.AtomicInteger;
import core.Component;

public final class VideoTexture extends Component implements BitmapTarget {
	public final int textureId;
	public final int width;
	public final int height;
	public final SurfaceTexture surfaceTexture;
	public final Surface surface;
	public volatile boolean recycled = false;
	public final AtomicInteger refCount = new AtomicInteger(0);

	public VideoTexture(int width, int height) {
		int[] textures = new int[1];

		GLES20.glGenTextures(1, textures, 0);
		textureId = textures[0];

		if (textureId == 0) {
			throw new RuntimeException("Error loading texture.");
		}
		this.width = width;
		this.height = height;

		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, 9728);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, 9728);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, 33071.0F);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, 33071.0F);

		// The SurfaceTexture gets the texture name once the texture is configured;
		// setDefaultBufferSize makes producers that don't choose a size use width x height.
		surfaceTexture = new SurfaceTexture(textureId);
		surfaceTexture.setDefaultBufferSize(width, height);
		surface = new Surface(surfaceTexture);
	}

	@Override
	public final void dispose() {
		if (recycled) {
			return;
		}
		if (refCount.get() > 0) {
			return;
		}

		try {
			// Releasing the Surface first detaches producers before the SurfaceTexture and the GL
			// texture they write into go away.
			surface.release();
			surfaceTexture.release();
			GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
		} finally {
			recycled = true;
		}
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final int getWidth() {
		return width;
	}
}
