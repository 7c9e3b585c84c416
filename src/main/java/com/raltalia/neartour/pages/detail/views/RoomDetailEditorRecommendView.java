/*
 * Shows the editor recommendation text. onFinishInflate inflates layout_editor_recommend_item into
 * this view and binds its single text view, and setValue overwrites that text only when the given
 * string is non-empty.
 */
package com.raltalia.neartour.pages.detail.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.neartour.R;

/**
 * <p>描述：该类主要负责房子详细页只用编辑推荐; 
 */
public class RoomDetailEditorRecommendView extends LinearLayout{

	private Context context;
	private TextView tvEditorRecommendText;//编辑推荐语
	
	public RoomDetailEditorRecommendView(Context context) {
		super(context);
		this.context = context;
	}

	public RoomDetailEditorRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public RoomDetailEditorRecommendView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	private void initView() {
		tvEditorRecommendText = (TextView) findViewById(
				R.id.detail_recommend_text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Uses the stored context, which is the same one passed to super, so it matches
		// getContext().
		LayoutInflater.from(context).inflate(
				R.layout.layout_editor_recommend_item, this,true);
		initView();
	}
	
	/**
	 * <p>描述：设置该view的内容值,为空时保留布局中的默认值;
	 * <p>@param editorRecommendValues;
	 */
	public void setValue(String editorRecommendValues){
		// Null or "" keeps the layout's default text.
		if (!TextUtils.isEmpty(editorRecommendValues)) {
			tvEditorRecommendText.setText(editorRecommendValues);
		}
	}
}
