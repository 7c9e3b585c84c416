/*
 * Shows the current user's comments as a paged list inside a fragment. Pages of pageSize rows are
 * requested through MyCommentListTask and then appended to, or replace the rows of,
 * MyCommentListAdapter. Pull-to-refresh resets to page one and pull-up advances commonPage; both
 * reach the server through judgeUserState, which sends an offset and limit with the user's ticket.
 * MyOnTaskExecuteListener receives each result, fills the adapter, recomputes totalPage and
 * toggles the load-more footer. The flags isFirst and isRefresh, set before each request, decide
 * whether the callbacks show the full-screen progress panel, clear old rows, or roll the page back
 * on failure.
 */
package com.raltalia.neartour.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.adapter.MyCommentListAdapter;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.models.GetMyCommentListResponse;
import com.raltalia.neartour.tasks.MyCommentListTask;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.TimeUtil;
import com.raltalia.neartour.utils.Utils;
import com.raltalia.neartour.views.XListView;
import com.raltalia.neartour.views.XListView.IXListViewListener;
import com.raltalia.neartour.views.XListViewFooter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

/**
 * The fragment is also the click, row-click and XListView pull listener for its own views.
 */
public class MyCommentListActivity extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, IXListViewListener{
	
	private Button mButnLeft;
	private TextView mTvMyTitle;

	//list view about
	XListView mListView;
	MyCommentListAdapter mAdapter;
	GetMyCommentListResponse getMyCommentListResponse;
	private XListViewFooter mFooterView;
	TextView commendLoadingTextView;
	TextView commendRetryTextView;
	TextView commedRetryTipsView;
	ProgressBar commendProgressBar;
	//store data
	private Vector listData = null;	
	private LinearLayout commendProgressLayout;
	/**
	 * Page numbers start at 1, and loadMyOrderList turns them into an offset: page 3 with pageSize
	 * 20 asks for offset 40, limit 20.
	 */
	private int commonPage = 1;
	private int pageSize = 20;
	
	/**总页数*/
	int totalPage = 1;
	private Handler mHandler;
	/**判断手势动作*/
	private boolean isRefresh = false;
	ImageView mPlace_image_main;
	/**
	 * False on the first load and on a retry tap, so onPreExecute shows the progress panel;
	 * refresh and load-more set it true so the list stays on screen instead.
	 */
	boolean isFirst = false;
	
	@Override
	public void onAttach(Activity activity) {
		// The receiver is registered here and unregistered in onDetach, so it receives login and
		// logout broadcasts only while the fragment is attached.
		super.onAttach(activity);
		setupReceiver();
	}


	@Override
	public void onDetach() {
		// Unregistering comes before super.onDetach, while getActivity still returns the host it
		// was registered with.
		cleanupReceiver();
		super.onDetach();
	}


	private void cleanupReceiver() {
		((Fragment) this).getActivity().unregisterReceiver(receiver);
	}
	
	private void setupReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("USER_LOGIN_ACTION");
		intentFilter.addAction("USER_LOGOUT_ACTION");
		((Fragment) this).getActivity().registerReceiver(receiver, intentFilter);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mMainView = inflater.inflate(R.layout.my_comment_list_page, null);
		
		// Created on the UI thread, so the delayed refresh runnable in onRefresh also runs there
		// and may touch views.
		mHandler = new Handler();
		
		initTitle(mMainView);
		
		mViewLayoutNoData = (View)mMainView.findViewById(R.id.layout_no_data);
		
		initCommendProgress(mMainView);
		
		initListView(mMainView);
		
		// The panel stays up until the first onSucceed hides it, or turns into a retry prompt in
		// onFailed.
		showProgressLayout();
		
		judgeUserState();
		
		return mMainView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Initialised with the fragment instance, so it already exists when onAttach registers it.
	 */
	private UserStatusChangeBroadcastReceiver receiver = new UserStatusChangeBroadcastReceiver();
	 
