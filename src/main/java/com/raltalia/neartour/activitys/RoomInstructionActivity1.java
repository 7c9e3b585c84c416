/*
 * Shows a room's details in two switchable panels: a description panel for the selected room type
 * and a facilities/services panel with have/not-have icons. onCreate reads the click type and the
 * detail response from the launching Intent, binds the views, and fills both panels from the first
 * room. It then checks the radio button that matches the click type. Item grids are built by
 * initDeviceItemIco, which lays string arrays out two per row and marks each cell by looking up
 * its exact text in a list from the response. Tapping the room title opens a dialog listing every
 * room, and picking one refills the description panel through setValueForRoomInstruction.
 */
package com.raltalia.neartour.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.models.GetRoomResourceDetailResponse;
import com.raltalia.neartour.models.Others;
import com.raltalia.neartour.models.RoomModel;
import com.raltalia.neartour.utils.EnumUtils;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;

/**
 * 房间说明
 *
 */
public class RoomInstructionActivity1 extends BaseActivity implements
OnClickListener {
	/** 设备说明项 **/
	private String[] deviceArray = new String[] { "停车场", "餐厅", "会议室", "棋牌室",
	"SPA", "游泳池", "取款机", "超市" };
	/** 服务说明项 **/
	private String[] serviceArray = new String[] { "接送景区", "24小时热水", "租车",
		"商务服务", "宠物服务", "接待外宾", "早餐", "行李寄存" };
	
	/** 房间配置 **/
	private String[] roomConfig = new String[] { "有线电视", "电脑", "wifi", "网络",
		"电话", "空调", "拖鞋", "毛巾浴巾", "洗漱用品", "供暖", "独立卫浴", "冰箱", "保险柜" };
	/**
	 * Log tag used when the response carries no room list.
	 */
	private static final String TAG = "RoomInstructionActivity";
	/** 房间说明的描述页面 */
	private LinearLayout layout_room_instruction_page_instruction;
	/** 房间说明的图片展示 */
	private ImageView roomImageView;
	/** 房型标题 */
	TextView tvTitel;

	/** 居住人数 */
	private TextView tv_live_people_num;
	/** 面积 */
	private TextView tv_live_area;
	/** 床的类型 */
	private TextView tv_bed_type;
	/** 房间说明下面的头标题,显示是什么包间 */
	private View layoutTitle;
	/**
	 * Holds the room-configuration rows for the selected room; setValueForRoomInstruction rebuilds
	 * it each time the room changes.
	 */
	private LinearLayout mLayout;

	/** 房间的设施 */
	private LinearLayout layout_room_instruction_page_device;

	/**
	 * Hotel-wide facility rows built from deviceArray, filled once in initRadionLayout.
	 */
	private LinearLayout layout_room_instruciton_page_device_item;
	private LinearLayout layout_room_instruciton_page_service_item;

	/** 说明/设备切换 */
	private RadioGroup mRadioGroupRoom;

	private Button mButnLeft;
	private TextView mTvMainTitle;

	private DisplayImageOptions mDisplayOptions;

	/**
	 * Rebuilt on every title tap, so each dialog gets a fresh adapter over the current
	 * roomModelList.
	 */
	private AlertDialog.Builder dialogTile;
	ArrayList<RoomModel> roomModelList;
	private GetRoomResourceDetailResponse getRoomResourceDetailResponse;
	private EnumUtils.ClickType clickType;

	/**
	 * Radio children are colored by position: child 0 is taken as the instruction button and child
	 * 1 as the device button. The checked one turns white and the other black, then the matching
	 * panel is shown.
	 */
	public class MyOnCheckedChangeListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.butnInstruction) {
				((RadioButton) group.getChildAt(0))
				.setTextColor(Color.WHITE);
				((RadioButton) group.getChildAt(1))
				.setTextColor(Color.BLACK);
				showView(EnumUtils.ClickType.INSTRUCTION);
			} else if (checkedId == R.id.butnDevice) {
				((RadioButton) group.getChildAt(0)) .setTextColor(Color.BLACK);
				((RadioButton) group.getChildAt(1))
				.setTextColor(Color.WHITE);
				showView(EnumUtils.ClickType.DEVICE);
			}
		}
	}

	int total = 0;
	int currentScreen = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_instruction_page);
		initParams();
		initTitle();
		initView();
		initRadionLayout();
		initRadioGroupRoom();

	}

	private void initParams() {
		Intent intent = getIntent();
		clickType = (EnumUtils.ClickType) intent
		.getSerializableExtra("EXTRA_PARAM_CLICK_TYPE");

		getRoomResourceDetailResponse = (GetRoomResourceDetailResponse) intent
		.getSerializableExtra("EXTRA_PARAM_GETROOMRESOURCEDETAILRESPONSE");

		// The empty null branch does nothing, so a missing extra only surfaces later when
		// initRadionLayout reads the response.
		if (getRoomResourceDetailResponse == null) {
		}
	}

	private void initRadionLayout() {
		// The first room (index 0) is the one shown on entry, and the dialog can change it later.
		roomModelList = getRoomResourceDetailResponse.roomModelList;

		if (roomModelList != null) {
			if (roomModelList != null && roomModelList.size() > 0) {
				RoomModel roomModel = roomModelList.get(0);
				tvTitel.setText(roomModel.getTitle());
			}
			if (roomModelList != null && roomModelList.size() > 0) {
				setValueForRoomInstruction(0);
			}

			// Stored in the field as well as used here; each grid is built only when its list is
			// non-empty, so an empty list leaves its container as laid out.
			facilityList = getRoomResourceDetailResponse.attributes.facility;

			// 设备
			if (facilityList != null && facilityList.size() > 0) {
				initDeviceItemIco(layout_room_instruciton_page_device_item,
						deviceArray.length, deviceArray,facilityList);
			}
			// 服务
			ArrayList<String> serviceList = getRoomResourceDetailResponse.attributes.serviceList;
			if (serviceList != null && serviceList.size() > 0) {
				initDeviceItemIco(layout_room_instruciton_page_service_item,
						serviceArray.length, serviceArray,serviceList);
			}

			TextView liveTime = (TextView) findViewById(R.id.detail_live_time);

			// Check-in and check-out times are optional: a missing Others or an empty string
			// leaves the layout text, and any exception is only printed so the rest of the screen
			// still loads.
			try {
				Others others = getRoomResourceDetailResponse.attributes.other;
				if (others != null) {

					String checkinTime = others.getCheckintime();

					if (!TextUtils.isEmpty(checkinTime)) {
						liveTime.setText(checkinTime);
					}

					String leaveTime = others.getCheckouttime();

					TextView tv_leave_time = (TextView) findViewById(R.id.detail_leave_time);

					if (!TextUtils.isEmpty(leaveTime)) {

						tv_leave_time.setText(leaveTime);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Utils.logd(TAG, "the roomModelList is null.");
		}
	}

	/**
	 * Lays out items two per row, each row being one inflated item view. Example: deviceArray has
	 * 8 entries, so remainder is 0 and cycles is 4, giving rows (0,1) (2,3) (4,5) (6,7) with the
	 * last row's divider hidden. roomConfig has 13 entries, so cycles is 6 and 7 rows are made:
	 * rows 0 to 5 hold pairs 0 to 11 and row 6 holds entry 12 alone. An odd length of 1 matches
	 * neither branch and leaves the layout empty.
	 */
	private void initDeviceItemIco(LinearLayout linearLayout,
			int deviceLogoArrayLength, String[] deviceArray,ArrayList<String> facilityList) {

		int remainder = deviceLogoArrayLength % 2;

		int cycles = deviceLogoArrayLength / 2;

		// Cleared first so refilling the same container for another room does not append rows.
		linearLayout.removeAllViews();

		if (remainder == 0) {

			for (int i = 0; i < cycles; i++) {

				View deviceView = getLayoutInflater().inflate(
						R.layout.common_room_instruction_image_item, null);

				TextView textView1 = (TextView) deviceView
				.findViewById(R.id.common_room_instruction_image1);

				textView1.setText(deviceArray[i * 2]);

				TextView textView2 = (TextView) deviceView
				.findViewById(R.id.common_room_instruction_image2);
				textView2.setText(deviceArray[i * 2 + 1]);
				
				// Row i covers entries i*2 and i*2+1, which is the same indexing isHasDevice and
				// isHasService use.
				setRoomAboutState(deviceArray,facilityList , i, deviceView);



				if (i == cycles - 1) {
					deviceView.findViewById(R.id.tvline).setVisibility(View.GONE);
				}
				linearLayout.addView(deviceView);
			}

		} else if (deviceLogoArrayLength > 2
				&& deviceLogoArrayLength % 2 != 0) {
			for (int i = 0; i < cycles + 1; i++) {

				View deviceView = getLayoutInflater().inflate(
						R.layout.common_room_instruction_image_item, null);
		
				// Only the extra row (index cycles) holds the leftover single entry; hideImageView
				// fills it and hides its divider.
				if (i == cycles) {
					if (remainder == 1) {
					 hideImageView(deviceView,remainder,deviceArray,true,facilityList);
					}
				} else {
					TextView textView1 = (TextView) deviceView
					.findViewById(R.id.common_room_instruction_image1);
					textView1.setText(deviceArray[i * 2]);

					TextView textView2 = (TextView) deviceView
					.findViewById(R.id.common_room_instruction_image2);
					textView2.setText(deviceArray[i * 2 + 1]);

					setRoomAboutState(deviceArray,facilityList , i, deviceView);

				}

				linearLayout.addView(deviceView);
			}
		}


	}

	/**
	 * Tests the left cell of row i (entry i*2) by exact, case-sensitive string equality against
	 * each list element; a null or empty list gives false.
	 */
	private boolean isHasDevice(String[] deviceArray,ArrayList<String> facilityList, int i) {
		boolean isHave = false;

		if (facilityList != null  && facilityList.size() > 0) {
			for (int j = 0; j < facilityList.size(); j++) {
				if (facilityList.get(j).equals(  deviceArray[i * 2] ) ) {
					isHave = true;
					break;
				}
			}
		}
		return isHave;
	}

	/**
	 * Same test as isHasDevice but for the right cell of row i (entry i*2+1).
	 */
	private boolean isHasService(String[] deviceArray,ArrayList<String> facilityList, int i) {
		boolean isHave = false;
		if (facilityList != null  && facilityList.size() > 0) {
			for (int j = 0; j < facilityList.size(); j++) {
				if (facilityList.get(j).equals( deviceArray[i * 2 + 1])) {
					isHave = true;
					break;
				}
			}
		}
		return isHave;
	}



	/**
	 * Fills a half row with the array's last entry and hides the second text and icon. Its own
	 * scan of facilityList has no null check, but the callers only reach it after confirming the
	 * list is non-empty.
	 */
	private void hideImageView(View deviceView, int remainder,String[] deviceArray,boolean isDevice, ArrayList<String> facilityList ) {
		int length = deviceArray.length;

		if (remainder == 1) {
			TextView textView1 = (TextView) deviceView
			.findViewById(R.id.common_room_instruction_image1);
			
			ImageView imageView1 = (ImageView)deviceView.findViewById(R.id.imageview1);
			
			deviceView.findViewById(R.id.common_room_instruction_image2).setVisibility(View.GONE);
			deviceView.findViewById(R.id.imageview2).setVisibility(View.GONE);
			
			if (!isDevice) {
				textView1.setText(deviceArray[length-1]);
			} else {
				textView1.setText(deviceArray[length-1]);
				
			}
			
			boolean isHave = false;
			for (int i = 0; i< facilityList.size(); i++) {
				if (  deviceArray[length-1].equals( facilityList.get(i) ) ){
					isHave = true;
					break;
				}
				
			}
			
			
			if (isHave) {
				imageView1.setBackgroundResource(R.drawable.have);
			} else {
				imageView1.setBackgroundResource(R.drawable.no);
			}
			
			deviceView.findViewById(R.id.tvline).setVisibility(View.GONE);

		}
	}

	/**
	 * Sets both icons of row i independently: the have drawable when the cell's text is found in
	 * the list, otherwise the no drawable.
	 */
	private void setRoomAboutState(String[] deviceArray, ArrayList<String> facilityList ,int i, View deviceView) {
				ImageView imageView1 = (ImageView)deviceView.findViewById(R.id.imageview1);
				ImageView imageView2 = (ImageView)deviceView.findViewById(R.id.imageview2);

				boolean isHaveDevice = isHasDevice(deviceArray, facilityList, i);
				if (isHaveDevice) {
					imageView1.setBackgroundResource(R.drawable.have);
				} else {
					imageView1.setBackgroundResource(R.drawable.no);
				}

				boolean isHaveService = isHasService(deviceArray, facilityList, i) ;
				if (isHaveService) {
					imageView2.setBackgroundResource(R.drawable.have);
				} else {
					imageView2.setBackgroundResource(R.drawable.no);
				}
	
	}

	/**
	 * Built lazily once and reused for every room image. The same loading icon stands in while
	 * loading, for an empty URI and on failure. resetViewBeforeLoading clears the previous room's
	 * picture when another room is chosen.
	 */
	private DisplayImageOptions getDisplayImageOptions() {
		if (mDisplayOptions == null) {
			mDisplayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.detail_page_loading_icon)
			.showImageForEmptyUri(R.drawable.detail_page_loading_icon)
			.showImageOnFail(R.drawable.detail_page_loading_icon).resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisk(true)
			.build();

		}

		return mDisplayOptions;
	}

	private void initRadioGroupRoom() {
		mRadioGroupRoom = (RadioGroup) findViewById(R.id.rgRoom);
		mRadioGroupRoom.setVisibility(View.VISIBLE);
		// The listener is attached before setChecked, so checking a button also runs it. The
		// explicit showView and colour calls below still apply if the button was already checked
		// and no change event fires. A click type other than INSTRUCTION or DEVICE checks nothing.
		mRadioGroupRoom.setOnCheckedChangeListener( new MyOnCheckedChangeListener());
		
		RadioButton butnInstruction = (RadioButton)mRadioGroupRoom.findViewById(R.id.butnInstruction);
		RadioButton butnDevice= (RadioButton)mRadioGroupRoom.findViewById(R.id.butnDevice);
		
		if (clickType == EnumUtils.ClickType.INSTRUCTION) {
			showView(clickType);
			butnDevice.setTextColor(Color.BLACK);
			butnInstruction.setChecked(true);
		}

		if (clickType == EnumUtils.ClickType.DEVICE) {
			showView(clickType);
			butnDevice.setTextColor(Color.WHITE);
			butnDevice.setChecked(true);
		}
	}

	/**
	 * Facility list of the whole response, assigned in initRadionLayout.
	 */
	private ArrayList<String> facilityList;

	private void initView() {
		tvTitel = (TextView) findViewById(R.id.title);
		//获取房型标题
		layoutTitle = findViewById(R.id.layout_title);
		// Tapping the room title opens the room picker, whose choice goes to
		// setValueForRoomInstruction.
		layoutTitle.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 弹出dialog选择房间
				createRoomModelSelectedDialog();
			}
			
		});
		layout_room_instruction_page_instruction = 
		(LinearLayout) findViewById(R.id.layout_room_instruction_page_instruction);
		roomImageView = (ImageView) findViewById(R.id.room_image);
		tv_live_people_num = (TextView) findViewById(R.id.live_people_num);
		tv_live_area = (TextView) findViewById(R.id.live_area);
		tv_bed_type = (TextView) findViewById(R.id.bed_type);

		mLayout = (LinearLayout) findViewById(R.id.layout_room_instruciton_page_device_item_i);

		layout_room_instruction_page_device = (LinearLayout) findViewById(R.id.layout_room_instruction_page_device);
		layout_room_instruciton_page_device_item = (LinearLayout) findViewById(R.id.layout_room_instruciton_page_device_item);
		layout_room_instruciton_page_service_item = (LinearLayout) findViewById(R.id.layout_room_instruciton_page_service_item);

	}

	@Override
	public void onClick(View v) {
		// Only the back button is routed here; it closes the activity.
		switch (v.getId()) {
		case R.id.butnLeft:
			finish();
			break;
		}
	}

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		// Placeholder heading; showView replaces it with the panel title once a tab is selected.
		mTvMainTitle.setText("示例旅馆");
	}

	/**
	 * 展示对应的说明
	 */
	final void showView(EnumUtils.ClickType clickType) {
		// DESCRIPTION hides both panels, while INSTRUCTION and DEVICE each show one panel, hide
		// the other and set the heading.
		if (EnumUtils.ClickType.DESCRIPTION == clickType) {
			layout_room_instruction_page_device.setVisibility(View.GONE);
			layout_room_instruction_page_instruction.setVisibility(View.GONE);
		} else if (EnumUtils.ClickType.INSTRUCTION == clickType) {
			mTvMainTitle.setText(getString(R.string.detail_house_say_title));
			layout_room_instruction_page_instruction.setVisibility(View.VISIBLE);
			layout_room_instruction_page_device.setVisibility(View.GONE);
		} else if (EnumUtils.ClickType.DEVICE == clickType) { 
			mTvMainTitle.setText(getString(R.string.detail_house_device_title));
			layout_room_instruction_page_instruction.setVisibility(View.GONE);
			layout_room_instruction_page_device.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * 设置房间说明的对应值
	 */
	final void setValueForRoomInstruction(int position) {

		// position indexes roomModelList; it comes from the dialog's which or is 0 on entry.
		RoomModel item = roomModelList.get(position);

		
		// Image size requested is the screen's short side less 20dp wide by 160dp high, converted
		// to pixels for the URL builder.
		int width = MayiApplication.getShortSide() -Utils.dip2px(this, 20);
		int height = Utils.dip2px(this,  160 );
		
		String imageUrl = StringUtil.getImageUrlByArgAndQuality(item
				.imageurl, width, height, true, 4);
		MayiApplication.imageLoader.displayImage(
				imageUrl, roomImageView, getDisplayImageOptions());
		tvTitel.setText(item.getTitle());
		// 居住人数
		if (item.getGuestnum() > 0) {
			tv_live_people_num.setText(String.valueOf(item.getGuestnum()));
		}
		// 面积
		if (!TextUtils.isEmpty(item.attributes.area)) {
			tv_live_area.setText(item.attributes.area + "㎡");
		}
		// 床的类型
		if (!TextUtils.isEmpty(item.getBedtype())) {
			tv_bed_type.setText(item.getBedtype());
		}

		ArrayList<String> facilityList = roomModelList.get(position)
				.getAttributes().facility;
		// When the chosen room has no facilities, mLayout is cleared of the rows built for the
		// room shown before it.
		if (facilityList != null && facilityList.size() > 0) {
			// Room configuration uses all 13 roomConfig entries, giving six full rows and one
			// single-entry row.
			initDeviceItemIco(mLayout, roomConfig.length, roomConfig, facilityList);
		} else {
			mLayout.removeAllViews();
		}
	}

	/**
	 * Dialog构造房型
	 */
	final void createRoomModelSelectedDialog() {
		dialogTile = new AlertDialog.Builder(this);

		dialogTile.setAdapter( new MyAdapter(),new MyOnclickListener());
		Dialog dialog = dialogTile.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	// create the adapter for dialog to choice roomModel
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows when there is no room list, so the dialog then shows no entries.
			return roomModelList == null ? 0 : roomModelList.size();
		}

		@Override
		public Object getItem(int position) {
			return roomModelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHolder in their tag to skip findViewById.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.room_instruction_item_title, null);

				convertView.setTag(new ViewHolder(convertView));

			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			RoomModel item = roomModelList.get(position);
			holder.cbTitle.setText(item.getTitle());

			// Colour and drawable are reset to the unselected state first because a recycled view
			// may carry the selected style.
			holder.cbTitle.setTextColor(getResources().getColor(
					R.color.low_yellow_statelist));
			holder.cbTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.selector_room_selected, 0);
			// Marks as selected every room whose title equals the heading text, so rooms with
			// duplicate titles are all highlighted.
			if (tvTitel.getText().toString().equals(item.getTitle())) {
				holder.cbTitle.setTextColor(getResources().getColor(
						R.color.deep_yellow));
				holder.cbTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.room_selected, 0);
			}
			return convertView;
		}

	}

	/**
	 * Caches the title view of a dialog row.
	 */
	class ViewHolder {
		TextView cbTitle;

		public ViewHolder(View view) {
			cbTitle = (TextView) view.findViewById(R.id.room_title);
		}
	}

	class MyOnclickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the tapped row position, matching the roomModelList index because getItemId
			// returns the position.
			dialog.dismiss();
			setValueForRoomInstruction(which);
		}

	}

}
