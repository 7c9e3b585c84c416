/*
 * Collects a feedback message plus optional contact details and sends them through FeedBackTask
 * when the title bar's right button is tapped, while the left button closes the screen.
 * sendFeedBackContent reads and trims all four fields and refuses an empty message with a toast.
 * Otherwise it starts the task with MyOnTaskExecuteListener, which drives the progress dialog
 * through this activity's progressUtils and finishes the activity on success.
 */
package com.raltalia.neartour.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.tasks.FeedBackTask;
import com.raltalia.neartour.utils.ProgressUtils;
import com.raltalia.neartour.utils.Utils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "FeedBackActivity";
	private Button mButnLeft, mButnRight;
	private TextView mTvMainTitle;  
	
	private EditText mEtContent;
	
	/**
	 * Package-visible so MyOnTaskExecuteListener can show and close the progress dialog; it is
	 * created in onCreate, before any send can start.
	 */
	ProgressUtils progressUtils;
	String feedbackContent = "";
	/**
	 * Sent as the task's second argument; nothing in this class assigns it, so it goes out as the
	 * empty string.
	 */
	String type = "";
	StringBuilder contacts = new StringBuilder();
	String feedback_qq = "";
	String feedback_mobile = "";
	String feedback_email = "";
	
	private EditText etFeedBackQq, etFeedBackMobile, etFeedBackEmail;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_page);
		
		progressUtils = new ProgressUtils(this);
		
		initTitle();
		initViews();
	}
	
	private void initTitle()
	{
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		mButnRight = (Button) findViewById(R.id.butnRight);
		mButnRight.setVisibility(View.VISIBLE);
		mButnRight.setOnClickListener(this);
		mButnRight.setBackgroundResource(R.drawable.selected_butn_send);
		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.feedback_page_title);
	}
	
	private void initViews(){
		mEtContent = (EditText) findViewById(R.id.edit_content);
		mEtContent.setFocusable(true);
		
		etFeedBackQq = (EditText)findViewById(R.id.feedback_qq);
		etFeedBackMobile = (EditText)findViewById(R.id.feedback_mobile);
		etFeedBackEmail = (EditText)findViewById(R.id.feedback_email);
	}
	
	private void sendFeedBackContent()
	{
		feedbackContent = mEtContent.getText().toString().trim();
		feedback_qq = etFeedBackQq.getText().toString().trim();
		feedback_mobile = etFeedBackMobile.getText().toString().trim();
		feedback_email = etFeedBackEmail.getText().toString().trim();

		
		if(TextUtils.isEmpty(feedbackContent))
		{
			Utils.showToast(FeedBackActivity.this, R.string.comment_content_is_null);
		}
		else
		{
			// start from an empty contact list on every send attempt
			contacts.setLength(0);
			// Only the first non-empty contact is kept, checked in the order QQ, mobile, email.
			// With QQ 12345 and an email both filled, contacts becomes "12345\n". An email on its
			// own gets no trailing newline, and with all three empty an empty string is sent.
			if(!TextUtils.isEmpty(feedback_qq))
			{
				contacts.append(feedback_qq).append("\n");
			}
			else if(!TextUtils.isEmpty(feedback_mobile))
			{
				contacts.append(feedback_mobile).append("\n");
			}
			else if(!TextUtils.isEmpty(feedback_email))
			{
				contacts.append(feedback_email);
			}
			FeedBackTask task = new FeedBackTask(this , new MyOnTaskExecuteListener(this));
			task.execute( feedbackContent, type, contacts.toString());
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.butnLeft)//返回
		{
			 finish();
		}
		else if(id == R.id.butnRight)//发送反馈
		{
			sendFeedBackContent();
		}
	}
}
