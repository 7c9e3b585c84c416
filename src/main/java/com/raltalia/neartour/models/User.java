/*
 * Persists a signed-in account as one ORMLite row that can carry three identities at once (mobile,
 * Weibo and QQ), each with its own bound flag. The JSON constructor fills it from a server reply.
 * combinUser merges in identities from another User, and resignUser clears one identity and
 * recomputes userType. userType is chosen by priority: Weibo first, then QQ, then mobile. ticket()
 * and userId() use it to pick which credential to hand out, and a present mobile ticket wins over
 * both.
 */
package com.raltalia.neartour.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "user")
public class User {
	/**
	 * Stored by constant name through ENUM_STRING, so a renamed constant no longer matches rows
	 * already saved.
	 */
	public enum UserType {
		UserTypeNone,		// 当前没有登录用户
		UserTypeMobile,		// 手机用户
		UserTypeWeiBo,		// 新浪微博用户
		UserTypeQQ		// 腾讯QQ用户
	}

	/**
	 * Assigned by ORMLite when the row is created; objects built from JSON start at 0, and
	 * combinUser never copies it.
	 */
	@DatabaseField(generatedId = true)
	private long pk;

	@DatabaseField(columnName = "user_type", dataType = DataType.ENUM_STRING)
	private UserType userType;

	@DatabaseField(columnName = "mobile_ticket")
	private String mobileTicket;

	@DatabaseField(columnName = "mobile")
	private String mobile;

	@DatabaseField(columnName = "mobile_user_id")
	private String mobileUserId;

	/**
	 * The constructor sets this when a mobile number was found, whether or not a ticket was.
	 * combinUser and resignUser decide from these bound flags, not from the id fields.
	 */
	@DatabaseField(columnName = "binded_mobile")
	private boolean bindedMobile;

	@DatabaseField(columnName = "weibo_user_id")
	private String weiboUserId;

	@DatabaseField(columnName = "weibo_user_name")
	private String weiboUserName;

	@DatabaseField(columnName = "weibo_head_image_url")
	private String weiboHeadImageUrl;

	@DatabaseField(columnName = "weibo_token")
	private String weiboToken;

	@DatabaseField(columnName = "binded_weibo")
	private boolean bindedWeibo;

	@DatabaseField(columnName = "qq_user_id")
	private String qqUserId;

	@DatabaseField(columnName = "qq_open_id")
	private String qqOpenId;

	@DatabaseField(columnName = "qq_user_name")
	private String qqUserName;

	@DatabaseField(columnName = "qq_head_image_url")
	private String qqHeadImageUrl;

	@DatabaseField(columnName = "qq_token")
	private String qqToken;

	/**
	 * Read with optLong, so it is 0 when the reply has no expiration_date; resignUser also resets
	 * it to 0.
	 */
	@DatabaseField(columnName = "qq_token_expiration_date")
	private long qqTokenExpirationDate;

	@DatabaseField(columnName = "binded_qq")
	private boolean bindedQQ;

	public User() {
		super();
	}

