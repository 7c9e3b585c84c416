/*
 * Binds RoomResource rows into the list_item layout for NewListView: city and district, title,
 * suggestion and like count as text, plus a main image sized from the screen's short side through
 * the shared image loader. Each row keeps a ViewHolder in its tag. Tapping the image opens the
 * room detail screen for the item's id, which the image view carries as its tag.
 */
package com.raltalia.neartour.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.models.RoomResource;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

public class MyAdapter extends AbsAdapter implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    private DisplayImageOptions mDisplayOptions;
    private Bitmap placeBitmap;

    public MyAdapter(Context context) {
        super(context);
        // Sets its own inflater field, which hides the one from AbsAdapter; getView inflates
        // through this one.
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resource = mContext.getResources();
        // The field is always null in a new adapter, so the placeholder bitmap is decoded once per
        // adapter.
        if (placeBitmap == null) {
            placeBitmap = BitmapFactory.decodeResource(resource, R.drawable.detail_page_loading_icon);
        }
    }
    
    /**
     * Created on first use and shared by all rows. One drawable covers loading, empty URL and
     * failure. The view is reset before each load so a recycled row drops its old image, and
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions getDisplayImageOptions() {
        if (mDisplayOptions == null) {
            mDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.detail_page_loading_icon).showImageForEmptyUri(R.drawable.detail_page_loading_icon)
                    .showImageOnFail(R.drawable.detail_page_loading_icon).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
        }
        return mDisplayOptions;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView == null) {
         convertView = mLayoutInflater.inflate(R.layout.list_item, null);
          holder = new ViewHolder(this,convertView);
          convertView.setTag(holder);
        }else{
          holder = (ViewHolder)convertView.getTag();
        }
        RoomResource item = (RoomResource)mContent.elementAt(position);
        // Shows "city/district" when the city name is not empty, otherwise clears it. A null district
        // name shows up as "null" after the slash.
        if (!TextUtils.isEmpty(item.getCityname())) {
            holder.tvItemAdress.setText(item.getCityname()+"/"+item.getDistricname());
         }else {
             holder.tvItemAdress.setText("");
         }
         // The like layout appears only for a count above zero. Otherwise it is hidden, which
         // hides any stale number from a recycled row.
         if (item.getLovenum()>0) {
             holder.viewLayoutLove.setVisibility(View.VISIBLE);
             holder.tvItemLoveNum.setText(String.valueOf(item.getLovenum()));
         }else {
             holder.viewLayoutLove.setVisibility(View.GONE);
         }
         if (!TextUtils.isEmpty(item.getSuggest())) {
             holder.tvItemSuggest.setText(item.getSuggest());
          }else {
             holder.tvItemSuggest.setText("");
          }
         if (!TextUtils.isEmpty(item.getTitle())) {
             holder.tvItemName.setText(item.getTitle());
          }else {
             holder.tvItemName.setText("");
          }
         
         // Set on every bind, so a recycled image view opens the room of the row it now shows.
         holder.imageview.setOnClickListener(this);
         // onClick reads this tag back as an Integer, so item.id must box to Integer.
         holder.imageview.setTag(item.id);
         // Requests an image as wide as the screen's short side minus 20dp, with 165dp as the
         // second size argument, both in pixels. The casts require mContext to be an Activity.
         int arg=MayiApplication.getShortSide()-Utils.dip2px((Activity)mContext, 20);
         int quality = Utils.dip2px((Activity)mContext, 165);
         String mainimageurl= item.getMainimageurl();
         mainimageurl = StringUtil.getImageUrlByArgAndQuality(mainimageurl, arg, quality, true, 6);
         MayiApplication.imageLoader.displayImage(mainimageurl,
                 holder.imageview, getDisplayImageOptions());
         
         return convertView;
    }

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// A tag that is not an Integer throws ClassCastException here, before the id check runs.
		int roomResourceId=(Integer) v.getTag();
		// Only the view with id iamgeview opens the detail screen. The room id is passed as its
		// decimal string, so 42 becomes "42".
		if (id==R.id.iamgeview) {
		  IntentUtils.showRoomDetailActivity((Activity)mContext, String.valueOf(roomResourceId));
		}
	}

	public static class ViewHolder {
	    final MyAdapter adapter;
	    public TextView tvItemName;
	    public ImageView imageview;
	    public TextView tvItemAdress;
	    public TextView tvItemSuggest;
	    public TextView tvItemLoveNum;
	    public View viewLayoutLove;
	    public TextView tvItemCotainNum;
	  /**
	   * Looks up each child view once per inflated row, so reused rows skip findViewById.
	   */
	  public ViewHolder(MyAdapter adapter, View convertView) {
	    this.adapter = adapter;
	    tvItemName = (TextView) convertView.findViewById(R.id.list_item_name);
	    imageview = (ImageView) convertView.findViewById(R.id.iamgeview);
	    tvItemAdress = (TextView) convertView.findViewById(R.id.list_item_address);
	    tvItemSuggest = (TextView) convertView.findViewById(R.id.list_item_suggest);
	    tvItemLoveNum = (TextView) convertView.findViewById(R.id.list_item_lovenum);
	    viewLayoutLove = (View) convertView.findViewById(R.id.layout_love);
	  }
	}

}
