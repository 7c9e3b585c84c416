/*
 * Shows the same per-room comment list as LodgerActivity, but uses the lodger_page1 layout and
 * LodgerTaskListener1 as the task callback. That listener stops the refresh and load-more
 * animations itself and decides when load-more ends, reading commonPage, pageSize and totalPage,
 * which it can reach here. Pull-down refresh posts LodgerRefreshRunnable1 to reload page 1 after a
 * delay; pull-up load-more asks for the next page and appends it. isFirst and isRefresh must be
 * set before loadLodgerCommentList, since the listener and getVectorData read them later.
 */
package com.raltalia.neartour.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.adapter.LodgerAdapter;
import com.raltalia.neartour.models.GetLodgerCommentResponse;
import com.raltalia.neartour.models.LodgerComment;
import com.raltalia.neartour.tasks.LodgerCommentListTask;
import com.raltalia.neartour.views.XListView;
import com.raltalia.neartour.views.XListView.IXListViewListener;
import com.raltalia.neartour.views.XListViewFooter;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

/**
 * @ClassName: LodgerActivity1
 * @Description:房东页面
 */
public class LodgerActivity1 extends BaseActivity implements OnClickListener,
		OnItemClickListener ,IXListViewListener{

	private static final String TAG = "LodgerActivity";

	/**
	 * 返回按钮
	 */
	private Button mButnLeft;
	
	/**
	 * 标题
	 */
	private TextView mTvMainTitle;

	
	
	/**
	 * xListView
	 */
	XListView mListView;
	
	/**
	 * 底部放置更多的view
	 */
	private XListViewFooter mFooterView;



	
	
	/**
	 * Written by LodgerTaskListener1.onSucceed before it calls getVectorData, which reads it.
	 */
	GetLodgerCommentResponse getLodgerCommentResponse;
	/*
	 * 房东评论adapter
	 */
	LodgerAdapter mAdapter;

	/*
	 * 评论Vector
	 */
	private Vector listData = null;
	/*
	 * 当前页数
	 */
	int commonPage = 1;
	/*
	 * 每页数量
	 */
	int pageSize = 20;
	private LinearLayout commendProgressLayout;
	// 底部进度条
	ProgressBar commendProgressBar;
	// 底部 "正在载入中......"
	TextView commendLoadingTextView;
	/**
	 * Retry text and tips are shown by the listener on failure or a null response, and hidden
	 * again by showProgress.
	 */
	TextView commendRetryTextView;
	TextView commedRetryTipsView;
	
		// 总页数
		int totalPage = 1;
		
		/**
		 * Created before super.onCreate on the thread running onCreate, so the delayed refresh
		 * runs back on the UI thread.
		 */
		private Handler mHandler;
		/*
		 * 显示无数据页面
		 */
		private View mViewLayoutNoData;
	
	// 默认图片
	ImageView mPlace_image_main;
	
	// 点击详情页带过来房间的ID
    private String room_resource_id;
    
    /**
     * 是否是第一次加载
     */
    boolean isFirst = false;
	/**
	 * 记住是否是刷新
	 */
	private boolean isRefresh = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mHandler = new Handler();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lodger_page1);
		mViewLayoutNoData = (View) findViewById(R.id.layout_no_data);
		// The room id must be read before the first request sends it, and the list and adapter
		// must exist before the listener touches them.
		initParams();
		initTitle();
		initCommendProgress();
		initListView();
		loadLodgerCommentList();
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		Intent intent = getIntent();
		room_resource_id = intent.getStringExtra("room_resource_id");
	}
	
	/**
	 * 初始化标题
	 */
	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.lodger_page_title);
	}
	
	/**
	 * 初始化自定义进度条
	 */
	private void initCommendProgress() {
		commendProgressLayout = (LinearLayout) findViewById(R.id.list_commend_progress);
		commendProgressLayout.setOnClickListener(this);
		commendProgressBar = (ProgressBar) findViewById(R.id.outer_progressbar);
		commendLoadingTextView = (TextView) findViewById(R.id.outer_loading_txt);
		commendRetryTextView = (TextView) findViewById(R.id.outer_retry_btn);
		commedRetryTipsView = (TextView) findViewById(R.id.retry_tips);
		mPlace_image_main = (ImageView) findViewById(R.id.place_image_main);
	}
	/**
	 * 初始化列表
	 */
	private void initListView() {
		mListView = (XListView) findViewById(R.id.xListView);
		mFooterView = new XListViewFooter(this);
		mAdapter = new LodgerAdapter(this);
		mListView.setAdapter(mAdapter);
		/*
		 * 支持刷新更多
		 */
		mListView.setXListViewListener(this);
	}

	private void isDisplayMoreView() {
	}

	/**
	 * 获取评论设置页数
	 */
	final int getTotalPage(GetLodgerCommentResponse getLogerCommentResponse) {
		// Ceiling of total over pageSize, or 0 for a null response or a total of 0 or less. Total
		// 20 gives exactly 1; total 21 leaves remainder 1, so 21 / 20 + 1 = 2.
		int totalPage = 0;

		if (getLogerCommentResponse != null) {
			if (getLogerCommentResponse.getTotal() > 0) {
				if (getLogerCommentResponse.getTotal() % pageSize == 0) {
					totalPage = getLogerCommentResponse.getTotal() / pageSize;
				} else {
					totalPage = getLogerCommentResponse.getTotal() / pageSize + 1;
				}
			}
		}
		return totalPage;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	/**
	 * 获取评论列表
	 */
	final void getVectorData() {
		// This runs only after onSucceed has checked the response for null. A refresh replaces the
		// adapter's rows; load-more appends. Rows hide the no-data view. An empty list shows it and
		// drops the footer; on a refresh, an empty or null list also clears the rows.
		ArrayList temp = getLodgerCommentResponse.getCommentList();
		if (temp != null) {
			if (temp.size() > 0) {
				mViewLayoutNoData.setVisibility(View.GONE);
				listData = new Vector();

				for (Object object : temp) {
					listData.add((LodgerComment) object);
				}

				if (isRefresh) {
					mAdapter.removeAll();
					mAdapter.addContent(listData);
				} else {
					mAdapter.addContent(listData);
				}
			} else {
				if (isRefresh) {
					mAdapter.removeAll();
				}
				mViewLayoutNoData.setVisibility(View.VISIBLE);
				/* 如果第二次请求数据为空的话 ，移除 FooterView 以下代码解决了 */
				mListView.removeFooterView(mFooterView);
			}

		} else {
			if (isRefresh) {
				mAdapter.removeAll();
			}
			mViewLayoutNoData.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 显示
	 */
	final void showProgressLayout() {
		commendProgressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏
	 */
	final void hideProgressLayout() {
		commendProgressLayout.setVisibility(View.GONE);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butnLeft:
			finish();
			break;
		case R.id.list_commend_progress:
			// Clearing isFirst lets onPreExecute show the full progress layout during this retry.
			isFirst = false;
			showProgress();
			loadLodgerCommentList();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示进度条
	 */
	private void showProgress() {
		commendProgressBar.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.VISIBLE);
		commendRetryTextView.setVisibility(View.GONE);
		mPlace_image_main.setVisibility(View.GONE);
		commedRetryTipsView.setVisibility(View.GONE);
	}
	
	/**
	 * 加载房东评论列表
	 */
	final void loadLodgerCommentList() {
		JSONObject params = new JSONObject();
		try {
			// Rows on earlier pages are skipped: page 2 with pageSize 20 sends offset 20 and limit
			// 20.
			params.put("offset", ((commonPage - 1) * pageSize));
			params.put("limit", pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Concatenation yields the JSON text plus a trailing space, passed to the task together
		// with the room id.
		String str_lodger_paramsjson = params + " ";

		new LodgerCommentListTask(this, new LodgerTaskListener1(this)).execute(
				str_lodger_paramsjson, room_resource_id);
	}

	/*
	 * 加载更多
	 */
	public void onLoadMore() {
		 isFirst = true;
		 isRefresh = false;
		// Advanced before the check, so beyond the last page nothing is requested but the counter
		// stays raised.
		this.commonPage++;
		hideProgressLayout();
		if (commonPage <= totalPage) {
			loadLodgerCommentList();
		}
	}
	
	/*
	 * 刷新
	 */
	public void onRefresh() {
		try {
			 isFirst = true;
			 isRefresh = true;
			// Back to page 1, so the delayed reload asks for offset 0, and the true isRefresh
			// makes getVectorData replace the rows.
			commonPage = 1;
			listData = null;
			// 设置将最后更新标注为当前
			mHandler.postDelayed(new LodgerRefreshRunnable1(this), 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
