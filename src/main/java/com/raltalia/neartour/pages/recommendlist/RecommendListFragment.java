/*
 * Shows the recommendation list through the shared ListViewFragment machinery, with
 * RecommendListModel as the data source and RecommendListAdapter as the adapter. onCreateView
 * builds the adapter only once, fills the inherited containerView and listView fields, allows
 * pull-to-refresh but not pull-to-load, and registers this fragment as the item-click, refresh and
 * adapter listener. Tapping a row opens WebActivity with that item's link, and the menu button
 * opens the host's sliding menu.
 */
package com.raltalia.neartour.pages.recommendlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalia.common.adapter.BaseListAdapter;
import com.raltalia.common.fragment.ListViewFragment;
import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.Recommend;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.pages.web.WebActivity;
import com.raltalia.neartour.views.RefreshListView;
import com.raltalia.neartour.views.RefreshListView.OnItemClickListener;

public class RecommendListFragment extends ListViewFragment<Recommend>
        implements OnClickListener, OnItemClickListener {

    private Button btnMenu;

    private RecommendListAdapter mRecommendListAdapter;
    private RecommendListModel mRecommendListModel;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The adapter outlives view re-creation, so items already loaded are kept when the view is
        // built again.
        if (mRecommendListAdapter == null) {
            mRecommendListAdapter = new RecommendListAdapter(getActivity());
        }
        ViewGroup contentView = (ViewGroup) inflater.inflate(
                R.layout.order_list_fragment, null, false);
        containerView = (ViewGroup) contentView
                .findViewById(R.id.fl_roomlist_content);
        listView = (RefreshListView) containerView
                .findViewById(R.id.lv_pull_refresh);
        // Loading more by pulling is turned off here, even though the model has a loadMoreData
        // path.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(true);
        listView.setAdapter(getAdapter());
        listView.setRefreshListViewListener(this);
        // The listener must be set after the list has its adapter, so model changes reach this
        // fragment.
        getAdapter().setAdapterListener(this);
        initNavigation(contentView);
        return contentView;
    }

    private void initNavigation(View view) {
        btnMenu = (Button) view.findViewById(R.id.butnLeft);
        btnMenu.setBackgroundResource(R.drawable.selected_first_page_head_back);
        btnMenu.setOnClickListener(this);
        btnMenu.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) view.findViewById(R.id.mainTitle);
        tvTitle.setText("推荐");
        tvTitle.setVisibility(View.VISIBLE);
        view.findViewById(R.id.butnmargin).setVisibility(View.VISIBLE);
    }

    @Override
    protected void createModel() {
        // Reuses the same model each time createModel runs, keeping its loaded pages and page
        // counter.
        if (mRecommendListModel == null) {
            mRecommendListModel = new RecommendListModel();
        }
        setModel(mRecommendListModel);
    }
    
    
    @Override
    protected void configEmptyView(View emptyView) {
        super.configEmptyView(emptyView);
        ImageView ivIcon = (ImageView) emptyView.findViewById(R.id.iv_model_fragment_empty_icon);
        TextView tvTitle = (TextView) emptyView.findViewById(R.id.tv_model_fragment_empty_title);
        tvTitle.setText("当前还没有推荐喔");
       
    }
    
    @Override
    public BaseListAdapter getAdapter() {
        return mRecommendListAdapter;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

   
    @Override
    public void onClick(View v) {
        // The cast requires the host activity to be a MainActivity.
        if (v == btnMenu) {
            ((MainActivity) getActivity()).getSlidingMenu().showMenu();
        }
    }
    
 

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used as the adapter index as given, and the item's content_href is
        // passed under "extra_url".
        final Recommend recommend = (Recommend) mRecommendListAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("extra_url", recommend.getContent_href());
        startActivity(intent);
    }
}
