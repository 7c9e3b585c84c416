/*
 * A room list row that binds itself when a RoomListItem is set as its tag: it loads a sized main
 * image, shows the address, and renders the title and intro as coloured HTML. Child views are
 * looked up in onFinishInflate, so the tag is set only after the layout has been inflated. Image
 * display options are built on first use and kept per view.
 */
package com.raltalia.neartour.pages.roomlist;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

public class RoomListItemView extends LinearLayout {

	private DisplayImageOptions mDisplayOptions;
	private ImageView mIvMainImage;
	private TextView mTvAddress;
	private TextView mTvIntro;

	public RoomListItemView(Context context) {
		super(context);
	}

	public RoomListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoomListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private DisplayImageOptions getDisplayImageOptions() {
		if (mDisplayOptions == null) {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			// The same placeholder shows while loading, for an empty URL and on failure; resetting
			// before each load clears a reused row's old picture, and images are cached in memory
			// and on disk.
			builder.showImageOnLoading(R.drawable.detail_page_loading_icon).showImageForEmptyUri(R.drawable.detail_page_loading_icon).showImageOnFail(R.drawable.detail_page_loading_icon).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true);
			mDisplayOptions = builder.build();
		}
		return mDisplayOptions;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mIvMainImage = (ImageView) findViewById(R.id.iv_roomlist_item_main_image);
		mTvAddress = (TextView) findViewById(R.id.tv_roomlist_item_address);
		mTvIntro = (TextView) findViewById(R.id.tv_roomlist_item_intro);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);

		// Any tag set on this view is treated as a RoomListItem.
		RoomListItem item = (RoomListItem) tag;

		// 为图片URL设置宽，高，quality=6
		int imageWidth = MayiApplication.getShortSide() - Utils.dip2px((Activity) this.getContext(), 20);
		// Width is the screen's short side minus 20dp and height is 160dp; for example a 1080px
		// short side at density 3 gives 1080-60=1020 by 480 pixels.
		int imageHeight = Utils.dip2px((Activity) this.getContext(), 130 + 30);
		String picUrl = StringUtil.getImageUrlByArgAndQuality(item.getMainImageUrl(), imageWidth, imageHeight, true, 6);

		MayiApplication.imageLoader.displayImage(picUrl, mIvMainImage, getDisplayImageOptions());
		mTvAddress.setText(item.getAddress());

		// With an empty title, the intro view is cleared.
		if (!TextUtils.isEmpty(item.getTitle())) {
			// The title is set in dark grey and the intro in lighter grey, separated by six
			// non-breaking spaces.
			String htmlStr = "<font size=\"12px\"  color='#333333'>" + item.getTitle() + "</font>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "<font size=18 color='#828282'>" + item.getIntro()
					+ "</font>";
			mTvIntro.setText(Html.fromHtml(htmlStr));
		} else {
			mTvIntro.setText("");
		}
	}

}
