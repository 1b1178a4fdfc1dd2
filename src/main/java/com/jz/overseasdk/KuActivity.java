/*
 * Forwards Android activity lifecycle callbacks to the shared SDK handler, logging each call
 * first. The handler is held in one static field, so every instance, including the KuGame
 * subclass, forwards to whichever handler was last assigned. Until one is assigned, every callback
 * only logs and does nothing else.
 */
package com.jz.overseasdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jz.overseasdk.callback.IKuActivity;
import com.jz.overseasdk.sdk.BaseSdkHandler;
import com.jz.overseasdk.util.KuLog;

public class KuActivity implements IKuActivity {
  /**
   * Shared by all instances and assigned by KuGame's init path. It is null until then, which is
   * why every forwarding method checks it before calling.
   */
  public static BaseSdkHandler mSDKWork;
  
  /**
   * Puts a fixed tag in front of the method name, so onPause logs as "KuGame, onPause()".
   */
  private void logCall(String methodName) {
    KuLog.i("KuGame, " + methodName + "()");
  }
  
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    logCall("onActivityResult");
    if (mSDKWork != null)
      mSDKWork.onActivityResult(activity, requestCode, resultCode, data); 
  }
  
  @Override
  public void onBackPressed() {
    logCall("onBackPressed");
    if (mSDKWork != null)
      mSDKWork.onBackPressed(); 
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    logCall("onConfigurationChanged");
    if (mSDKWork != null)
      mSDKWork.onConfigurationChanged(newConfig); 
  }
  
  @Override
  public void onCreate(Activity activity, Bundle savedInstanceState) {
    logCall("onCreate");
    if (mSDKWork != null)
      mSDKWork.onCreate(activity, savedInstanceState); 
  }
  
  @Override
  public void onDestroy(Activity activity) {
    logCall("onDestroy");
    if (mSDKWork != null)
      mSDKWork.onDestroy(activity); 
  }
  
  @Override
  public void onNewIntent(Intent intent) {
    logCall("onNewIntent");
    if (mSDKWork != null)
      mSDKWork.onNewIntent(intent); 
  }
  
  @Override
  public void onPause(Activity activity) {
    logCall("onPause");
    if (mSDKWork != null)
      mSDKWork.onPause(activity); 
  }
  
  @Override
  public void onRestart(Activity activity) {
    logCall("onRestart");
    if (mSDKWork != null)
      mSDKWork.onRestart(activity); 
  }
  
  @Override
  public void onResume(Activity activity) {
    logCall("onResume");
    if (mSDKWork != null)
      mSDKWork.onResume(activity); 
  }
  
  /**
   * The caller's outState is passed on as is, so anything the handler writes into it lands in the
   * same Bundle the system saves.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    logCall("onSaveInstanceState");
    if (mSDKWork != null)
      mSDKWork.onSaveInstanceState(outState); 
  }
  
  @Override
  public void onStart(Activity activity) {
    logCall("onStart");
    if (mSDKWork != null)
      mSDKWork.onStart(activity); 
  }
  
  @Override
  public void onStop(Activity activity) {
    logCall("onStop");
    if (mSDKWork != null)
      mSDKWork.onStop(activity); 
  }
  
  @Override
  public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    // Unlike the other callbacks, the argument goes into the log text, which gives "KuGame,
    // onWindowFocusChanged, hasFocus=true()" when focus is gained.
    logCall("onWindowFocusChanged, hasFocus=" + hasFocus);
    if (mSDKWork != null)
      mSDKWork.onWindowFocusChanged(activity, hasFocus); 
  }
}
