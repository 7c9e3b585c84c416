package com.raltalia.common.fragment;

import android.view.View;

import com.raltalia.common.model.AbstractModel;
import com.raltalia.common.model.Model;
import com.raltalia.common.model.ModelListener;
import com.raltalia.neartour.R;
import com.raltalia.neartour.utils.ToastUtils;

/**
 * Model backed fragment that automatically manages the state of view that
 * display content.
 */
public class ModelFragment<T> extends BaseFragment implements
		ModelListener<T> {
	/**
	 * Keep model view state info.
	 * 
	 */
	class ModelViewState {
		/**
		 * These flags record which states the fragment treats as shown. updateViewStates calls
		 * show only when a flag goes from false to true.
		 */
		private boolean isShowingEmpty;
		private boolean isShowingError;
		private boolean isShowingModel;
		private boolean isShowingLoading;
		private boolean isUpdatingView;

		ModelViewState() {
			this.isShowingEmpty = false;
			this.isShowingError = false;
			this.isShowingModel = false;
			this.isShowingLoading = false;
			this.isUpdatingView = false;
		}

		/**
		 * @return the isShowingEmpty
		 */
		public boolean isShowingEmpty() {
			return isShowingEmpty;
		}

		/**
		 * @return the isShowingError
		 */
		public boolean isShowingError() {
			return isShowingError;
		}

		/**
		 * @return the isShowingLoading
		 */
		public boolean isShowingLoading() {
			return isShowingLoading;
		}

		/**
		 * @return the isShowingModel
		 */
		public boolean isShowingModel() {
			return isShowingModel;
		}

		/**
		 * @return the isUpdatingView
		 */
		public boolean isUpdatingView() {
			return isUpdatingView;
		}

		/**
		 * @param isShowingEmpty
		 *            the isShowingEmpty to set
		 */
		public void setShowingEmpty(boolean isShowingEmpty) {
			this.isShowingEmpty = isShowingEmpty;
		}

		/**
		 * @param isShowingError
		 *            the isShowingError to set
		 */
		public void setShowingError(boolean isShowingError) {
			this.isShowingError = isShowingError;
		}

		/**
		 * @param isShowingLoading
		 *            the isShowingLoading to set
		 */
		public void setShowingLoading(boolean isShowingLoading) {
			this.isShowingLoading = isShowingLoading;
		}

		/**
		 * @param isShowingModel
		 *            the isShowingModel to set
		 */
		public void setShowingModel(boolean isShowingModel) {
			this.isShowingModel = isShowingModel;
		}

		/**
		 * @param isUpdatingView
		 *            the isUpdatingView to set
		 */
		public void setUpdatingView(boolean isUpdatingView) {
			this.isUpdatingView = isUpdatingView;
		}

	}

	private AbstractModel<T> model;

	/**
	 * True from onStart until onStop. View updates and error toasts happen only while it is true.
	 */
	protected boolean isViewAppearing;

	/**
	 * Holds the last load error. It is cleared by a finished load, by reload and by setModel.
	 * While it is set, shouldReload returns false.
	 */
	private Exception modelError;

	private ModelViewState viewState = new ModelViewState();

	/**
	 * This is a static check to perform to determine if the content of the
	 * fragment can be shown. This value should not change after fragment is
	 * initialized.
	 * 
	 * @return true if the content can be shown
	 */
	protected boolean canShowModel() {
		return true;
	}

	/**
	 * Subclasses may override this method to configure the view to be used
	 * while the model is empty.
	 * 
	 * @param view
	 *            the empty view that needs to be configured.
	 */
	protected void configEmptyView(View view) {

	}

	/**
	 * Subclasses may override this method to configure the view to be used
	 * while the model is in an error state. The default implementation adds a
	 * click listener to the view that reloads the view when its clicked.
	 * 
	 * @param view
	 *            the error view that needs to be configured.
	 */
	protected void configErrorView(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reload();
			}
		});
	}

	/**
	 * Subclasses may override this method to create their model, or just
	 * specify the model through {@link #setModel}.
	 */
	protected void createModel() {

	}

	/**
	 * MODEL gets no view here (null). Subclasses show their content themselves, as
	 * ListViewFragment does with its list view.
	 */
	@Override
	protected View createViewOfState(FragmentViewState state) {
		View view = null;
		if (state == FragmentViewState.LOADING) {
			// setup loading view
			view = getActivity().getLayoutInflater().inflate(
					R.layout.default_loading_view, null);
		} else if (state == FragmentViewState.ERROR) {
			// setup error view
			view = getActivity().getLayoutInflater().inflate(
					R.layout.default_error_view, null);

			configErrorView(view);
		} else if (state == FragmentViewState.EMPTY) {
			view = getActivity().getLayoutInflater().inflate(
					R.layout.default_empty_view, null);

			configEmptyView(view);
		}

		return view;
	}

	/**
	 * This method will return the model associated to the fragment, if the
	 * model has not been created, it will call create model method and return a
	 * new model.
	 * 
	 * @return the model
	 */
	public Model getModel() {
		// createModel is expected to call setModel. If it does not, null is returned.
		if (model == null) {
			createModel();
		}
		return model;
	}

	/**
	 * Update the fragment view when it is currently appearing. This method does
	 * nothing when the fragment view is not visible.
	 */
	protected void invalidateView() {
		if (isViewAppearing) {
			updateView();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels any load still running once the view is gone, and forgets what the old view
		// showed, so a new view shows its state again.
		viewState = new ModelViewState();
		if (model != null) {
			model.cancelLoad();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (model != null) {
			model.cancelLoad();
		}
	}

	@Override
	public void onModelDataDidChanged(Model model, T[] objects) {
		// Callbacks from any model other than the current one are ignored, for example one
		// replaced through setModel.
		if (this.model == model) {
			invalidateView();
		}
	}

	@Override
	public void onModelDidAppendObjects(Model model, T[] objects) {
		// to be overrided on subclass
	}

	@Override
	public void onModelDidCancelLoad(Model model) {
		// do nothing
	}

	@Override
	public void onModelDidDeleteObject(Model model, T object, int position) {
		// to be overrided in subclass

	}

	@Override
	public void onModelDidFailedLoad(Model model, Exception error) {
		if (this.model == model) {
			modelError = error;
			invalidateView();
			// The error is always recorded for the error view, but the toast appears only while
			// the fragment is visible.
			if (isViewAppearing) {
				showToastForError(error);
			}
		}
	}

	/**
	 * This method is called when the model finished loading, it will invalidate
	 * the view , automatic synchronisation of the fragment and model state
	 */
	@Override
	public void onModelDidFinishLoad(Model model) {
		if (this.model == model) {
			modelError = null;
			invalidateView();
		}
	}

	@Override
	public void onModelDidInsertObject(Model model, T object, int position) {
		// to be overrided on subclass
	}

	/**
	 * Invalidates the view when the model starts loading, so the loading state
	 * can be shown.
	 */
	@Override
	public void onModelDidStartLoad(Model model) {
		if (this.model == model) {
			invalidateView();
		}
	}

	@Override
	public void onModelDidUpdateObject(Model model, T object, int position) {
		// to be overrided on subclass
	}

	@Override
	public void onStart() {
		super.onStart();

		// The flag is set before updateView so that loads started from updateView can invalidate
		// the view again.
		isViewAppearing = true;
		updateView();
	}

	@Override
	public void onStop() {
		super.onStop();

		isViewAppearing = false;
	}

	/**
	 * Forcibly attempt to correct the view to show the current state.
	 */
	public void refresh() {

		// A model must already be set. setModel calls this right after assigning one.
		final boolean isLoading = model.isLoadingData();
		final boolean dataLoaded = model.isDataLoaded();

		// There are three cases. A model that has never loaded gets loaded. Loaded, idle, outdated
		// data with no recorded error is reloaded. Anything else only redraws, and only while
		// visible.
		if (!isLoading && !dataLoaded) {
			model.loadData();
		} else if (!isLoading && shouldReload()) {
			model.loadData();
		} else {
			if (isViewAppearing) {
				updateView();
			}
		}
	}

	/**
	 * This method is called by the UI when wanting to reload the view. It will
	 * clear the model errors and call load data on the model.
	 */
	public void reload() {
		modelError = null;
		// A model must be set before this is called.
		model.loadData();
	}

	public void reloadIfNeeded() {
		if (model.isDataOutdated() && !model.isLoadingData()) {
			model.loadData();
		}
	}

	/**
	 * Associate a model to the fragment, register listener to the model
	 * 
	 * @param theModel
	 *            the model to associate
	 */
	public void setModel(AbstractModel<T> theModel) {
		// Passing the current model again does nothing. A different model moves the listener
		// registration and starts a refresh. theModel must be non-null.
		if (model != theModel) {
			if (model != null) {
				model.removeListener(this);
			}
			model = theModel;
			model.addListener(this);
			modelError = null;
			refresh();
		}
	}

	/**
	 * Whether or not the fragment should be reloaded next time view appear. The
	 * check consider model error and it's last update time.
	 * 
	 * @return true if we should reload the fragment view states
	 */
	protected boolean shouldReload() {
		// After a failed load, outdated data is not reloaded automatically. Only reload, for
		// example a click on the error view, retries it.
		return modelError == null && model.isDataOutdated();
	}

	/**
	 * This is used to show an error banner when some kind of model error has
	 * occurred. This will be called while the fragment's view is visible. This
	 * method shows a toast message by default. Subclasses may override this
	 * method to customize how errors are logged.
	 * 
	 * @param error
	 *            the error to display.
	 */
	protected void showToastForError(Exception error) {
		// A null error shows no toast.
		if (error != null) {
			ToastUtils.showToast(getActivity(), error.getMessage());
		}
	}

	public void updateView() {
		// prevent re-entry
		if (!viewState.isUpdatingView()) {
			viewState.setUpdatingView(true);
			// Runs createModel lazily if no model is set yet.
			getModel();
			updateViewStates();
			viewState.setUpdatingView(false);
			// This runs after the flag is cleared, so a load started here can re-enter updateView
			// and show the loading state.
			reloadIfNeeded();
		}
	}

	/**
	 * This method is called when {@link #updateView} is called and the model or
	 * view has changed. {@link #reloadIfNeeded} will be called afterwards so
	 * models will be refreshed if the data is old.<br>
	 * Subclasses may override this method to change how the view changes
	 * states. Calling <code>super.updateViewStates()</code> will call the
	 * default implementation.<br>
	 * The default implementation shows the model, loading, error or empty view
	 * according to the model state and the last model error.
	 */
	protected void updateViewStates() {
		final boolean isLoadingData;
		final boolean isEmpty;

		boolean showModel = false;
		boolean showError = false;
		boolean showLoading = false;
		boolean showEmpty = false;

		// check model data.
		if (model.isDataLoaded()) {
			if (canShowModel()) {
				// Show flags are true only on a change from not shown to shown, so a view that is
				// already shown is not recreated.
				showModel = !viewState.isShowingModel();
				viewState.setShowingModel(true);
			} else if (viewState.isShowingModel()) {
				hideViewOfState(FragmentViewState.MODEL);
				viewState.setShowingModel(false);
			}
		} else if (viewState.isShowingModel()) {
			hideViewOfState(FragmentViewState.MODEL);
			viewState.setShowingModel(false);
		}
		// check loading
		isLoadingData = model.isLoadingData() && !model.isDataLoaded();
		if (isLoadingData) {
			showLoading = !viewState.isShowingLoading();
			viewState.setShowingLoading(true);
		} else if (viewState.isShowingLoading()) {
			hideViewOfState(FragmentViewState.LOADING);
			viewState.setShowingLoading(false);
		}
		// check error
		isEmpty = modelError != null && !model.isDataLoaded();
		if (isEmpty) {
			showError = !viewState.isShowingError();
			viewState.setShowingError(true);
		} else if (viewState.isShowingError()) {
			hideViewOfState(FragmentViewState.ERROR);
			viewState.setShowingError(false);
		}

		// The empty view appears only when nothing else is shown and no data is loaded.
		if (!viewState.isShowingLoading() && !viewState.isShowingModel()
				&& !viewState.isShowingError() && !model.isDataLoaded()) {
			showEmpty = !viewState.isShowingEmpty();
			viewState.setShowingEmpty(true);
		} else if (viewState.isShowingEmpty()) {
			hideViewOfState(FragmentViewState.EMPTY);
			viewState.setShowingEmpty(false);
		}

		// All hides run before any show. Showing a newly created view removes the other states'
		// views, so when several flags are set the one shown last (loading) stays in the
		// container.
		if (showModel) {
			showViewOfState(FragmentViewState.MODEL);
			viewState.setShowingModel(true);
		}

		if (showEmpty) {
			showViewOfState(FragmentViewState.EMPTY);
			viewState.setShowingEmpty(true);
		}

		if (showError) {
			showViewOfState(FragmentViewState.ERROR);
			viewState.setShowingError(true);
		}

		if (showLoading) {
			showViewOfState(FragmentViewState.LOADING);
			viewState.setShowingLoading(true);
		}
	}
}
