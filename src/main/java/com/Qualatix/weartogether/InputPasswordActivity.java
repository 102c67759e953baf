package com.Qualatix.weartogether;

import android.os.Bundle;

import com.Qualatix.weartogether.view.PayPwdEditText;

/**
 * Screen that holds a single PayPwdEditText, styled from layout resources; the finished input is
 * passed to onFinish.
 */
public class InputPasswordActivity extends BaseActivity {

    private PayPwdEditText ppe_InputPsw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputpassword_activity);
        ppe_InputPsw = (PayPwdEditText)findViewById(R.id.ppe_InputPsw);
        ppe_InputPsw.initStyle(R.drawable.shape_input_pwd,6,0.33f,R.color.gray_text,R.color.gray_text2,20);
        ppe_InputPsw.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {


            }
        });
    }
}
