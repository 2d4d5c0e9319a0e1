/*
 * Wraps another TransformationMethod and runs its result through EmojiCompat.a().f over the whole
 * text when EmojiCompat.a().b() returns 1; onFocusChanged is passed straight to the wrapped
 * method.
 */
package widget.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * This {@link TransformationMethod} wraps another one and runs the result through
 * {@link EmojiCompat} once loading has succeeded.
 */
public final class EmojiTransformationMethod implements TransformationMethod
{
  public final TransformationMethod delegate;

  /**
   * @param delegate transformation method
   */
  public EmojiTransformationMethod(TransformationMethod delegate)
  {
    this.delegate = delegate;
  }

  @Override
  public final CharSequence getTransformation(CharSequence charSequence, View view)
  {
    // In the layout editor the text comes back untouched. Otherwise the wrapped method, which may
    // be null, runs first, so the emoji step works on its output. A null result skips the emoji
    // step.
    if (view.isInEditMode()) {
      return charSequence;
    }

    if (delegate != null) {
      charSequence = delegate.getTransformation(charSequence, view);
    }

    if (charSequence != null && EmojiCompat.a().b() == 1) {
      final EmojiCompat emojiCompat = EmojiCompat.a();
      charSequence = emojiCompat.f(0, charSequence.length(), charSequence);
    }

    return charSequence;
  }

  @Override
  public final void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect)
  {
    if (delegate != null) {
      delegate.onFocusChanged(view, charSequence, b, i, rect);
    }
  }
}
