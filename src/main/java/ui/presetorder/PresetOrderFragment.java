/*
 * A WorkspaceFragment whose view is inflated from the presetorder_view_ctrl layout. Every other
 * lifecycle override only calls the superclass, and all of them are final, so subclasses cannot
 * change these steps.
 */
package ui.presetorder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutRes;
import app.ui5.WorkspaceFragment;

public class PresetOrderFragment extends WorkspaceFragment {

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Passing false for attachToRoot means the container only supplies layout parameters; the
		// returned view is not added to the container here.
		return inflater.inflate(LayoutRes.presetorder_view_ctrl, container, false);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}
}
