/*
 * Promotion screen for a new-member offer. It hides the registration block for logged-in users
 * whose user type is not 0, and otherwise keeps the register button visible; that button opens the
 * login and register screen. The invite button opens the share sheet with the user's invite code
 * when that same condition holds, and with "0" otherwise.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.Qualatix.weartogether.utils.SPEngine;

public class DiscountActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_activity);
        btn_reg = (Button) findViewById(R.id.btn_reg);
        btn_gonvitation = (Button) findViewById(R.id.btn_gonvitation);
        rl_reg = (RelativeLayout) findViewById(R.id.rl_reg);
        btn_reg.setOnClickListener(this);
        btn_gonvitation.setOnClickListener(this);

        // Both the non-zero user type and the login flag must hold; a stored type alone is not
        // enough.
        if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()) {
            rl_reg.setVisibility(View.GONE);
        } else {
            btn_reg.setVisibility(View.VISIBLE);
        }

    }

    private Button btn_reg, btn_gonvitation;
    private RelativeLayout rl_reg;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_reg:
                Intent intent = new Intent(DiscountActivity.this, LoginAndRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_gonvitation:
                if (SPEngine.getSPEngine().getUserInfo().getUserType() != 0 && SPEngine.getSPEngine().getIsLogin()) {
                    // The code ends up in every shared link, so each share carries the sharer's
                    // own invite code.
                    showShare(SPEngine.getSPEngine().getUserInfo().getInvite_code());
                } else {
                    showShare("0");
                }

                break;

            default:
                break;
        }

    }


    /**
     * Builds a share with the given code appended to the title, main and site links, disables SSO
     * during authorization, then shows the share UI over this activity.
     */
    private void showShare(String shareCode) {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("新人专享福利");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://interfaces.shop.example/activeShare?shareCode=" + shareCode);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("新人专享福利，'99元租全场'体验会员！");


        // The shared image is one fixed remote logo, the same for every code.
        oks.setImageUrl("http://manage.shop.example/uploads/shop_logo/active_shares.png");
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://interfaces.shop.example/activeShare?shareCode=" + shareCode);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("新人专享福利，'99元租全场'体验会员！");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("新人专享福利");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://interfaces.shop.example/activeShare?shareCode=" + shareCode);
        // 启动分享GUI
        oks.show(this);
    }
}
