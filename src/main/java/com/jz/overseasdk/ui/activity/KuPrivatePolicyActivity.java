/*
 * Asks the user to accept updated terms before going on. A clickable phrase in the body text opens
 * KuPrivatePolicycontentActivity. The agree button saves consent with KuUtil.setPrivateInitAgree,
 * calls KuGame's login1 and closes the screen. The back key is ignored.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;

public class KuPrivatePolicyActivity extends KuBaseActivity
{
    private TextView policyText;
    private Activity activity;
    private Button agreeButton;

    private void initView(View view)
    {
        ImageView backImage = (ImageView) view.findViewWithTag("ku_game_private_policy_activity_policy_back_iv");
        policyText = (TextView) view.findViewWithTag("ku_private_body");
        agreeButton = (Button) view.findViewWithTag("ku_sdk_agree");
        Button noAgreeButton =  (Button) view.findViewWithTag("ku_sdk_no_agree");
        // The two leading spaces count toward the span offsets set below.
        SpannableString spannableString = new SpannableString("  We've updated our Terms of Service.     Please review and accept before continuing");
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Transparent, so tapping the link leaves no highlight.
        policyText.setHighlightColor(Color.TRANSPARENT);
        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                Intent intent = new Intent(activity, KuPrivatePolicycontentActivity.class);
                startActivity(intent);
                // Finishes this screen; the content screen's OK button later opens a new instance
                // of it.
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                // Overrides without calling super, so the link is drawn red and without the
                // default underline.
                ds.setColor(Color.RED);
            }
        };
        // End-exclusive offsets 20 to 36 cover "Terms of Service": the two spaces plus "We've
        // updated our " fill indices 0 to 19, and the 16 characters of the phrase end just before
        // the period at index 36. Changing the sentence means recounting these offsets.
        spannableString.setSpan(clickableSpan,20,36,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setText(spannableString);
        agreeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Consent is saved before login1 runs.
                KuUtil.setPrivateInitAgree(activity,true);
                KuGame.getInstance().login1(activity);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        final View contentView = getResourceHelper().inflateLayout(this, "ku_sdk_private_policy_activity_layout");
        setContentView(contentView);
        initView(contentView);

    }

    /**
     * Empty body with no call to super, so pressing back does nothing.
     */
    @Override
    public void onBackPressed()
    {
        
    }


}
