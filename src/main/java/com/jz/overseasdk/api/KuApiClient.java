/*
 * Builds and sends the SDK's requests to its server: app init, login by password or token,
 * registration, account binding, password change, order creation, Google payment checks, role and
 * action reports, sharing, and a BI heartbeat. Each request method creates an anonymous
 * ApiKuSdkRequestCallback whose setDataMap puts that request's fields into the supplied map and
 * hands it to RequestSender with a numeric request code. The server path is always appended to
 * KuUtil.getRegionUrl(), except for the heartbeat, which goes to a URL stored in
 * KuLocalSaveManager. Every callback except the heartbeat's re-runs its own method with the same
 * arguments from onNetErrOkCallback. Many requests read the login token saved in
 * KuLocalSaveManager.
 */
package com.jz.overseasdk.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.jz.overseasdk.callback.ApiKuSdkRequestCallback;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.DeviceUtil;
import com.jz.overseasdk.util.JsonUtil;
import com.jz.overseasdk.util.KuResourceUtil;
import com.jz.overseasdk.util.KuUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no request state of its own: everything a request needs is captured by its anonymous
 * callback or read from KuLocalSaveManager, so concurrent requests do not share fields here.
 */
public class KuApiClient {
    private static KuApiClient instance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static KuApiClient getInstance() {
        if (instance == null) {
            instance = new KuApiClient();
        }
        return instance;
    }


