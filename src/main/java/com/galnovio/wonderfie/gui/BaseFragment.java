/*
 * Subclasses supply only a layout id, and the view is inflated without attaching it to the
 * container, which is left to the fragment manager. showMessage needs the fragment to be attached,
 * because it uses getActivity.
 */
package com.galnovio.wonderfie.gui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base fragment: inflates the layout of getLayoutId().
 */
public abstract class BaseFragment extends Fragment {

	protected abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	/** Shows a string resource as a toast. */
	public void showMessage(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

}
