/*
 * Full-screen pager for a list of large images passed in through the launching Intent. onCreate
 * turns the URL arrays into ImageData entries, builds three reusable slots in the flip layout
 * (previous, current, next), and queues a handler message so showData fills all three after setup.
 * The flip listener allows or blocks swipes at the ends of the list. When a flip finishes,
 * updataIndex moves currentIndex and reloads the neighbouring slot. Every slot load goes through
 * loadData, which scales the request size and hands the URL to the shared image loader; the title
 * shows the position and an optional caption.
 */
package com.raltalia.neartour.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.cache.GJFlipImageLayout;
import com.raltalia.neartour.cache.ImageData;
import com.raltalia.neartour.listeners.IFlipListener;
import com.raltalia.neartour.utils.StringUtil;

import java.util.Vector;

/**
 * 此Activity用来显示大图
 * 
 */

public class ShowImagesActivity extends Activity {
	/**
	 * 图片处理结果
	 */
	private static final int IMAGE_SMALL_DRAW_BIG = 1;
	private static final int IMAGE_BIG_LOAD_DONE = 2;

	/**
	 * 图片数据
	 */
	public static final String KEY_TOTAL_IMAGE_COUNT = "total_image_count";
	/**
	 * Extra names read by onCreate; the String-array extras for large URLs, small URLs and titles
	 * are matched to each other by index.
	 */
	public static final String KEY_IMAGE_DATA = "image_data";
	public static final String KEY_SMALL_IMAGE_URL_DATA = "small_image_url_data";
	public static final String KEY_CURRENT_IMAGE_INDEX = "current_image_index";
	public static final String KEY_CURRENT_IMAGE_INDEX_TITLE = "current_image_index_title";
	public static final String IMAGE_QUALITY = "image_quality";

	private GJFlipImageLayout flipImageLayout;
	private TextView titleTextView;
	private TextView detail_image_title;

	private View layoutBottomItemView;

	/**
	 * Read by the same index as imageVector: entry i of each array describes image i.
	 */
	private String[] imageUrls;
	private String[] smallImageUrls;
	private String[] imageTitle;
	/**
	 * Position of the image in the middle slot; updataIndex only moves it within 0..size-1.
	 */
	int currentIndex;
	private int totalCount;
	private int imageQuality;

	/**
	 * One ImageData per URL, in Intent order; onDestroy sets it to null, which is why onMove
	 * checks for null.
	 */
	Vector<ImageData> imageVector = new Vector<ImageData>();

