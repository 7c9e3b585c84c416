/*
 * Sends text messages with a thumbnail image to WeChat through one static IWXAPI, and provides
 * bitmap shrinking helpers. sendReq creates and registers mApi through regToWx the first time it
 * is needed. It then cuts the bitmap down to a thumbnail whose longer side is 70 px, wraps the
 * content in a text object and media message, and sends it. imageZoom keeps rescaling a bitmap
 * until its JPEG encoding fits in 32 KB, while zoomImage scales to exact dimensions.
 */
package com.raltalia.neartour.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;

public class WeiXinUtils {
	private static java.util.logging.Logger logger =java.util.logging.Logger.getLogger(WeiXinUtils.class.getName());
	private static final String TAG="WeiXinUtils";
	//IWXAPI是第三方app和微信通信的openapi接口
    public static IWXAPI mApi=null;
	
	/**
	 * Keeps the aspect ratio and sets the longer side to 70 px; bmp must be non-null.
	 */
	private static Bitmap getThumbBmp(Bitmap bmp) {
		int THUMB_SIZE = 70;
		int imgW = bmp.getWidth();
		int imgH = bmp.getHeight();
		int maxlength = Math.max(imgW, imgH);
		double ratio;
		// Example: 400x300 gives a ratio of 0.75 and a 70x52 thumbnail (52.5 truncated), while
		// 300x400 gives 52x70. A square image takes this branch.
		if (maxlength == imgW) {
			ratio = 1.0 * imgH / imgW;
			imgW = THUMB_SIZE;
			imgH = (int) (ratio * imgW);
		} else {
			ratio = 1.0 * imgW / imgH;
			imgH = THUMB_SIZE;
			imgW = (int) (ratio * imgH);
		}

		return Bitmap.createScaledBitmap(bmp, imgW, imgH, true);
		
	}

	/**
	 * Each pass encodes the bitmap as JPEG at quality 100 and measures the byte length.
	 */
	private static Bitmap imageZoom(Bitmap bitMap) {
		// 图片允许最大空间 单位：KB
		double maxsize = 32;
		// 需要的大小
		double percent = 0.9;
		// 将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
		Bitmap currentbmp=bitMap;
		while (true) {
			long length = 0;
			ByteArrayOutputStream baos =null;
			try {
				baos = new ByteArrayOutputStream();
				currentbmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] imageBytes = baos.toByteArray();
				length = imageBytes.length;
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Stops trying and returns whatever bitmap was last produced.
				break;
			}
				
			// 计算bitmap至原始bitmap的比率
			double ratio = Math.sqrt((percent * maxsize * 1024) / length);
			Utils.logd(TAG, String.format("BIG LENGTH=%d, MAX=%d RATIO=%f",length,(int) (maxsize*1024),ratio));
			Utils.logd(TAG, String.format("BIG W=%d, H=%d",currentbmp.getWidth(),currentbmp.getHeight()));
			// The size is checked before any scaling, so an input that already fits comes back as
			// the same object.
			if (length<=maxsize*1024) {
				return currentbmp;
			}
			// 生成新的bitmap
			Matrix matrix = new Matrix();
			matrix.postScale((float) ratio, (float) ratio);
			Bitmap sizebmp = Bitmap.createBitmap(currentbmp, 0, 0,
					currentbmp.getWidth(), currentbmp.getHeight(), matrix, true);
			Utils.logd(TAG, String.format("SML W=%d, H=%d",sizebmp.getWidth(),sizebmp.getHeight()));
			// Frees intermediate bitmaps but never the caller's input. It also skips the bitmap
			// createBitmap just returned, in case it reused the same one.
			if (currentbmp != null && currentbmp != bitMap && currentbmp != sizebmp) {
				currentbmp.recycle();
			}
			currentbmp=sizebmp;
		}
		return currentbmp;
	}


	/**
	 * Scales each axis independently, so the aspect ratio may change. Example: 200x100 to 100x100
	 * uses factors of 0.5 and 1.0.
	 */
	public static Bitmap zoomImage(Bitmap src, double newWidth, double newHeight) {
		// 获取这个图片的宽和高
		float width = src.getWidth();
		float height = src.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, (int) width,
				(int) height, matrix, true);
		// When a new bitmap was created, src is recycled, so callers must not use src after this
		// call.
		if ((bitmap != src) && (src != null)) {
			src.recycle();
		}
		return bitmap;
	}
	
	/**
	 * Must run before any send; sendReq calls it itself when mApi is still null.
	 */
	public static void regToWx(Context context){
		//通过WXAPIFactory工厂，获取IWXAPI的实例
		mApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
			
		//将应用的appId注册到微信
		mApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * The send result is only logged, so the caller cannot tell success from failure.
	 */
	public static void sendReq(Context context, String title, String content, String imagePath, Bitmap bmp, boolean mTimelineCb){
		if(mApi==null)
			regToWx(context);

		Bitmap thumb = getThumbBmp(bmp);

		WXTextObject textObj = new WXTextObject();
		textObj.text = content;
		
		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.title = title;
		msg.description = content;
		msg.setThumbImage(thumb);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is "text" plus the current milliseconds, so two sends in the same
		// millisecond share an id.
		req.transaction = "text" + String.valueOf(System.currentTimeMillis()); 
		req.message = msg;
		// mTimelineCb true selects scene 1, and false selects scene 0.
		req.scene = mTimelineCb ? 1 : 0;
		// 调用api接口发送数据到微信
		if (mApi.sendReq(req)) {
			logger.log(Level.INFO, "send ok");
		}else{
			logger.log(Level.INFO, "send failed");
		}
	}
}
