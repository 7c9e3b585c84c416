/*
 * Compound view for the room detail comment section. onFinishInflate inflates
 * room_detail_item_comment into this view and only then finds the children. setValues records the
 * room id, builds a RoomDetailComment from the JSON and fills the texts from the first comment,
 * hiding the comment block when there are none. Tapping the "more" row opens the lodger page for
 * that room id, so setValues must run before it is tapped.
 */
package com.raltalia.neartour.pages.detail.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.RoomDetailComment;
import com.raltalia.neartour.utils.DateUtil;
import com.raltalia.neartour.utils.IntentUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p>描述：该类为房子详细页的评论; 
 */
public class RoomDetailCommentItemView extends LinearLayout implements
		View.OnClickListener {

	private View layoutCommentItemView;//显示评论内容的总布局；
	private TextView tvTotalComment;//总评论数
	private TextView tvCommentName;//评论人
	private TextView tvCommentTime;//评论时间
	private TextView tvDateDesc;//入住的时间
	private TextView tvCommentContent;//评论内容
	private View layoutFindMoreComment;//更多评论
	/**
	 * Kept for the Activity cast in onClick, so the view must be created with an Activity context.
	 */
	private Context context;
	private RoomDetailComment detailComment;
	/**
	 * Stays null until setValues runs.
	 */
	private String roomId;
	
	
	public RoomDetailCommentItemView(Context context) {
		super(context);
		this.context = context;	
	}
	
	public RoomDetailCommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public RoomDetailCommentItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	private void initView() {
		layoutCommentItemView = findViewById(R.id.layout_comment_item1);
		tvTotalComment = (TextView) findViewById
				(R.id.tvTotalComment);
		tvCommentName = (TextView) findViewById
				(R.id.tvCommentName);
		tvCommentTime = (TextView) findViewById
				(R.id.tvCommentTime);
		tvDateDesc = (TextView) findViewById
				(R.id.tvDateDesc);
		tvCommentContent = (TextView) findViewById
				(R.id.tvCommentContent);
		layoutFindMoreComment = findViewById
				(R.id.layout_find_more_comment);
		this.layoutFindMoreComment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == this.layoutFindMoreComment) {//点击显示更多评论
			IntentUtils.showLodgerActivity((Activity) context, roomId);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Attaching to this view makes the inflated layout its child, and initView's lookups only
		// succeed afterwards.
		LayoutInflater.from(getContext()).inflate(
				R.layout.room_detail_item_comment, this, true);
		initView();
	}
	
	/**
	 * <p>描述：给评论赋值;
	 * <p>@param json;
	 */
	public void setValues(JSONObject json){
		// optLong yields 0 when "id" is missing, so roomId becomes "0" rather than null.
		roomId = String.valueOf(json.optLong("id"));
		detailComment = new RoomDetailComment(json);
		initViewValue();
	}
	
	/**
	 * <p>描述：设置值,如果得到的ArrayList<RoomDetailComment>为空,设置隐藏;
	 */
	private void initViewValue() {
		// Only the first comment is displayed; the total count comes separately from
		// getCommentNum.
		ArrayList<RoomDetailComment> comments = detailComment.getComments();
		if (comments!=null && (comments.size()>0)) {
			int commentNum = detailComment.getCommentNum();
			if (commentNum>0) {
				// A count of 12 shows "(共12条)". A count of 0 or less leaves the layout's own text.
				tvTotalComment.setText(String.format("(共%s条)", commentNum));
			}
			RoomDetailComment comment = comments.get(0);
			if (comment!=null) {
				String authorname = comment.getAuthorname();
				if (!TextUtils.isEmpty(authorname)) {
					tvCommentName.setText(authorname);
				}
				String createtime = comment.getCreatetime();
				if (!TextUtils.isEmpty(createtime)) {
					// createtime is parsed and reformatted by DateUtil, then wrapped in
					// parentheses.
					tvCommentTime.setText(String.format("(%s)",DateUtil.getStringOfDate(DateUtil.parseDate(createtime))));
				}
				// Check-in and check-out are formatted without an emptiness check. Because the
				// template has fixed text, dateDesc is never empty.
				String dateDesc = String.format("入住于:%s至%s", DateUtil.getStringOfDate(DateUtil.parseDate(comment.getCheckintime())),
						DateUtil.getStringOfDate(DateUtil.parseDate(comment.getCheckouttime())));
				if (!TextUtils.isEmpty(dateDesc)) {
					tvDateDesc.setText(dateDesc);
				}
				String content = comment.getContent();
				if (!TextUtils.isEmpty(content)) {
					tvCommentContent.setText(content);
				}
			}
		} else {
			layoutCommentItemView.setVisibility(View.GONE);
		}
	}

}
