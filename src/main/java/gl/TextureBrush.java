/*
 * Brush that draws with a shared GlTexture under a coordinate transform. It holds one reference on
 * the texture from construction until dispose, which drops that reference and lets the texture
 * delete itself once no holder remains.
 */
package gl;

import app.render.BrushRenderable;
import app.render.CoordinateMode;
import core.Component;

public final class TextureBrush extends Component implements BrushRenderable {
	public final GlTexture texture;
	public final CoordinateMode transform;
	public final float[] alphaArray;

	public TextureBrush(GlTexture textureHandle, CoordinateMode transform, float opacity) {
		this.texture = textureHandle;
		texture.refCount.incrementAndGet();
		this.transform = transform;
		alphaArray = new float[]{opacity, opacity, opacity, opacity};
	}

	@Override
	public final void dispose() {
		GlTexture textureHandle = this.texture;
		textureHandle.refCount.decrementAndGet();
		textureHandle.dispose();
	}

	@Override
	public final int getColorValue() {
		throw new UnsupportedOperationException("TextureBrush doesn't have color code");
	}
}
