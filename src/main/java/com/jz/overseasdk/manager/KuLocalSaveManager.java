/*
 * Holds the SDK's run-time state in one lazily created singleton. It keeps the game activity and
 * listener, the init, pay and role info with their extension maps, login info, channel and BI
 * reporting settings, and per-SDK init flags. Every value lives only in memory, so it is lost when
 * the process ends and must be set again on each start. Most members are plain getters and setters
 * with no checks; a few read through the init info and fall back to defaults when it is absent.
 */
package com.jz.overseasdk.manager;

import android.app.Activity;

import com.jz.overseasdk.info.KuApiLoginInfo;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.listener.KuGameListener;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   :  配置管理类，管理SDK数据
 */
public class KuLocalSaveManager {
    private static KuLocalSaveManager instance;
    /**
     * Stays null until setGameActivity runs.
     */
    private Activity gameActivity;
    private KuGameListener gameSdkListener;
    /**
     * Static, unlike the other state, although it is read and written through the instance
     * accessors.
     */
    private static String currentLanguage = "";
    /**
     * Null until setUsInitParams runs; getLogLevel, isShowErrTip and isShowSplash return defaults
     * while it is null.
     */
    private KuInitInfo initInfo = null;
    private KuPayInfo usPayParams = null;
    private String sdkParamGameId;
    /**
     * Read by OverseaSdkDispatcher.login when the stored login type matches no known type: true
     * opens the switch screen instead of starting a guest login.
     */
    private boolean logoutState = false;
    private boolean firstInstall;
    private KuRoleInfo kuRoleInfo=null;
    private Map<String,String> gameData=null;
    private boolean buglyInitSuccess = false;
    /**
     * Each SDK id has three states: TRUE after setSdkInitFinished, FALSE after setSdkInitFailed,
     * and absent if neither was called.
     */
    private Map<String,Boolean> sdkInitStatus = new HashMap<>();
    private Map<String,String> usPayExts = null;
    private Map<String,Object> usLoginExts = null;
    private Map<String,String> usRoleExts = null;
    /**
     * Boxed and null until setLastReportTime runs, so unboxing it before KuApplicationManager
     * stamps it throws a NullPointerException.
     */
    private Long lastReportTime;
    private String biCreative="";
    private String channelName = "";
    private String strategyNo = "";
    private String googleAdid = "";
    /**
     * Starts as an empty object, so the getter returns non-null unless null is set explicitly.
     */
    private KuApiLoginInfo kuApiLoginInfo=new KuApiLoginInfo();
    /**
     * OverseaSdkDispatcher.callExtMethod writes the latest extension call's name here, whether or
     * not any branch handles it.
     */
    private String extendMethodName = "";
    /**
     * The BI reporting settings default to 0 and empty strings until their setters run.
     */
    private int biSnid = 0;
    private int biGameid = 0;
    private String biUrl = "";
    private String biIp = "";
    private int biEverytime = 0;

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private KuLocalSaveManager() {
    }

    public static KuLocalSaveManager getInstance() {
        if (instance == null) {
            instance = new KuLocalSaveManager();
        }
        return instance;
    }
    public String getExtendMethodName(){
        return extendMethodName;
    }

    public void setExtendMethodName(String method) {
        this.extendMethodName = method;
    }

    public int getLogLevel() {
        if (initInfo != null) {
            return initInfo.logLevel;
        }
        // Falls back to log level 1 when no init info has been set.
        return 1;
    }

    public String getGoogleADID(){
        return googleAdid;
    }
    
    public void setGoogleADID(String adid){
        googleAdid = adid;
    }

    public String getStrategyNo() {
        return strategyNo;
    }

    public void setStrategyNo(String strategyNo) {
        this.strategyNo = strategyNo;
    }

    public String getChannelName(){
        return channelName;
    }

    public void setChannelName(String channelName){
        this.channelName = channelName;
    }

    public void setSdkParamGameId(String gameId) {
        this.sdkParamGameId = gameId;
    }

    public String getSdkParamGameId() {
        return sdkParamGameId;
    }

