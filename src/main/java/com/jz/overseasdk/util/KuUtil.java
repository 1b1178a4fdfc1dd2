/*
 * Static helpers for an Android game SDK: persisting login state, turning server JSON into flat
 * maps, showing toasts, reading and writing files, and querying device, locale, package and config
 * values. Most methods open the same private SharedPreferences file, "ku_game_sdk_settings", so
 * the save and get methods for each login type share state through its keys. Several keys are
 * written by more than one save method: "sdk_user_id" by all four login saves, and
 * "sdk_login_token" by the SDK, guest, Facebook and Google saves. Only the last save of a session
 * decides what the matching getters return. Server responses go through parseResponseToMap, which
 * validates the text and then flattens nested objects into one map with parseJsonToMap and
 * putJsonArray.
 */
package com.jz.overseasdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.type.KuLoginType;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KuUtil {

	/**
	 * Pool for randomString. It holds 72 characters because the ten digits appear twice, so each
	 * digit is twice as likely to be drawn as any single letter.
	 */
	private static char[] ALPHANUMERIC_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	/**
	 * Stores an SDK-account login. It overwrites the shared "sdk_user_id" and "sdk_login_token"
	 * keys that the guest, Facebook and Google getters also read. The password is saved only after
	 * encryption with KuAesUtil under a fixed key string, and getSdkAccountPassword must use that
	 * same key to read it back. apply() updates the in-memory preferences at once and writes to
	 * disk in the background.
	 */
	public static void saveSdkLogin(Context context, String sdkUserId, String sdkAccountName, String sdkAccountPassword, String token) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("sdk_user_id", sdkUserId);
		edit.putString("sdk_user_name", sdkAccountName);
		edit.putString("sdk_account_password", KuAesUtil.aesCrypt(sdkAccountPassword, "YOUR_SDK_PASSWORD_KEY", Cipher.ENCRYPT_MODE));
		edit.putString("sdk_login_token", token);
		edit.apply();
	}

	/**
	 * Reverses the encryption done in saveSdkLogin with the same key and mode pair. When nothing
	 * has been saved, the empty default string is what gets passed to the decryption call.
	 */
	public static String getSdkAccountPassword(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		String encryptedPassword = preferences.getString("sdk_account_password", "");

		return KuAesUtil.aesCrypt(encryptedPassword, "YOUR_SDK_PASSWORD_KEY", Cipher.DECRYPT_MODE);
	}

	/**
	 * Returns KuLoginType.LOGIN_KU_UNKNOWN until setLastLoginType has stored a value.
	 */
	public static int getLastLoginType(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getInt("last_login_type", KuLoginType.LOGIN_KU_UNKNOWN);
	}

	/**
	 * Guest login save. Unlike the other savers it uses commit(), which writes synchronously on
	 * the calling thread; its boolean result is ignored. The guest password is stored as passed,
	 * without the KuAesUtil step that saveSdkLogin applies.
	 */
	public static void saveGuestLogin(Context context, String sdkUserId, String guestAccountName, String guestAccountPassword, String token, int isBind) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("sdk_user_id", sdkUserId);
		edit.putString("guest_account_name", guestAccountName);
		edit.putString("guest_account_password", guestAccountPassword);
		edit.putString("sdk_login_token", token);
		edit.putInt("guest_isBind", isBind);
		edit.commit();
	}

	public static String getLineAccountId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("line_account_id", "");
	}

	/**
	 * LINE login save. The token goes to its own key, "line_loginToken", rather than the shared
	 * "sdk_login_token", so it is read back only by getLineLoginToken. The user id still
	 * overwrites the shared "sdk_user_id".
	 */
	public static void saveLineLogin(Context context, String sdkUserId, String lineAccountId, String lineAccountName, String token, int isBind) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("sdk_user_id", sdkUserId);
		edit.putString("line_user_name", lineAccountName);
		edit.putString("line_account_id", lineAccountId);
		edit.putString("line_loginToken", token);
		edit.putInt("line_bind", isBind);
		edit.apply();
	}

	/**
	 * Returns 2 when no LINE bind flag has been saved. The same default of 2 is used by
	 * getGuestBind, getFacebookBind and getGoogleBind.
	 */
	public static int getLineBind(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getInt("line_bind", 2);
	}

	public static void saveFacebookLogin(Context context, String sdkUserId, String facebookAccountId, String facebookAccountName, String token, int isBind) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("sdk_user_id", sdkUserId);
		edit.putString("facebook_user_name", facebookAccountName);
		edit.putString("facebook_account_id", facebookAccountId);
		edit.putString("sdk_login_token", token);
		edit.putInt("facebook_isBind", isBind);
		edit.apply();
	}

	public static void saveGoogleLogin(Context context, String sdkUserId, String googleAccountId, String googleAccountName, String token, int isBind) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("sdk_user_id", sdkUserId);
		edit.putString("google_user_name", googleAccountName);
		edit.putString("sdk_login_token", token);
		edit.putString("google_account_id", googleAccountId);
		edit.putInt("google_bind", isBind);
		edit.apply();
	}

	/**
	 * Reads the shared "sdk_user_id" key, so it returns whichever login was saved last, not
	 * necessarily a LINE one.
	 */
	public static String getLineSdkUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("sdk_user_id", "");
	}

	public static String getLineLoginToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("line_loginToken", "");
	}

	public static String getLineUserName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("line_user_name", "");
	}

	/**
	 * Bind flags of this kind are strings that default to "0". They are written here by
	 * setFacebookBindFacebook or together with the other two by saveBindAccounts.
	 */
	public static String getFacebookBindFacebook(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("facebook_bind_facebook", "0");
	}

	public static void setFacebookBindFacebook(Context context, String facebookBindFacebook) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("facebook_bind_facebook", facebookBindFacebook);
		edit.apply();
	}

	public static String getSdkUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("sdk_user_id", "");
	}

	public static String getSdkLoginToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("sdk_login_token", "");
	}

	public static String getSdkUserName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("sdk_user_name", "");
	}

	/**
	 * Defaults to false, so the consent flag reads as not given until setPrivateInitAgree(true) is
	 * called.
	 */
	public static boolean getPrivateInitAgree(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getBoolean("private_init_agree", false);
	}

	/**
	 * The boxed Boolean is unboxed by putBoolean, so passing null throws NullPointerException.
	 */
	public static void setPrivateInitAgree(Context context, Boolean agree) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("private_init_agree", agree);
		edit.apply();
	}

	public static boolean isAutoLogin(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getBoolean("autoLogin", false);
	}

	public static void setAutoLogin(Context context, boolean autoLogin) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("autoLogin", autoLogin);
		edit.apply();
	}

	public static int getGuestBind(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getInt("guest_isBind", 2);
	}

	public static String getGuestAccountPassword(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("guest_account_password", "");
	}

	/**
	 * Same key as getSdkLoginToken, getFacebookSdkLoginToken and getGoogleSdkLoginToken; the
	 * guest, Facebook and Google variants differ only in name.
	 */
	public static String getGuestSdkLoginToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("sdk_login_token", "");
	}

	public static String getGuestSdkUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("sdk_user_id", "");
	}

	public static String getGuestAccountName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("guest_account_name", "");
	}

	public static int getFacebookBind(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getInt("facebook_isBind", 2);
	}

	public static String getFacebookAccountId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("facebook_account_id", "");
	}

	public static String getFacebookSdkLoginToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("sdk_login_token", "");
	}

	public static String getFacebookSdkUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("sdk_user_id", "");
	}

	public static int getGoogleBind(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getInt("google_bind", 2);
	}

	public static String getGoogleAccountId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("google_account_id", "");
	}

	public static String getGoogleSdkLoginToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("sdk_login_token", "");
	}

	public static String getGoogleSdkUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("sdk_user_id", "");
	}

	public static String getGoogleUserName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("google_user_name", "");
	}

	/**
	 * Exact string comparison against one test server URL. Any other value, including one with a
	 * trailing slash, yields "", and a null argument throws NullPointerException.
	 */
	public static String getTestEnvWarning(String gameServerRequestUrl) {
		return gameServerRequestUrl.equals("http://test.gameserver.example")
				? "注意！！！当前是测试环境 " + gameServerRequestUrl + "！！！"
				: "";
	}

	public static String getFacebookUserName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("facebook_user_name", "");
	}

	/**
	 * Maps a login type to an icon resource name through a chain of comparisons. For example,
	 * LOGIN_KU_GOOGLE gives "ku_icon_google", and any type not listed, including LOGIN_KU_UNKNOWN,
	 * gives "".
	 */
	public static String getLoginIconName(int loginType) {
		return loginType == KuLoginType.LOGIN_KU_SDK ? "ku_icon_m"
				: loginType == KuLoginType.LOGIN_KU_GOOGLE ? "ku_icon_google"
						: loginType == KuLoginType.LOGIN_KU_FACEBOOK ? "ku_icon_fb"
								: loginType == KuLoginType.LOGIN_KU_GUEST ? "ku_icon_tourist"
										: loginType == KuLoginType.LOGIN_KU_LINE ? "ku_icon_line"
												: "";
	}

	/**
	 * Same mapping as getLoginIconName with "_small" appended to each name, and "" for unlisted
	 * types.
	 */
	public static String getLoginIconSmallName(int loginType) {
		return loginType == KuLoginType.LOGIN_KU_SDK ? "ku_icon_m_small"
				: loginType == KuLoginType.LOGIN_KU_GOOGLE ? "ku_icon_google_small"
						: loginType == KuLoginType.LOGIN_KU_FACEBOOK ? "ku_icon_fb_small"
								: loginType == KuLoginType.LOGIN_KU_GUEST ? "ku_icon_tourist_small"
										: loginType == KuLoginType.LOGIN_KU_LINE ? "ku_icon_line_small"
												: "";
	}

	/**
	 * Builds a new KuResourceUtil on every call and looks the key up in the calling app's own
	 * package resources.
	 */
	public static String getLocalizedString(Context context, String key) {
		KuResourceUtil resInstance = KuResourceUtil.create(context.getResources(), context.getPackageName());
		return resInstance.getString(key);
	}

	public static void setSdkAccountBindSdkAccount(Context context, String sdkaccountBindSdkaccount) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("sdkaccount_bind_sdkaccount", sdkaccountBindSdkaccount);
		edit.apply();

	}

	/**
	 * Defaults to "0" like the other bind-string getters. Its value is written by
	 * setSdkAccountBindSdkAccount or by saveBindAccounts.
	 */
	public static String getSdkAccountBindSdkAccount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("sdkaccount_bind_sdkaccount", "0");
	}

	/**
	 * Defaults to true, so the flag reads as set until setFirstLoginSucc(false) has been stored.
	 */
	public static boolean getFirstLoginSucc(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getBoolean("firstLoginSucc", true);

	}

	public static void setFirstLoginSucc(Context context, boolean firstLoginSucc) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("firstLoginSucc", firstLoginSucc);
		edit.apply();
	}

	/**
	 * Writes all three bind strings in one editor batch, so a single apply() replaces the values
	 * that the three separate setters would otherwise write.
	 */
	public static void saveBindAccounts(Context context, String googleBindGoogle, String sdkaccountBindSdkaccount, String facebookBindFacebook) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("google_bind_google", googleBindGoogle);
		edit.putString("sdkaccount_bind_sdkaccount", sdkaccountBindSdkaccount);
		edit.putString("facebook_bind_facebook", facebookBindFacebook);
		edit.apply();
	}

	/**
	 * Defaults to true until setInstalled(false) is stored, so a fresh preferences file reports
	 * true.
	 */
	public static boolean isInstalled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getBoolean("install", true);
	}

	public static void setInstalled(Context context, boolean install) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("install", install);
		edit.apply();
	}

	public static String getGoogleBindGoogle(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("google_bind_google", "0");
	}

	public static void setGoogleBindGoogle(Context context, String googleBindGoogle) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("google_bind_google", googleBindGoogle);
		edit.apply();

	}

	public static void setLastLoginType(Context context, int lastType) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("last_login_type", lastType);
		edit.apply();
	}

	public static String getClientUuid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		return preferences.getString("client_uuid", "");
	}

	/**
	 * Uses commit() like saveGuestLogin, so the UUID is on disk before this returns.
	 */
	public static void setClientUuid(Context context, String clientUuid) {
		SharedPreferences preferences = context.getSharedPreferences("ku_game_sdk_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("client_uuid", clientUuid);
		edit.commit();
	}

	/**
	 * Reads the in-memory login info held by KuLocalSaveManager, not the preferences file. A null
	 * or empty token both count as empty.
	 */
	public static boolean isLoginTokenEmpty() {
		if (TextUtils.isEmpty(KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken())) {
			return true;
		}else {
			return false;
		}
	}

	public static void showTip(Activity activity, String info) {
		showTip(activity, info, Toast.LENGTH_SHORT);
	}

	/**
	 * Does nothing when the activity or the text is null. When the activity is finishing, the text
	 * is logged instead of shown. The toast is created with empty text and the message is applied
	 * through setText.
	 */
	public static void showTip(final Activity activity, final String info, final int time) {
		if (activity != null && info != null) {
			if (!activity.isFinishing()) {
				Toast toast = Toast.makeText(activity, "", time);
				toast.setText(info);
				toast.show();
			} else {
				KuLog.e("showTip:" + info);
			}
		}
	}

	/**
	 * Despite the parameter name, this matches the given name against the public fields of cls,
	 * including inherited ones, found by looking the class up again by name. If getPublicFields
	 * returns null, reading its length throws, and the catch logs the exception and returns false.
	 */
	public static boolean hasPublicField(String methodName, Class<?> cls) {
		try {
			if (TextUtils.isEmpty(methodName)) {
				KuLog.e("isSupportMethod, methodName is empty");
				return false;
			}

			Field[] methods = getPublicFields(cls.getName());
			if (methods.length <= 0) {
				return false;
			}

			for (Field method : methods) {
				if (methodName.equals(method.getName())) {
					return true;
				}
			}

		} catch (Exception e) {
			KuLog.e(e.getMessage(), e);
		}

		return false;
	}

	/**
	 * Returns null rather than throwing when Class.forName or getFields fails. Callers must handle
	 * that null.
	 */
	public static Field[] getPublicFields(String methodClassName) {
		try {
			return Class.forName(methodClassName).getFields();
		} catch (Exception e) {
			KuLog.e(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns "" when args is null or the index is past the end; for example argToString(2, "a",
	 * "b") gives "". A null element becomes the text "null" through String.valueOf.
	 */
	public static String argToString(int index, Object... args) {
		if (args != null && args.length > index) {
			try {
				return String.valueOf(args[index]);
			} catch (Exception e) {
				KuLog.e(e.getMessage(), e);
			}
		}
		return "";
	}

	/**
	 * Prefixes each argument with its index. For args ("a", "b") the builder holds "0=a, 1=b, ",
	 * and deleting the character at length-2 removes the last comma, giving "0=a, 1=b " with the
	 * trailing space kept. An empty array gives "".
	 */
	public static String joinArguments(Object... args) {
		if (args == null) {
			return "";
		}

		StringBuilder s = new StringBuilder();
		try {
			for (int i = 0; i < args.length; i++) {
				s.append(i + "=" + argToString(i, args) + ", ");
			}

			if (s.toString().length() > 0) {
				s.deleteCharAt(s.length() - 2);
			}
		} catch (Exception e) {
			KuLog.e(e.getMessage(), e);
		}
		return s.toString();
	}

	/**
	 * A NameNotFoundException means the package is absent and yields false. Any other exception is
	 * rethrown as Resources.NotFoundException, so callers see an unchecked exception rather than
	 * false.
	 */
	public static boolean isPackageInstalled(Context context, String packagename) {
		if (TextUtils.isEmpty(packagename)) {
			return false;
		}
		boolean installed = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPackageInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			// not installed
		} catch (Exception e) {
			throw new Resources.NotFoundException();
		}
		return installed;
	}

	public static int getGameId() {
		return KuConfigManager.getInstance().getGameID();
	}

	public static int getSubGameId() {
		return KuConfigManager.getInstance().getSubGameID();
	}

	/**
	 * Returns "" if the package lookup or the label load fails; the error is printed and logged.
	 */
	public static String getAppName(Context context) {
		String appName = "";
		PackageManager packageManager = context.getPackageManager();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
			appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
		} catch (Exception e) {
			e.printStackTrace();
			KuLog.e(e.getMessage());
		}

		return appName;
	}

	/**
	 * Falls back to a fixed base URL when the config value is null or empty.
	 */
	public static String getRegionUrl() {
		String url = KuConfigManager.getInstance().getGameSDKRegionUrl();
		if (!TextUtils.isEmpty(url)) {
			return url;
		}
		return "http://sdk.gameserver.example";
	}

	public static String getApiKey() {
		return KuConfigManager.getInstance().getApiKey();
	}

	/**
	 * Copies the asset in 1024-byte chunks into memory. It returns null for a null context, and
	 * also when opening or reading fails, in which case the file name is logged.
	 */
	public static byte[] readAssetBytes(Context context, String fileName) {
		if (context == null) {
			return null;
		}

		byte[] bytes = null;

		try {
			BufferedInputStream bufferedInputStream = new BufferedInputStream(context.getResources().getAssets().open(fileName));
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int read;

			while ((read = bufferedInputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, read);
			}

			bytes = byteArrayOutputStream.toByteArray();

			bufferedInputStream.close();
			byteArrayOutputStream.close();

		} catch (Exception ex) {
			KuLog.e(ex.getMessage(), ex);
			KuLog.e("getBytesFromAssets error!!!!!! fileName = " + fileName);
		}

		return bytes;
	}

	/**
	 * Parsing the text once up front makes non-object input, such as an array or plain text, fail
	 * before any mapping begins. In that case the map holds only "requestCode" 40001 and a
	 * localized "requestMessage". A successful parse replaces the empty map with the result of
	 * parseJsonToMap.
	 */
	public static HashMap<String, Object> parseResponseToMap(Context context, String jsonStr) {
		HashMap<String, Object> hashMap = new HashMap<>();
		try {

			// fails here if the response is not a JSON object
			new JSONObject(jsonStr);
			hashMap = parseJsonToMap(hashMap, jsonStr);

		} catch (Exception e) {
			KuLog.e("jsonStr=" + jsonStr);
			KuLog.e("getRequestResponseMap:" + e.getMessage(), e);

			hashMap.put("requestCode", 40001);
			hashMap.put("requestMessage", KuUtil.getLocalizedString(context, "ku_msg_request_api_failed"));
		}
		return hashMap;
	}

	/**
	 * Flattens an object into one map by recursing into each nested object, except the value under
	 * "ext", which is stored whole as a JSONObject. Keys with the same name at different depths
	 * share one map entry, and the last one visited wins: for {"code":1,"data":{"code":2}} the map
	 * ends with whichever "code" the key iterator reaches last. Returns null on a parse failure.
	 */
	private static HashMap<String, Object> parseJsonToMap(HashMap<String, Object> hashMap, String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = jsonObject.opt(key);
				if (value == null) {
					KuLog.e("parseJson, key=" + key + ", value is null");
				}

				// The "ext" exclusion keeps that subtree as a single value instead of spreading
				// its keys into the top level.
				if (jsonObject.opt(key) instanceof JSONObject && !key.equals("ext")) {
					String jsonValue = jsonObject.opt(key).toString();
					parseJsonToMap(hashMap, jsonValue);
				} else if (jsonObject.opt(key) instanceof JSONArray) {
					putJsonArray(hashMap, jsonObject, key, value);
				} else {
					hashMap.put(key, value);
				}
			}

			return hashMap;
		} catch (Exception e) {
			KuLog.e("jsonStr=" + jsonStr);
			KuLog.e("getMapForJson:" + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * For arrays of strings or integers, the whole JSONArray is stored under the key, once for
	 * each such element. For an object element, its keys are merged into the same map through
	 * parseJsonToMap. An element that is itself an array is passed to parseJsonToMap as "[...]"
	 * text, which JSONObject cannot parse, so it is only logged. Arrays holding only other types,
	 * such as doubles or booleans, leave the key unset.
	 */
	private static void putJsonArray(HashMap<String, Object> hashMap, JSONObject jsonObject, String key, Object value) {
		JSONArray jsonArray = jsonObject.optJSONArray(key);
		for (int i = 0; i < jsonArray.length(); i++) {
			if (jsonArray.opt(i) instanceof String || jsonArray.opt(i) instanceof Integer) {
				hashMap.put(key, value);
			} else if (jsonArray.opt(i) instanceof JSONObject | jsonArray.opt(i) instanceof JSONArray) {
				parseJsonToMap(hashMap, jsonArray.opt(i).toString());
			}
		}
	}

	/**
	 * Formats with the device's default time zone and locale; a new formatter is built on each
	 * call.
	 */
	public static String getCurrentTime() {
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		return timeFormat.format(new Date());
	}

	public static String getCurrentDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(new Date());
	}

	/**
	 * get screen size
	 * 
	 * @param activity
	 * @return p[0]=screenWidth ,p[1]=screenHeight, p[2]=screenDensity
	 */
	public static int[] getScreenSize(Activity activity) {
		// Stays {0, 0, 0} if reading the display metrics throws, and callers get those zeros
		// instead of an exception.
		int[] size = {0, 0, 0};

		try {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			int mScreenWidth = dm.widthPixels;
			int mScreenHeight = dm.heightPixels;

			DisplayMetrics dm2 = activity.getResources().getDisplayMetrics();

			float density = dm2.density;

			size[0] = mScreenWidth;
			size[1] = mScreenHeight;
			// The cast truncates the density toward zero, so 2.75 becomes 2 and 1.5 becomes 1.
			size[2] = (int)density;

		} catch (Exception e) {
			KuLog.e(e.getMessage());
		}

		return size;
	}

	/**
	 * Calls getScreenSize twice, once per dimension. A 1080 by 2340 display yields "{1080,2340}".
	 */
	public static String getScreenSizeString(Activity activity) {
		int screenWidth = getScreenSize(activity)[0];
		int screenHeight = getScreenSize(activity)[1];
		String screenSize = screenWidth + ",";
		screenSize = "{" + screenSize + screenHeight + "}";
		return screenSize;
	}

	/**
	 * Returns "" when the path is missing or is a directory. readLine strips line terminators, so
	 * lines "a" and "b" are joined as "ab". A read error leaves whatever text was gathered before
	 * it.
	 */
	public static String readFileToString(String filePathName) {

		StringBuilder stringBuilder = new StringBuilder();

		File file = new File(filePathName);

		if (file.exists() && file.isFile()) {
			FileReader fileReader = null;
			BufferedReader bufferedReader = null;

			try {
				fileReader = new FileReader(file);
				bufferedReader = new BufferedReader(fileReader);

				while (true) {
					String line = bufferedReader.readLine();
					if (line == null) {
						break;
					}
					stringBuilder.append(line);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fileReader != null) {
						fileReader.close();
					}

					if (bufferedReader != null) {
						bufferedReader.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return stringBuilder.toString();

	}

	/**
	 * Joins path and fileName with the platform separator, creates missing directories, and
	 * replaces any existing file with the UTF-8 bytes of info. Returns false if any step throws;
	 * the mkdirs result is not checked, so a failed directory creation surfaces only when the
	 * stream opens.
	 */
	public static boolean writeFile(String info, String path, String fileName) {
		boolean isSuccess = false;
		FileOutputStream out = null;

		String filePathName = path + File.separator + fileName;

		try {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			out = new FileOutputStream(filePathName);
			out.write(info.getBytes("utf-8"));
			out.close();

			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;

	}

	/**
	 * 将Map<String,String>格式数据装换成JsonString
	 */
	public static String mapToJsonString(Map<String, String> map) {
		// A null map gives "". A key whose put throws JSONException ends the loop, and the keys
		// added before it are still returned.
		if (map == null) {
			return "";
		}

		JSONObject jsonObject = new ExtJsonObject();

		try {
			for (String key : map.keySet()) {
				jsonObject.put(key, map.get(key));
			}
		} catch (JSONException e) {
			KuLog.e("getUsPayExtArgsJson," + e.getMessage(), e);
		}

		return jsonObject.toString();
	}

	/**
	 * 获取当前运行的进程名
	 */
	public static String getCurrentProcessName(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// Returns null when the system gives no process list, and also when no entry matches this
		// process's pid or the matching entry has no name.
		if (processes == null) {
			return null;
		}

		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == android.os.Process.myPid()) {
				String processName = info.processName;
				if (processName != null) {
					return processName;
				}
			}
		}

		return null;
	}

	/**
	 * 获取当前应用所在国家
	 */
	public static String getLocaleCountry(Context context) {
		// Reads the country from the resources configuration. It is "" if the locale has no
		// country or if reading it throws.
		String country = "";
		try {
			Configuration config = context.getResources().getConfiguration();
			Locale currentLocale = config.locale;
			country = currentLocale.getCountry();
			KuLog.i("SettingsLanguage=" + country);
		} catch (Exception e) {
			KuLog.e(e.getMessage(), e);
		}

		return country;
	}

	/**
	 * Accepts only ASCII digits and letters, so an accented letter fails the test. An empty string
	 * passes, because the loop has nothing to reject, while null fails.
	 */
	public static boolean isAlphanumeric(String str) {
		if (str != null) {
			int length = str.length();
			for (int i = 0; i < length; i++) {
				char c = str.charAt(i);
				if ((c < '0' || c > '9') && (c < 'a' || c > 'z') && (c < 'A' || c > 'Z'))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 随机生成包含大小写字母及数字的字符串
	 * 
	 * @param length 字符串的长度
	 * @return 随即字符串
	 */
	public static String randomString(int length) {
		// Lengths below 1 yield null rather than "".
		if (length < 1) {
			return null;
		}
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			// Each character uses a fresh Random and an index from 0 to 71 into
			// ALPHANUMERIC_CHARS, so digits come up at twice the per-character rate of letters.
			randBuffer[i] = ALPHANUMERIC_CHARS[new Random().nextInt(ALPHANUMERIC_CHARS.length)];
		}

		return new String(randBuffer);
	}

}
