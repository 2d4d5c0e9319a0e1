/*
 * Handles a list click by calling selectLeft(position) on the bound layout and then acting on the
 * bound SelectMode.
 */
package app.selector;

import android.view.View;
import android.widget.AdapterView;

import androidx.biometric.BindingTask;

public final class ModeItemClickListener implements AdapterView.OnItemClickListener
{
	public final BindingTask binding;

	public ModeItemClickListener(BindingTask binding)
	{
		this.binding = binding;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		BindingTask binding = this.binding;
		((SelectorLayout) binding.target).selectLeft(position);
		// binding.value must be a SelectMode. Single reports the choice through onItemSelected,
		// Double only redraws, and None does nothing further.
		switch ((SelectMode) binding.value)
   	{
   		case Single:
   			SelectorLayout of = (SelectorLayout) binding.target;
				of.onItemSelected(view);
   			break;
   		case Double:
   			SelectorLayout of2 = (SelectorLayout) binding.target;
					of2.refresh();
   			break;
   	}
	}

}
