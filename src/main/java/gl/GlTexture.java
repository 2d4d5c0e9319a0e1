/*
 * Wraps one GL 2D texture created from a bitmap, with reference counting so shared textures
 * outlive individual users. The constructor generates the texture, sets filtering and clamping and
 * uploads the bitmap. loadFromAsset decodes an asset into a bitmap, builds the texture and
 * recycles the bitmap. TextureBrush increments refCount and decrements it before calling dispose,
 * and dispose deletes the GL texture only when the count is not positive and it hasn't been
 * deleted yet.
 */
package gl;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;
import app.render.PaintProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;
import core.Component;

public final class GlTexture extends Component implements PaintProvider {
	public final int textureId;
	public final int width;
	public final int height;
	public volatile boolean recycled = false;
	/**
	 * Counts holders such as TextureBrush; dispose does nothing while this is positive.
	 */
	public final AtomicInteger refCount = new AtomicInteger(0);

	public GlTexture(Bitmap bitmap) {
		int[] textures = new int[1];

		GLES20.glGenTextures(1, textures, 0);
		this.textureId = textures[0];

		// Zero is never a valid texture name, so it means generation failed.
		if (this.textureId == 0) {
			throw new RuntimeException("Error loading texture.");
		}
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, 9728);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, 9728);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, 33071.0F);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, 33071.0F);
		GLUtils.texImage2D(3553, 0, bitmap, 0);
	}

	public static GlTexture loadFromAsset(Context context, String path) {
		AssetManager assetManager = context.getAssets();
		GlTexture glTexture;

		Bitmap bitmap;
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(path);
		} catch (IOException e) {
			Log.v("Shady", "asset does not exist");
			e.printStackTrace();
			throw new RuntimeException("Error loading texture.", e);
		}
		try {
			bitmap = BitmapFactory.decodeStream(inputStream);
		} finally {
			try {
				inputStream.close();
			} catch (IOException ignored) {
			}
		}
		// Recycling right after the upload frees the Java-side pixels, while the texture keeps its
		// GL copy.
		glTexture = new GlTexture(bitmap);
		bitmap.recycle();
		return glTexture;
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
			GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
		} finally {
			// The texture is marked recycled even if deletion throws, so a later dispose never
			// retries the delete.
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
