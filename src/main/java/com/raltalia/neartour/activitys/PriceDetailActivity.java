/*
 * Shows a room's price breakdown from intent extras: a title, a header image sized to the screen,
 * the total price and one row per night. onCreate reads the extras before binding views, because
 * initViews formats those values. Each row pairs a day's date with its price and the ordered room
 * count.
 */
package com.raltalia.neartour.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.models.GetRoomModelListResponse;
import com.raltalia.neartour.utils.BitmapUtils;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;

public class PriceDetailActivity extends BaseActivity implements View.OnClickListener {
	
	@SuppressWarnings("unused")
	private static final String TAG = "PriceDetailActivity";
	
	private Button mButnLeft;
	
	private TextView mTvMainTitle;
	
	private TextView mTvTitle;
	
	private ImageView mTvImageView;
	
	private TextView mTvTotalPrice;
	
	private LinearLayout layout_detail_prices;
	
	/**
	 * Number of price rows drawn. It is 0 when the "totalDays" extra is absent, which draws no
	 * rows.
	 */
	private int totalDays;
	/**
	 * Room count text, appended as given to each row's price.
	 */
	private String ordernum;
	private String title;
	private String imageurl;
	private String totalprice;
	private ArrayList<GetRoomModelListResponse> datePricesList;
	
	private void initPrams() {
		
		Intent intent = getIntent();
    	
    	title = intent.getStringExtra("pricedetailtitle");
		imageurl = intent.getStringExtra("pricedetailimageurl");
		totalprice = intent.getStringExtra("totalprice");
		totalDays = intent.getIntExtra("totalDays", 0);
		ordernum = intent.getStringExtra("ordernum");
    	
    	datePricesList = (ArrayList<GetRoomModelListResponse>) intent.getSerializableExtra("datePricesList");	

		
	}
	
	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		
		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.price_detail_page_title_text);
	 
	}
	
	private void initViews() {
		
		mTvTitle = (TextView) findViewById(R.id.title);
		if (!TextUtils.isEmpty(title)) {
			mTvTitle.setText(title);
		}
		
		mTvImageView = (ImageView) findViewById(R.id.imageview);
		// The image request uses the screen's short side less 24dp as its width and a fixed 150dp
		// as its height.
		int width = MayiApplication.getShortSide() - Utils.dip2px(this, 24);
	    int hight = Utils.dip2px(this, 150);
	    
	    String imageUrl = StringUtil.getImageUrlByArgAndQuality(imageurl, width, hight, true, 4);
		// An empty URL from the helper skips loading, leaving the ImageView as laid out.
		if (!TextUtils.isEmpty(imageUrl)) {
			BitmapUtils.displayImage(this, mTvImageView, null, imageUrl, R.drawable.order_room_loading_icon, 0);
		}
		
		mTvTotalPrice = (TextView) findViewById(R.id.totalprice);
		if (!TextUtils.isEmpty(totalprice)) {
			// The total is shown as the passed string with a "¥" prefix and no further formatting.
			mTvTotalPrice.setText("¥" + totalprice);
		}
		
		layout_detail_prices = (LinearLayout) findViewById(R.id.layout_price_detail);
		
		if(datePricesList != null && datePricesList.size()>0){
     	   // Rows are read by index 0 to totalDays-1 from datePricesList, so the list is expected
     	   // to hold at least totalDays entries.
     	   for(int i=0; i<totalDays; i++){
     		  GetRoomModelListResponse response = datePricesList.get(i);
	    	   // Each row is inflated fresh and appended in list order, so the rows follow the
	    	   // order of datePricesList.
	    	   View itemView = getLayoutInflater().inflate(R.layout.price_detail_item, null);
	    	   
	    	   TextView  date = (TextView)itemView.findViewById(R.id.list_item_date);
	    	   TextView  rooms = (TextView)itemView.findViewById(R.id.list_item_rooms);
	    	   
	    	   if (response != null) {
	    		   if (!TextUtils.isEmpty(response.date)) {
	    			   date.setText(response.date + "价格");
	    		   }
	    		   if (!TextUtils.isEmpty(String.valueOf(response.price))) {
	    			   // Example: a price of 200 with ordernum "2" gives "200元X2间".
	    			   rooms.setText(String.valueOf(response.price) + "元X" + ordernum + "间");
	    		   }
	    	   }
	    	   layout_detail_prices.addView(itemView);
	       }
    	}
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled; other clicks do nothing.
		if (v.getId() == R.id.butnLeft) {
			finish();
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_detail_page);
		
		initPrams();
		initTitle();
		initViews();
	}
	
}
