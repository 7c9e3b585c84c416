/*
 * Shows a room's check-in and check-out times and two sections of facility and service rows, each
 * row holding up to two label-and-icon pairs. After onFinishInflate inflates the layout, setValues
 * reads a detail response and picks a mode from its property code. In mode 0 a fixed label list
 * from RoomDataManager is laid out, and each icon shows whether the response's list contains that
 * label. In mode 1 the response's own lists are laid out with every icon marked present. A section
 * whose list is null or empty is hidden, and each rebuild clears the container's old rows first.
 */
package com.raltalia.neartour.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.models.Attributes;
import com.raltalia.neartour.models.DescriModel;
import com.raltalia.neartour.models.GetRoomResourceDetailResponse;
import com.raltalia.neartour.models.Others;

import java.util.ArrayList;

public class RoomInstructionDeviceView extends LinearLayout{
	
	/**
	 * Held only to reach RoomDataManager's static label getters; set in onFinishInflate.
	 */
	private RoomDataManager roomDataManager;
	//租期从
	private TextView tvLiveTime;
	//租期到
	private TextView tvLeaveTime;
	/**
	 * Wrapper for the facility section, made visible or gone by setValues depending on whether its
	 * list has entries.
	 */
	private View layoutRightDeviceUp;
	/**
	 * Container that receives one inflated row per label pair; cleared before each rebuild.
	 */
	private LinearLayout layout_room_instruciton_page_device_item;
	/**
	 * Wrapper for the service section, shown or hidden the same way as the facility section.
	 */
	private View layoutRightServiceBottom;
	private LinearLayout layout_room_instruciton_page_service_item;
	/**
	 * Used for inflation and cast to Activity when rows are built, so this view needs an Activity
	 * context or row building throws ClassCastException.
	 */
	private Context context;
	/**
	 * Mode read from the response in setValues: 0 uses fixed label lists with have/no icons, and 1
	 * uses the response's own lists.
	 */
	private int property = 0;
	
	public RoomInstructionDeviceView(Context context) {
		super(context);
		this.context = context;
	}
	
	public RoomInstructionDeviceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
    public RoomInstructionDeviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
    
    /**
     * 最后一行只显示左边一列：最后一项，图标为“有”
     */
    private void hideImageView(View item,int size,ArrayList<String> instruction){
    	// Fills a final single-column row with the list's last entry and a present icon, then
    	// hides the divider and the right-hand label and icon.
    	TextView common_room_instruction_image1 = (TextView) item.findViewById(R.id.common_room_instruction_image1);
		ImageView icon1 = (ImageView) item.findViewById(R.id.imageview1);
		common_room_instruction_image1.setText(instruction.get(instruction.size()-1));
		icon1.setImageResource(R.drawable.have);
	                 	          
		item.findViewById(R.id.tvline).setVisibility(View.GONE);
		item.findViewById(R.id.common_room_instruction_image2).setVisibility(View.GONE);
		item.findViewById(R.id.imageview2).setVisibility(View.GONE);
    }
    
    /**
     * 最后一行只显示左边一列：数组最后一项，按列表中是否包含来显示图标
     */
    private void hideImageView(View item,int size,String[] instruction,boolean isService,ArrayList<String> roomServiceOrRoomConfig){
    	// Acts only when size is 1, which both callers ensure by passing the remainder of an odd
    	// count. It shows the array's last label in the left column and hides the right column and
    	// the divider.
    	if (size==1) {
    		TextView common_room_instruction_image1 = (TextView) item.findViewById(R.id.common_room_instruction_image1);
            ImageView icon1 = (ImageView) item.findViewById(R.id.imageview1);
            item.findViewById(R.id.common_room_instruction_image2).setVisibility(View.GONE);
            item.findViewById(R.id.imageview2).setVisibility(View.GONE);
            
            if (!isService) {
            	//显示房间配置
            	common_room_instruction_image1.setText(instruction[instruction.length-1]);
            } else {
            	//显示房间服务
            	common_room_instruction_image1.setText(instruction[instruction.length-1]);
            }
            
            // Linear search with equals, so the list must be non-null. The icon shows present only
            // when some entry matches the last label exactly, including case and spacing.
            boolean isHasConfing = false;
            for (int i = 0; i < roomServiceOrRoomConfig.size(); i++) {
            	String room = roomServiceOrRoomConfig.get(i);
				if (instruction[instruction.length-1].equals(room)) {
					isHasConfing = true;
					break;
				}
			}
            
            if (isHasConfing) {
            	icon1.setBackgroundResource(R.drawable.have);
            }else {
            	icon1.setBackgroundResource(R.drawable.no);
            }
            
            item.findViewById(R.id.tvline).setVisibility(View.GONE);
		}
	}
    
