/*
 * Wraps each shop backend call as one method: the method hands a fixed function name to
 * BaseAction.getRequestUrl, and only inside that callback's onSuccess does it build a
 * Base64Prarams from its own arguments and post them with BaseHttpUtil to the returned url. The
 * caller's HttpResponseHandler is passed to that post, while a failure to get the url is first
 * given to the default OnGetRequestUrl.onFail and then forwarded to handler.onResponeseFail, so
 * callers see both kinds of failure through one handler. The class keeps no mutable state, and
 * callers reach it through a lazily created singleton.
 */
package com.obveria.live114shop.action;

import android.content.Context;

import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.utils.BaseHttpUtil;

public class AppAction {

	// 模块名
	public static final String WEB = "http://manager.shop-backend.example/base_set/ac_base";
	// 功能名
	public static final String SHOP_PASS_SURE = "shop_pass_sure";
	/**
	 * Each of these names is the key handed to getRequestUrl, whose onSuccess then supplies the
	 * url that the matching method posts to; SHOP_PASS_SURE above works the same way.
	 */
	public static final String SHOP_ORDER_SURE = "shop_order_sure";
	public static final String VERIFICATION_LIST = "verification_list";
	public static final String ORDER_LIST = "order_list";
	public static final String TAKEOUT_ORDER_SURE = "takeout_order_sure";
	public static final String TAKEOUT_ORDER_DEL = "takeout_order_del";
	public static final String SHOP_LOGIN = "shop_login";
	public static final String ORDER_RECORD = "order_record";
	public static final String SHOP_STATUS = "shop_status";
	public static final String SHOP_REVIEW = "shop_review";
	public static final String SHOP_EDIT_PASS = "shop_edit_pass";
	public static final String SEND_CODE = "send_code";
	public static final String SHOP_FIND_PASS = "shop_find_pass";
	public static final String LOSE_PASSWORD = "lose_password";
	public static final String TAKE_OUT_LIST = "take_out_list";
	public static final String ORDER_INFOMATION = "order_infomation";

	/**
	 * Returns the instance held by AppActionHolder; repeated calls return the same object.
	 */
	public static AppAction getInstance() {
		return AppActionHolder.INSTANCE;
	}

	private static class AppActionHolder {
		/**
		 * The JVM initialises AppActionHolder only when getInstance first touches it, so the
		 * instance is built lazily, and class-initialisation locking creates it once even with
		 * concurrent callers.
		 */
		private static final AppAction INSTANCE = new AppAction();
	}

