/*
 * Shows a scenic spot's suggested itinerary from a room detail passed in the intent. It shows a
 * header image taken from the first scenic picture and one numbered row per suggested travel step.
 * onCreate reads the extra, sets the title bar, then builds the image and the list, and both of
 * these read getRoomResourceDetailResponse. Taps on the header image or its enlarge icon both go
 * to showBigImage with index 0.
 */
package com.raltalia.neartour.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.models.GetRoomResourceDetailResponse;
import com.raltalia.neartour.models.Scenic;
import com.raltalia.neartour.utils.BitmapUtils;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;

public class RecommentJourneyActivity extends BaseActivity implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = "RecommentJourneyActivity";
	
	private Button mButnLeft;
	
	private TextView mTvMainTitle;

	private ImageView mDetailImageView;
	
	private LinearLayout mLayout_journey;
	private ImageView detail_page_look_bigimageview;
	
	private GetRoomResourceDetailResponse getRoomResourceDetailResponse;
	
	private void initParams() {
		
		// The extra key must match the one the caller used. A null value is only logged here.
		getRoomResourceDetailResponse = (GetRoomResourceDetailResponse) this.getIntent().getSerializableExtra("EXTRA_PARAM_GETROOMRESOURCEDETAILRESPONSE");
		if(getRoomResourceDetailResponse == null ){
			Utils.logd(TAG, "the getRoomResourceDetailResponse is null.");
			return;
		}
	} 
	
	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		
		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.recomment_journey_page_title);
	} 
	 
	private void initImageView() {
		mDetailImageView = (ImageView) findViewById(R.id.iamgeview);
		mDetailImageView.setOnClickListener(this);
		
		detail_page_look_bigimageview = (ImageView)findViewById(R.id.detail_page_look_bigimageview);
		detail_page_look_bigimageview.setOnClickListener(this);
		
		// The header request spans the full short side of the screen, with a fixed height of
		// 165dp.
		int width = MayiApplication.getShortSide();
	    int hight = Utils.dip2px(this, 165);
	    Scenic scenic = getRoomResourceDetailResponse.scenic;
	    // When scenic is null or has no pictures, imgurl keeps its initial value and still goes
	    // through the URL helper and displayImage, with the loading drawable as the placeholder.
	    String imgurl = "";
	    if(scenic!=null){
	    	if(scenic.imgsList.size()>0){
	    		imgurl = scenic.imgsList.get(0).imgurl;
	    	}
	    }
	    String imageUrl = StringUtil.getImageUrlByArgAndQuality(imgurl, width, hight, true, 6);
	    BitmapUtils.displayImage(this, mDetailImageView, null, imageUrl, R.drawable.detail_page_loading_icon, 0);
	}
	
	private void initLayoutJourney() {
		mLayout_journey = (LinearLayout)findViewById(R.id.layout_journey);
		Scenic scenic = getRoomResourceDetailResponse.scenic;
		// Without scenic data, the itinerary layout gets no rows.
		if(scenic==null){
			Utils.logd(TAG, "the scenic is null.");
			return;
		}
		ArrayList<String> suggestTravelList = scenic.getSuggestTravelList();		
		// A null or empty suggestion list also adds no rows.
		if(suggestTravelList!=null && suggestTravelList.size()>0){
			for(int i=0; i<suggestTravelList.size(); i++){
				View itemView = getLayoutInflater().inflate(R.layout.layout_journey_item, null);
				TextView  num = (TextView)itemView.findViewById(R.id.layout_journey_item_num);
				ImageView  imagview = (ImageView)itemView.findViewById(R.id.layout_journey_item_iamgeview);
				TextView  content = (TextView)itemView.findViewById(R.id.layout_journey_item_content);
				
				// The first, last and middle branches apply the same number, cleaned text and
				// visible line2 background, so every row renders alike. A change meant only for
				// the end rows belongs in the first two branches. Example: with three steps, the
				// rows read 1, 2 and 3 through the num1 format string.
				if(i==0){
					num.setText(getString(R.string.recomment_journey_page_item_num1,i+1));
					// "&nbsp;" is removed outright, and "&lt;" and "&gt;" become "<" and ">".
					// Other entities stay as they are. Example: "a&lt;b&nbsp;" becomes "a<b".
					content.setText(String.valueOf(suggestTravelList.get(i)).replaceAll("&nbsp;", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
					imagview.setVisibility(View.VISIBLE);
					imagview.setBackgroundResource(R.drawable.line2);
				}else if(i==suggestTravelList.size()-1){
					num.setText(getString(R.string.recomment_journey_page_item_num1,i+1));
					content.setText(String.valueOf(suggestTravelList.get(i)).replaceAll("&nbsp;", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
					imagview.setVisibility(View.VISIBLE);
					imagview.setBackgroundResource(R.drawable.line2);
				}else{
					num.setText(getString(R.string.recomment_journey_page_item_num1,i+1));
					content.setText(String.valueOf(suggestTravelList.get(i)).replaceAll("&nbsp;", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
					imagview.setVisibility(View.VISIBLE);
					imagview.setBackgroundResource(R.drawable.line2);
				}
				// Rows are appended in list order beneath any existing children of layout_journey.
				mLayout_journey.addView(itemView);
			}
		}
	}

	private void initViews() {
		initImageView();
		initLayoutJourney();
	}
	
	private void showBigImage(int index) {

	}
	
	@Override
	public void onClick(View v) {
		// Back closes the screen. The enlarge icon and the header image both pass index 0, the
		// picture the header was loaded from.
		if(v.getId() == R.id.butnLeft){
			finish();
		}else if(v.getId()==R.id.detail_page_look_bigimageview){
			showBigImage(0);
		}else if(v.getId() == R.id.iamgeview){
			showBigImage(0);
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recomment_journey_page);
		
		initParams();
		initTitle();
		initViews();
	}
	

}