	/**
	 * Set in onDestroy so the handler drops messages that arrive after teardown, when imageVector
	 * is already null.
	 */
	boolean isDestroyed = false;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Without this check showData would call size() on the null imageVector left by
			// onDestroy.
			if (isDestroyed) {
				return;
			}
			switch (msg.what) {
			case IMAGE_BIG_LOAD_DONE:
				showData();
				break;
			default:
				break;
			}
		}
	};

	private IFlipListener flipListener = new IFlipListener() {

		@Override
		public void onFlipStarted() {

		}

		@Override
		public void onDown() {

		}

		// Decides whether a drag may proceed: -1 (back) is refused on the first image, 1 (forward)
		// on the last, and any other value is allowed. For example, with 5 images and currentIndex
		// 4, direction 1 compares 4 with 4, so the move is refused.
		@Override
		public boolean onMove(int direction) {
			boolean isCanMove = false;
			if (imageVector == null || imageVector.isEmpty()) {
				return isCanMove;
			}
			if (direction == -1) {
				if (currentIndex != 0)
					isCanMove = true;
			} else if (direction == 1) {
				if (currentIndex != imageVector.size() - 1)
					isCanMove = true;
			} else {
				isCanMove = true;
			}
			return isCanMove;
		}

		@Override
		public void onFlipCompleted(int direction) {
			// Only 1 and -1 change the index; any other direction leaves the pager where it was.
			switch (direction) {
			case 1:
				updataIndex(true);
				break;
			case -1:
				updataIndex(false);
				break;

			default:
				break;
			}

		}

	};

	private DisplayImageOptions mDisplayOptions;

	/**
	 * Built once and reused for every slot; the same loading drawable stands in while loading, for
	 * an empty URL and on failure, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions getDisplayImageOptions() {
		if (mDisplayOptions == null) {
			mDisplayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.detail_page_loading_icon)
					.showImageForEmptyUri(R.drawable.detail_page_loading_icon)
					.showImageOnFail(R.drawable.detail_page_loading_icon).resetViewBeforeLoading(false).cacheInMemory(true)
					.cacheOnDisk(true).build();
		}
		return mDisplayOptions;
	}

	private void loadData(View view, ImageData imageData) {
		int shortSide = MayiApplication.getShortSide();
		int longSide = MayiApplication.getLongSide();
		// Caps the requested short side at 600 px and scales the long side by the same ratio with
		// integer division: a 1080 x 1920 screen asks for 600 x 1066 (600 * 1920 / 1080 = 1066.67,
		// truncated).
		if (shortSide > 600) {
			longSide = 600 * longSide / shortSide;
			shortSide = 600;
		}

		if (view != null) {
			view.setVisibility(View.VISIBLE);
			// The ViewHolder attached in initView is how this method reaches the slot's views; a
			// view without one is only made visible.
			Object tag = view.getTag();
			if (tag != null && tag instanceof ViewHolder) {
				ViewHolder viewHolder = (ViewHolder) tag;
				if (imageData != null) {
					viewHolder.showImageView.setVisibility(View.VISIBLE);
					viewHolder.loadAllLayout.setVisibility(View.VISIBLE);

					String itemUrl = StringUtil
							.getImageUrlByArgAndQuality(imageData.getUrl(), shortSide,
									longSide, false,
									4);

					MayiApplication.imageLoader.displayImage(itemUrl,
							viewHolder.showImageView,
							getDisplayImageOptions());

				} else {
					// A null entry marks a slot past either end of the list, so its image and
					// loading area are hidden.
					viewHolder.loadAllLayout.setVisibility(View.GONE);
					viewHolder.showImageView.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * 更新标题
	 */
	private void updataTitle() {
		// Shows a 1-based position, e.g. currentIndex 2 of 10 gives 3/10; the caption is replaced
		// only when the entry is non-empty, otherwise the previous caption stays.
		titleTextView.setText((currentIndex + 1) + "/" + totalCount);
		if (imageTitle != null && imageTitle.length > 0
				&& !TextUtils.isEmpty(imageTitle[currentIndex]))
			detail_image_title.setText(imageTitle[currentIndex]);
	}

	private void updatePreImage() {

		ImageData preImageData = null;
		if (currentIndex <= 0) {
		} else {
			preImageData = imageVector.get(currentIndex - 1);
		}
		// Slot 0 holds the previous image; at index 0 it receives null and is hidden.
		loadData(flipImageLayout.getChildAt(0), preImageData);
	}

	private void updateSuffixImage(int imageVectorSize) {
		ImageData suffixImageData = null;
		if (currentIndex + 1 >= imageVectorSize) {

		} else {
			suffixImageData = imageVector.get(currentIndex + 1);
		}
		// Slot 2 holds the next image; on the last index it receives null and is hidden.
		loadData(flipImageLayout.getChildAt(2), suffixImageData);
	}

	/**
	 * 初始视图数据
	 */
	public void initView() {
		flipImageLayout = (GJFlipImageLayout) findViewById(R.id.flip_image_layout);
		flipImageLayout.setBackgroundColor(0xff000000);
		flipImageLayout.addListener(flipListener);
		// Hidden until showData finds at least one image.
		flipImageLayout.setVisibility(View.GONE);

		// Exactly three slots: child 0 for the previous image, 1 for the current, 2 for the next,
		// matching the indices used by showData and the update methods.
		int count = 3;
		for (int i = 0; i < count; i++) {
			View layoutView = LayoutInflater.from(this).inflate(
					R.layout.item_full_screen_image_layout, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.loadAllLayout = (LinearLayout) layoutView
					.findViewById(R.id.low_loading_container);
			viewHolder.progressBar = (ProgressBar) layoutView
					.findViewById(R.id.low_progressbar);
			viewHolder.loadTextView = (TextView) layoutView
					.findViewById(R.id.low_loading_txt);
			viewHolder.retryTextView = (TextView) layoutView
					.findViewById(R.id.low_retry_btn);

			// Each slot starts with the loading spinner and text shown and the retry label hidden.
			viewHolder.loadAllLayout.setVisibility(View.VISIBLE);

			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.loadTextView.setVisibility(View.VISIBLE);
			viewHolder.loadTextView.setTextColor(Color.WHITE);
			viewHolder.retryTextView.setVisibility(View.GONE);
			viewHolder.loadTextView.setText(getString(R.string.main_fragment_loading));

			viewHolder.showImageView = (ImageView) layoutView
					.findViewById(R.id.friends_home_image_show);
			// The tag lets loadData find these views without searching the layout again.
			layoutView.setTag(viewHolder);
			flipImageLayout.addView(layoutView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_image);

		Intent intent = getIntent();
		imageUrls = (String[]) intent.getStringArrayExtra(KEY_IMAGE_DATA);
		smallImageUrls = (String[]) intent
				.getStringArrayExtra(KEY_SMALL_IMAGE_URL_DATA);
		currentIndex = intent.getIntExtra(KEY_CURRENT_IMAGE_INDEX, 0);
		imageTitle = intent
				.getStringArrayExtra(KEY_CURRENT_IMAGE_INDEX_TITLE);
		imageQuality = intent.getIntExtra(IMAGE_QUALITY, 0);

		if (imageUrls != null) {
			totalCount = imageUrls.length;
			// Pairs each large URL with the small URL at the same index; totalCount stays 0 when
			// no URL array was passed.
			for (int i = 0; i < totalCount; i++) {
				ImageData imageData = new ImageData();
				imageData.setUrl(imageUrls[i]);
				imageData.setSmallImageUrl(smallImageUrls[i]);
				imageData.setImageQuality(imageQuality);
				imageVector.add(imageData);
			}
		}

		titleTextView = (TextView) findViewById(R.id.detail_image_title_text);
		titleTextView.setText((currentIndex + 1) + "/" + totalCount);
		detail_image_title = (TextView) findViewById(R.id.detail_image_title);
		if (imageTitle != null
				&& !TextUtils.isEmpty(imageTitle[currentIndex]))
			detail_image_title.setText(imageTitle[currentIndex]);

		// The message is handled on the main thread only after onCreate returns, so initView below
		// has already added the three slots by the time showData runs.
		mHandler.sendEmptyMessage(IMAGE_BIG_LOAD_DONE);
		initView();

	}

	@Override
	public void onDestroy() {
		imageUrls = null;
		currentIndex = 0;
		totalCount = 0;
		// Cleared before isDestroyed is set; the handler and onMove both guard against this null.
		imageVector = null;
		isDestroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes the activity; other keys return false without reaching the superclass
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		}
		return result;
	}

	/**
	 * Fills all three slots from currentIndex at once, passing null for a missing neighbour; with
	 * an empty list the flip layout stays hidden but the title is still updated.
	 */
	protected void showData() {
		int imageVectorSize = imageVector.size();
		if (imageVectorSize > 0) {
			flipImageLayout.setVisibility(View.VISIBLE);
			ImageData preImageData = null;
			ImageData currentImageData = null;
			ImageData suffixImageData = null;
			if (currentIndex <= 0) {
				currentImageData = imageVector.get(currentIndex);
			} else {
				preImageData = imageVector.get(currentIndex - 1);
				currentImageData = imageVector.get(currentIndex);
			}
			if (currentIndex + 1 >= imageVectorSize) {

			} else {
				suffixImageData = imageVector.get(currentIndex + 1);
			}
			loadData(flipImageLayout.getChildAt(0), preImageData);
			loadData(flipImageLayout.getChildAt(1), currentImageData);
			loadData(flipImageLayout.getChildAt(2), suffixImageData);
		}
		updataTitle();
	}

	/**
	 * Moves currentIndex one step but never past either end, then reloads only the slot ahead in
	 * the direction of travel (slot 2 going forward, slot 0 going back); the other two slots are
	 * not reloaded here.
	 */
	protected void updataIndex(boolean isNext) {
		int imageVectorSize = imageVector.size();
		if (isNext) {
			if (currentIndex < imageVectorSize - 1)
				currentIndex++;
			updateSuffixImage(imageVectorSize);
		} else {
			if (currentIndex > 0)
				currentIndex--;
			updatePreImage();
		}
		updataTitle();
	}

	/**
	 * 子容器视图
	 * 
	 */
	final class ViewHolder {

		LinearLayout loadAllLayout;

		/**
		 * 进度条
		 */
		ProgressBar progressBar;
		/**
		 * 加载文字
		 */
		TextView loadTextView;
		/**
		 * 显示图片的imageview
		 */
		ImageView showImageView;
		/**
		 * 重试按钮
		 */
		TextView retryTextView;

	}
}