	class UserStatusChangeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 退出
			if (intent.getAction().equalsIgnoreCase("USER_LOGOUT_ACTION")) {
				// Logout empties the rows and disables pull-to-refresh; only a later login
				// broadcast turns refresh back on and reloads page one.
				mAdapter.removeAll();
				mAdapter.notifyDataSetChanged();
				mListView.setPullRefreshEnable(false);
			} 
			// 登录
			else if (intent.getAction().equalsIgnoreCase("USER_LOGIN_ACTION")) {
				mListView.setPullRefreshEnable(true);
				onRefresh();
			}
		}
	}
	
	private void initTitle(View mMainView) {	
		mButnLeft = (Button) mMainView.findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
	
		mTvMyTitle = (TextView) mMainView.findViewById(R.id.mainTitle);
		mTvMyTitle.setVisibility(View.VISIBLE);
		mTvMyTitle.setText(R.string.comment_page_title);
	}
	
	/** 初始化黑边进度条 */
	private void initCommendProgress(View mMainView) {
		commendProgressLayout = (LinearLayout) mMainView.findViewById(R.id.list_commend_progress);
		commendProgressLayout.setOnClickListener(this);
		commendProgressBar = (ProgressBar) mMainView.findViewById(R.id.outer_progressbar);
		// 进度条旁边提示文字
		commendLoadingTextView = (TextView) mMainView.findViewById(R.id.outer_loading_txt);
		// 重试按钮
		commendRetryTextView = (TextView) mMainView.findViewById(R.id.outer_retry_btn);
		commedRetryTipsView =(TextView) mMainView.findViewById(R.id.retry_tips);
		mPlace_image_main = (ImageView) mMainView.findViewById(R.id.place_image_main);
	}
	
	/**显示加载数据条**/
	final void showProgressLayout() {
		commendProgressLayout.setVisibility(View.VISIBLE);
	}
	
	final void hideProgressLayout() {
		commendProgressLayout.setVisibility(View.GONE);
	}
	
	private void showProgress() {
		commendProgressBar.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.VISIBLE);
		commendRetryTextView.setVisibility(View.GONE);
		commedRetryTipsView.setVisibility(View.GONE);
	}
	
	
	
	private View mViewLayoutNoData;
	private void initListView(View mMainView) {
		mListView = (XListView) mMainView.findViewById(R.id.xListView);
		mListView.removeFooterView(mFooterView);
	
		mAdapter = new MyCommentListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// Both gestures start disabled; load-more is enabled by isDisplayMoreView once totalPage
		// is known, and refresh only by a login broadcast.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
	}
	
	/**
	 * 用当前用户的 ticket 加载评论列表
	 */
	final void judgeUserState(){
		// Every request (first load, retry, refresh and load-more) goes through here with whatever
		// commonPage currently holds.
		loadMyOrderList(MayiApplication.getCurrentUser().ticket());
	}
	
	private void loadMyOrderList(String ticket) {
		// 构建参数
		JSONObject params = new JSONObject();
		try {
			// offset = (commonPage - 1) * pageSize, so page 1 always starts at row 0.
			params.put("offset", (commonPage - 1) * pageSize);
			params.put("limit", pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}				
		// Concatenation turns the JSON object into its text form; the task gets this string first
		// and the ticket second.
		String paramsStr = params + " ";

		// 向服务器请求
		MyCommentListTask mCommentListTask = new MyCommentListTask(
				getActivity(), new MyOnTaskExecuteListener());
		mCommentListTask.execute(paramsStr, ticket);
	}
	
	/**获取总页数**/
	final int getTotalPage(GetMyCommentListResponse myOrderList) {
		// Ceiling division: total 45 with pageSize 20 gives 45 / 20 = 2 plus 1 for the remainder,
		// so 3 pages. A null response or a total of 0 gives 0 pages, which makes isDisplayMoreView
		// disable load-more.
		int pages = 0;
		if (myOrderList != null  && myOrderList.total > 0) {
			if(myOrderList.total % pageSize == 0){
				pages = myOrderList.total / pageSize;
			}else{
				pages = myOrderList.total / pageSize + 1;
			}
		}
		return pages;
	}
	
	/** 将GetMyCommentListResponse中的内容转成Vector 并显示 */
	final Vector getVectorData() {
		ArrayList<BookOrders> temp = getMyCommentListResponse.bookOrdersList;
		
		if (temp != null) {
			if (temp.size() > 0) {
				mViewLayoutNoData.setVisibility(View.GONE);
				// A fresh Vector holds only this page's rows, which are then handed to the
				// adapter.
				listData = new Vector<BookOrders>();
				for (BookOrders item : temp) {
					listData.add(item);
				} 
				
				// On a refresh the adapter's old rows are dropped first, so page one replaces the
				// list; otherwise the page is appended after the rows already loaded.
				if(isRefresh){
					mAdapter.removeAll(); 
					mAdapter.addContent(listData);
				} else{
					mAdapter.addContent(listData);
				}
				
			} else{
				// An empty page shows the no-data layout and adds nothing, so listData keeps
				// whatever it held before. On a refresh the rows are cleared.
				if(isRefresh){
					mAdapter.removeAll();
				}
				mViewLayoutNoData.setVisibility(View.VISIBLE);
				mListView.removeFooterView(mFooterView);
			}
			
		} else{
			// A missing list is handled like an empty page, except that no footer removal is done.
			if(isRefresh){
				mAdapter.removeAll();
			}
			mViewLayoutNoData.setVisibility(View.VISIBLE);
		}
		return listData;
	}
	
	@Override
	public void onRefresh() {
		try {
			isFirst = true;
			isRefresh = true;
			// Back to page one, with the previous page's data dropped before the reload.
			commonPage = 1;
	    	listData = null;
	    	// The reload runs 2000 ms later on the handler; the null check stops it if the
	    	// fragment was detached in the meantime.
	    	mHandler.postDelayed(new Runnable() {
	    		@Override
	    		public void run() {
	    			if (getActivity() == null) {
	    				return;
	    			}
	    			Utils.saveRefreshTime(getActivity(), TimeUtil.getCurrentTime("yyyy-MM-dd HH:mmZ"));
	    			judgeUserState();
	    			mAdapter.notifyDataSetChanged();
	    		}
	    	}, 2000);	
	    }catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onLoadMore() {
		isFirst = true;
		isRefresh = false;
		// The page is advanced only when a further page exists within totalPage, and a request
		// is then sent for it.
		hideProgressLayout();
		// With commonPage 2 and totalPage 3, page 3 is requested; at page 3 the footer is simply
		// closed without a request.
		if(commonPage < totalPage){
			commonPage++;
			judgeUserState();
		} else {
			mListView.stopLoadMore();
		}	
	}
	
	/**是否显示加载更多**/
	final void isDisplayMoreView(){
		// Same test as onLoadMore, evaluated after totalPage is updated, so the footer appears
		// only when another page exists.
		if (commonPage < totalPage) {
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
	}
	
	final void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// "hh" is the 12-hour clock, so afternoon times show without a marker.
		mListView.setRefreshTime((String) DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()));
	}
	
	public class MyOnTaskExecuteListener extends OnTaskExecuteListener {

		@Override
		public void onSucceed(Object result) {
			hideProgressLayout();
			// The cast relies on the task delivering a GetMyCommentListResponse on success.
			getMyCommentListResponse = (GetMyCommentListResponse) result;	
			
			// 取得评论数据
			getVectorData();
			// Scrolls to the last row, which after a load-more is the end of the page just
			// appended.
			mListView.setSelection(mAdapter.getCount() - 1);
			mAdapter.notifyDataSetChanged();

			// 取得总页数
			totalPage = getTotalPage(getMyCommentListResponse);
			mListView.setVisibility(View.VISIBLE);
			
			//List view about
			isDisplayMoreView();
			onLoad();			
			super.onSucceed(result);
		}

		@Override
		public void onFailed(Throwable error) {
			try {
				System.out.println("onFailed");
				commendProgressBar.setVisibility(View.GONE);
				commendLoadingTextView.setVisibility(View.GONE);
				commendRetryTextView.setVisibility(View.VISIBLE);
				mPlace_image_main.setVisibility(View.VISIBLE);
				commedRetryTipsView.setVisibility(View.VISIBLE);		
				// A failed load-more undoes the commonPage++ from onLoadMore, so the next pull
				// asks for the same page again; a refresh is already at page 1 and a retry tap
				// leaves isFirst false.
				if (isFirst && !isRefresh) {
					commonPage--;
				}
				onLoad();
			}catch (Exception e) {
				e.printStackTrace();
			}
			super.onFailed(error);
		}

		@Override
		public void onPreExecute() {
			// Only the first load and retry taps show the full-screen panel; pull gestures rely on
			// the list's own header and footer.
			if(!isFirst){
				showProgressLayout();
			}			
			super.onPreExecute();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butnLeft:
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.list_commend_progress:
			// Tapping the panel after a failure swaps the retry text back to the spinner and
			// requests the current page again.
			isFirst = false;
			showProgress();
			judgeUserState();
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter index is the list position minus one, so position 1 maps to the first stored
		// row.
		BookOrders bookOrders = (BookOrders)mAdapter.getContent().elementAt(position -1);
		if(bookOrders != null){	
			IntentUtils.showCommentActivity(getActivity(), bookOrders);
		} 
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
