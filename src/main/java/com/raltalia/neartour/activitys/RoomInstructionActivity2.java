/*
 * Shows either a room's instruction panel or its facility panel on one screen, with a two-button
 * radio group to switch between them. onCreate reads the starting tab and the room detail response
 * from the launching intent. It then sets up the title and looks up both panels, selects the
 * starting tab, and fills both panels from the same response. The order matters: showView writes
 * to the title view and to both panels, so initTitle and initView must run before
 * initRadioGroupRoom. showView is called both during setup and by the checked-change listener, so
 * the title and panel visibility always follow the selected tab.
 */
package com.raltalia.neartour.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.control.RoomDataManager;
import com.raltalia.neartour.control.RoomInstructionDeviceView;
import com.raltalia.neartour.control.RoomInstructionPageInstructionView;
import com.raltalia.neartour.models.GetRoomResourceDetailResponse;
import com.raltalia.neartour.utils.EnumUtils;

/**
 * 房源说明与设施页面.
 */
public class RoomInstructionActivity2 extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "RoomInstructionActivity";

	/**
	 * Only one of these two panels is shown while a tab is selected; showView hides the other.
	 */
	private RoomInstructionPageInstructionView layout_room_instruction_page_instruction;
	private RoomInstructionDeviceView layout_room_instruction_page_device;

	private Button mButnLeft;
	private TextView mTvMainTitle;

	private RadioGroup mRadioGroupRoom;
	/**
	 * Decides which tab starts selected. Only INSTRUCTION and DEVICE select a tab; for any other
	 * value, including null, no tab is checked, the title stays empty and both panels keep their
	 * inflated visibility.
	 */
	private EnumUtils.ClickType clickType;
	private GetRoomResourceDetailResponse getRoomResourceDetailResponse;
	private RoomDataManager roomDataManager;

	/**
	 * Both extras are read by fixed keys. The response is not inspected here and is handed as-is
	 * to both panels in initValues.
	 */
	private void initParams() {
		Intent intent = getIntent();
		clickType = (EnumUtils.ClickType) intent
				.getSerializableExtra("EXTRA_PARAM_CLICK_TYPE");
		getRoomResourceDetailResponse = (GetRoomResourceDetailResponse) intent
				.getSerializableExtra("EXTRA_PARAM_GETROOMRESOURCEDETAILRESPONSE");
		if (null == getRoomResourceDetailResponse) {

		}
	}

	private void initRadioGroupRoom() {
		mRadioGroupRoom = (RadioGroup) findViewById(R.id.rgRoom);
		mRadioGroupRoom.setVisibility(View.VISIBLE);
		// The listener is attached before any button is checked below. Checking a button that was
		// not already checked therefore fires it, so it also recolours the tabs and calls showView
		// a second time.
		mRadioGroupRoom.setOnCheckedChangeListener(new MyOnCheckedChangeListener());

		final RadioButton radioButtonSay = (RadioButton) mRadioGroupRoom.findViewById(R.id.butnInstruction);
		final RadioButton radioButtonDevice = (RadioButton) mRadioGroupRoom.findViewById(R.id.butnDevice);

		// Example: with INSTRUCTION, the instruction title and panel are shown and the device
		// label turns black. Checking the instruction button then lets the listener turn that
		// label white.
		if (clickType == EnumUtils.ClickType.INSTRUCTION) {
			showView(clickType);

			radioButtonDevice.setTextColor(Color.BLACK);
			radioButtonSay.setChecked(true);
		}

		if (clickType == EnumUtils.ClickType.DEVICE) {
			showView(clickType);

			radioButtonDevice.setTextColor(Color.WHITE);
			radioButtonDevice.setChecked(true);
		}
	}

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText("");
	}

	private void initValues() {
		layout_room_instruction_page_instruction
				.setValues(getRoomResourceDetailResponse);
		layout_room_instruction_page_device
				.setValues(getRoomResourceDetailResponse);
	}

	private void initView() {
		layout_room_instruction_page_instruction = (RoomInstructionPageInstructionView) findViewById(R.id.layout_room_instruction_page_instruction);
		layout_room_instruction_page_device = (RoomInstructionDeviceView) findViewById(R.id.layout_room_instruction_page_device);
	}

	/**
	 * Only INSTRUCTION and DEVICE change the title text; DESCRIPTION hides both panels and keeps
	 * the current title. Nothing in this class passes DESCRIPTION, since the setup and the
	 * listener only use the other two values.
	 */
	final void showView(EnumUtils.ClickType clickType) {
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.butnLeft) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.room_instruction_page);

		initParams();

		roomDataManager = RoomDataManager.getInstance();

		// Title and panel lookups must come before the tab selection, which touches both, and
		// before initValues, which fills the panels.
		initTitle();
		initView();
		initRadioGroupRoom();
		initValues();
	}

	/**
	 * 切换说明与设施标签时更新文字颜色和显示内容.
	 */
	public class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(final RadioGroup group, final int checkedId) {
			// Child index 0 is taken to be the instruction button and index 1 the device button.
			// The checked tab's label is white and the other's black.
			if (checkedId == R.id.butnInstruction) {
				RadioButton radioButtonSay = (RadioButton) group.getChildAt(0);
				radioButtonSay.setTextColor(Color.WHITE);
				RadioButton radioButtonDevice = (RadioButton) group.getChildAt(1);
				radioButtonDevice.setTextColor(Color.BLACK);
				showView(EnumUtils.ClickType.INSTRUCTION);
			} else if (checkedId == R.id.butnDevice) {
				RadioButton radioButtonSay = (RadioButton) group.getChildAt(0);
				radioButtonSay.setTextColor(Color.BLACK);
				RadioButton radioButtonDevice = (RadioButton) group.getChildAt(1);
				radioButtonDevice.setTextColor(Color.WHITE);
				showView(EnumUtils.ClickType.DEVICE);
			}
		}
	}

}
