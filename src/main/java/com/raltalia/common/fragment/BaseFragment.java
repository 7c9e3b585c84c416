package com.raltalia.common.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Abstract fragment. Manage fragment state of loading, empty, error... Provides
 * default logic.
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * the different states of the fragment
	 * 
	 */
	public static enum FragmentViewState {
		LOADING, EMPTY, ERROR, MODEL
	}

	/**
	 * A state has an entry only while its created view is in the container. Entries are added in
	 * showViewOfState and removed in hideViewOfState and, all at once, in onDestroyView.
	 */
	private HashMap<FragmentViewState, View> stateViewMap;

	public BaseFragment() {
		stateViewMap = new HashMap<BaseFragment.FragmentViewState, View>();
	}

	/**
	 * This method should be override to create view of a state. If the view is
	 * created then the fragment will change its view hierarchy accordingly.
	 * 
	 * @param state
	 *            of the view
	 * @return the view
	 */
	protected View createViewOfState(FragmentViewState state) {
		// The default creates no view, so no state shows anything until a subclass supplies one.
		return null;
	}

	/**
	 * @return the content view of the fragment used to show content
	 */
	public ViewGroup getContainer() {
		// With no container, showViewOfState still creates the view but neither adds nor records
		// it.
		return null;
	}

	/**
	 * Hide view of state in fragment container
	 * 
	 * @param state
	 *            of the view
	 */
	protected void hideViewOfState(FragmentViewState state) {
		if (stateViewMap.containsKey(state)) {
			View view = stateViewMap.get(state);
			if (view != null && getContainer() != null) {
				getContainer().removeView(view);
			}
			stateViewMap.remove(state);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The state views belong to the destroyed view's container.
		stateViewMap.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Make view of state showed within container. If the view of the state has
	 * not already been created, then the view will be created
	 * 
	 * @param state
	 *            of the view
	 * @return the showed view
	 */
	protected View showViewOfState(FragmentViewState state) {
		View view;
		// An existing view is returned as is, and the views of other states are left in place.
		if (stateViewMap.containsKey(state)) {
			view = stateViewMap.get(state);
		} else {
			// Every other state is hidden before the new view is created, so the map holds at most
			// one view at a time.
			for (FragmentViewState viewState : FragmentViewState.values()) {
				if (viewState != state) {
					hideViewOfState(viewState);
				}
			}

			view = createViewOfState(state);

			// A null view or a missing container records nothing, so the next call tries to create
			// the view again.
			if (view != null && getContainer() != null) {
				getContainer().addView(view);
				stateViewMap.put(state, view);
			}
		}

		return view;
	}

}
