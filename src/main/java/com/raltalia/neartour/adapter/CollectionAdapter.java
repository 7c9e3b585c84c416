/*
 * Binds RoomResource rows into the list_item layout: address, title, suggestion and like count as
 * text, plus a main image loaded through the shared image loader at a size derived from the
 * screen's short side. Rows reuse a ViewHolder stored as the row's tag. The image view carries the
 * item's room_resource_id as its own tag for the click handler.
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
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

public class CollectionAdapter extends AbsAdapter implements View.OnClickListener{
    private LayoutInflater mLayoutInflater;
    private DisplayImageOptions mDisplayOptions;
    private Bitmap placeBitmap;

    public CollectionAdapter(Context context) {
        super(context);
        // Sets its own inflater field, which hides the one set up in AbsAdapter; getView inflates
        // through this one.
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resource = mContext.getResources();
        // The field is always null at this point in a new adapter, so the placeholder bitmap is
        // decoded once per adapter.
        if (placeBitmap == null) {
            placeBitmap = BitmapFactory.decodeResource(resource, R.drawable.detail_page_loading_icon);
        }
    }
    
    /**
     * Built once and reused for every row. The same loading drawable shows while loading, for an
     * empty URL and on failure. The view is reset before each load so a recycled row does not show
     * its previous image, and images are cached both in memory and on disk.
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
        // Reuses a recycled row together with its holder. Text fields are cleared when the
        // item has no value, so the recycled row does not keep its earlier text.
        if (convertView == null) {
         convertView = mLayoutInflater.inflate(R.layout.list_item, null);
          holder = new ViewHolder(this,convertView);
          convertView.setTag(holder);
        }else{
          holder = (ViewHolder)convertView.getTag();
        }
        RoomResource item = (RoomResource)mContent.elementAt(position);
         if (!TextUtils.isEmpty(item.getAddress())) {
            holder.tvItemAdress.setText(item.getAddress());
         } else {
            holder.tvItemAdress.setText("");
         }
         // The like layout is shown only for a count above zero. At zero or below it is hidden, so
         // the old number left in a recycled row is never visible.
         if (item.getLovenum()>0) {
             holder.tvItemLoveNum.setText(String.valueOf(item.getLovenum()));
             holder.viewLayoutLove.setVisibility(View.VISIBLE);
         }else {
             holder.viewLayoutLove.setVisibility(View.GONE);
         }
         if (!TextUtils.isEmpty(item.getSuggest())) {
             holder.tvItemSuggest.setText(item.getSuggest());
          } else {
             holder.tvItemSuggest.setText("");
          }
         if (!TextUtils.isEmpty(item.getTitle())) {
             holder.tvItemName.setText(item.getTitle());
          } else {
             holder.tvItemName.setText("");
          }
         
         // The listener and tag are set again on every bind, so a recycled image view always
         // refers to the item it now shows.
         holder.imageview.setOnClickListener(this);
         holder.imageview.setTag(item.room_resource_id);
         // The mContext casts need the adapter to be built with an Activity; any other Context
         // throws ClassCastException here. The width is the short side minus 20dp, and 165dp is
         // the second size argument, both converted to pixels.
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
		v.getId();
		// The tag must be a String holding a decimal integer. Any other tag type throws
		// ClassCastException, and non-numeric text throws NumberFormatException.
		String roomResourceIdStr=(String)v.getTag();
        Integer.parseInt(roomResourceIdStr);
	}

	public static class ViewHolder {
	    final CollectionAdapter adapter;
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
	  public ViewHolder(CollectionAdapter adapter, View convertView) {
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