	/**
	 * Top-level ticket, mobile and id win; the nested "user" object only fills values that are
	 * still null. Example: {"ticket":"t","user":{"id":5,"ticket":"x"}} gives ticket "t" and user
	 * id "5".
	 */
	public User(JSONObject user) {
		userType = UserType.UserTypeMobile;

		mobileTicket = user.optString("ticket", null);
		mobile = user.optString("mobile", null);
		// Only a present id is converted; optLong turns a non-numeric id into 0, which is stored
		// as "0".
		if (user.has("id")) {
			mobileUserId = String.valueOf(user.optLong("id"));
		}

		if (user.has("user")) {
			if (mobileTicket == null) {
				mobileTicket = user.optJSONObject("user").optString(
						"ticket", null);
			}

			// If the nested object has no id, optLong yields 0, so mobileUserId becomes "0" rather
			// than staying null.
			if (mobileUserId == null) {
				mobileUserId = String.valueOf(user.optJSONObject("user")
						.optLong("id"));
			}

			if (mobile == null) {
				mobile = user.optJSONObject("user").optString("mobile", null);
			}
		}

		bindedMobile = mobile != null;

		// A "thirdMans" array takes precedence over a single "third_man" object; both end up in
		// this same list.
		ArrayList<JSONObject> thirdMans = new ArrayList<JSONObject>();

		if (user.has("thirdMans")) {
			JSONArray thirdMansArr = user.optJSONArray("thirdMans");
			for (int i = 0; thirdMansArr != null && i < thirdMansArr.length(); i++) {
				// Array entries that are not objects throw here and are skipped silently.
				try {
					thirdMans.add(thirdMansArr.getJSONObject(i));
				} catch (JSONException e) {

				}
			}
		} else if (user.has("third_man")) {
			thirdMans.add(user.optJSONObject("third_man"));
		}

		// The null checks make the first entry of each type that has an id win. An entry lacking
		// an id leaves the field null, so a later entry of that type can still fill it.
		for (JSONObject thirdMan : thirdMans) {
			// A missing type yields an empty string, which matches neither branch; matching
			// ignores case, so "SINA_WB" also counts.
			String manType = thirdMan.optString("type");
			if (manType != null && manType.equalsIgnoreCase("sina_wb")
					&& weiboUserId == null) {
				// 新浪微博
				weiboUserId = thirdMan.optString("id", null);
				weiboUserName = thirdMan.optString("nickname", null);
				weiboHeadImageUrl = thirdMan.optString("headimageurl",
						null);
				weiboToken = thirdMan.optString("third_ticket", null);

				bindedWeibo = true;

			} else if (manType != null && manType.equalsIgnoreCase("tx_qq")
					&& qqUserId == null) {
				// QQ
				qqUserId = thirdMan.optString("id", null);
				qqOpenId = thirdMan.optString("userSourceId", null);
				qqUserName = thirdMan.optString("nickname", null);
				qqHeadImageUrl = thirdMan.optString("headimageurl", null);
				qqToken = thirdMan.optString("third_ticket", null);
				qqTokenExpirationDate = thirdMan.optLong("expiration_date");
				
				bindedQQ = true;
			}
		}

		// Weibo outranks QQ; with neither id set, the mobile type set at the top of the
		// constructor stays.
		if (weiboUserId != null) {
			userType = UserType.UserTypeWeiBo;
		} else if (qqUserId != null) {
			userType = UserType.UserTypeQQ;
		}
	}

	/**
	 * Each identity is copied from user only when user has it bound and this object does not, so
	 * existing bindings are never overwritten. Example: this is mobile-only, and user has QQ bound
	 * with type QQ; the result holds both identities and has type QQ.
	 */
	public void combinUser(User user) {
		if (user.isBindedMobile() && isBindedMobile() == false) {
			mobile = user.getMobile();
			mobileTicket = user.getMobileTicket();
			mobileUserId = user.getMobileUserId();

			bindedMobile = true;
		}

		if (user.isBindedQQ() && isBindedQQ() == false) {
			qqUserName = user.getQqUserName();
			qqOpenId = user.getQqOpenId();
			qqHeadImageUrl = user.getQqHeadImageUrl();
			qqToken = user.getQqToken();
			qqTokenExpirationDate = user.getQqTokenExpirationDate();
			qqUserId = user.getQqUserId();

			bindedQQ = true;
		}

		if (user.isBindedWeibo() && isBindedWeibo() == false) {
			weiboHeadImageUrl = user.getWeiboHeadImageUrl();
			weiboUserName = user.getWeiboUserName();
			weiboUserId = user.getWeiboUserId();
			weiboToken = user.getWeiboToken();

			bindedWeibo = true;
		}
		
		// A Weibo, QQ or None type on this object is kept; only a mobile type takes user's type.
		if (userType == UserType.UserTypeMobile) {
			userType = user.getUserType();
		}
	}

	public String getMobile() {
		return mobile;
	}

	public String getMobileTicket() {
		return mobileTicket;
	}

	public String getMobileUserId() {
		return mobileUserId;
	}

	public long getPk() {
		return pk;
	}

	public String getQqHeadImageUrl() {
		return qqHeadImageUrl;
	}

	public String getQqOpenId() {
		return qqOpenId;
	}

	public String getQqToken() {
		return qqToken;
	}

	public long getQqTokenExpirationDate() {
		return qqTokenExpirationDate;
	}

	public String getQqUserId() {
		return qqUserId;
	}

	public String getQqUserName() {
		return qqUserName;
	}

	public UserType getUserType() {
		return userType;
	}

	public String getWeiboHeadImageUrl() {
		return weiboHeadImageUrl;
	}

	public String getWeiboToken() {
		return weiboToken;
	}

	public String getWeiboUserId() {
		return weiboUserId;
	}

	public String getWeiboUserName() {
		return weiboUserName;
	}

	public boolean isBindedMobile() {
		return bindedMobile;
	}