    /**
     * 按两列显示固定的项目，并按列表中是否包含来显示“有/无”图标
     */
    private void initDeviceItemIco(LinearLayout item,int instructionNum,String[] instructionStr,ArrayList<String> opagrateAreas){
    	// Lays out labels two per row: row i shows entries 2i and 2i+1, and setRoomAboutState sets
    	// each icon from the list. In setValues both calls pass 8-entry arrays, so the even branch
    	// builds 4 rows and hides the divider on the last one.
    	int suYu2Result = instructionNum%2;
		//行数
		int row = instructionNum/2;
		item.removeAllViews();
		if (suYu2Result == 0) {
    		//把列表分成
        	for (int i = 0;i<row;i++) {
        		View item2 = ((Activity)context).getLayoutInflater().inflate(R.layout.common_room_instruction_image_item, null);
        		
        		TextView common_room_instruction_image1 = (TextView) item2.findViewById(R.id.common_room_instruction_image1);
        		TextView common_room_instruction_image2 = (TextView) item2.findViewById(R.id.common_room_instruction_image2);
        		common_room_instruction_image1.setText(instructionStr[(i*2)]);
        		common_room_instruction_image2.setText(instructionStr[(i*2)+1]);
        		
        		setRoomAboutState(instructionStr, opagrateAreas, i, item2);
        		
        		if (i==row-1) {
        			item2.findViewById(R.id.tvline).setVisibility(View.GONE);
				}
        		
				item.addView(item2);
			}
        	
		}else if (instructionNum>2&&instructionNum%2!=0) {
			// For an odd count above 2, such as 15, row is 7, so 8 rows are inflated: rows 0 to 6
			// show entries 0 to 13 in pairs, and row 7 shows entry 14 alone through hideImageView.
			for (int i = 0; i < row+1; i++) {
				View item2 = ((Activity)context).getLayoutInflater().inflate(R.layout.common_room_instruction_image_item, null);
				if (i==row) {// 最后一行只有一列情况
					if (suYu2Result==1) {
						hideImageView(item2, suYu2Result,instructionStr,true,opagrateAreas);
					}
                }else {
                	TextView common_room_instruction_image1 = (TextView) item2.findViewById(R.id.common_room_instruction_image1);
            		TextView common_room_instruction_image2 = (TextView) item2.findViewById(R.id.common_room_instruction_image2);
            		common_room_instruction_image1.setText(instructionStr[(i*2)]);
            		common_room_instruction_image2.setText(instructionStr[(i*2)+1]);
            		
 	                setRoomAboutState(instructionStr, opagrateAreas, i, item2);
				}
				item.addView(item2);
			}
		}
    }
    
