package com.jz.overseasdk.ui.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.util.ActivityCleaner;
import com.jz.overseasdk.util.KuResourceUtil;

/**
 * Base of the SDK screens: finds resources by name and registers each screen with
 * ActivityCleaner, so a finished login closes them all.
 */
public class KuBaseActivity extends Activity {

    private KuResourceUtil resourceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing here touches the window, so subclasses can still call requestWindowFeature.
        ActivityCleaner.add(this);
    }

    /**
     * Hands sign-in results that come back to an SDK screen on to the SDK, as the game's activity does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KuGame.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    public KuResourceUtil getResourceHelper() {
        if (resourceHelper == null) {
            resourceHelper = KuResourceUtil.create(getResources(), getPackageName());
        }
        return resourceHelper;
    }

    /**
     * Uses drawable (e.g. a checked/unchecked StateListDrawable) as the button's check mark.
     */
    public static void setToggleDrawable(CompoundButton button, Drawable drawable) {
        button.setButtonDrawable(drawable);
    }

    /**
     * Opens the screen named by activityName (as getLocalClassName gave it) and closes activity.
     * With no name it only closes activity.
     */
    public void backToActivity(Activity activity, String activityName) {
        if (!TextUtils.isEmpty(activityName)) {
            String className = activityName;
            try {
                Class.forName(className);
            } catch (ClassNotFoundException e) {
                // getLocalClassName drops the app package from classes that lie under it.
                className = activity.getPackageName() + "." + activityName;
            }
            Intent intent = new Intent();
            intent.setClassName(activity, className);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * Shows the action bar with an up button, for screens that keep their title bar.
     */
    public void showActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }
    }
}
