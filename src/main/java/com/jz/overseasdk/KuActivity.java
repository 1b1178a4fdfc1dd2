package com.jz.overseasdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jz.overseasdk.callback.IKuActivity;
import com.jz.overseasdk.sdk.BaseSdkHandler;
import com.jz.overseasdk.util.KuLog;

/**
 * Relays each activity lifecycle callback to the shared mSDKWork handler after logging it. Every
 * relay is a no-op until a handler has been assigned.
 */
public class KuActivity implements IKuActivity {
  /**
   * Static, so it is shared by KuGame and every other instance. Init assigns an
   * OverseaSdkDispatcher here, so lifecycle calls made before init are only logged.
   */
  public static BaseSdkHandler mSDKWork;
  
  /**
   * For "onPause" this logs "KuGame, onPause()".
   */
  private void logCall(String paramString) {
    KuLog.i("KuGame, " + paramString + "()");
  }
  
  @Override
  public void onActivityResult(Activity paramActivity, int paramInt1, int paramInt2, Intent paramIntent) {
    logCall("onActivityResult");
    if (mSDKWork != null)
      mSDKWork.onActivityResult(paramActivity, paramInt1, paramInt2, paramIntent); 
  }
  
  @Override
  public void onBackPressed() {
    logCall("onBackPressed");
    if (mSDKWork != null)
      mSDKWork.onBackPressed(); 
  }
  
  @Override
  public void onConfigurationChanged(Configuration paramConfiguration) {
    logCall("onConfigurationChanged");
    if (mSDKWork != null)
      mSDKWork.onConfigurationChanged(paramConfiguration); 
  }
  
  @Override
  public void onCreate(Activity paramActivity, Bundle paramBundle) {
    logCall("onCreate");
    if (mSDKWork != null)
      mSDKWork.onCreate(paramActivity, paramBundle); 
  }
  
  @Override
  public void onDestroy(Activity paramActivity) {
    logCall("onDestroy");
    if (mSDKWork != null)
      mSDKWork.onDestroy(paramActivity); 
  }
  
  @Override
  public void onNewIntent(Intent paramIntent) {
    logCall("onNewIntent");
    if (mSDKWork != null)
      mSDKWork.onNewIntent(paramIntent); 
  }
  
  @Override
  public void onPause(Activity paramActivity) {
    logCall("onPause");
    if (mSDKWork != null)
      mSDKWork.onPause(paramActivity); 
  }
  
  @Override
  public void onRestart(Activity paramActivity) {
    logCall("onRestart");
    if (mSDKWork != null)
      mSDKWork.onRestart(paramActivity); 
  }
  
  @Override
  public void onResume(Activity paramActivity) {
    logCall("onResume");
    if (mSDKWork != null)
      mSDKWork.onResume(paramActivity); 
  }
  
  @Override
  public void onSaveInstanceState(Bundle paramBundle) {
    logCall("onSaveInstanceState");
    if (mSDKWork != null)
      mSDKWork.onSaveInstanceState(paramBundle); 
  }
  
  @Override
  public void onStart(Activity paramActivity) {
    logCall("onStart");
    if (mSDKWork != null)
      mSDKWork.onStart(paramActivity); 
  }
  
  @Override
  public void onStop(Activity paramActivity) {
    logCall("onStop");
    if (mSDKWork != null)
      mSDKWork.onStop(paramActivity); 
  }
  
  @Override
  public void onWindowFocusChanged(Activity paramActivity, boolean paramBoolean) {
    // The focus flag is logged as well because it is the only argument that changes what the
    // handler is told.
    logCall("onWindowFocusChanged, hasFocus=" + paramBoolean);
    if (mSDKWork != null)
      mSDKWork.onWindowFocusChanged(paramActivity, paramBoolean); 
  }
}
