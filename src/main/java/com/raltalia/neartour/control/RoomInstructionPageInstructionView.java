/*
 * Shows one room of a listing inside a custom LinearLayout. After XML inflation it inflates its
 * own content and looks up its child views. setValues then stores the room list and a property
 * flag and fills the views for the first room. Tapping the title row opens a dialog listing every
 * room title through MyAdapter, and picking a row dismisses the dialog and refills the same views
 * for that index. The property flag chooses the content: 0 fills guest count, area, bed type and a
 * two-column facility grid with have/no icons, while 1 fills text attributes and a single
 * www/breakfast/carport block.
 */
package com.raltalia.neartour.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.models.Attributes;
import com.raltalia.neartour.models.GetRoomResourceDetailResponse;
import com.raltalia.neartour.models.RoomModel;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;

public class RoomInstructionPageInstructionView extends LinearLayout {
	
	/**
	 * Used for inflation, dialogs and image sizing; several methods cast it to Activity, so a
	 * non-Activity context fails with ClassCastException there.
	 */
	Context context;
	/** 房间名 */
	TextView tvTitel;
	
	/**
	 * Clickable title row; each tap opens the room selection dialog.
	 */
	private View layoutTitle;
	/**房间图 */
	private ImageView roomImageView;
	/**居住人数 */
	private TextView tv_live_people_num;
	/**居住面积  */
	private TextView tv_live_area;
	/** 床的类型*/
	private TextView tv_bed_type;
	/**设施 布局*/
	private LinearLayout mLayout;
	
	/**
	 * Container around the facility area; hidden when the current room has no facility list
	 * (property 0) or no attributes (property 1).
	 */
	private View layoutRoomCDevice;
	
	
	private RoomDataManager roomDataManager;
	
	/**
	 * Rooms from the last setValues call; the dialog adapter and setValueForRoomInstruction index
	 * into it, so it must be non-null before the title is tapped.
	 */
	ArrayList<RoomModel> roomModelList;
	
	/**
	 * Rebuilt on every tap, so each dialog gets a fresh adapter that reflects the title shown at
	 * that moment.
	 */
	private AlertDialog.Builder dialogTile;
	
	/**
	 * Layout mode from the response: 0 selects the facility grid, 1 the attribute block; any other
	 * value updates only the image and title.
	 */
	private int property=0;
	
	public RoomInstructionPageInstructionView(Context context) {
		super(context);
	    this.context = context;
	}
	
	public RoomInstructionPageInstructionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}
	
	public RoomInstructionPageInstructionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	/**
	 * Builds and shows a cancelable dialog whose rows come from MyAdapter; MyOnclickListener
	 * receives the tapped position, which equals the index in roomModelList.
	 */
	final void createRoomModelSelectedDialog() {
        dialogTile = new AlertDialog.Builder(context);

        ListAdapter adapter = new MyAdapter();
        dialogTile.setAdapter(adapter, new MyOnclickListener());

        Dialog dialogPic = dialogTile.create();
        dialogPic.setCancelable(true);// 设置能否取消
        dialogPic.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        dialogPic.show();
    }
	
	private DisplayImageOptions mDisplayOptions;
	
    /**
     * Built lazily once and reused for every room image; loading, empty URI and failure all show
     * the same placeholder, and the view is reset before each load so an earlier room's picture is
     * not left showing.
     */
    private DisplayImageOptions getDisplayImageOptions(){
        if (mDisplayOptions == null){
        	 mDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.detail_page_loading_icon)
        	     .showImageForEmptyUri(R.drawable.detail_page_loading_icon)
        	     .showImageOnFail(R.drawable.detail_page_loading_icon)
        		.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
         }

         return mDisplayOptions;
    }
	
	/**
	 * Fills the lone last row when the name count is odd: it acts only when remainder is 1, hiding
	 * the second slot and the divider, showing the last name and marking it have or no by exact
	 * match against the facility list.
	 */
	private void hideImageView(View view,int remainder,String[]deviceNames,boolean remainderOfOne,ArrayList<String> com)
	{
		boolean isHave=false;
		int len=deviceNames.length;
		
		if(remainder==1)
		{
			TextView textView1=(TextView) view.findViewById(R.id.common_room_instruction_image1);
			ImageView imageView1=(ImageView) view.findViewById(R.id.imageview1);
			
			TextView textView2=(TextView) view.findViewById(R.id.common_room_instruction_image2);
			ImageView imageView2=(ImageView) view.findViewById(R.id.imageview2);
			
			textView2.setVisibility(View.GONE);
			imageView2.setVisibility(View.GONE);
			
			if(!remainderOfOne)
			{
				textView1.setText(deviceNames[len-1]);
			}
			else
			{
				textView1.setText(deviceNames[len-1]);
			}
			for(int i=0;i<com.size();i++)
			{
				if(deviceNames[len-1].equals(com.get(i)))
				{
					isHave=true;
					break;
				}
			}
			
			if(isHave)
			{
				imageView1.setBackgroundResource(R.drawable.have);
			}
			else
			{
				imageView1.setBackgroundResource(R.drawable.no);
			}
			View view1=view.findViewById(R.id.tvline);
			view1.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Lays out names two per row after clearing the container, with setRoomAboutState marking each
	 * slot. For 6 names, quotient 3 and remainder 0 give rows [0,1], [2,3], [4,5], with the
	 * divider hidden on the third. For 5 names, quotient 2 and remainder 1 give rows [0,1], [2,3]
	 * plus a half row for index 4. A count of 1 matches neither branch and 0 gives no iterations,
	 * so the container stays empty.
	 */
	private void initDeviceItemIco(LinearLayout mLayout,int deviceNamesLen,String[]deviceNames,ArrayList<String> list){
		int remainder=deviceNamesLen%2;
		
		int quotient=deviceNamesLen/2;
		
		mLayout.removeAllViews();
		
	    if(remainder==0)
	    {
	    	for(int i=0;i<quotient;i++)
		   {
			 // Each row is a fresh inflation with no parent; the Activity cast needs an Activity
			 // context.
			 View view=((Activity)context).getLayoutInflater().inflate(R.layout.common_room_instruction_image_item,null);
			 TextView textView1=(TextView) view.findViewById(R.id.common_room_instruction_image1);
			 TextView textView2=(TextView) view.findViewById(R.id.common_room_instruction_image2);
			 textView1.setText(deviceNames[i*2]);
			 textView2.setText(deviceNames[i*2+1]);
			 
			 setRoomAboutState(deviceNames, list, i, view);
			 
			 if(i==(quotient-1))
			 {
				 View view1=view.findViewById(R.id.tvline);
				 view1.setVisibility(View.GONE);
			 }
			 
			 mLayout.addView(view);
		   }
	    }
	    else if(deviceNamesLen>2&&deviceNamesLen%2!=0)
	    {
	    	for(int i=0;i<quotient+1;i++)
	    	{
	    		View view=((Activity)context).getLayoutInflater().inflate(R.layout.common_room_instruction_image_item,null);
	    		
	    		// The extra iteration past the full rows holds the leftover odd name.
	    		if(i==quotient)
	    		{
	    			if(remainder==1)
	    				hideImageView(view,remainder,deviceNames,true,list);
	    		}
	    		else
	    		{
	    			TextView textView1=(TextView) view.findViewById(R.id.common_room_instruction_image1);
	   			 	TextView textView2=(TextView) view.findViewById(R.id.common_room_instruction_image2);
	   			 	textView1.setText(deviceNames[i*2]);
	   			 	textView2.setText(deviceNames[i*2+1]);
	   			 	
	   			 	setRoomAboutState(deviceNames, list, i, view);
	    		}
	    		
	    		mLayout.addView(view);
	    	}
	    }
    }
	
	/**
	 * Needs the content inflated by onFinishInflate; without it these lookups return null.
	 */
	private void initViews() {
		tvTitel=(TextView) findViewById(R.id.title);
		layoutTitle = findViewById(R.id.layout_title);
		layoutTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createRoomModelSelectedDialog();
			}
		});
		roomImageView=(ImageView) findViewById(R.id.room_image);
		tv_live_people_num=(TextView) findViewById(R.id.live_people_num);
		tv_live_area=(TextView) findViewById(R.id.live_area);
		tv_bed_type=(TextView) findViewById(R.id.bed_type);
		
		mLayout=(LinearLayout) findViewById(R.id.layout_room_instruciton_page_device_item_i);
	    layoutRoomCDevice=findViewById(R.id.layout_room_c_device);
	}
	
	/**
	 * Checks whether the left slot of row quotient (index quotient*2) is in the list by equals; a
	 * null or empty list gives false.
	 */
	private boolean isHasDevice(String[]deviceNames,ArrayList<String> list,int quotient)
    {
    	if(list!=null&&list.size()>0)
    	{
    		for(int k=0;k<list.size();k++)
       	 	{
       		 	if(list.get(k).equals(deviceNames[quotient*2]))
       		 	{
       			 	return true;
       		 	}
       	 	}
    	}
    	
    	return false;
    }
    
    /**
     * Same check for the right slot, index quotient*2+1.
     */
    private boolean isHasService(String[]deviceNames,ArrayList<String> list,int quotient)
    {
   	   if(list!=null&&list.size()>0)
   	   {
   		 for(int k=0;k<list.size();k++)
   	   	 {
   		 	if(list.get(k).equals(deviceNames[quotient*2+1]))
   		 	{
   			 	return true;
   		 	}
   	   	 }
   	   }
   	   
   	   return false;
    }
    
    /**
     * quotient is the row index here; for example, row 2 marks names 4 and 5 with the have or no
     * background.
     */
    private void setRoomAboutState(String[]deviceNames,ArrayList<String> list,int quotient,View view){
    	
    	ImageView imageView1=(ImageView) view.findViewById(R.id.imageview1);
  	   ImageView imageView2=(ImageView) view.findViewById(R.id.imageview2);
  	   
  	   if(isHasDevice(deviceNames, list, quotient))
  	   {
  		   imageView1.setBackgroundResource(R.drawable.have);
  	   }
  	   else
  	   {
  		   imageView1.setBackgroundResource(R.drawable.no);
  	   }
  	   
  	   if(isHasService(deviceNames, list, quotient))
   	   {
   		   imageView2.setBackgroundResource(R.drawable.have);
   	   }
   	   else
   	   {
   		   imageView2.setBackgroundResource(R.drawable.no);
   	   }
    }
	
	/**
	 * Refills the views for roomModelList[index]. The image is requested at the screen's short
	 * side minus 20dp by 160dp, then the property flag chooses which fields are written. Text is
	 * set only for non-empty values, so an empty field keeps whatever the view showed before, such
	 * as the previously selected room's text.
	 */
	final void setValueForRoomInstruction(int index) {
		RoomModel room=roomModelList.get(index);
		
		int preferredImgWidth = MayiApplication.getShortSide() - Utils.dip2px((Activity) context, 20);
		int preferredImgHeight = Utils.dip2px((Activity) context, 160);
		String tmpImageUrl = StringUtil.getImageUrlByArgAndQuality(room.imageurl,
				preferredImgWidth, preferredImgHeight, true,
				4);
		MayiApplication.imageLoader.displayImage(tmpImageUrl, roomImageView, getDisplayImageOptions());
		tvTitel.setText(room.getTitle());
		
		Attributes attributes=room.getAttributes();
		
		if(property==0)
		{
			//居住人数
			if(room.getGuestnum()>0){
				tv_live_people_num.setText(String.valueOf(room.getGuestnum()));
			}
			//面积
			if (!TextUtils.isEmpty(room.attributes.area)) {
				tv_live_area.setText((room.attributes.area+"㎡"));
			}
			//床的类型
			if (!TextUtils.isEmpty(room.getBedtype())) {
				tv_bed_type.setText(room.getBedtype());
			}
			
			//设施
			ArrayList<String> facilitys= roomModelList.get(index).getAttributes().facility;
			if (null!=facilitys) {
				if(facilitys.size()>0){
					layoutRoomCDevice.setVisibility(VISIBLE);
					//设施 填充
					String[] room_device = RoomDataManager.getRoomConfig(0);
					initDeviceItemIco(mLayout, room_device.length, room_device, facilitys);
				}else{
					layoutRoomCDevice.setVisibility(GONE);
				}
			}else{
				layoutRoomCDevice.setVisibility(GONE);
			}
			
		}
		else if(property==1)
		{
			if(attributes!=null && !TextUtils.isEmpty(attributes.getPeopleNum()))
				tv_live_people_num.setText(attributes.getPeopleNum());
			
			if(attributes!=null && !TextUtils.isEmpty(attributes.getSpaceNum()))
			tv_live_area.setText(attributes.getSpaceNum()+"㎡");
			
			if(attributes!=null && !TextUtils.isEmpty(attributes.getBedtype()))
			tv_bed_type.setText(attributes.getBedtype() );
			
			Attributes attributes1=room.getAttributes();
			
			if(attributes1!=null)
			{
				layoutRoomCDevice.setVisibility(VISIBLE);
				//设施 填充
				mLayout.removeAllViews();
				View view=LayoutInflater.from(context).inflate(R.layout.layout_new_room_model, null);
				TextView tv_www=(TextView) view.findViewById(R.id.room_www);
				if(!TextUtils.isEmpty(attributes1.getWww()))
				tv_www.setText(attributes1.getWww());
				
				TextView tv_breakfast=(TextView) view.findViewById(R.id.room_breakfast);
				if(!TextUtils.isEmpty(attributes1.getBreakfast()))
				tv_breakfast.setText(attributes1.getBreakfast());
				
				TextView tv_cartport=(TextView) view.findViewById(R.id.room_cartport);
				if(!TextUtils.isEmpty(attributes1.getCarport()))
				tv_cartport.setText(attributes1.getCarport());
				
				mLayout.addView(view);
			}
			else
			{
				layoutRoomCDevice.setVisibility(GONE);
			}
		}
    }
	
	@Override
	protected void onFinishInflate() {
		// The content must be inflated into this layout before initViews, which looks up its
		// children.
		super.onFinishInflate();
		
		LayoutInflater.from(context)
        .inflate(R.layout.room_instruction_page_instruction, this, true);
		
		roomDataManager=RoomDataManager.getInstance();
        
		initViews();
		
	}
	
	/**
	 * Relies on onFinishInflate having run, since tvTitel is used directly. The stored list and
	 * property are always replaced, but a null or empty list skips filling, leaving the views as
	 * they were.
	 */
	public void setValues(GetRoomResourceDetailResponse response) {
		
        this.roomModelList=response.getRoomModelList();
        
        this.property=response.getProperty();
        
        if(roomModelList != null)
		{
        	if(roomModelList != null&&roomModelList.size()>0){
        		RoomModel model=roomModelList.get(0);
                
        		tvTitel.setText(model.getTitle());
        	}
			
        	if(roomModelList!=null&&roomModelList.size()>0){
        		setValueForRoomInstruction(0);
        	}
		}
	}
	
	/**
	 * Caches the title view of a dialog row so recycled rows skip the lookup.
	 */
	class ViewHolder {

		TextView cbTitle;

		public ViewHolder(View convertView) {
			cbTitle = (TextView) convertView.findViewById(R.id.room_title);
		}
	}
	
	/**
	 * Feeds the selection dialog straight from roomModelList, using the position as the item id.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return roomModelList.size();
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

			ViewHolder viewHolder;

			if (convertView == null) {

				convertView = ((Activity) context).getLayoutInflater().inflate(
						R.layout.room_instruction_item_title, null);

				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();

			RoomModel info = roomModelList.get(position);
			viewHolder.cbTitle.setText(info.getTitle());
			
			// Every row is reset to the default color and icon first because a recycled row may
			// still carry the selected look.
			viewHolder.cbTitle.setTextColor(getResources().getColor(R.color.low_yellow_statelist));
			viewHolder.cbTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_room_selected, 0);
			// A row is marked selected when its title equals the title now shown; rooms sharing a
			// title are all marked.
			if(tvTitel.getText().toString().equals(info.getTitle())){
				viewHolder.cbTitle.setTextColor(getResources().getColor(R.color.deep_yellow));
				viewHolder.cbTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.room_selected, 0);
			}
			return convertView;
		}
	}
	
	class MyOnclickListener implements
			android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Dismisses before refilling; which is the adapter position and is used directly as
			// the room index.
			dialog.dismiss();
			setValueForRoomInstruction(which);
		}
	}
}
