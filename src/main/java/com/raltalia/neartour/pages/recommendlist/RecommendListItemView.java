/*
 * A LinearLayout row that starts loading a recommendation's picture when a Recommend is set as its
 * tag. onFinishInflate finds the image view, and setTag then computes the target size, builds the
 * URL and hands it to the shared image loader. setTag therefore only works after inflation has
 * finished and with a Recommend tag, because any other object fails the cast.
 */
package com.raltalia.neartour.pages.recommendlist;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.Recommend;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

public class RecommendListItemView extends LinearLayout {

    private ImageView mImageView;
    private DisplayImageOptions mDisplayOptions;

    public RecommendListItemView(Context context) {
        super(context);
    }

    public RecommendListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecommendListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

  
    /**
     * Built once per view. These options differ from RecommendPageAdapter's only in the first
     * resetViewBeforeLoading(false) call.
     */
    private DisplayImageOptions getDisplayImageOptions() {
        if (mDisplayOptions == null) {
            mDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.detail_page_loading_icon)
                    .showImageForEmptyUri(R.drawable.detail_page_loading_icon)
                    .showImageOnFail(R.drawable.detail_page_loading_icon).resetViewBeforeLoading(false).cacheInMemory(true)
                    .cacheOnDisk(true).build();
        }
        return mDisplayOptions;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Has to be found before the first setTag call, since that call loads the image straight
        // into this view.
        mImageView = (ImageView) findViewById(R.id.iamgeview);
        
    }

    @Override
    public void setTag(Object obj) {
        super.setTag(obj);
        // A non-Recommend tag throws ClassCastException, and a null tag fails at getContent_pic.
        final Recommend recommend = (Recommend) obj;
        // Same sizing as the page adapter: the screen's short side less 20dp for the width and a
        // fixed 160dp for the height, both in pixels.
        int width = MayiApplication.getShortSide()
                - Utils.dip2px((Activity) getContext(), 20);
        int height = Utils.dip2px((Activity) getContext(), 160);
        String url = StringUtil.getImageUrlByArgAndQuality(
                recommend.getContent_pic(), width, height, true,
                6);
        MayiApplication.imageLoader.displayImage(url, mImageView,
                getDisplayImageOptions());
    }
}
