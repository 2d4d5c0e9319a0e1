/*
 * Registers a DataContext text watcher on the EditText and installs the single shared
 * DynamicLayoutEditableFactory as its editable factory.
 */
package widget.emoji;

import android.support.v4.media.StringCryptoUtils;
import android.widget.EditText;

/**
 * Attaches the emoji text watcher and the editable factory to an EditText.
 */
public final class EmojiEditTextHelper extends StringCryptoUtils
{
  public final EditText editText;
  public final DataContext textWatcher;

  public EmojiEditTextHelper(EditText editText)
  {
    this.editText = editText;

    this.textWatcher = new DataContext(editText);
    editText.addTextChangedListener(textWatcher);

    // Double-checked creation: the volatile field is read without the lock and checked again under
    // it, so helpers built at the same time create only one factory.
    if (DynamicLayoutEditableFactory.instance == null) {
      synchronized (DynamicLayoutEditableFactory.lock) {
        if (DynamicLayoutEditableFactory.instance == null)
          DynamicLayoutEditableFactory.instance = new DynamicLayoutEditableFactory();
      }
    }

    editText.setEditableFactory(DynamicLayoutEditableFactory.instance);
  }
}
