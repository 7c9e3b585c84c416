/*
 * Builds the side menu of the main screen and routes each tap to the host activity. Most items
 * record a click statistic, repaint the menu so only the chosen row carries the left_click
 * background, and ask MainActivity to show the matching content. Orders and collection need a
 * signed-in user and open the login screen instead when MayiApplication has none. update() fits
 * the menu to the current user. It runs once when the views are built and again, via
 * UserChangeBroadcastReceiver, on every login or logout broadcast received between onAttach and
 * onDetach. Exiting needs two taps within 2500 ms.
 */
package com.raltalia.neartour.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.pages.main.MainActivity.ContentType;
import com.raltalia.neartour.utils.BitmapUtils;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.StatisticsUtils;
import com.raltalia.neartour.utils.Utils;

import java.util.HashMap;

public class LeftFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Menu item codes accepted by showClickBackGround; they are not view ids. ITEM_BIND_SINA and
	 * ITEM_BIND_QQ have no case there, so passing them changes nothing, and onClick passes neither
	 * ITEM_MOBILE nor ITEM_KEFU.
	 */
	public static final int ITEM_FIRST_PAGE = 1;
	public static final int ITEM_MY_ORDER = 2;
	public static final int ITEM_MY_COMMENT = 3;
	public static final int ITEM_MY_HELP = 4;
	public static final int ITEM_MY_SET = 5;
	public static final int ITEM_BIND_SINA = 6;
	public static final int ITEM_BIND_QQ = 7;
	public static final int ITEM_MOBILE = 8;
	public static final int ITEM_COLLECTION = 9;
	public static final int ITEM_RECOMMEND = 10;
	public static final int ITEM_KEFU = 11;
	
	private View mFirstPage;
	private View mLeft_my_order;
	private View mLeftComment;
	private View mLeftHelp;
	private View mLeftAccount;
	private View mLeftSet;
	private View mLeftKeFu;
	/**
	 * Exit row; showClickBackGround never repaints it, so it keeps its layout background.
	 */
	private TextView mLeftExit;
	private View mLeftCollection;
	private View mLeftRecommend;

	private View layoutuserView;
	private UserChangeBroadcastReceiver userChangeBroadcastReceiver;
	private TextView layout_user_info;
	private ImageView userImageView;

	/**
	 * Set to true by every showClickBackGround case except ITEM_FIRST_PAGE and the unmatched
	 * codes; nothing in this class sets it back to false.
	 */
	private boolean isClickOther = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		/**
		 * register the UserChangeBroadcastReceiver
		 */
		userChangeBroadcastReceiver = new UserChangeBroadcastReceiver(this);
		// Both actions go to the same receiver, which does not look at the action, so login and
		// logout trigger the same refresh.
		IntentFilter intentFilter = new IntentFilter("USER_LOGIN_ACTION");
		intentFilter.addAction("USER_LOGOUT_ACTION");
		// Registered on the host activity and paired with the unregisterReceiver call in onDetach,
		// which uses this same instance.
		getActivity().registerReceiver(userChangeBroadcastReceiver, intentFilter);
	}

	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(userChangeBroadcastReceiver);
		super.onDetach();
	}

	/**
	 * Looks up every menu row and makes this fragment its click listener. All rows must be found
	 * before the closing update() call, which toggles their visibility. The first-page row starts
	 * with the left_click background, the same look that showClickBackGround(ITEM_FIRST_PAGE)
	 * gives it.
	 */
	private void initViews(View view) {
		layout_user_info = (TextView) view.findViewById(R.id.layout_user_info);
		layoutuserView = view.findViewById(R.id.layout_user_view);
		userImageView = (ImageView) view.findViewById(R.id.userimagvie);
		
		mLeft_my_order=view.findViewById(R.id.left_my_order);
		mLeft_my_order.setOnClickListener(this);

	
		mLeftComment=view.findViewById(R.id.left_comment);
		mLeftComment.setOnClickListener(this);

		mFirstPage=view.findViewById(R.id.tv_first_page);
		mFirstPage.setOnClickListener(this);
		mFirstPage.setBackgroundResource(R.drawable.left_click);
		
		mLeftSet=view.findViewById(R.id.left_set);
		mLeftSet.setOnClickListener(this);
		
		mLeftKeFu=view.findViewById(R.id.left_kefu);
		mLeftKeFu.setOnClickListener(this);
		
		mLeftHelp=view.findViewById(R.id.left_help);
		mLeftHelp.setOnClickListener(this);
		
		mLeftExit=(TextView)view.findViewById(R.id.left_exit);
		mLeftExit.setOnClickListener(this);
		
		mLeftAccount=view.findViewById(R.id.left_account);
		mLeftAccount.setOnClickListener(this);
		
		
		mLeftCollection=view.findViewById(R.id.left_collection);
		mLeftCollection.setOnClickListener(this);
		
		
		mLeftRecommend=view.findViewById(R.id.left_recommend);
		mLeftRecommend.setOnClickListener(this);
		
		update();
	}
	
	/**
	 * Sends the USER_LOGIN_COLLECTION_DISPLAY_OR_HIDE broadcast from the host activity with no
	 * extras; UserChangeBroadcastReceiver calls this just before update().
	 */
	final void loadCollectionListBroad(){
		Intent intent = new Intent("USER_LOGIN_COLLECTION_DISPLAY_OR_HIDE");
		getActivity().sendBroadcast(intent);
	}
	
	/**
	 * Each of the three statics helpers logs one "clk" event with page "setting" and an act naming
	 * the tapped item (help, mainpage or order), building a new map per call.
	 */
	private void staticsHelp(){
		HashMap<String,Object> parameters=new HashMap<String,Object>();
    	parameters.put("page", "setting");
    	parameters.put("act", "help");
    	StatisticsUtils.logEvent("clk", parameters);
	}
	
	private void staticsMainpage(){
		HashMap<String,Object> parameters=new HashMap<String,Object>();
    	parameters.put("page", "setting");
    	parameters.put("act", "mainpage");
    	StatisticsUtils.logEvent("clk", parameters);
	}
	
	private void staticsOrder(){
		HashMap<String,Object> parameters=new HashMap<String,Object>();
    	parameters.put("page", "setting");
    	parameters.put("act", "order");
    	StatisticsUtils.logEvent("clk", parameters);
	}
	
	/**
	 * Shows or hides rows by login state. When signed out, the user header and collection are
	 * hidden and the login entry is shown. When signed in, the header is shown with the account
	 * name and avatar, the login entry is hidden and collection is shown. Orders and recommend
	 * stay visible and comments stay hidden in both states. It needs initViews to have run, since
	 * it touches the views directly.
	 */
	final void update(){
		User user = MayiApplication.getCurrentUser();
		if (null == user){
			layoutuserView.setVisibility(View.GONE);
			
			mLeftCollection.setVisibility(View.GONE);
			mLeftRecommend.setVisibility(View.VISIBLE);
			mLeft_my_order.setVisibility(View.VISIBLE);
			mLeftComment.setVisibility(View.GONE);
			mLeftAccount.setVisibility(View.VISIBLE);
		}
		else{
			// These stay null for a user type not handled below, so the header text is set to null
			// and the image call gets no URL.
			String account = null;
			String headImageViewUrl = null;
			layoutuserView.setVisibility(View.VISIBLE);
			mLeftAccount.setVisibility(View.GONE);
			mLeft_my_order.setVisibility(View.VISIBLE);
			mLeftComment.setVisibility(View.GONE);
			mLeftCollection.setVisibility(View.VISIBLE);
			mLeftRecommend.setVisibility(View.VISIBLE);
			// Mobile users supply only a number, so headImageViewUrl stays null for them; Weibo
			// and QQ users supply both a name and an avatar URL.
			if (user.getUserType() == User.UserType.UserTypeMobile){
				account = user.getMobile();
			}
			else if (user.getUserType() == User.UserType.UserTypeWeiBo){
				account = user.getWeiboUserName();
				headImageViewUrl = user.getWeiboHeadImageUrl();
			}
			else if (user.getUserType() == User.UserType.UserTypeQQ){
				account = user.getQqUserName();
				headImageViewUrl = user.getQqHeadImageUrl();
			}
			layout_user_info.setText(account);
			// R.drawable.left_avtar is passed together with the URL, which is null for mobile
			// users; the image goes into userImageView.
			BitmapUtils.displayImage(getActivity(), userImageView, null, headImageViewUrl, R.drawable.left_avtar, 10);
		}
	}
	
	/**
	 * True only during the window opened by confirmExit, when a second tap on the exit row
	 * finishes the activity.
	 */
	boolean exit = false;
	
	/**
	 * Opens a 2500 ms window: the toast prompts the user, exit becomes true, and a delayed
	 * Runnable sets it back to false. The Handler is built with no arguments, so the reset runs on
	 * the looper of the calling thread, here the main thread via onClick.
	 */
	public void confirmExit(){  //确认是否退出应用
		Utils.showToast(getActivity(), R.string.msg_exit_message);
		exit = true;
		Handler handler = new Handler();  
		handler.postDelayed(new Runnable() {  
		    @Override  
		    public void run() {   
		        exit = false;  
		    }  
		}, 2500);  		
	}

	/**
	 * Dispatches by view id. Rows that change the centre content highlight themselves first, then
	 * ask the host to switch. The casts assume the host is MainActivity, except the comment row,
	 * which casts to SlidingActivity. The left_account and left_kefu rows neither highlight nor
	 * switch content.
	 */
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.tv_first_page){
			staticsMainpage();
			showClickBackGround(ITEM_FIRST_PAGE);
			((MainActivity) getActivity()).showContent(ContentType.RoomList);
			
		}else if(id==R.id.left_my_order){
			staticsOrder();
			// Signed-out users are sent to login and the highlight stays where it was; the same
			// rule guards the collection row below.
			if (null == MayiApplication.getCurrentUser()){
				IntentUtils.showUserLoginActivity(getActivity());
			}
			else{
				showClickBackGround(ITEM_MY_ORDER);
				((MainActivity) getActivity()).showContent(ContentType.OrderList);
			}
			
			
		}else if(id==R.id.left_exit){
			
			// A second tap inside the window finishes the activity. It returns at once, so
			// the window is not reopened.
			if (exit) {
				getActivity().finish();
				return;
			}
			confirmExit();
			
		}
		else if (id == R.id.left_set) {
			// 设置
			showClickBackGround(ITEM_MY_SET);
			((MainActivity) getActivity()).showContent(ContentType.Setting);
			
			
		}else if(id==R.id.left_comment){
			
			//我的评论
			showClickBackGround(ITEM_MY_COMMENT);
			((SlidingActivity)getActivity()).showCommentInCenter();
			
		}else if(id==R.id.left_help){
			staticsHelp();
			showClickBackGround(ITEM_MY_HELP);
			((MainActivity) getActivity()).showContent(ContentType.Help);
			
		}else if(id==R.id.left_account){
			IntentUtils.showUserLoginActivity(getActivity());
			
		}else if(id==R.id.left_kefu){
			// Hands the host activity to Utils.call; the highlight does not change.
			Utils.call(getActivity());	
			
			
		
		}else if (id == R.id.left_recommend) {// 推荐
			showClickBackGround(ITEM_RECOMMEND);
			((MainActivity) getActivity()).showContent(ContentType.RecommendList);
			
			
		}else if (id== R.id.left_collection) {//收藏夹
			if(null == MayiApplication.getCurrentUser()) {
				IntentUtils.showUserLoginActivity(getActivity());
			} else {
			showClickBackGround(ITEM_COLLECTION);
			((MainActivity) getActivity()).showContent(ContentType.Collection);
			}
			
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with a null root, so the root's layout params are not resolved against
		// container; initViews then wires the rows and runs the first update().
		View view = inflater.inflate(R.layout.left, null);
		initViews(view);
		return view;
	}

	/**
	 * Gives the row for the given ITEM_ code the left_click drawable and paints the other eight
	 * menu rows (all but the exit row) with the darker_gray_left colour, so exactly one row looks
	 * selected. For example, ITEM_MY_HELP highlights mLeftHelp and resets first page, orders,
	 * settings, collection, recommend, comments, account and kefu. Codes without a case change
	 * nothing. getColor(int) is the deprecated single-argument form, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	public void showClickBackGround(int id) {
		switch (id) {
		// Unlike the other cases, this one leaves isClickOther unchanged.
		case ITEM_FIRST_PAGE:// 首页
			mFirstPage.setBackgroundResource(R.drawable.left_click);
			mLeft_my_order.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftSet.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftCollection.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftRecommend.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftComment.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftHelp.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftAccount.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftKeFu.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			break;
		case ITEM_MY_ORDER://我的订单
			isClickOther=true;
			mLeft_my_order.setBackgroundResource(R.drawable.left_click);
			mFirstPage.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftSet.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftCollection.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftRecommend.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftComment.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftHelp.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftAccount.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftKeFu.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			break;
		case ITEM_MY_COMMENT://我的评论
			isClickOther=true;
			mLeftComment.setBackgroundResource(R.drawable.left_click);
			mFirstPage.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeft_my_order.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftSet.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftCollection.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftRecommend.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftHelp.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftAccount.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftKeFu.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			break;
		case ITEM_MY_HELP://帮助
			isClickOther=true;
			mLeftHelp.setBackgroundResource(R.drawable.left_click);
			mFirstPage.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeft_my_order.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftSet.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftCollection.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftRecommend.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftComment.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftAccount.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftKeFu.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			break;
		case ITEM_MY_SET://设置
			isClickOther=true;
			mLeftSet.setBackgroundResource(R.drawable.left_click);
			mFirstPage.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeft_my_order.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftCollection.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftRecommend.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftComment.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftHelp.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftAccount.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftKeFu.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			break;
		// ITEM_MOBILE marks mLeftAccount, the row that opens login.
		case ITEM_MOBILE://用户登录
			isClickOther=true;
			mLeftAccount.setBackgroundResource(R.drawable.left_click);
			mFirstPage.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeft_my_order.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftSet.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftCollection.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftRecommend.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftComment.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftHelp.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftKeFu.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			break;
		case ITEM_COLLECTION://收藏
			isClickOther=true;
			mLeftCollection.setBackgroundResource(R.drawable.left_click);
			mLeft_my_order.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftSet.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftRecommend.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mFirstPage.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftComment.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftHelp.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftAccount.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			mLeftKeFu.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
			break;
			
			case ITEM_RECOMMEND://推荐
				isClickOther = true;
				mLeftRecommend.setBackgroundResource(R.drawable.left_click);
				mLeft_my_order.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftSet.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftCollection.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mFirstPage.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftComment.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftHelp.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftAccount.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftKeFu.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				
				break;
			case ITEM_KEFU://客服
				isClickOther = true;
				mLeftKeFu.setBackgroundResource(R.drawable.left_click);
				mLeft_my_order.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftCollection.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftSet.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftRecommend.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mFirstPage.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftComment.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftHelp.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));
				mLeftAccount.setBackgroundColor(getResources().getColor(R.color.darker_gray_left));

				
				break;
			default:
				break;
		}
	}

}
