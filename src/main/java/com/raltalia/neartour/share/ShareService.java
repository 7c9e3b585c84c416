/*
 * Sends a ShareItem to WeChat, QZone or the app's Weibo code depending on ShareType, and funnels
 * every outcome through report. report calls the listener or, when there is none, shows a toast.
 * WeChat results are known at once from sendReq, while QZone results arrive later through the
 * Tencent UI listener.
 */
package com.raltalia.neartour.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.raltalia.neartour.th3.tencent.TencentLogin;
import com.raltalia.neartour.utils.EnumUtils.ShareType;
import com.raltalia.neartour.utils.WeiXinUtils;
import com.raltalia.neartour.utils.WeiboUtils;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 分享服务：把分享内容发到微信、微博或QQ，并回调结果。
 */
public class ShareService {

	public interface ShareListener {
		void onShareSucceed(ShareItem item, ShareType type);

		void onShareFailed(ShareItem item, ShareType type);
	}

	private final Context context;

	public ShareService(Context context) {
		this.context = context;
	}

	/**
	 * 微信/朋友圈发文字消息；QQ空间经腾讯开放平台分享；微博走应用自己的微博代码。
	 * 结果回调listener，listener为空时直接提示用户。
	 */
	public void share(Activity activity, final ShareItem item, final ShareType type, final ShareListener listener) {
		if (type == ShareType.WEIXUN || type == ShareType.PYQ) {
			// Registers the WeChat API lazily, on the first WeChat share.
			if (WeiXinUtils.mApi == null) {
				WeiXinUtils.regToWx(context);
			}
			WXTextObject text = new WXTextObject();
			// Title and summary are joined by a space: title A and summary B send A B.
			text.text = item.getTitle() + " " + item.getSummary();
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = text;
			msg.description = item.getSummary();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The timestamp makes each transaction string distinct between requests.
			req.transaction = "text" + System.currentTimeMillis();
			req.message = msg;
			// PYQ sends scene 1 and WEIXUN sends scene 0.
			req.scene = type == ShareType.PYQ ? 1 : 0;
			// The return value of sendReq is reported immediately as the outcome.
			report(item, type, listener, WeiXinUtils.mApi.sendReq(req));
		} else if (type == ShareType.TENCENT) {
			Bundle params = new Bundle();
			params.putString("title", item.getTitle());
			params.putString("summary", item.getSummary());
			ArrayList<String> images = new ArrayList<String>();
			// QZone gets a one-entry image list holding the item's image URL.
			images.add(item.getImageUrl());
			params.putStringArrayList("imageUrl", images);
			TencentLogin.getTencent().shareToQzone(activity, params, new IUiListener() {
				public void onComplete(JSONObject response) {
					report(item, type, listener, true);
				}

				public void onError(UiError e) {
					report(item, type, listener, false);
				}

				// A user cancel counts as failure, the same as an error.
				public void onCancel() {
					report(item, type, listener, false);
				}
			});
		} else {
			// 应用自己的微博分享(WeiboUtils.SinaShare)不向微博发出任何内容，所以报告失败
			WeiboUtils.SinaShare(activity, type, item.getRoomId(), item.getTitle(), item.getSummary(), item.getImageUrl());
			report(item, type, listener, false);
		}
	}

	private void report(ShareItem item, ShareType type, ShareListener listener, boolean ok) {
		// With no listener, the outcome is shown as a short toast on the service's context.
		if (listener == null) {
			Toast.makeText(context, ok ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
		} else if (ok) {
			listener.onShareSucceed(item, type);
		} else {
			listener.onShareFailed(item, type);
		}
	}
}
