package widget.emoji;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import android.support.v4.media.session.LongListCreator;
import androidx.emoji2.text.s;

/**
 * A key listener that handles delete and forward delete keys for emoji first and
 * delegates all other calls to the wrapped key listener.
 */
public final class EmojiKeyListener implements KeyListener
{
  public final KeyListener delegate;
  public final LongListCreator keyHelper;

  public EmojiKeyListener(KeyListener delegate)
  {
    this.keyHelper = new LongListCreator();
    this.delegate = delegate;
  }

  @Override
  public final boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event)
  {
    // delete an emoji at the cursor position before the delegate sees the event
    final boolean handled;
    // Only the delete keys go to s.a; true selects forward delete.
    if (keyCode == KeyEvent.KEYCODE_DEL)
      handled = s.a(content, event, false);
    else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL)
      handled = s.a(content, event, true);
    else
      handled = false;

    // One-shot meta state is cleared here because the delegate never sees a handled event.
    if (handled)
      MetaKeyKeyListener.adjustMetaAfterKeypress(content);

    // Short-circuits, so the delegate gets no onKeyDown for a key handled above. Every other
    // callback is forwarded unchanged.
    return handled || delegate.onKeyDown(view, content, keyCode, event);
  }

  @Override
  public final void clearMetaKeyState(View view, Editable content, int which)
  {
    delegate.clearMetaKeyState(view, content, which);
  }

  @Override
  public final int getInputType()
  {
    return delegate.getInputType();
  }

  @Override
  public final boolean onKeyOther(View view, Editable content, KeyEvent event)
  {
    return delegate.onKeyOther(view, content, event);
  }

  @Override
  public final boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event)
  {
    return delegate.onKeyUp(view, content, keyCode, event);
  }
}
