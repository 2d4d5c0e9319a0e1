package app.selector;

import android.view.View;
import android.widget.AdapterView;

import androidx.biometric.j_2;

public final class ModeItemClickListener implements AdapterView.OnItemClickListener
{
	public final j_2 binding;

	public ModeItemClickListener(j_2 binding)
	{
		this.binding = binding;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		j_2 binding = this.binding;
		((SelectorLayout) binding.d).selectLeft(position);
		// Runs after selectLeft so both branches see the new choice. Single completes the pick,
		// Double only redraws, and None does nothing.
		switch ((SelectMode) binding.c)
   	{
   		case Single:
   			SelectorLayout of = (SelectorLayout) binding.d;
				of.onItemSelected(view);
   			break;
   		case Double:
   			SelectorLayout of2 = (SelectorLayout) binding.d;
					of2.refresh();
   			break;
   	}
	}

}
