/*
 * Binds LodgerComment rows into the lodger_page_item layout: comment text, formatted creation
 * time, author name and author avatar. Recycled rows keep their ViewHolder in the row tag. The
 * avatar is loaded through BitmapUtils, with left_avtar as its default image.
 */
package com.raltalia.neartour.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.models.LodgerComment;
import com.raltalia.neartour.utils.BitmapUtils;
import com.raltalia.neartour.utils.TimeUtil;

public class LodgerAdapter extends AbsAdapter {
 private LayoutInflater mLayoutInflater;
 private Bitmap placeBitmap;
 public LodgerAdapter(Context context) {
   super(context);
   // Sets its own inflater field, which hides the one from AbsAdapter; getView inflates through
   // this one.
   this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 }
 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
  ViewHolder holder=null;
   if (convertView == null) {
    convertView = mLayoutInflater.inflate(R.layout.lodger_page_item, null);
     holder = new ViewHolder(this,convertView);
     convertView.setTag(holder);
    }else{
     holder = (ViewHolder)convertView.getTag();
     }
   // Text fields are written when the item has a value and cleared otherwise, so a recycled row
   // does not keep its earlier text.
   LodgerComment item = (LodgerComment)mContent.elementAt(position);
   if (!TextUtils.isEmpty(item.getContent())) {
       holder.tvItemName.setText(item.getContent());
    } else {
       holder.tvItemName.setText("");
    }
   if (!TextUtils.isEmpty(item.getCreatetime())) {
        // Only a non-empty createtime reaches TimeUtil.getSimpleDatetime, and the row shows its
        // formatted result.
        String time = TimeUtil.getSimpleDatetime(item.getCreatetime());
        holder.tvTime.setText(time);
    } else {
        holder.tvTime.setText("");
    }
   if (!TextUtils.isEmpty(item.getAuthorname())) {
    holder.tvDesignName.setText(item.getAuthorname());
    } else {
    holder.tvDesignName.setText("");
    }
   // A new ProgressBar is created on every bind and passed to the image call.
   ProgressBar proBar = new ProgressBar(mContext);
   String imageUrl = item.getAuthorheadimage();
   holder.imageview.setTag(imageUrl);
   // Any exception while loading the avatar is caught and printed, so the row is still returned.
   // This includes a non-Activity context failing the cast.
   try {
    BitmapUtils.displayImage((Activity)mContext, holder.imageview,
      proBar,imageUrl , R.drawable.left_avtar, 0);
   } catch (Exception e) {
    e.printStackTrace();
   }
   return convertView;
 }

 public static class ViewHolder {
     final LodgerAdapter adapter;
     public TextView tvItemName;
     public ImageView imageview;
     public TextView tvDesignName;
     public TextView tvTime;
   public ViewHolder(LodgerAdapter adapter, View convertView) {
     this.adapter = adapter;
     tvItemName = (TextView) convertView.findViewById(R.id.tv_text);
     imageview = (ImageView) convertView.findViewById(R.id.lodger_icon);
     tvDesignName = (TextView) convertView.findViewById(R.id.tv_name);
     tvTime = (TextView) convertView.findViewById(R.id.tv_time);
   }
 }
}
