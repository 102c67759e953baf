/*
 * Asks the user for the payment password and checks it with the server. When PayPwdEditText
 * reports the entry complete, the text and the stored user's phone are sent through the engine
 * under the request id getUserPayPass. The reply comes back in onSuccess: code 2000 marks the
 * stored user as verified and closes the screen, and any other code shows a "wrong password"
 * toast.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.PayPwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class InputPasswordActivity extends BaseActivity {

    private PayPwdEditText ppe_InputPsw;
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Request id that ties the engine call to its case in onSuccess.
     */
    private static final int getUserPayPass = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputpassword_activity);
        ppe_InputPsw = (PayPwdEditText)findViewById(R.id.ppe_InputPsw);
        ppe_InputPsw.initStyle(R.drawable.shape_input_pwd,6,0.33f,R.color.gray_text,R.color.gray_text2,20);
        ppe_InputPsw.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                engine.requestGetUserPayPass(getUserPayPass, InputPasswordActivity.this, SPEngine.getSPEngine().getUserInfo().getPhone(), str);
            }
        });
    }

    @Override
    public void onSuccess(int reqId, String result) {
        super.onSuccess(reqId, result);
        switch (reqId) {
            case getUserPayPass:
                try {
                    // A reply without an integer "code" throws JSONException, which is only
                    // printed; the screen stays open and shows no message.
                    int code = new JSONObject(result).getInt("code");
                    if (code == 2000) {
                        // The verified flag is written to the shared user info before finish, so
                        // later readers of SPEngine see it.
                        SPEngine.getSPEngine().getUserInfo().setVerifyPsw(true);
                        finish();
                    } else {
                        MyToast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
