/*
 * Fragment whose whole view is a bare WebView built on the host activity; when that view is
 * destroyed it calls isColseActivity on the listener given at construction.
 */
package com.raltalia.neartour.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raltalia.neartour.listeners.OnMoveListener;

/** 旧版主界面中间区的新浪微博网页；关闭时通知 OnMoveListener。 */
public class SinaWebViewActivity extends Fragment {
	private final OnMoveListener listener;

	/**
	 * The framework re-creates fragments through this constructor, which leaves the listener null,
	 * so no close callback fires.
	 */
	public SinaWebViewActivity() {
		this(null);
	}

	public SinaWebViewActivity(OnMoveListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new WebView(getActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (listener != null) {
			listener.isColseActivity();
		}
	}
}
