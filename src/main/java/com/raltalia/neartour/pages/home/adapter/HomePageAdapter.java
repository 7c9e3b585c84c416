/*
 * Shows a list of rooms on the home page, one row per RoomBaseInfo in the list given to the
 * constructor. The adapter keeps that list by reference, so later changes to it show after the
 * next refresh. getView reuses recycled rows through a ViewHolder stored in the view's tag. It
 * loads a room image sized from the screen's short side through the shared image loader, sets the
 * address and an HTML title line, and opens the room's detail page when the row is tapped. The
 * context must be an Activity, because getView casts it.
 */
package com.raltalia.neartour.pages.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.RoomBaseInfo;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;

public class HomePageAdapter extends BaseAdapter {
    private DisplayImageOptions mDisplayOptions;
    /**
     * The constructor always replaces this empty list with the caller's list.
     */
    private ArrayList<RoomBaseInfo> list = new ArrayList<RoomBaseInfo>();
    Context context;
    private LayoutInflater mLayoutInflater;

    public HomePageAdapter(ArrayList<RoomBaseInfo> data, Context context) {
        super();
        list = data;
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds the options once and reuses them for every row. The same drawable is shown while
     * loading, for an empty URL and on failure. resetViewBeforeLoading clears a recycled ImageView
     * so it does not show the previous room's picture.
     */
    private DisplayImageOptions getDisplayImageOptions() {
        if (mDisplayOptions == null) {
            mDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.detail_page_loading_icon)
            .showImageForEmptyUri(R.drawable.detail_page_loading_icon)
            .showImageOnFail(R.drawable.detail_page_loading_icon)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

        }

        return mDisplayOptions;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse, and its holder is
        // saved in the tag for later binds.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.home_list_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        final RoomBaseInfo info = list.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        
        // Width is the screen's short side minus 20dp of margin, and height is a fixed 160dp. For
        // example, with a short side of 1080 and dip2px(20) returning 60, the width is 1020.
        int roomImageDisplayWidth = MayiApplication.getShortSide() - Utils.dip2px((Activity) context, 20);
        int roomImageDisplayHeight = Utils.dip2px((Activity) context, 160);
        String allRoomPicUrl = StringUtil.getImageUrlByArgAndQuality(info.getImage(), roomImageDisplayWidth, roomImageDisplayHeight, true, 6);
        
        MayiApplication.imageLoader.displayImage(allRoomPicUrl, holder.imageview, getDisplayImageOptions());
        // An empty address is written as "" explicitly, so a recycled row does not keep the
        // previous row's text.
        if (!TextUtils.isEmpty(info.getAddress()))
            holder.tvItemAdress.setText(info.getAddress());
        else
            holder.tvItemAdress.setText("");
        // The title and short intro are joined in styled HTML with six non-breaking spaces between
        // them. When the title is empty the whole line is cleared, even if an intro exists.
        if (!TextUtils.isEmpty(info.getTitle()))
            holder.tvItemName.setText(Html.fromHtml("<font size=12  color='#333333'>" + info.getTitle() + "</font>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "<font size=18 color='#828282'>"
                    + info.getShortIntro() + "</font>"));
        else
            holder.tvItemName.setText("");
        // The listener is set again on every bind and captures this position's info, so a recycled
        // row opens the right room.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.showRoomDetailActivity((Activity) context, String.valueOf(info.getRoomId()));
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    public class ViewHolder {
        View layoutItem;
        public TextView    tvItemName;
        public TextView    tvItemAdress;
        public TextView    tvItemCotainNum;
        public ImageView   imageview;

        public ViewHolder(View view) {
            layoutItem = view.findViewById(R.id.layout_home_item);
            tvItemName = (TextView) view.findViewById(R.id.list_item_name);
            imageview = (ImageView) view.findViewById(R.id.iamgeview);
            tvItemAdress = (TextView) view.findViewById(R.id.list_item_address);
        }
    }

}
