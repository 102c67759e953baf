/*
 * Shows the lease usage agreement from its layout, under a toolbar whose left button closes the
 * screen.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;

/**
 * 租赁协议
 */
public class LeaseAgreementActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_agreement_activity);
        mToolBar.setDefaultToolbar("返回","租赁使用协议",null);
        setFinishLeftClick();
    }
}
