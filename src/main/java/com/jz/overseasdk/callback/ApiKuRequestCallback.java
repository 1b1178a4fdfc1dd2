/*
 * Turns a raw HTTP reply into one call to the abstract onApiRequestCallback. Both constructors
 * build a KuResourceUtil from the activity for localized strings. The two-argument one also
 * creates a main-looper handler, which shows a loading dialog at once when KuLocalSaveManager
 * allows it. onRequestCallback queues message 1 to hide that dialog, then moves to the UI thread.
 * There a successful reply is decoded by ResponseDecoder and then Base64Utils into a map. A failed
 * reply is either reported as 10000 or routed by the stored reconnect type to a dialog whose
 * buttons call onNetErrOkCallback or onNetErrCancelCallback on this same object.
 */
package com.jz.overseasdk.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.jz.overseasdk.dialog.LoadingDialogManager;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.Base64Utils;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuResourceUtil;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.ResponseDecoder;

import java.util.Map;

/**
 * 请求回调(API请求)
 */
public abstract class ApiKuRequestCallback implements
		KuRequestCallback, ApiKuNetworkErrCallback {

	/**
	 * Needed by both constructors, which dereference it at once, and by onRequestCallback to
	 * switch to the UI thread.
	 */
	private Activity activity = null;
	/**
	 * Public so subclasses can look up their own localized messages, as ApiKuSdkRequestCallback
	 * does for its cancel message.
	 */
	public KuResourceUtil kuReflectResourceUtil;

	/**
	 * Always invoked on the UI thread; data is null whenever resultCode is the 10000 produced
	 * here.
	 */
	public abstract void onApiRequestCallback(int resultCode, String resultMessage, Map<String, Object> data);

	public ApiKuRequestCallback(Activity activity) {

		this.activity = activity;

		this.kuReflectResourceUtil = KuResourceUtil.create(activity.getResources(), activity.getPackageName());
	}

	/**
	 * 构建网络错误对话框
	 *
	 * @param activity
	 * @param callback
	 */
	private AlertDialog.Builder buildErrorDialog(final Activity activity, final ApiKuNetworkErrCallback callback) {
		// Each string is looked up by resource name at build time, so the dialog follows the
		// device's current locale.
		String title = this.kuReflectResourceUtil.getString("ku_msg_net_connect_failed");
		String message = this.kuReflectResourceUtil.getString("ku_msg_check_net");
		String loginAgain = this.kuReflectResourceUtil.getString("ku_msg_agree");
		// Not cancelable, so the back key cannot close it; the user can leave only through a
		// button, and each button reaches a callback.
		return new AlertDialog.Builder(activity).setTitle(title)
				.setMessage(message)
				.setPositiveButton(loginAgain, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onNetErrOkCallback();
					}
				}).setCancelable(false);
	}

	/**
	 * A reconnect type other than 0, 1 or 2 shows nothing and calls neither callback.
	 */
	private void handleNetworkError(Activity activity, final ApiKuNetworkErrCallback callback) {

		int networkErrorReconnectType = KuLocalSaveManager.getInstance().getUsInitParams().networkErrorReconnectType;
		if (networkErrorReconnectType == 0) {// 无提示，直接调用取消操作
			callback.onNetErrCancelCallback();
		} else if (networkErrorReconnectType == 1) {// 仅失败可选退出按钮
			String tipInfo = kuReflectResourceUtil.getString("mk_msg_cancel");
			buildErrorDialog(activity, callback).setNegativeButton(tipInfo,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.onNetErrCancelCallback();
						}
					}).show();
		} else if (networkErrorReconnectType == 2) {// 只有确定按钮，无退出按钮
			buildErrorDialog(activity, callback).show();
		}
	}

	/**
	 * Same as the one-argument constructor, plus the loading handler; initLoadingHandler needs
	 * kuReflectResourceUtil to be set first.
	 */
	public ApiKuRequestCallback(Activity activity, String msgStr) {
		this.activity = activity;

		this.kuReflectResourceUtil = KuResourceUtil.create(activity.getResources(), activity.getPackageName());

		initLoadingHandler(activity, msgStr);
	}

	/**
	 * Stays null with the one-argument constructor, so no loading message is ever sent for that
	 * form.
	 */
	private Handler messageHandler = null;

	private void initLoadingHandler(final Activity activity, final String msgStr) {

		// Bound to the main looper, so the dialog is shown and dismissed on the UI thread whatever
		// thread posts the message.
		messageHandler = new Handler(activity.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					LoadingDialogManager.getInstance().show(activity, msgStr);
				}
				// Dismissal is skipped once the activity is finishing.
				if ((msg.what == 1) && (activity != null) && !activity.isFinishing()) {
					LoadingDialogManager.getInstance().dismiss();
				}
			}
		};

		// 是否显示加载动画
		if (KuLocalSaveManager.getInstance().isShowLoadingDialog()) {
			if (messageHandler != null) {
				messageHandler.sendEmptyMessage(0);//显示加载动画
			}
		}
	}

	/**
	 * For example, requestType 5 with result "timeout" gives "API请求错误 [  requestType=5,
	 * result=timeout]".
	 */
	private String buildErrorMessage(int requestType, String result) {
		StringBuilder builder = new StringBuilder();
		builder.append("API请求错误 [  requestType=" + requestType + ", result=" + result + "]");
		return builder.toString();
	}

	/**
	 * HTTP请求应答回调
	 *
	 * @param requestType -请求类型
	 * @param isSuccess   -是否请求成功
	 * @param result      -请求响应结果
	 * @return 始终为 false
	 */
	@Override
	public boolean onRequestCallback(final int requestType, final boolean isSuccess, final String result) {

		// Queued before the UI-thread work, so the loading dialog is closed even if decoding later
		// throws.
		if (messageHandler != null) {
			messageHandler.sendEmptyMessage(1);//关闭加载动画
		}

		// Every subclass callback, tip and dialog below runs on the UI thread; if the caller is
		// already on it, the Runnable runs at once.
		this.activity.runOnUiThread(new Runnable() {//回调线程切换
			@Override
			public void run() {
				// Set once the reply is handed on, so that an exception thrown by the handler is
				// not handed to it again as 10000.
				boolean answered = false;
				try {
					if (isSuccess) {// 请求成功

						KuLog.e("---------onRequestCallback--------------" + result);

						// Decoding happens in two stages, ResponseDecoder first and Base64 second;
						// the bytes become a String in the platform default charset.
						String response = ResponseDecoder.decode(result);

						KuLog.e("---------onRequestCallback--------------" + response);

						response = new String(Base64Utils.decode(response));

						Map<String, Object> mapResponse = KuUtil.parseResponseToMap(activity, response);

						if (mapResponse != null) {

							// The cast needs requestCode to be an Integer. If the key is missing,
							// unboxing throws NullPointerException; answered is still false, so
							// the catch reports 10000.
							int resultCode = (int) mapResponse.get("requestCode");

							String resultMessage = (String) mapResponse.get("requestMessage");

							answered = true;
							onApiRequestCallback(resultCode, resultMessage, mapResponse);

						} else {
							String message = kuReflectResourceUtil.getString("ku_msg_request_api_failed");
							answered = true;
							onApiRequestCallback(10000, message, null);
						}

					} else {// 请求失败

						String errMsg = buildErrorMessage(requestType, result);
						KuLog.e("发送API请求数据失败, 网络连接出错!" + errMsg);

						// These three request types skip the tip and the reconnect dialog. The
						// return leaves only the Runnable, not onRequestCallback.
						if (requestType == 0 || requestType == 10005 || requestType == 10011) {

							answered = true;
							onApiRequestCallback(10000, errMsg, null);
							return;
						}

						// The tip is shown first; the reconnect handling below then runs whether
						// or not it was shown.
						if (KuLocalSaveManager.getInstance().isShowErrTip()) {
							//如果activity不为空
							if (activity != null) {
								KuUtil.showTip(activity, kuReflectResourceUtil.getString("ku_msg_request_net_failed"));
							}
						}

						// Passing this object means the dialog buttons call back into its own
						// onNetErrOkCallback and onNetErrCancelCallback.
						handleNetworkError(activity, ApiKuRequestCallback.this);

					}
				} catch (Exception e) {
					// An exception before the reply was handed on is reported as 10000 with its
					// message, which may be null. One thrown by the handler is only logged.
					KuLog.e("onRequestCallback Exception:" + e.getMessage(), e);
					if (!answered) {
						onApiRequestCallback(10000, e.getMessage(), null);
					}
				}
			}
		});


		// The reply is handled later on the UI thread, so this value says nothing about its
		// outcome.
		return false;
	}


}