    /**
     * 按两列显示列表中的项目，图标都为“有”
     */
    private void initNewDeviceItem(LinearLayout item,ArrayList<String> facility){
    	// Same two-column layout as initDeviceItemIco, but the labels come from the list itself
    	// and every shown icon is set to present, with no membership check.
    	int length = facility.size();
    	int suYu2Result = length%2;
		//行数
		int row = length/2;
		item.removeAllViews();
		// A single entry gets one row with only the left column and no divider.
		if (length==1) {
			View item2 = ((Activity)context).getLayoutInflater().inflate(R.layout.common_room_instruction_image_item, null);
			TextView common_room_instruction_image1 = (TextView) item2.findViewById(R.id.common_room_instruction_image1);
			common_room_instruction_image1.setText(facility.get(0));
			item2.findViewById(R.id.common_room_instruction_image2).setVisibility(View.GONE);
			ImageView icon1 = (ImageView) item2.findViewById(R.id.imageview1);
			icon1.setBackgroundResource(R.drawable.have);
			item2.findViewById(R.id.imageview2).setVisibility(View.GONE);
			item2.findViewById(R.id.tvline).setVisibility(View.GONE);
			item.addView(item2);
		}else if (suYu2Result == 0) {
    		//把列表分成
        	for (int i = 0;i<row;i++) {
        		View item2 = ((Activity)context).getLayoutInflater().inflate(R.layout.common_room_instruction_image_item, null);
        		
        		TextView common_room_instruction_image1 = (TextView) item2.findViewById(R.id.common_room_instruction_image1);
        		TextView common_room_instruction_image2 = (TextView) item2.findViewById(R.id.common_room_instruction_image2);
        		common_room_instruction_image1.setText(facility.get((i*2)));
        		common_room_instruction_image2.setText(facility.get((i*2)+1));
        		
        		ImageView icon1 = (ImageView) item2.findViewById(R.id.imageview1);
        		ImageView icon2 = (ImageView) item2.findViewById(R.id.imageview2);
        		icon1.setBackgroundResource(R.drawable.have);
        		icon2.setBackgroundResource(R.drawable.have);
        		
        		
        		if (i==row-1) {
        			item2.findViewById(R.id.tvline).setVisibility(View.GONE);
				}
        		
				item.addView(item2);
			}
        	
		}else if (length>2&&length%2!=0) {
			// For an odd count above 2, such as 5, row is 2, so rows 0 and 1 show entries 0 to 3
			// and row 2 shows entry 4 alone through the list version of hideImageView.
			for (int i = 0; i < row+1; i++) {
				View item2 = ((Activity)context).getLayoutInflater().inflate(R.layout.common_room_instruction_image_item, null);
				if (i==row) {// 最后一行只有一列情况
					if (suYu2Result==1) {
						hideImageView(item2, suYu2Result, facility);
					}
                }else {
                	TextView common_room_instruction_image1 = (TextView) item2.findViewById(R.id.common_room_instruction_image1);
            		TextView common_room_instruction_image2 = (TextView) item2.findViewById(R.id.common_room_instruction_image2);
            		common_room_instruction_image1.setText(facility.get((i*2)));
            		common_room_instruction_image2.setText(facility.get((i*2)+1));
            		
            		ImageView icon1 = (ImageView) item2.findViewById(R.id.imageview1);
            		ImageView icon2 = (ImageView) item2.findViewById(R.id.imageview2);
            		icon1.setBackgroundResource(R.drawable.have);
            		icon2.setBackgroundResource(R.drawable.have);
				}
				item.addView(item2);
			}
		}
    }
    
    
	/**
	 * Looks up the child views that come from the layout inflated in onFinishInflate, so it must
	 * run after that inflation.
	 */
	private void initViews(){
		tvLiveTime = (TextView) findViewById(R.id.detail_live_time);
		tvLeaveTime = (TextView) findViewById(R.id.detail_leave_time);
		layoutRightDeviceUp = findViewById(R.id.layout_right_device_up);
		layout_room_instruciton_page_device_item = (LinearLayout) findViewById(R.id.layout_room_instruciton_page_device_item);
		layoutRightServiceBottom = findViewById(R.id.layout_right_service_bottom);
		layout_room_instruciton_page_service_item = (LinearLayout) findViewById(R.id.layout_room_instruciton_page_service_item);
	}
	
	/**
	 * Checks the left-hand label of row position, at index position*2; a null or empty list counts
	 * as absent.
	 */
	private boolean isHasDevice(String[] instructionStr,
			ArrayList<String> opagrateAreas, int position) {
		boolean isHaveDevice = false;
		if (opagrateAreas != null && opagrateAreas.size() > 0) {
			for (int j = 0; j < opagrateAreas.size(); j++) {
				String area = opagrateAreas.get(j);
				if (area.equals(instructionStr[(position * 2)])) {
					isHaveDevice = true;
					break;
				}
			}
		}
		return isHaveDevice;
	}

	/**
	 * Despite its name, this checks the right-hand label of row position, at index position*2+1,
	 * and serves both the facility grid and the service grid.
	 */
	private boolean isHasService(String[] instructionStr,
			ArrayList<String> opagrateAreas, int position) {
		boolean isHaveService = false;
		if (opagrateAreas != null && opagrateAreas.size() > 0) {
			for (int j = 0; j < opagrateAreas.size(); j++) {
				String area = opagrateAreas.get(j);
				if (area.equals(instructionStr[(position * 2) + 1])) {
					isHaveService = true;
					break;
				}
			}
		}

		return isHaveService;
	}
	
