/*
 * Forwards a list click to the bound layout as selectRight(position) and then refreshes it; the
 * binding's target must be a SelectorLayout or the cast fails.
 */
package app.selector;

import android.view.View;
import android.widget.AdapterView;

import androidx.biometric.BindingTask;

public final class ItemSelectListener implements AdapterView.OnItemClickListener
{
  public final BindingTask binding;

  public ItemSelectListener(BindingTask binding)
  {
    this.binding = binding;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ((SelectorLayout) this.binding.target).selectRight(position);
    SelectorLayout of = (SelectorLayout) this.binding.target;
    of.refresh();
  }
}
