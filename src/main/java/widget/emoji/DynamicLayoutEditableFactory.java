/*
 * Editable factory that, when the framework class DynamicLayout$ChangeWatcher can be loaded,
 * builds each Editable as an a0_2 from that class and the source, and otherwise falls back to the
 * default Editable.
 */
package widget.emoji;

import android.annotation.SuppressLint;
import android.text.Editable;

import androidx.emoji2.text.a0_2;

/**
 * A Factory class for Editable instances.
 */
public final class DynamicLayoutEditableFactory extends Editable.Factory
{
  public static final Object lock = new Object();
  public static volatile DynamicLayoutEditableFactory instance;

  public static Class dynamicLayoutWatcherClass;

  @Override
  public final Editable newEditable(CharSequence source)
  {
    return dynamicLayoutWatcherClass != null
        ? new a0_2(dynamicLayoutWatcherClass, source)
        : super.newEditable(source);
  }


  @SuppressLint("PrivateApi")
  public DynamicLayoutEditableFactory()
  {
    try {
      // Passing false for initialize loads the class without running its static initializer. Any
      // failure is swallowed and leaves the static field null, so newEditable takes the default
      // path.
      dynamicLayoutWatcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher",
          false /*initialize*/, DynamicLayoutEditableFactory.class.getClassLoader());
    } catch (Throwable t) {
      // Do nothing.
    }
  }
}