	/**
	 * Sets the left icon from isHasDevice and the right icon from isHasService, each to the have
	 * or no drawable. For row 1 of an 8-entry array, labels 2 and 3 are matched against the list.
	 */
	private void setRoomAboutState(String[] instructionStr,
			ArrayList<String> opagrateAreas, int position, View item2) {
		ImageView icon1 = (ImageView) item2.findViewById(R.id.imageview1);
		ImageView icon2 = (ImageView) item2.findViewById(R.id.imageview2);
		
		boolean isHasDevice = isHasDevice(instructionStr, opagrateAreas,
				position);
		if (isHasDevice) {
			icon1.setBackgroundResource(R.drawable.have);
		} else {
			icon1.setBackgroundResource(R.drawable.no);
		}
		boolean isHasService = isHasService(instructionStr, opagrateAreas,
				position);
		if (isHasService) {
			icon2.setBackgroundResource(R.drawable.have);
		} else {
			icon2.setBackgroundResource(R.drawable.no);
		}
	}
	
	/**
	 * Inflates the section layout into this view, then binds the child views; setValues relies on
	 * the fields set here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.room_instruction_page_device, this,true);
		roomDataManager = RoomDataManager.getInstance();
		initViews();
	}
	
	/**
	 * Null attributes, or a property code other than 0 or 1, leave the view unchanged. Time texts
	 * are set only when non-empty, so an earlier value stays when the new one is blank.
	 */
	public void setValues(GetRoomResourceDetailResponse detailResponse) {
		if (detailResponse.attributes != null) {
			property = detailResponse.getProperty();
			if (property==0) {
				Others other = detailResponse.attributes.other;
				if (other!=null) {
					String checkintime = other.getCheckintime();
					if (!TextUtils.isEmpty(checkintime)) {
						tvLiveTime.setText(checkintime);
					}
					
					String checkouttime = other.getCheckouttime();
					if (!TextUtils.isEmpty(checkouttime)) {
						tvLeaveTime.setText(checkouttime);
					}
				}
				
				// In mode 0 the section shows the fixed 8 facility labels whatever the list holds;
				// the list only decides which icons read present.
				ArrayList<String> facility = detailResponse.attributes.facility;
				
				if (facility!=null) {
					if (facility.size()>0) {
						layoutRightDeviceUp.setVisibility(View.VISIBLE);
						String[] deviceArray = roomDataManager.getDeviceArray(0);
						initDeviceItemIco(layout_room_instruciton_page_device_item, deviceArray.length, deviceArray, facility);
					}else {
						layoutRightDeviceUp.setVisibility(View.GONE);
					}
				}else {
					layoutRightDeviceUp.setVisibility(View.GONE);
				}
				ArrayList<String> serviceList = detailResponse.attributes.serviceList;
				if (serviceList!=null) {
					if (serviceList.size()>0) {
						layoutRightServiceBottom.setVisibility(View.VISIBLE);
						String[] serviceArray = roomDataManager.getServiceArray(0);
						initDeviceItemIco(layout_room_instruciton_page_service_item, serviceArray.length, serviceArray, serviceList);
					}else {
						layoutRightServiceBottom.setVisibility(View.GONE);
					}
				}else {
					layoutRightServiceBottom.setVisibility(View.GONE);
				}
				
			}else if (property==1) {
				// Mode 1 reads the times directly from attributes rather than from its other
				// field.
				Attributes attributes = detailResponse.attributes;
				String checkintime = attributes.getCheckintime();
				if (!TextUtils.isEmpty(checkintime)) {
					tvLiveTime.setText(checkintime);
				}
				
				String checkouttime = attributes.getCheckouttime();
				if (!TextUtils.isEmpty(checkouttime)) {
					tvLeaveTime.setText(checkouttime);
				}
				
				// Mode 1 sections show exactly the labels in the response's device and roomservice
				// lists.
				DescriModel descriModel = detailResponse.getDescriModel();
				ArrayList<String> device = descriModel.getDevice();
				if (device != null && device.size() > 0) {
					layoutRightDeviceUp.setVisibility(View.VISIBLE);
					initNewDeviceItem(layout_room_instruciton_page_device_item, device);
				} else {
					layoutRightDeviceUp.setVisibility(View.GONE);
				}

				ArrayList<String> roomservice = descriModel.getRoomservice();
				if (roomservice != null && roomservice.size() > 0) {
					layoutRightServiceBottom.setVisibility(View.VISIBLE);
					initNewDeviceItem(layout_room_instruciton_page_service_item, roomservice);
				} else {
					layoutRightServiceBottom.setVisibility(View.GONE);
				}
				
			}
		}
		
	}
	
}
