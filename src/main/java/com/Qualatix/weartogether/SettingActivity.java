/*
 * Settings screen that shows the installed version name and routes each row tap to another screen.
 * The version comes from PackageManager, looked up by this app's own package name. Clicks from the
 * logout button and four rows all land in one onClick switch. The address row opens the address
 * list, and two rows open ImageAndTextActivity with a title and an image address as extras. The
 * rating row hands a fixed web address to whatever app handles ACTION_VIEW, and logout clears the
 * login flag in SPEngine before starting MainActivity.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

public class SettingActivity extends ToolbarActivity implements View.OnClickListener {
    private Button btn_logout;
    private RelativeLayout rl_addaddress;
    private RelativeLayout rl_aboutYQD;
    private RelativeLayout rl_privacyProtection;
    private RelativeLayout rl_toEvaluate;
    private TextView tv_versionNum;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.setting_activity);
        mToolBar.setDefaultToolbar("返回", "设置", null);
        setFinishLeftClick();
        btn_logout = (Button) findViewById(R.id.btn_logout);
        rl_addaddress = (RelativeLayout) findViewById(R.id.rl_addaddress);
        rl_aboutYQD = (RelativeLayout) findViewById(R.id.rl_aboutYQD);
        rl_privacyProtection = (RelativeLayout) findViewById(R.id.rl_privacyProtection);
        rl_toEvaluate= (RelativeLayout) findViewById(R.id.rl_toEvaluate);
        tv_versionNum = (TextView) findViewById(R.id.tv_versionNum);
        btn_logout.setOnClickListener(this);
        rl_addaddress.setOnClickListener(this);
        rl_aboutYQD.setOnClickListener(this);
        rl_privacyProtection.setOnClickListener(this);
        rl_toEvaluate.setOnClickListener(this);

        /**
         * 显示版本号
         */
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 requests no optional package data; only versionName is read from the result.
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionName is the human-readable version string, not the integer version code.
        String version = info.versionName;
        tv_versionNum.setText( version );

    }

    @Override
    public void onClick( View v ) {

        switch (v.getId()) {
            case R.id.rl_addaddress:
                startActivity( new Intent(SettingActivity.this,ReceivingAddressActivity.class) );
                break;
            case R.id.rl_aboutYQD:
                // The about and privacy rows differ only in these two extra values, which
                // ImageAndTextActivity receives as its title and image address.
                Intent intent = new Intent(SettingActivity.this,ImageAndTextActivity.class);
                intent.putExtra( "special_title","关于一起戴" );
                intent.putExtra( "specialThumbContent", "http://manage.appvendor.example/uploads/shop_logo/about.png" );
                startActivity( intent );
                break;
            case R.id.rl_privacyProtection:
                Intent intent1 = new Intent(SettingActivity.this,ImageAndTextActivity.class);
                intent1.putExtra( "special_title","隐私保护" );
                intent1.putExtra( "specialThumbContent", "http://manage.appvendor.example/uploads/shop_logo/ysbh.png" );
                startActivity( intent1 );
                break;
            case R.id.rl_toEvaluate:
                // Implicit intent with no target class, so the system picks an app that can view
                // the given address.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.Qualatix.weartogether");
                i.setData(content_url);
                startActivity( i );
                break;
            case R.id.btn_logout:
                // The login flag is cleared before MainActivity is started, so the flag is already
                // false when that screen comes up.
                SPEngine.getSPEngine().setIsLogin( false );
                startActivity( new Intent(SettingActivity.this,MainActivity.class) );
                MyToast.makeText( this,"登出成功",Toast.LENGTH_SHORT ).show();
                break;
        }
    }
}
