package app.selector;

import android.view.View;
import android.widget.AdapterView;

import androidx.biometric.j_2;

public final class ItemSelectListener implements AdapterView.OnItemClickListener
{
  public final j_2 binding;

  public ItemSelectListener(j_2 binding)
  {
    this.binding = binding;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ((SelectorLayout) this.binding.d).selectRight(position);
    // Refresh follows selectRight so the redraw shows the new choice.
    SelectorLayout of = (SelectorLayout) this.binding.d;
    of.refresh();
  }
}