    /**
     * 初始化
     *
     * @param activity
     * @param callback
     */
    public void initApp(final Activity activity, final IKuRequestCallback callback) {
        // The three-argument constructor also receives a text resolved under the key
        // ku_api_init_tip; reportRole, reportBiData, reportAction and share use the two-argument
        // constructor, which takes no text.
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, getStringRes(activity, "ku_api_init_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                // Retries by calling initApp again, which builds a new callback and sends a new
                // request; nothing here limits how many times this can repeat.
                initApp(activity, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {

            }
        };
        // 10000 is the code this request is tagged with; every request path in this class has its
        // own code, except that login and loginWithToken share 10001 and reportRole and
        // reportBiData share 10005.
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/initApp", apiKuSdkRequestCallback, 10000);
    }

    /**
     * Builds a new KuResourceUtil from the activity's resources and package name on every call,
     * then resolves the string by its resource name, so the text follows the activity's current
     * locale.
     */
    private String getStringRes(Activity activity, String key) {
        return KuResourceUtil.create(activity.getResources(), activity.getPackageName()).getString(key);
    }

    /**
     * 登录
     *
     * @param activity
     * @param userName
     * @param password
     * @param callback
     */
    public void login(final Activity activity, final String userName, final String password, final int loginType, final Map<String, String> userExt, final IKuRequestCallback callback) {
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, getStringRes(activity, "ku_api_login_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                // Re-sends with the same captured credentials, login type and extension map, so a
                // retry repeats the original request.
                login(activity, userName, password, loginType, userExt, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                dataMap.put("username", userName);
                dataMap.put("password", password);
                // loginType is sent as text, so 3 becomes "3"; userExt is serialized to one JSON
                // string by KuUtil.mapToJsonString rather than spread as separate fields.
                dataMap.put("UserLoginType", String.valueOf(loginType));
                dataMap.put("userExt", KuUtil.mapToJsonString(userExt));
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/loginApplication", apiKuSdkRequestCallback, 10001);
    }

    /**
     * 注册
     *
     * @param activity
     * @param userName
     * @param password
     * @param callback
     */
    public void register(final Activity activity, final String userName, final String password, final String registerType, final IKuRequestCallback callback) {
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, getStringRes(activity, "ku_api_register_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                // Re-sends the same registration; if the first attempt did reach the server, the
                // retry repeats the identical request.
                register(activity, userName, password, registerType, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                dataMap.put("username", userName);
                dataMap.put("password", password);
                // registerType is passed through as a String, unlike loginType, which callers give
                // as an int.
                dataMap.put("registerType", registerType);
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/registerAccount", apiKuSdkRequestCallback, 10002);
    }

    /**
     * 登录
     *
     * @param activity
     * @param callback
     */
    public void loginWithToken(final Activity activity, final String loginToken, final int loginType, final IKuRequestCallback callback) {
        // Uses the same endpoint and request code as login, but sends a stored token instead of a
        // username and password.
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, getStringRes(activity, "ku_api_login_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                loginWithToken(activity, loginToken, loginType, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                // Sends LoginToken with UserLoginType and no username or password fields; the
                // server tells the two logins apart by which fields arrive.
                dataMap.put("LoginToken", loginToken);
                dataMap.put("UserLoginType", String.valueOf(loginType));
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/loginApplication", apiKuSdkRequestCallback, 10001);
    }

    /**
     * 上报角色信息
     */
    public void reportRole(final Activity activity, final KuRoleInfo roleInfo, final IKuRequestCallback callback) {
        // Reports role data without a tip text, because the two-argument constructor is used.
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, callback) {
            @Override
            public void onNetErrOkCallback() {
                reportRole(activity, roleInfo, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                // Copies the role fields exactly as KuRoleInfo returns them, without converting
                // them to strings first.
                dataMap.put("actionType", roleInfo.getDataType());
                dataMap.put("serverId", roleInfo.getServerID());
                dataMap.put("serverName", roleInfo.getServerName());
                dataMap.put("roleId", roleInfo.getRoleID());
                dataMap.put("roleName", roleInfo.getRoleName());
                dataMap.put("roleLevel", roleInfo.getRoleLevel());
                // Reads the saved token when setDataMap runs, not when reportRole is called, so it
                // uses whatever login is stored at that moment.
                dataMap.put("LoginToken", KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken());
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/reportRole", apiKuSdkRequestCallback, 10005);
    }


    /**
     * 绑定账号（带绑定类型）
     */
    public void bindAccountWithType(final Activity activity, final String bindType, final String accountId, final String password, final String username, final String loginToken, final IKuRequestCallback callback) {
        // bindAccountWithType, bindAccountByPassword and bindAccountWithExt all post to
        // /bindAccount with code 10010; they differ only in the fields they send.
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, getStringRes(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                bindAccountWithType(activity, bindType, accountId, password, username, loginToken, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                // Unlike most requests, the bind requests use the token passed in by the caller
                // rather than the one saved in KuLocalSaveManager.
                dataMap.put("LoginToken", loginToken);
                dataMap.put("accountID", accountId);
                dataMap.put("username", username);
                dataMap.put("bindType", bindType);
                dataMap.put("password", password);
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/bindAccount", apiKuSdkRequestCallback, 10010);
    }

    /**
     * Sends the signed purchase data and signature to the server unchanged, with the saved login
     * token, so the server can check the Google purchase.
     */
    public void verifyGoogleOrder(final Activity activity, final String signData, final String signature, final IKuRequestCallback callback) {
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, getStringRes(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                verifyGoogleOrder(activity, signData, signature, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                dataMap.put("LoginToken", KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken());
                dataMap.put("signedData", signData);
                dataMap.put("signature", signature);
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/googleOrderVerify", apiKuSdkRequestCallback, 10007);
    }

    /**
     * 修改账号密码接口
     */
    public void changePassword(final Activity activity, final String username, final String oldPassword, final String newPassword, final IKuRequestCallback callback) {
        // The username and both passwords are captured, so a retry sends the same change again.
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, getStringRes(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                changePassword(activity, username, oldPassword, newPassword, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                dataMap.put("username", username);
                dataMap.put("oldPassword", oldPassword);
                // The server expects the new password under the key nPassword, not newPassword.
                dataMap.put("nPassword", newPassword);
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/changePassword", apiKuSdkRequestCallback, 10004);
    }

    /**
     * @param activity
     * @param kuPayInfo
     * @param callback
     */
    public void createOrder(final Activity activity, final KuPayInfo kuPayInfo, final KuRoleInfo roleInfo, final IKuRequestCallback callback) {
        // Order creation combines three sources: the product and price from KuPayInfo, the
        // character and server from KuRoleInfo, and the token and pay extras saved in
        // KuLocalSaveManager.
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, getStringRes(activity, "ku_api_pay_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                createOrder(activity, kuPayInfo, roleInfo, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                // Field names differ from the getter names: goodsId goes out as productId,
                // payMoney as totalCoin, payStone as goodsNum and exchangeGoldRate as ratio.
                dataMap.put("productId", kuPayInfo.getGoodsId());
                dataMap.put("productDescription", kuPayInfo.getGoodsDesc());
                dataMap.put("productName", kuPayInfo.getGoodsName());
                dataMap.put("totalCoin", kuPayInfo.getPayMoney());
                dataMap.put("goodsNum", kuPayInfo.getPayStone());
                dataMap.put("ratio", kuPayInfo.getExchangeGoldRate());
                dataMap.put("cpOrderId", kuPayInfo.getCpOrderId());
                dataMap.put("roleId", roleInfo.getRoleID());
                dataMap.put("roleName", roleInfo.getRoleName());
                dataMap.put("serverId", roleInfo.getServerID());
                dataMap.put("serverName", roleInfo.getServerName());
                dataMap.put("coinNum", roleInfo.getCoinNum());
                dataMap.put("LoginToken", KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken());
                // The saved pay extras are sent as one JSON string under userInfo, while the
                // game's own cpExt goes unchanged under extendInfo.
                dataMap.put("userInfo", KuUtil.mapToJsonString(KuLocalSaveManager.getInstance().getUsPayExts()));
                dataMap.put("extendInfo", kuPayInfo.getCpExt());
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/createOrder", apiKuSdkRequestCallback, 10006);
    }

    public void reportBiData(final Activity activity, final KuRoleInfo roleInfo, final IKuRequestCallback callback) {
        // Sends nothing when the SDK user id is "0", and also when any BI setting is unset: snid
        // or gameid is 0, the BI URL is empty, or the interval is not above 0. In those cases the
        // callback is never invoked.
        if (!KuUtil.getSdkUserId(activity).equals("0")) {
            if (KuLocalSaveManager.getInstance().getBiSnid() != 0 &&
                    KuLocalSaveManager.getInstance().getBiGameid() != 0 &&
                    !TextUtils.isEmpty(KuLocalSaveManager.getInstance().getBiUrl()) &&
                    KuLocalSaveManager.getInstance().getBiEverytime() > 0) {
                // There is no retry: onNetErrOkCallback is left empty, so a failed heartbeat is
                // simply dropped.
                ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, callback) {
                    @Override
                    public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                        // Builds the inner event record; kingdom, phylum, classfield, family,
                        // genus and value are always sent as empty strings.
                        HashMap<String, String> jsonMap = new HashMap<>();
                        jsonMap.put("userid", String.valueOf(KuUtil.getSdkUserId(activity)));
                        jsonMap.put("udid", DeviceUtil.getDeviceId(activity));
                        jsonMap.put("kingdom", "");
                        jsonMap.put("phylum", "");
                        jsonMap.put("classfield", "");
                        jsonMap.put("family", "");
                        jsonMap.put("genus", "");
                        jsonMap.put("value", "");
                        jsonMap.put("ip", KuLocalSaveManager.getInstance().getBiIp());
                        jsonMap.put("creative", KuLocalSaveManager.getInstance().getBiCreative());
                        // date and time come from two separate calls, and ds below calls
                        // getCurrentDate again, so the values are read independently of each
                        // other.
                        jsonMap.put("date", KuUtil.getCurrentDate());
                        jsonMap.put("time", KuUtil.getCurrentTime());

                        Log.d("test123123", roleInfo.toString());

                        HashMap<String, Object> extraMap = new HashMap<>();
                        extraMap.put("roleid", roleInfo.getRoleID());
                        // extra holds a JSON string made from a map with only roleid. jsonMap is
                        // then serialized again below, so extra ends up as a JSON string nested
                        // inside jsonString.
                        jsonMap.put("extra", JsonUtil.toJsonString(extraMap));

                        dataMap.put("snid", KuLocalSaveManager.getInstance().getBiSnid());
                        dataMap.put("gameid", KuLocalSaveManager.getInstance().getBiGameid());
                        // The server id is sent as text under clientid, so a numeric id such as 12
                        // goes out as "12".
                        dataMap.put("clientid", String.valueOf(roleInfo.getServerID()));
                        dataMap.put("ds", KuUtil.getCurrentDate());
                        // metric is fixed to "Beat" for every heartbeat this method sends.
                        dataMap.put("metric", "Beat");
                        dataMap.put("ip", KuLocalSaveManager.getInstance().getBiIp());
                        dataMap.put("jsonString", KuUtil.mapToJsonString(jsonMap));
                        Log.d("心跳datamap", dataMap.toString());
                    }

                    @Override
                    public void onNetErrOkCallback() {

                    }
                };
                // Uses sendRaw and the stored BI URL followed by "/?" instead of the region URL.
                RequestSender.sendRaw(activity, KuLocalSaveManager.getInstance().getBiUrl() + "/?", apiKuSdkRequestCallback, 10005);
            }
        }
    }

    /**
     * @param activity
     * @param orderId
     * @param payData
     * @param callback
     */
    public void notifyGooglePay(final Activity activity, final String orderId, final String payData, final IKuRequestCallback callback) {
        // Reports a finished Google payment for an order, sending the caller's payData and orderId
        // with the saved login token.
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, getStringRes(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                notifyGooglePay(activity, orderId, payData, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                dataMap.put("LoginToken", KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken());
                dataMap.put("payData", payData);
                dataMap.put("orderID", orderId);
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/googlePayNotify", apiKuSdkRequestCallback, 10008);
    }

    /**
     * 通过密码绑定
     */
    public void bindAccountByPassword(final Activity activity, final String accountId, final String password, final String username, final String loginToken, final IKuRequestCallback callback) {
        // Same endpoint and code as bindAccountWithType, but no bindType field is sent.
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, getStringRes(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                bindAccountByPassword(activity, accountId, password, username, loginToken, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                dataMap.put("LoginToken", loginToken);
                dataMap.put("accountID", accountId);
                dataMap.put("username", username);
                dataMap.put("password", password);
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/bindAccount", apiKuSdkRequestCallback, 10010);
    }


    /**
     * 本地上报信息
     */
    public void reportAction(final Activity activity, final int type, final String costTime, final String actionStatus, final String ext, final IKuRequestCallback callback) {
        // Action reports are sent without a tip text, and on a network error the callback re-sends
        // with the same type, timing, status and ext.
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, callback) {
            @Override
            public void onNetErrOkCallback() {
                reportAction(activity, type, costTime, actionStatus, ext, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                // type is sent as text, while the token check below compares the int: type 5 goes
                // out without LoginToken and type 6 with it.
                dataMap.put("actionType", String.valueOf(type));
                dataMap.put("costTime", costTime);
                dataMap.put("actionStatus", actionStatus);
                dataMap.put("ext", ext);
                // 类型大于5时需要带上登录令牌
                if (type > 5) {
                    dataMap.put("LoginToken", KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken());
                }
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/reportAction", apiKuSdkRequestCallback, 10011);
    }


    /**
     * 通过上传参数进行绑定
     */
    public void bindAccountWithExt(final Activity activity, final String bindType, final String accountId, final String password, final String username, final String loginToken, final Map<String, String> ext, final IKuRequestCallback callback) {
        // Like bindAccountWithType, plus the caller's ext map serialized into one JSON string
        // under userExt.
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, getStringRes(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                bindAccountWithExt(activity, bindType, accountId, password, username, loginToken, ext, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                dataMap.put("LoginToken", loginToken);
                dataMap.put("accountID", accountId);
                dataMap.put("username", username);
                dataMap.put("bindType", bindType);
                dataMap.put("password", password);
                dataMap.put("userExt", KuUtil.mapToJsonString(ext));
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/bindAccount", apiKuSdkRequestCallback, 10010);
    }


    /**
     * 分享
     */
    public void share(final Activity activity, final IKuRequestCallback callback) {
        // Takes no share details from the caller; the request carries only the fixed field below.
        ApiKuSdkRequestCallback apiKuSdkRequestCallback = new ApiKuSdkRequestCallback(activity, callback) {
            @Override
            public void onNetErrOkCallback() {
                share(activity, callback);
            }

            @Override
            public void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> dataMap) {
                // share_type is put as the Integer 2, not a String, so the map's serializer gets a
                // number here.
                dataMap.put("share_type", 2);
            }
        };
        RequestSender.send(activity, KuUtil.getRegionUrl() + "/share", apiKuSdkRequestCallback, 10014);
    }
}
