/*
 * Shows the user's orders in a pull-to-refresh list under a header with a menu button and a call
 * button. onCreateView builds the adapter once, wires the list view to this fragment as refresh
 * listener, item-click listener and adapter listener, and registers a login/logout receiver that
 * onDestroyView unregisters. createModel supplies the OrderListModel that the base class loads
 * from. Tapping a row opens OrderDetailActivity with that row's BookOrders. The call button opens
 * a dialog that dials a fixed number.
 */
package com.raltalia.neartour.pages.orderlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalia.common.adapter.BaseListAdapter;
import com.raltalia.common.fragment.ListViewFragment;
import com.raltalia.neartour.R;
import com.raltalia.neartour.activitys.OrderDetailActivity;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.views.RefreshListView;

public class OrderListFragment extends ListViewFragment<BookOrders> implements View.OnClickListener , RefreshListView.OnItemClickListener{
    private TextView tvNavCityName;
    private ImageView ivArrowImageView;
    private Button btnMenu;
    private Button btnCall;

    /**
     * Package-private so UserStatusChangeBroadcastReceiver in the same package can clear it
     * directly.
     */
    OrderListAdapter mOrderListAdapter;
    private OrderListModel mOrderListModel;

    /**
     * Created once per fragment instance and reused across view recreations; it is registered in
     * onCreateView and unregistered in onDestroyView.
     */
    private UserStatusChangeBroadcastReceiver receiver = new UserStatusChangeBroadcastReceiver(this);

    /**
     * Must follow setupReceiver, because Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    private void cleanupReceiver() {
        getActivity().unregisterReceiver(receiver);
    }

    private void setupReceiver() {
        // Both action names must match the broadcasts being sent; the receiver itself then
        // compares them ignoring case.
        IntentFilter filter = new IntentFilter("USER_LOGIN_ACTION");
        filter.addAction("USER_LOGOUT_ACTION");
        getActivity().registerReceiver(receiver, filter);
    }

    private void initNavigation(View root){
        btnMenu = (Button)root.findViewById(R.id.butnLeft);
        btnCall = (Button)root.findViewById(R.id.butnRight);

        // The left button uses the back drawable, but onClick opens the sliding menu.
        btnMenu.setBackgroundResource(R.drawable.header_back);
        btnCall.setBackgroundResource(R.drawable.header_call_icon);
        btnCall.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnMenu.setVisibility(View.VISIBLE);
        btnCall.setVisibility(View.VISIBLE);

        TextView mainTitleTextView = (TextView) root.findViewById(R.id.mainTitle);
        mainTitleTextView.setText("我的订单");
        mainTitleTextView.setVisibility(View.VISIBLE);
        root.findViewById(R.id.butnmargin).setVisibility(View.VISIBLE);
    }

    @Override
    protected void configEmptyView(View root) {
        super.configEmptyView(root);
        ImageView imageView = (ImageView)  root.findViewById(R.id.iv_model_fragment_empty_icon);
        TextView textView = (TextView) root.findViewById(R.id.tv_model_fragment_empty_title);
        // Replaces the base class's empty-state title for the order list.
        textView.setText("您还没有订单哦");
    }


    @Override
    protected void createModel() {

        // Keeping one model across view recreations keeps its loaded orders and page counter;
        // setModel is still called each time.
        if (mOrderListModel == null) {
            mOrderListModel = new OrderListModel();
        }

        setModel(mOrderListModel);
    }

    @Override
    public BaseListAdapter getAdapter() {
        // Null until onCreateView has created the adapter.
        return mOrderListAdapter;
    }

    @Override
    public void onClick(View v) {
        // Opening the menu assumes the hosting activity is MainActivity; any other host throws
        // ClassCastException.
        if (v == btnMenu) {
            ((MainActivity) getActivity()).getSlidingMenu().showMenu();
        }else if(v == btnCall){
            String tel = "400-000-0000";
            Dialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle("客服电话")
                    .setMessage(tel)
                    .setPositiveButton("呼叫",  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!TextUtils.isEmpty("400-000-0000")){
                                IntentUtils.showDialActivity(getActivity(), "400-000-0000");
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            // Back press and touching outside both dismiss the dialog without dialing.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created only once, so rows survive when the view is destroyed and rebuilt.
        if (mOrderListAdapter == null) {
            mOrderListAdapter = new OrderListAdapter(getActivity());
        }

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.order_list_fragment, null, false);
        // containerView and listView are inherited fields and are assigned here from the inflated
        // layout.
        containerView = (ViewGroup)root.findViewById(R.id.fl_roomlist_content);

        listView = (RefreshListView) containerView.findViewById(R.id.lv_pull_refresh);
        // Only pull-down refresh is offered; the load-more gesture starts disabled.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(true);
        listView.setAdapter(getAdapter());
        listView.setRefreshListViewListener(this);
        getAdapter().setAdapterListener(this);
        initNavigation(root);
        // Registering here on every view creation pairs each registration with the unregister in
        // onDestroyView.
        setupReceiver();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanupReceiver();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter holding OrderListItem objects, which
        // onModelDataDidChanged supplies.
        OrderListItem orderinfo = (OrderListItem)mOrderListAdapter.getItem(position);

        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        // The whole BookOrders object travels as the extra, so it must be Serializable or
        // Parcelable for this putExtra call to compile.
        intent.putExtra("EXTRA_PARAM_BOOK_ORDERS", orderinfo.getOrder());
        getActivity().startActivity(intent);

    }
}
