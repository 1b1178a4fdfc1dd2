/*
 * Gives a guest player two choices: link the guest login to an account, or switch away from it.
 * Linking opens KuNewBindActivity. Switching logs out at once through KuGame when a bind flag is
 * set, and otherwise shows a GuestLinkDialog first. The close icon simply finishes the screen.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.ui.dialog.GuestLinkDialog;

/**
 * 游客更换登陆弹窗
 */
public class KuLinkandSwitchActivity extends KuBaseActivity {
    private Activity activity;

    private Button linkButton;
    private Button switchButton;


    private ImageView closeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        activity = this;

        // The layout is loaded by name, and the buttons below are found by view tag.
        View contentView = getResourceHelper().inflateLayout(this, "ku_sdk_newui_link_login_activity_layout");
        setContentView(contentView);

        initView(contentView);
    }

    private void initView(View contentView) {
        linkButton =(Button) contentView.findViewWithTag("Ku_link_button");
        switchButton=(Button) contentView.findViewWithTag("Ku_switch_button");
        closeImage =(ImageView) contentView.findViewWithTag("h_close");
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Finishes after starting the bind screen, so leaving that screen does not
                    // return here.
                    Intent intent =new Intent(activity,KuNewBindActivity.class);
                    startActivity(intent);
                    finish();
            }
        });


        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已绑定账号则直接登出，否则先提示绑定
                if(KuUtil.getSdkAccountBindSdkAccount(activity).equals("1")||KuUtil.getFacebookBindFacebook(activity).equals("1")){

                    KuGame.getInstance().logout(activity);
                    finish();
                }else{

                    new GuestLinkDialog(activity, true, new GuestLinkDialog.GuestLinkDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Confirm only closes this screen; no logout happens on this branch.
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            // Cancel leads to the bind screen, the same as the link button.
                            Intent intent = new Intent(activity, KuNewBindActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
                }
            }
        });

    }
}
