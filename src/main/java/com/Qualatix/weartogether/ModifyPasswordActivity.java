/*
 * Lets the signed-in user change their password. onCreate binds the three inputs, the submit
 * button and the root layout. onClick either closes the screen or checks the inputs and hands them
 * to the engine. The engine answers through onSuccess with the request id it was given. Every
 * parsed reply shows a toast and then closes the screen with a fade, so a refused change also
 * leaves the screen.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener,OnRequestCallBack {

    private EditText et_originalPsw,
            et_newPsw,
            et_newPswAgain;
    private Button btn_modifyPsw;
    private LinearLayout rl_all_modifypassword;
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Request id sent with the change request and matched in onSuccess; being final with a literal
     * value lets it serve as the case label there.
     */
    private final int requestUserActionModifyPasswordOne = 1;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.modifypassword_activity);
    et_originalPsw= (EditText) findViewById(R.id.et_originalPsw);
    et_newPsw= (EditText) findViewById(R.id.et_newPsw);
    et_newPswAgain= (EditText) findViewById(R.id.et_newPswAgain);
    btn_modifyPsw= (Button) findViewById(R.id.btn_modifyPsw);
    rl_all_modifypassword= (LinearLayout)findViewById(R.id.rl_all_modifypassword);
    // A tap on the root layout itself, outside its child views, closes the screen with the same
    // fade the back key uses.
    rl_all_modifypassword.setOnClickListener(this);
    btn_modifyPsw.setOnClickListener(this);
}

    @Override
    public void onSuccess(int requestId, String result) {
    switch (requestId){
        case requestUserActionModifyPasswordOne:
            try {
                // A reply that is not JSON, or that lacks an integer "code", throws here and is
                // only logged, so the screen stays open with no message.
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                // 2000 is the only success code. 3000, 4000, 4001 and 4003 each get their own
                // message, and any other code gets the same message as 4003; every branch closes
                // the screen afterwards.
                if(code==2000){
                    MyToast.makeText(this,"修改密码成功！",Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }else if(code==3000){
                    MyToast.makeText(this,"原始密码有误！",Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }else if(code==4000){
                    MyToast.makeText(this,"两次输入相同！",Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }else if(code==4001){
                    MyToast.makeText(this,"两次密码有误！",Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }else if(code==4003){
                    MyToast.makeText(this,"修改密码错误！",Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }else{
                    MyToast.makeText(this,"修改密码错误！",Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            break;

    }
    }

    @Override
    public void onFailure(int requestId, String errorCode) {

    }

    /**
     * Accepts only strings made entirely of ASCII letters and digits. For example "abc123" passes,
     * while "abc 12" or a string holding Chinese characters fails the regex, even though
     * Character.isLetterOrDigit counts those characters. An empty string fails because the loop
     * never sets the flag and the regex needs at least one character.
     */
    public Boolean isRightPsw(String password){
        boolean hasLetterOrDigit=false;
        for (int i=0;i<password.length();i++){
            if (Character.isLetterOrDigit(password.charAt(i))){
                hasLetterOrDigit=true;
            }
        }
        String regex="^[a-zA-Z0-9]+$";
        return (hasLetterOrDigit&&Pattern.matches(regex, password));

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_all_modifypassword:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.btn_modifyPsw:
                // Inputs are trimmed first, so " abc1 " is checked and sent as "abc1".
                String originalPsw = et_originalPsw.getText().toString().trim();
                String newPsw = et_newPsw.getText().toString().trim();
                String newPswAgain = et_newPswAgain.getText().toString().trim();

                // Checks stop at the first failure, in this order: each field empty, then the
                // format of all three, then whether the two new entries match. Only one message is
                // shown per tap.
                if (originalPsw.equals("")) {
                    MyToast.makeText(this,"原始密码为空！",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (newPsw.equals("")) {
                    MyToast.makeText(this,"新密码为空！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPswAgain.equals("")) {
                    MyToast.makeText(this,"请再次输入密码！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!(isRightPsw(newPsw)&&isRightPsw(originalPsw)&&isRightPsw(newPswAgain))){
                    MyToast.makeText(this,"密码格式有误！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPsw.equals(newPswAgain)){
                    MyToast.makeText(this,"两次新密码不同！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The user id is read from the stored user info, so this path expects a signed-in
                // user.
                engine.requestUserActionModifyPasswordOne(requestUserActionModifyPasswordOne,
                        this,
                        SPEngine.getSPEngine().getUserInfo().getUser_id(),
                        originalPsw,
                        newPsw,
                        newPswAgain);

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // False is returned for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return false;

    }
}
