/*
 * Shows a paged list of room resources in a pull-to-refresh list, one page of pageSize items per
 * request. After XML inflation, onFinishInflate wires the RefreshListView to this view as its
 * refresh listener and to a MyAdapter. onRefresh and onLoadMore set commonPage and call
 * loadNewList, which starts a RoomResourceListTask. MyOnTaskExecuteListener receives the result,
 * stops the list's refresh and load-more indicators, appends the page to listData and hands that
 * same Vector object to the adapter.
 */
package com.raltalia.neartour.activitys.taglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.raltalia.neartour.R;
import com.raltalia.neartour.adapter.MyAdapter;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.GetRoomResourceListResponse;
import com.raltalia.neartour.models.RoomResource;
import com.raltalia.neartour.tasks.RoomResourceListTask;
import com.raltalia.neartour.views.RefreshListView;
import com.raltalia.neartour.views.RefreshListView.IRefreshListViewListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 默认view类别的view     <br/> 
 *
 */
public class NewListView extends LinearLayout implements IRefreshListViewListener{
    
    RefreshListView listView=null;
   
    GetRoomResourceListResponse getRoomResourceListResponse;
    int totalPage = 1;//总页数
    /**
     * 1-based page number. loadNewList turns it into an offset, onLoadMore raises it and onFailed
     * lowers it again.
     */
    private int commonPage = 1;
    private int pageSize=20;
    /**
     * Holds the rows of every page loaded since the last refresh, in arrival order. onRefresh
     * replaces it with a new empty Vector.
     */
    private Vector listData=null;
    MyAdapter newAdapter = null;
    private View loadingView;
	private Context context=null;
    public NewListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }
    
    public NewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public NewListView(Context context) {
        super(context);
        this.context=context;
    }


    /**
     * Appends the rows of the last response to listData and passes the whole Vector to the
     * adapter. A null or empty row list leaves both listData and the adapter unchanged.
     */
    final Vector getNewAndDefaultVectorData(){
        ArrayList<RoomResource> temp = getRoomResourceListResponse.RoomResourceList;
        if (temp != null && temp.size()>0) {
            listData = getVector();
            Iterator<RoomResource> iterator = temp.iterator();
            while(iterator.hasNext()){
                RoomResource ele = iterator.next();
                listData.add(ele);
            }
            // listData already holds every loaded page, so it replaces the adapter content
            newAdapter.setContent(listData);            
        }
       
        return listData;
    }
    
    
    /**
     * Rounds total up to whole pages. With pageSize 20, a total of 45 gives 45/20 = 2, plus 1 for
     * the remaining 5, so 3. A total of 40 gives exactly 2. A null response, or a total of zero or
     * less, gives 0.
     */
    final int getTotalPage(GetRoomResourceListResponse getRoomResourceListResponse){
        if (getRoomResourceListResponse!=null && getRoomResourceListResponse.total>0 ) {
            if (getRoomResourceListResponse.total%pageSize == 0) {
                return getRoomResourceListResponse.total/pageSize;
            }else {
                return getRoomResourceListResponse.total/pageSize+1;
            }
        }else {
            return 0;
        }
    }
    
    private Vector getVector(){
        if (listData == null) {
        	listData = new Vector();
		}
        return listData;
    }


	/**
	 * Runs only from onFinishInflate. For a view built through a constructor alone, listView,
	 * newAdapter and loadingView stay null, so every method that touches them needs the view to
	 * come from XML inflation.
	 */
	private void initViews() {	
		View v = LayoutInflater.from(context).inflate(R.layout.layout_new_item, this, true);
		listView = (RefreshListView)v.findViewById(R.id.listview);
		listView.setRefreshListViewListener(this);
		newAdapter=new MyAdapter(context);
		listView.setAdapter(newAdapter);	
		loadingView= v.findViewById(R.id.list_commend_progress);
	}

    /**
     * 刷新成功
     */
    final void loadCompleate(){
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    
    /**
     * 显示列表
     */
    final void showListView(){
        listView.setVisibility(View.VISIBLE);
    }
    

	public void hideLoadingView() {

        loadingView.setVisibility(View.GONE);
	
	}

	public void loadNewList() {
		JSONObject json=new JSONObject();
     try {
			json.put("type", "DEFAULT");
			// Page 3 with pageSize 20 asks for offset 40 and limit 20.
			json.put("offset", (commonPage - 1)
					* pageSize);
			json.put("limit", pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = json + " ";
		new RoomResourceListTask(context,new MyOnTaskExecuteListener(this)).execute(params);

	}

	@Override
	protected void onFinishInflate() {
	
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void onLoadMore() {
		 // Moves to the next page before loading. onFailed steps back, so a failed load-more asks
		 // for the same page again.
		 commonPage++;
	     loadNewList();		
	}

	@Override
	public void onRefresh() {
		// Starts over from page 1 with a new empty listData. The adapter keeps showing the
		// previous Vector until the next successful non-empty load replaces it.
		commonPage=1;
		listData=null;
		listData=getVector();
		loadNewList();
		
	}

	/** 重新加载第一页。 */
	public void refresh() {
		onRefresh();
	}

	/** 清空已显示的房源。 */
	public void reset() {
		// Clears the adapter's Vector in place. After any successful load that Vector is listData
		// itself, so the accumulated rows are emptied as well.
		newAdapter.removeAll();
	}

	public void showLoadingView() {
		loadingView.setVisibility(View.VISIBLE);	
	}

	public static class MyOnTaskExecuteListener extends OnTaskExecuteListener {
		final NewListView newListView;

		public MyOnTaskExecuteListener(NewListView newListView) {
			this.newListView = newListView;
		}
		
		@Override
		public void onFailed(Throwable error) {
			newListView.hideLoadingView();
			newListView.loadCompleate();
			// Only a page beyond the first is stepped back, which keeps commonPage at 1 or more.
			if (newListView.commonPage > 1) {
				newListView.commonPage--;
			}
			super.onFailed(error);
		}
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public void onSucceed(Object object) {
			newListView.hideLoadingView();
			newListView.loadCompleate();
			newListView.showListView();
			// The result is cast without a type check, so the task must deliver a
			// GetRoomResourceListResponse or null; any other type throws ClassCastException.
			newListView.getRoomResourceListResponse = (GetRoomResourceListResponse) object;
			if (newListView.getRoomResourceListResponse != null) {
				newListView.totalPage = newListView.getTotalPage(newListView.getRoomResourceListResponse);
				newListView.getNewAndDefaultVectorData();
				newListView.newAdapter.notifyDataSetChanged();
			}else {
				// A null response stops load-more and turns off the list's load-more view.
				newListView.listView.stopLoadMore();
				newListView.listView.setLoadMoreViewVisible(false);
			}
			 super.onSucceed(object);
		}

	}

}
