/*
 * Resets a forgotten password by phone in two steps. The code button checks the phone number and
 * asks the engine to send a verification code. The complete button checks phone, code and new
 * password before asking the engine for the reset. Both replies return through onSuccess and are
 * told apart by request id. A sent code starts a 60-second countdown on the code button, and a
 * reset reply hides the progress overlay and then either closes the screen or toasts the server's
 * error.
 */
package com.Qualatix.weartogether;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.CountDownTimerUtilsLogin;
import com.Qualatix.weartogether.utils.MyToast;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint's warning about toasts created without show for this class.
 */
@SuppressLint("ShowToast")
public class ForgetPasswordActivity extends BaseActivity implements
        View.OnClickListener, OnRequestCallBack {

    ImageView btn_back;
    EditText et_phoneNum, et_newPsw, et_usercode;
    RelativeLayout rl_btn_complete;
    Button btn_verification;
    /**
     * Overlay shown while a reset request is in flight and hidden once its reply is parsed.
     */
    private RelativeLayout playProgressForgetPassword;
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Request ids; onSuccess switches on these to tell the two replies apart.
     */
    private final int requestSendUserCode = 1;
    private final int requestPhoneFindPassWordFinal = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since requesting a window feature after content is set
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forgetpassword_activity);
        init();
    }

    private void init() {

        btn_back = (ImageView) this.findViewById(R.id.iv_forgetpsw);
        et_phoneNum = (EditText) this.findViewById(R.id.et_phoneNum_forgetPsw);
        et_newPsw = (EditText) this.findViewById(R.id.et_newPsw_forgetPsw);
        et_usercode = (EditText) this.findViewById(R.id.et_usercode_forgetPsw);
        rl_btn_complete = (RelativeLayout) this
                .findViewById(R.id.rl_btn_complete_forgetPsw);
        btn_verification = (Button) this
                .findViewById(R.id.btn_verification_forgetPsw);
        playProgressForgetPassword = (RelativeLayout) this
                .findViewById(R.id.playProgressForgetPassword);

        btn_back.setOnClickListener(this);
        rl_btn_complete.setOnClickListener(this);
        btn_verification.setOnClickListener(this);
    }

    // 验证信息
    private void forgetPswVerification() {

        // Each field is checked on its own, so one tap with an empty phone and a short code
        // produces two toasts.
        String phoneNum = et_phoneNum.getText().toString();
        String verificationCode = et_usercode.getText().toString();
        String psw = et_newPsw.getText().toString();
        Boolean isNum = false;
        if (phoneNum.equals("")) {
            MyToast.makeText(ForgetPasswordActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // Accepts 11 digits: "1", then 3 to 9, then nine more digits.
            if (!phoneNum.matches("[1][3-9]\\d{9}")) {
                MyToast.makeText(ForgetPasswordActivity.this, "请输入正确的手机号码格式！", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        if (verificationCode.equals("")) {
            MyToast.makeText(ForgetPasswordActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // Any non-empty code of four or more characters passes; no digit check is made, so
            // "abcd" is accepted.
            if (verificationCode.length() < 4) {
                MyToast.makeText(ForgetPasswordActivity.this, "请输入正确的验证码！", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        if (psw.equals("")) {
            MyToast.makeText(ForgetPasswordActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        }
        // Sets isNum if any character is a letter or digit by Unicode rules; the ASCII regex below
        // then decides.
        for (int i = 0; i < psw.length(); i++) {
            if (Character.isLetterOrDigit(psw.charAt(i)) == true) {
                isNum = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        // isNum ends true only for a non-empty password made entirely of ASCII letters and digits:
        // "abc123" passes, "abc_12" fails on the underscore, and an empty string fails.
        if (isNum && psw.matches(regex) == true) {
            isNum = true;
        } else {
            isNum = false;
        }
        if (isNum == false) {
            MyToast.makeText(ForgetPasswordActivity.this, "密码为6到12位数字和字母！", Toast.LENGTH_SHORT)
                    .show();
        }

        // Every rule is evaluated again here instead of tracking earlier results, and the request
        // is sent only when all of them hold.
        if (!phoneNum.equals("") && phoneNum.matches("[1][3-9]\\d{9}")
                && !verificationCode.equals("") && verificationCode.length() >= 4
                && !psw.equals("") && isNum) {
            playProgressForgetPassword.setVisibility(View.VISIBLE);
            // 网络请求重置密码
            engine.requestPhoneFindPassWordFinal(requestPhoneFindPassWordFinal,
                    this, phoneNum, psw, psw, verificationCode);
        }

    }

    // 获取验证码
    private void GetVerificationCode() {
        String phoneNum = et_phoneNum.getText().toString();
        if (phoneNum.equals("")) {
            MyToast.makeText(ForgetPasswordActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            // Example: "13812345678" passes; "12812345678" fails because the second digit must be
            // 3 to 9; ten or twelve digits also fail.
            if (!phoneNum.matches("[1][3-9]\\d{9}")) {
                MyToast.makeText(ForgetPasswordActivity.this, "请输入正确的手机号码格式！", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // The MD5 of a fixed string is sent with the phone number and the constant 1.
                String password = "SEND_CODE_SECRET";
                engine.requestSendUserCode(requestSendUserCode, this, phoneNum,
                        md5(password), 1);
            }
        }
    }

    // MD5加密，32位
    public static String md5(String string) {
        // Returns the lowercase hex of the MD5 digest, two characters per byte, so 32 characters
        // in all; null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        String result = "";

        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes with no argument uses the platform default charset, so non-ASCII input is
            // hashed in that encoding.
            byte[] bytes = md5.digest(string.getBytes());
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255 before conversion, so byte
                // -1 becomes "ff" rather than "ffffffff".
                String temp = Integer.toHexString(b & 0xff);
                // Pads single-digit values: byte 10 gives "a", stored as "0a", which keeps the
                // fixed width.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the result stays the empty string.
            e.printStackTrace();
        }

        return result;
    }

    public static String getHostIP() {
        String hostIp = null;
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = (InetAddress) ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue;// skip ipv6
                    }
                    String ip = ia.getHostAddress();
                    if (!"127.0.0.1".equals(ip)) {
                        hostIp = ia.getHostAddress();
                        // This break ends only the address loop for the current interface; the
                        // outer loop goes on, so a later interface's match replaces an earlier
                        // one.
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            Log.i("HostIP", "SocketException");
            e.printStackTrace();
        }
        return hostIp;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_forgetpsw:
                this.finish();
                break;
            case R.id.btn_verification_forgetPsw:
                GetVerificationCode();
                break;
            case R.id.rl_btn_complete_forgetPsw:
                forgetPswVerification();
                break;
        }
    }

    /**
     * Failures of either request get no handling here.
     */
    @Override
    public void onFailure(int reqId, String error) {

    }

    @Override
    public void onSuccess(int reqId, String result) {

        switch (reqId) {
            case requestSendUserCode:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 2000) {
                        // Counts down 60000 ms in 1000 ms ticks on the code button.
                        CountDownTimerUtilsLogin timerUtils = new CountDownTimerUtilsLogin(
                                btn_verification, 60000, 1000);
                        timerUtils.start();
                    } else if (code == 1002) {
                        MyToast.makeText(ForgetPasswordActivity.this,
                                "获取验证码频率太频繁！", Toast.LENGTH_SHORT).show();
                    } else {
                        MyToast.makeText(ForgetPasswordActivity.this, "发送验证码失败！",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case requestPhoneFindPassWordFinal:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // The overlay is hidden before the code is checked, so it clears on every
                    // parsed reply, success or error.
                    playProgressForgetPassword.setVisibility(View.GONE);
                    if (code == 2000) {
                        MyToast.makeText(ForgetPasswordActivity.this,
                                "用户修改密码成功！", Toast.LENGTH_SHORT).show();
                        // Closes the screen only on success; every other code leaves the form
                        // filled in for another try.
                        this.finish();
                    } else if (code == 1003) {
                        MyToast.makeText(ForgetPasswordActivity.this,
                                "发送验证码成功 但插入数据失败！", Toast.LENGTH_SHORT).show();
                    } else if (code == 1006) {
                        MyToast.makeText(ForgetPasswordActivity.this,
                                "密码必须有字母和数字且大于6小于12！", Toast.LENGTH_SHORT).show();
                    } else if (code == 1007) {
                        MyToast.makeText(ForgetPasswordActivity.this,
                                "验证码不正确！", Toast.LENGTH_SHORT).show();
                    } else if (code == 1001) {
                        MyToast.makeText(ForgetPasswordActivity.this,
                                "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
                    } else if (code == 1009) {
                        MyToast.makeText(ForgetPasswordActivity.this,
                                "用户修改密码失败！", Toast.LENGTH_SHORT).show();
                    } else if (code == 1004) {
                        MyToast.makeText(ForgetPasswordActivity.this,
                                "用户或者密码错误！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any code not listed above gets the same message as 1009.
                        MyToast.makeText(ForgetPasswordActivity.this,
                                "用户修改密码失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

}
