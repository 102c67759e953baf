/*
 * Collects a six-digit payment password twice and, when both entries match, sends it to the server
 * with the verification code that the previous screen passed in. A single button drives the flow,
 * and its own text decides which step a click belongs to. The first click hides the first input,
 * shows the second and relabels the button. The second click compares the two entries and calls
 * the engine. Each input's finish listener stores its value and re-enables the button, which every
 * step disables and greys out again. The reply arrives in onSuccess, which marks the cached user
 * as having a payment password and closes the screen when the server reports success.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.PayPwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPswSecondActivity extends ToolbarActivity implements View.OnClickListener {


    private PayPwdEditText payPwdEditText, payPwdEditText2;
    private Button btn_setPsw2;
    private TextView tv_setPswPrompt;
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * The finish listeners of the first and second inputs fill the two password fields.
     * verificationCode comes from the launching intent and is forwarded unchanged with the
     * request.
     */
    private String pswStrFrist, pswStrSecond,verificationCode;
    /**
     * Request id passed to the engine and matched again in onSuccess to recognise this call's
     * reply.
     */
    private static final int setUserPayPass = 1;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
        setContentView(R.layout.setpswsecond_activity);
        mToolBar.setDefaultToolbar("返回", "设置支付密码", null);
        setFinishLeftClick();

        payPwdEditText = (PayPwdEditText) findViewById(R.id.ppe_pwd);
        payPwdEditText2 = (PayPwdEditText) findViewById(R.id.ppe_pwd2);
        btn_setPsw2 = (Button) findViewById(R.id.btn_setPsw2);
        tv_setPswPrompt = (TextView) findViewById(R.id.tv_setPswPrompt);
        btn_setPsw2.setOnClickListener(this);
        // The button stays inactive and grey until the first input reports a complete password.
        btn_setPsw2.setClickable(false);
        btn_setPsw2.setBackgroundResource(R.drawable.shape_btn_gray);

        verificationCode = getIntent().getStringExtra("verificationCode");
        /**
         * 初始化支付输入框样式
         * 参数一：输入框的样式　　参数二：输入密码位数   参数三：输入框最外层fl_Layout的高占输入框的比例r
         * 参数四：密码点颜色　　参数五： 外部输入框的颜色　参数六：密码为的半径
         */
        payPwdEditText.initStyle(R.drawable.shape_input_psw, 6, 0.33f, R.color.gray_text, R.color.gray_text2, 20);
        payPwdEditText2.initStyle(R.drawable.shape_input_psw, 6, 0.33f, R.color.gray_text, R.color.gray_text2, 20);


        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                pswStrFrist=str;
                // Completing the first input unlocks the button so the user can move on to the
                // confirmation step.
                btn_setPsw2.setClickable(true);
                btn_setPsw2.setBackgroundResource(R.drawable.shape_btn_date);

            }
        });

    }

    @Override
    public void onSuccess(int reqId, String result) {
        super.onSuccess( reqId, result );
        switch (reqId) {
            case setUserPayPass: {
                try {
                    JSONObject job = new JSONObject( result );
                    int code = job.getInt( "code" );
                    // Only code 2000 counts as success. Any other code shows a failure toast and
                    // leaves the screen open.
                    if (code==2000) {
                        // Updates the shared cached user record held by SPEngine, so later reads
                        // of it show that a payment password is set.
                        SPEngine.getSPEngine().getUserInfo().setVerifyPsw(true);
                        MyToast.makeText( this,"密码设置成功！",Toast.LENGTH_SHORT ).show();
                        finish();
                    } else {

                        MyToast.makeText( this,"设置失败！",Toast.LENGTH_SHORT ).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {

            case R.id.btn_setPsw2:
                // The button text doubles as the step marker, so these comparisons must match the
                // label set in the layout and the label assigned below character for character.
                if(btn_setPsw2.getText().toString().trim().equals("确认，请再输一次")){
                    tv_setPswPrompt.setText("请再次输入支付密码");
                    btn_setPsw2.setText("完成");
                    // The button is disabled again until the second input is complete, so the
                    // final step can't be pressed before a confirmation value exists.
                    btn_setPsw2.setClickable(false);
                    btn_setPsw2.setBackgroundResource(R.drawable.shape_btn_gray);
                    payPwdEditText.setVisibility(View.GONE);
                    payPwdEditText2.setVisibility( View.VISIBLE);
                    // The listener is attached only now, so the second value is captured only
                    // after the user has reached the confirmation step.
                    payPwdEditText2.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                        @Override
                        public void onFinish(String str) {
                            pswStrSecond=str;
                            btn_setPsw2.setClickable(true);
                            btn_setPsw2.setBackgroundResource(R.drawable.shape_btn_date);

                        }
                    });
                }else if(btn_setPsw2.getText().toString().trim().equals("完成")){
                    // The button is greyed out before the request so that repeated taps don't send
                    // it again. It is re-enabled only when the second input's finish listener
                    // fires again.
                    btn_setPsw2.setClickable(false);
                    btn_setPsw2.setBackgroundResource(R.drawable.shape_btn_gray);
                    // Plain string comparison of the two entries. The second entry is the value
                    // sent to the server.
                    if(pswStrFrist.equals(pswStrSecond)){
                        engine.requestUserPayPass( setUserPayPass, this, SPEngine.getSPEngine().getUserInfo().getPhone(), verificationCode,pswStrSecond);
                    }else {
                        MyToast.makeText( this,"两次密码不一致",Toast.LENGTH_SHORT ).show();
                    }

                }


                break;
        }
    }
}
