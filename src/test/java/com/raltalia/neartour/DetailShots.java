package com.raltalia.neartour;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raltalia.neartour.pages.detail.RoomDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Temporary (issue 4 helper): screenshots of the detail screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class DetailShots {
	static void shot(Activity a, String name) throws Exception {
		TestSupport.waitUntil(() -> true);
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("/tmp/detail-shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}

	@Test
	public void shots() throws Exception {
		TestSupport.server().load();
		RoomDetailActivity a = Robolectric.buildActivity(RoomDetailActivity.class, new Intent().putExtra("roomId", "1001")).setup().get();
		TestSupport.waitUntil(() -> a.findViewById(R.id.scrollivew).getVisibility() == View.VISIBLE);
		Thread.sleep(1500); TestSupport.waitUntil(() -> true);
		shot(a, "detail");
		a.findViewById(R.id.scrollivew).scrollTo(0, 700); shot(a, "detail2");
		a.findViewById(R.id.scrollivew).scrollTo(0, 5000); shot(a, "detail3");
		a.findViewById(R.id.iamgeview).performClick(); shot(TestSupport.next(a, com.raltalia.neartour.picture.ShowImagesActivity.class), "images");
		a.findViewById(R.id.layout_bottom_find_all_room_model).performClick(); shot(TestSupport.next(a, com.raltalia.neartour.pages.roommodel.RoomModelActivity.class), "models");
		a.findViewById(R.id.layout_traffic_device_item).performClick();
		Activity g = TestSupport.next(a, com.raltalia.neartour.activitys.TrafficGuideBookActivity.class); shot(g, "traffic");
		g.findViewById(R.id.iv_traffic_page_map).performClick(); shot(TestSupport.next(g, com.raltalia.neartour.map.MapPoIActivity.class), "map");
		a.findViewById(R.id.layout_find_more_comment).performClick();
		Activity l = TestSupport.next(a, com.raltalia.neartour.activitys.LodgerActivity.class);
		TestSupport.waitUntil(() -> l.findViewById(R.id.list_commend_progress).getVisibility() == View.GONE); Thread.sleep(1000); shot(l, "lodger");
		MayiApplication.setCurrentUser(new com.raltalia.neartour.models.User(new org.json.JSONObject("{\"id\":1001,\"ticket\":\"ticket-1001\",\"thirdMans\":[{\"type\":\"tx_qq\",\"id\":\"q\"}]}")));
		a.findViewById(R.id.butnShare).performClick();
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		shot(a, "sharepop");
		MayiApplication.setCurrentUser(null);
	}
}
