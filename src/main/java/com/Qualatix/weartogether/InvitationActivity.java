/*
 * Shows the signed-in user's invite code and lets the user share an invitation. The code is read
 * from SPEngine's user info, both for display and for the share links. Tapping the button opens
 * the share sheet only when Utils.isFastClick returns false, so a burst of taps does not open it
 * repeatedly.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.Utils;

/**
 *  邀请界面
 */
public class InvitationActivity extends ToolbarActivity implements View.OnClickListener {

    private TextView tv_inviteCode ;
    private Button btn_invitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_activity);
        mToolBar.setDefaultToolbar("返回","邀请有奖",null);
        setFinishLeftClick();
        tv_inviteCode = (TextView)findViewById(R.id.tv_inviteCode);
        btn_invitation = (Button)findViewById(R.id.btn_invitation);
        tv_inviteCode.setText(SPEngine.getSPEngine().getUserInfo().getInvite_code());
        btn_invitation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_invitation :
                if(!Utils.isFastClick()){
                    showShare();
                }
                break;
        }
    }
    /**
     * The invite code is read from SPEngine again for each of the three links. The same
     * friendShare address carries it as shareCode for the title link, the link and the site link.
     * One fixed slogan serves as title and site name, and one fixed promotional sentence serves as
     * text and comment.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("好珠宝大家一起戴，有钱大家一起赚");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://interfaces.example/friendShare?shareCode="+ SPEngine.getSPEngine().getUserInfo().getInvite_code());
        // text是分享文本
        oks.setText("新用户注册即送30元抵扣券，可直接抵扣会员费");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://manage.example/uploads/shop_logo/active_sharesss.png");
        // url是分享链接
        oks.setUrl("http://interfaces.example/friendShare?shareCode="+ SPEngine.getSPEngine().getUserInfo().getInvite_code());
        // comment是我对这条分享的评论
        oks.setComment("新用户注册即送30元抵扣券，可直接抵扣会员费");
        // site是分享此内容的网站名称
        oks.setSite("好珠宝大家一起戴，有钱大家一起赚");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://interfaces.example/friendShare?shareCode="+ SPEngine.getSPEngine().getUserInfo().getInvite_code());
        // 启动分享GUI
        oks.show(this);
    }
}
