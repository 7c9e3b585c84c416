/*
 * Screen for writing and sending a review of a booked room, which arrives as a BookOrders extra.
 * The send button trims the text, rejects empty input, starts SendCommentTask with the order, text
 * and the user's ticket, and at once shares to Sina and Tencent Weibo for the checked boxes; the
 * WeChat moments share waits until the task succeeds. onResume sets the Sina and Tencent boxes
 * from the user's bindings, and checking an unbound one starts that service's login and unchecks
 * it. An already commented order opens read-only.
 */
package com.raltalia.neartour.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.CompoundButton;

import com.androidquery.AQuery;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.share.ShareItem;
import com.raltalia.neartour.tasks.SendCommentTask;
import com.raltalia.neartour.utils.EnumUtils;
import com.raltalia.neartour.utils.ProgressUtils;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CommentActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CommentActivity";

    CommentActivity self;
    Logger logger = Logger.getLogger(CommentActivity.class.getName());

    /**
     * Static, so these outlive the instance; initParams fills them from the order, and picUrl is
     * the image fallback in createShareItem.
     */
    private static String picUrl;
    private static String title;
    private static String resourceid;

    private Button mButnLeft;
    private TextView mTvMainTitle;
    private Button mButnRight;

    private String userId = "";
    private String ticket = "";
    private View layout_share_view;
    private EditText mEtContent;
    private StringBuffer syncTypes;

    ProgressUtils pu;
    CheckBox cbSina;
    CheckBox cbTencent;
    CheckBox cbWeiXun;
    /**
     * Also static; sendCommentContent sets it and createShareItem reads it, so a share item
     * carries the last text sent.
     */
    private static String commentContent = "";
    private BookOrders bookOrders;

    private String mSecret;

    /**
     * Builds the share payload from the order: a fixed summary, a 150x150 thumbnail URL, and a
     * cached image sized to the screen's short side minus 20dp by 165dp. If dip2px turns 20dp into
     * 40px and 165dp into 330px, a 720px short side gives 680 by 330. When that size is not in the
     * AQuery cache, the cached image for picUrl is tried; only cached images are looked up, so the
     * image can stay null.
     */
    final ShareItem createShareItem() {
        ShareItem item = new ShareItem();
        item.setTitle(bookOrders.roomTitle);
        item.setSummary("\u540c\u4e00\u5904\u666f\u70b9, \u4e5f\u80fd\u73a9\u51fa\u4e0d\u540c\u7684\u611f\u89c9, \u6211\u5411\u5927\u5bb6\u9686\u91cd\u63a8\u8350!");
        item.setRoomId("" + bookOrders.room_resource_id);

        String url = StringUtil.getImageUrlByArgAndQuality(bookOrders.mainimageurl, 150, 150, false, 6);
        item.setImageUrl(url);

        item.setComment(commentContent);

        int width = MayiApplication.getShortSide() - Utils.dip2px(self, 20.0F);
        int height = Utils.dip2px(self, 165.0F);
        url = StringUtil.getImageUrlByArgAndQuality(bookOrders.mainimageurl, width, height, true, 6);
        logger.log(Level.INFO, "image:" + url);

        AQuery imageLoader = new AQuery(self);
        
        item.setImage(imageLoader.getCachedImage(url));
        if (item.getImage() == null)
            item.setImage(imageLoader.getCachedImage(picUrl));
        
        return item;
    }

    /**
     * With no signed-in user both fields become null, and that null ticket goes to SendCommentTask
     * as is.
     */
    private void getUserIdAndTicket() {
        User user = MayiApplication.getCurrentUser();
        if (user == null) {
            userId = null;
            ticket = null;
        } else {
            userId = user.userId();
            ticket = user.ticket();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        self = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_page);

        pu = new ProgressUtils(self);

        // Order matters: initViews reads bookOrders and mButnRight, so initParams and initTitle
        // must run first.
        initParams();
        initTitle();
        initViews();
    }

    private void initParams() {
        bookOrders = (BookOrders) getIntent().getSerializableExtra("EXTRA_PARAM_BOOK_ORDERS");

        // A missing extra is only logged, leaving bookOrders null.
        if (bookOrders == null) {
            Utils.logd(TAG, "the bookOrders is null.");
        } else {
            if (bookOrders != null) {
                picUrl = bookOrders.mainimageurl;
                resourceid = String.valueOf(bookOrders.room_resource_id);
                title = bookOrders.roomTitle;
            }
        }
    }

    private void initTitle() {
        mButnLeft = (Button) this.findViewById(R.id.butnLeft);
        mButnLeft.setVisibility(View.VISIBLE);
        mButnLeft.setOnClickListener(this);

        mButnRight = (Button) this.findViewById(R.id.butnRight);
        mButnRight.setVisibility(View.VISIBLE);
        mButnRight.setOnClickListener(this);
        mButnRight.setBackgroundResource(R.drawable.selected_butn_send);// 发送

        mTvMainTitle = (TextView) this.findViewById(R.id.mainTitle);
        mTvMainTitle.setVisibility(View.VISIBLE);
        mTvMainTitle.setText(R.string.comment_page_title);// 发表评论
    }

    private void initViews() {
        mEtContent = (EditText) findViewById(R.id.edit_content);
        mEtContent.setFocusable(true);
        layout_share_view = (View) findViewById(R.id.layout_share_view);

        // A commented order is read-only: send is hidden, the text box is disabled and shows the
        // saved text, and the share row is hidden.
        if (bookOrders.iscomment) {
            mButnRight.setVisibility(View.GONE);
            mEtContent.setEnabled(false);
            mEtContent.setText(bookOrders.commentContent);
            layout_share_view.setVisibility(View.GONE);
        }

        // 同步到新浪微博
        cbSina = (CheckBox) findViewById(R.id.iv_weibo);
        cbSina.setOnCheckedChangeListener(new MySinaOnCheckedChangeListener(this));

        // 同步到微信
        cbWeiXun = (CheckBox) findViewById(R.id.iv_weixun);
        cbWeiXun.setOnCheckedChangeListener(new MyWeixunOnCheckedChangeListener(this));

        // 同步到腾讯微博
        cbTencent = (CheckBox) findViewById(R.id.iv_tencent);
        cbTencent.setOnCheckedChangeListener(new MyTencentOnCheckedChangeListener(this));
    }
    
    

    /**
     * Runs again after a Sina or QQ login started from a check box, so the boxes follow the new
     * binding; when setChecked changes the state it also fires the box listener, which finds the
     * account bound and keeps the bright icon. The WeChat box is left as it was.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        
        User user = MayiApplication.getCurrentUser();
        boolean isBindedWeibo = user.isBindedWeibo();
        boolean isBindedQQ = user.isBindedQQ();

        if (isBindedQQ) {
            cbTencent.setBackgroundResource(R.drawable.tencent_dianliang);
            cbTencent.setChecked(true);
        } else {
            cbTencent.setBackgroundResource(R.drawable.tencenticn);
            cbTencent.setChecked(false);
        }

        if (isBindedWeibo) {
            cbSina.setBackgroundResource(R.drawable.weibo_dianliang);
            cbSina.setChecked(true);
        } else {
            cbSina.setBackgroundResource(R.drawable.weibo_an);
            cbSina.setChecked(false);
        }
    }

    /**
     * syncMessage runs right after the task starts rather than after it succeeds, unlike the
     * WeChat share in the task listener.
     */
    private void sendCommentContent() {
        commentContent = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            Utils.showToast(self, R.string.comment_content_is_null);
            return;
        }
        logger.log(Level.INFO, "getUserIdAndTicket");
        getUserIdAndTicket();

        logger.log(Level.INFO, "start task");
        SendCommentTask sendCommentTask = new SendCommentTask(self, new MyOnTaskExecuteListener(this));
        sendCommentTask.execute(bookOrders, commentContent, ticket);
        syncMessage();
    }

    /**
     * Builds a comma-terminated list of the chosen channels, for example "weibo,qq," with Sina and
     * Tencent checked; WeChat is only recorded here. Each Weibo share gets its own freshly built
     * share item.
     */
    private void syncMessage() {
        syncTypes = new StringBuffer();
        if (cbSina.isChecked()) {
            syncTypes.append("weibo").append(",");
            MayiApplication.getInstance().getShareService().share(CommentActivity.this, createShareItem(), EnumUtils.ShareType.SINA, null);
        }

        if (cbTencent.isChecked()) {
            syncTypes.append("qq").append(",");
            MayiApplication.getInstance().getShareService().share(CommentActivity.this, createShareItem(), EnumUtils.ShareType.TENCENT, null);
        }

        if (cbWeiXun.isChecked()) {
            syncTypes.append("wx").append(",");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butnLeft:

                finish();
                break;
            case R.id.butnRight:

                sendCommentContent();
                break;
        }
    }

    /**
     * Reports the comment task: a progress dialog opens before it runs and closes on either
     * outcome.
     */
    static class MyOnTaskExecuteListener extends OnTaskExecuteListener {
        final CommentActivity activity;

        MyOnTaskExecuteListener(final CommentActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onFailed(Throwable e) {
            this.activity.pu.closeProgress();
            this.activity.logger.log(Level.INFO, e.getMessage());
            Utils.showToast(this.activity.self, R.string.comment_fail);
            super.onFailed(e);
        }

        @Override
        public void onPreExecute() {
            this.activity.pu.showProgress("");
            super.onPreExecute();
        }

        /**
         * The WeChat moments share happens only here, after the server accepts the comment; then a
         * toast and finish close the screen.
         */
        @Override
        public void onSucceed(Object result) {
            this.activity.pu.closeProgress();
            this.activity.logger.log(Level.INFO, "success:" + result.toString());

            if (this.activity.cbWeiXun.isChecked()) {
                MayiApplication.getInstance().getShareService().share(this.activity, activity.createShareItem(), EnumUtils.ShareType.PYQ, null);
            }

            Utils.showToast(this.activity.self, R.string.comment_success);
            this.activity.finish();
            super.onSucceed(result);
        }
    }

    /**
     * Checking the box while Sina is unbound does not keep it checked: it starts the Weibo login,
     * unchecks the box and restores the dim icon, and onResume checks it again once the account is
     * bound.
     */
    static class MySinaOnCheckedChangeListener implements
            CompoundButton.OnCheckedChangeListener {
        final CommentActivity activity;

        MySinaOnCheckedChangeListener(final CommentActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                this.activity.cbSina.setBackgroundResource(R.drawable.weibo_dianliang);

                User user = MayiApplication.getCurrentUser();
                boolean isBindedWeibo = user.isBindedWeibo();
                if (!isBindedWeibo) {
                    MayiApplication.getThirdPartUserService().loginWeiBo(activity);
                    buttonView.setChecked(false);
                    this.activity.cbSina.setBackgroundResource(R.drawable.weibo_an);
                }

            } else {
                this.activity.cbSina.setBackgroundResource(R.drawable.weibo_an);
            }
        }

    }

    /**
     * Same flow as the Sina listener, but the binding comes from isBindedQQ and the login goes
     * through loginQQ.
     */
    static class MyTencentOnCheckedChangeListener implements
            CompoundButton.OnCheckedChangeListener {
        final CommentActivity activity;

        MyTencentOnCheckedChangeListener(final CommentActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                this.activity.cbTencent.setBackgroundResource(R.drawable.tencent_dianliang);

                User user = MayiApplication.getCurrentUser();
                boolean isBindedWeibo = user.isBindedQQ();
                if (!isBindedWeibo) {
                    MayiApplication.getThirdPartUserService().loginQQ(this.activity);
                    this.activity.cbTencent.setChecked(false);
                    this.activity.cbTencent.setBackgroundResource(R.drawable.tencenticn);
                }

            } else {
                this.activity.cbTencent.setBackgroundResource(R.drawable.tencenticn);
            }

        }

    }

    /**
     * Only swaps the icon; WeChat needs no binding here, and the box is read when sending.
     */
    static class MyWeixunOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        final CommentActivity activity;

        MyWeixunOnCheckedChangeListener(final CommentActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                this.activity.cbWeiXun.setBackgroundResource(R.drawable.weixun_dianliang);
            } else {
                this.activity.cbWeiXun.setBackgroundResource(R.drawable.weixun);
            }
        }
    }
}