	public boolean isBindedQQ() {
		return bindedQQ;
	}

	public boolean isBindedWeibo() {
		return bindedWeibo;
	}

	/**
	 * Clears the named identity, then recomputes userType by the same priority as the constructor,
	 * falling back to None. Passing None or null clears nothing but still recomputes the type.
	 */
	public void resignUser(UserType userType) {
		if (userType == UserType.UserTypeWeiBo) {
			weiboHeadImageUrl = null;
			weiboToken = null;
			weiboUserId = null;
			weiboUserName = null;
			bindedWeibo = false;
		} else if (userType == UserType.UserTypeQQ) {
			qqToken = null;
			qqUserId = null;
			qqTokenExpirationDate = 0;
			qqHeadImageUrl = null;
			qqOpenId = null;
			qqUserName = null;
			bindedQQ = false;
		} else if (userType == UserType.UserTypeMobile) {
			mobile = null;
			mobileTicket = null;
			mobileUserId = null;
			bindedMobile = false;
		}

		if (bindedWeibo) {
			this.userType = UserType.UserTypeWeiBo;
		} else if (bindedQQ) {
			this.userType = UserType.UserTypeQQ;
		} else if (bindedMobile) {
			this.userType = UserType.UserTypeMobile;
		} else {
			this.userType = UserType.UserTypeNone;
		}
		
		// A mobile identity without a ticket is not kept. The recursive call clears it and, with
		// no other binding left, the type becomes None, which ends the recursion. Example: with QQ
		// and a ticketless mobile bound, resigning QQ gives None.
		if (this.userType == UserType.UserTypeMobile && mobileTicket == null) {
			resignUser(UserType.UserTypeMobile);
		}
	}

	/**
	 * Setting a bound flag here changes neither the identity fields nor userType; resignUser is
	 * what keeps the three consistent.
	 */
	public void setBindedMobile(boolean bindedMobile) {
		this.bindedMobile = bindedMobile;
	}

	public void setBindedQQ(boolean bindedQQ) {
		this.bindedQQ = bindedQQ;
	}

	public void setBindedWeibo(boolean bindedWeibo) {
		this.bindedWeibo = bindedWeibo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobileTicket(String mobileTicket) {
		this.mobileTicket = mobileTicket;
	}

	public void setMobileUserId(String mobileUserId) {
		this.mobileUserId = mobileUserId;
	}

	public void setPk(long pk) {
		this.pk = pk;
	}

	public void setQqHeadImageUrl(String qqHeadImageUrl) {
		this.qqHeadImageUrl = qqHeadImageUrl;
	}

	public void setQqOpenId(String qqOpenId) {
		this.qqOpenId = qqOpenId;
	}

	public void setQqToken(String qqToken) {
		this.qqToken = qqToken;
	}

	public void setQqTokenExpirationDate(long qqTokenExpirationDate) {
		this.qqTokenExpirationDate = qqTokenExpirationDate;
	}

	public void setQqUserId(String qqUserId) {
		this.qqUserId = qqUserId;
	}

	public void setQqUserName(String qqUserName) {
		this.qqUserName = qqUserName;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public void setWeiboHeadImageUrl(String weiboHeadImageUrl) {
		this.weiboHeadImageUrl = weiboHeadImageUrl;
	}

	public void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}

	public void setWeiboUserId(String weiboUserId) {
		this.weiboUserId = weiboUserId;
	}

	public void setWeiboUserName(String weiboUserName) {
		this.weiboUserName = weiboUserName;
	}

	/**
	 * A mobile ticket is returned whatever userType is; a Weibo or QQ token is returned only when
	 * it matches the active type, otherwise null.
	 */
	public String ticket() {
		if (mobileTicket != null) {
			return mobileTicket;
		} else if (userType == UserType.UserTypeWeiBo && weiboToken != null) {
			return weiboToken;
		} else if (userType == UserType.UserTypeQQ && qqToken != null) {
			return qqToken;
		}
		return null;
	}

	/**
	 * The mobile id counts only together with a mobile ticket; for example, mobileUserId "5" with
	 * no ticket and type QQ returns qqUserId.
	 */
	public String userId() {
		if (mobileUserId != null && mobileTicket != null) {
			return mobileUserId;
		} else if (userType == UserType.UserTypeWeiBo && weiboUserId != null) {
			return weiboUserId;
		} else if (userType == UserType.UserTypeQQ && qqUserId != null) {
			return qqUserId;
		}
		return null;
	}
}