	/**
	 * 商家团购验证
	 */
	public void postVerify(Context context, final String pass,
			final String shop_id, final HttpResponseHandler handler) {
		// Sends pass and shop_id; the parameters are final because the anonymous callback captures
		// them and reads them only later, when onSuccess runs.
		BaseAction.getInstance().getRequestUrl(context, SHOP_PASS_SURE,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						// A new Base64Prarams is built inside each onSuccess, so no parameter
						// object is shared between requests.
						Base64Prarams params = new Base64Prarams();
						params.put("pass", pass);
						params.put("shop_id", shop_id);
						// handler is passed straight to the post, so the caller's success and
						// failure callbacks come from that request, not from this callback object.
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						// Keeps the default OnGetRequestUrl failure handling before the caller is
						// told.
						super.onFail(reason, e);
						// Without this forwarding the caller's handler would hear nothing about a
						// failed url lookup, because the post that normally reaches it is never
						// made.
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 商家团购验证
	 */
	public void postOrderSure(Context context, final String type,
			final String pass, final HttpResponseHandler handler) {
		// Same flow keyed by SHOP_ORDER_SURE, but the body carries type and pass and no shop id.
		BaseAction.getInstance().getRequestUrl(context, SHOP_ORDER_SURE,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("type", type);
						params.put("pass", pass);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 消费记录
	 */
	public void postRecordList(Context context, final String shop_id,
			final String time, final String type,
			final HttpResponseHandler handler) {
		// Posts shop_id, time and type to VERIFICATION_LIST; the strings are sent as given, so the
		// caller decides how time is formatted.
		BaseAction.getInstance().getRequestUrl(context, VERIFICATION_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("shop_id", shop_id);
						params.put("time", time);
						params.put("type", type);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 
	 * 订单列表
	 * 
	 */
	public void postOrderList(Context context, final String shop_id,
			final String type, final HttpResponseHandler handler) {
		// Posts shop_id and type to ORDER_LIST.
		BaseAction.getInstance().getRequestUrl(context, ORDER_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("shop_id", shop_id);
						params.put("type", type);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});

	}

	/**
	 * 确认外卖订单
	 */
	public void postSureOrder(Context context, final String order_id,
			final String type, final HttpResponseHandler handler) {
		// Posts order_id and type under TAKEOUT_ORDER_SURE; postSureCancle below sends the same
		// two fields to TAKEOUT_ORDER_DEL, so only the function name tells the two requests apart.
		BaseAction.getInstance().getRequestUrl(context, TAKEOUT_ORDER_SURE,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("order_id", order_id);
						params.put("type", type);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 取消外卖订单
	 */
	public void postSureCancle(Context context, final String order_id,
			final String type, final HttpResponseHandler handler) {
		BaseAction.getInstance().getRequestUrl(context, TAKEOUT_ORDER_DEL,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("order_id", order_id);
						params.put("type", type);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 登录
	 */
	public void postLogin(Context context, final String password,
			final String username, final HttpResponseHandler handler) {
		// The parameter order is password, then username; a caller passing them the other way
		// round would send each value under the other key.
		BaseAction.getInstance().getRequestUrl(context, SHOP_LOGIN,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("password", password);
						params.put("username", username);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 记录中心
	 */
	public void postCenterOrder(Context context, final String record_type,
			final String shop_id, final String time_type, final String begin_time,
			final String end_time,final String page, final HttpResponseHandler handler) {
		// Posts the six strings under keys matching their parameter names, so a caller must follow
		// the signature order record_type, shop_id, time_type, begin_time, end_time, page.
		BaseAction.getInstance().getRequestUrl(context, ORDER_RECORD,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("begin_time", begin_time);
						params.put("end_time", end_time);
						params.put("record_type", record_type);
						params.put("shop_id", shop_id);
						params.put("time_type", time_type);
						params.put("page", page);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 商家服务类型
	 */
	public void postShopStatus(Context context, final String shop_id,
			final HttpResponseHandler handler) {
		// Needs only shop_id; AppraiseActivity reads the shop_status field of this call's result
		// to build its filter tabs.
		BaseAction.getInstance().getRequestUrl(context, SHOP_STATUS,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("shop_id", shop_id);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 商家评论
	 */
	public void postAppraiseList(Context context, final String shop_id,
			final String page, final String rev_type,
			final HttpResponseHandler handler) {
		// page and rev_type travel as strings; AppraiseActivity passes its page counter as page+""
		// and rev_type as the numeric code from its parseId.
		BaseAction.getInstance().getRequestUrl(context, SHOP_REVIEW,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("shop_id", shop_id);
						params.put("page", page);
						params.put("rev_type", rev_type);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 修改密码
	 */
	public void postChangePassword(Context context, final String username,
			final String password, final String new_password,
			final HttpResponseHandler handler) {
		// Sends the current password alongside new_password, both with username, under
		// SHOP_EDIT_PASS.
		BaseAction.getInstance().getRequestUrl(context, SHOP_EDIT_PASS,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("username", username);
						params.put("password", password);
						params.put("new_password", new_password);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 验证码
	 */
	public void postSendCode(Context context, final String send_code,
			final HttpResponseHandler handler) {
		BaseAction.getInstance().getRequestUrl(context, SEND_CODE,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						// The send_code argument is posted under the key user_name, not send_code,
						// so callers pass the value meant for user_name.
						params.put("user_name", send_code);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 忘记密码
	 */
	public void postLosePwd(Context context, final String username,
			final HttpResponseHandler handler) {
		// First step of the lost-password pair: posts only username to SHOP_FIND_PASS;
		// postChangePwdBack then posts username with the new password to LOSE_PASSWORD.
		BaseAction.getInstance().getRequestUrl(context, SHOP_FIND_PASS,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("username", username);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 忘记密码第二步
	 */
	public void postChangePwdBack(Context context, final String username,
			final String password, final HttpResponseHandler handler) {
		// Posts username and password to LOSE_PASSWORD; this is the only step of the pair that
		// carries a password.
		BaseAction.getInstance().getRequestUrl(context, LOSE_PASSWORD,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("username", username);
						params.put("password", password);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 外卖列表
	 */
	public void postTakeoutList(Context context, final String shop_id,
			final String time_type, final String record_type, final String begin_time,
			final String end_time, final HttpResponseHandler handler) {
		// Takes the same time-window fields as postCenterOrder but no page, so this request has no
		// paging argument.
		BaseAction.getInstance().getRequestUrl(context, TAKE_OUT_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("shop_id", shop_id);
						params.put("time_type", time_type);
						params.put("record_type", record_type);
						params.put("begin_time", begin_time);
						params.put("end_time", end_time);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 统计收入
	 */
	public void postOrderInformation(Context context, final String order_id,final String time_type, final String begin_time,
			final String end_time, final HttpResponseHandler handler) {
		// Shares time_type, begin_time and end_time with the list calls, but is keyed by a single
		// order_id rather than shop_id.
		BaseAction.getInstance().getRequestUrl(context, ORDER_INFOMATION,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams params = new Base64Prarams();
						params.put("order_id", order_id);
						params.put("time_type", time_type);
						params.put("begin_time", begin_time);
						params.put("end_time", end_time);
						BaseHttpUtil.post(url, params, handler);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						handler.onResponeseFail(reason, e);
					}
				});
	}

}