    public Long getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(Long time) {
        lastReportTime = time;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(Activity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public KuInitInfo getUsInitParams() {
        return initInfo;
    }

    public void setUsInitParams(KuInitInfo initParams) {
        initInfo = initParams;
    }

    public KuPayInfo getUsPayParams() {
        return usPayParams;
    }

    public void setUsPayParams(KuPayInfo payParams) {
        usPayParams = payParams;
    }

    public KuGameListener getGameSDKListener() {
        return gameSdkListener;
    }

    public void setGameSDKListener(KuGameListener sdkListener) {
        gameSdkListener = sdkListener;
    }

    public boolean isLogoutState() {
        return logoutState;
    }

    public void setLogoutState(boolean logoutState) {
        this.logoutState = logoutState;
    }

    public boolean isBuglyInitSuccess() {
        return buglyInitSuccess;
    }

    public void setBuglyInitSuccess(boolean buglyInitSuccess) {
        this.buglyInitSuccess = buglyInitSuccess;
    }

    public void setSdkInitFinished(String sdkId){
        sdkInitStatus.put(sdkId, Boolean.TRUE);
    }

    public void setSdkInitFailed(String sdkId){
        sdkInitStatus.put(sdkId, Boolean.FALSE);
    }

    /**
     * A failed SDK and one that was never reported both read false here; only an explicit finish
     * reads true.
     */
    public boolean isSdkInitFinished(String sdkId){
        return Boolean.TRUE.equals(sdkInitStatus.get(sdkId));
    }

    public boolean isShowErrTip() {
        if (initInfo != null) {
            return initInfo.showErrTip;
        }
        // Error tips stay off until init params with showErrTip arrive.
        return false;
    }

    public boolean isShowSplash() {
        if (initInfo != null) {
            return initInfo.showSplash;
        }
        // The splash stays off until init params with showSplash arrive.
        return false;
    }

    public boolean isShowLoadingDialog() {
        // Ignores init info and always answers true.
        return true;
    }

    public boolean isFirstInstall(){
        return firstInstall;
    }

    public void setFirstInstall(boolean flag){
        firstInstall=flag;
    }

    public void setKuRoleInfo(KuRoleInfo roleInfo){
        kuRoleInfo=roleInfo;
    }

    public KuRoleInfo getKuRoleInfo(){
        return kuRoleInfo;
    }

    public void setGameData(Map<String,String> data){
        gameData=data;
    }
    public Map<String,String> getGameData(){
        return gameData;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public void setCurrentLanguage(String currentLanguage) {
        KuLocalSaveManager.currentLanguage = currentLanguage;
    }

    public void setUsPayExts(Map<String, String> ext) {
        // The map reference is stored as given, so later changes by the caller show through here.
        usPayExts = ext;
    }

    public Map<String, String> getUsPayExts() {
        return usPayExts;
    }

    public void setUsLoginExts(Map<String, Object> ext) {
        usLoginExts = ext;
    }

    public Map<String, Object> getUsLoginExts() {
        return usLoginExts;
    }

    public void setUsRoleExts(Map<String, String> ext) {
        usRoleExts = ext;
    }

    public Map<String, String> getUsRoleExts() {
        return usRoleExts;
    }

    public void setBiCreative(String biCreative) {
        this.biCreative = biCreative;
    }

    public String getBiCreative(){
        return biCreative;
    }

    public KuApiLoginInfo getKuApiLoginInfo() {
        return kuApiLoginInfo;
    }

    public void setKuApiLoginInfo(KuApiLoginInfo kuApiLoginInfo) {
        this.kuApiLoginInfo = kuApiLoginInfo;
    }

    public int getBiSnid() {
        return biSnid;
    }

    public int getBiEverytime() {
        return biEverytime;
    }

    public String getBiIp() {
        return biIp;
    }

    public String getBiUrl() {
        return biUrl;
    }

    public int getBiGameid() {
        return biGameid;
    }

    public void setBiSnid(int biSnid) {
        this.biSnid = biSnid;
    }

    public void setBiEverytime(int biEverytime) {
        this.biEverytime = biEverytime;
    }

    public void setBiIp(String biIp) {
        this.biIp = biIp;
    }

    public void setBiUrl(String biUrl) {
        this.biUrl = biUrl;
    }

    public void setBiGameid(int biGameid) {
        this.biGameid = biGameid;
    }
}
