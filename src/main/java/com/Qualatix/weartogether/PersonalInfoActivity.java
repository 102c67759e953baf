/*
 * Loads the signed-in user's profile from the server and fills the text views. It also lets the
 * user replace their avatar: they take or pick an image, crop it to 150 by 150, and upload it. The
 * profile request goes out in onCreate with the user id from SPEngine, and its reply is handled in
 * onSuccess under requestUserInfo. The avatar path runs through onClick, then one or two
 * onActivityResult rounds (camera or gallery, then crop), then a background thread that posts the
 * file and sends the outcome to handler for a toast. imgUrl is the crop target shared across those
 * rounds and is kept in the saved instance state.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.CameraUtil;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.SettingDialog;
import com.Qualatix.weartogether.utils.UploadUtilChangeHead;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends ToolbarActivity implements View.OnClickListener {
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Request id passed to engine and matched in onSuccess; being a compile-time constant lets it
     * serve as a case label.
     */
    private final int requestUserInfo = 1;
    private TextView tv_phonenum,
            tv_realname, tv_reputation, tv_viplevel, tv_bail, tv_integral;
    private RelativeLayout rl_changeHeadImg, ll_sesameCertification;
    private SettingDialog setDialog;
    /**
     * Request codes that tell onActivityResult which step answered: camera capture, gallery pick,
     * or crop.
     */
    private final int REQ_CODE_CAMERA = 21, REQ_CODE_PICTURE = 22,
            REQ_CODE_CUT = 23;
    /**
     * Temp image location that the camera writes to and the crop writes its output to; it is read
     * after the crop to find the file to upload.
     */
    private Uri imgUrl;
    /**
     * Cropped file handed to the upload thread; it is assigned on the main thread before that
     * thread starts.
     */
    private File file;

    /**
     * Built on the main thread together with the activity, so its messages run there and can show
     * toasts. what 1 means the upload reply had code 2000; what 2 means any other code.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                MyToast.makeText(PersonalInfoActivity.this, "头像上传成功", 0).show();

            } else if (msg.what == 2) {
                MyToast.makeText(PersonalInfoActivity.this, "头像上传失败", 0).show();

            }
            // Returning false lets Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalinfo_activity);
        // A capture or crop under way outlives a recreation of this screen.
        imgUrl = savedInstanceState == null ? null : (Uri) savedInstanceState.getParcelable("imgUrl");
        mToolBar.setDefaultToolbar("返回", "个人信息", null);
        setFinishLeftClick();
        tv_phonenum = (TextView) findViewById(R.id.tv_phonenum);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_reputation = (TextView) findViewById(R.id.tv_reputation);
        tv_viplevel = (TextView) findViewById(R.id.tv_viplevel);
        tv_bail = (TextView) findViewById(R.id.tv_bail);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        rl_changeHeadImg = (RelativeLayout) findViewById(R.id.rl_changeHeadImg);
        ll_sesameCertification = (RelativeLayout) findViewById(R.id.ll_sesameCertification);
        rl_changeHeadImg.setOnClickListener(this);
        setDialog = new SettingDialog(PersonalInfoActivity.this,
                R.style.setting_dialog_style);
        // Both dialog buttons share this activity's onClick, which tells them apart by view id.
        setDialog.bt1.setOnClickListener(this);
        setDialog.bt2.setOnClickListener(this);

        // The reply arrives in onSuccess under requestUserInfo.
        engine.requestUserInfo(requestUserInfo, PersonalInfoActivity.this,
                SPEngine.getSPEngine().getUserInfo().getUser_id());
    }

    @Override
    public void onSuccess(int reqId, String result) {
        super.onSuccess(reqId, result);
        switch (reqId) {
            case requestUserInfo:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Any other code leaves every view as laid out and is not reported to the
                    // user.
                    if (code == 2000) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only the first element of the data array is read.
                        JSONObject object = jsonArray.getJSONObject(0);
                        tv_phonenum.setText(object.getString("user_phone"));
                        // Writes member_limit into the user info object SPEngine holds, not into a
                        // view.
                        SPEngine.getSPEngine().getUserInfo()
                                .setMemberLimit(object.getInt("member_limit"));
                        int isRealname = object.getInt("is_identity");
                        // Value 0 shows the unverified label and makes the certification row open
                        // SesameCertificationActivity. Value 1 shows the verified label and adds
                        // no listener. Any other value leaves the text as laid out.
                        switch (isRealname) {
                            case 0:
                                tv_realname.setText("未认证");
                                ll_sesameCertification
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(
                                                        PersonalInfoActivity.this,
                                                        SesameCertificationActivity.class));
                                            }
                                        });
                                break;
                            case 1:
                                tv_realname.setText("已认证");
                                break;
                        }
                        tv_reputation.setText(String.valueOf(object
                                .getInt("user_reputation")));
                        // Maps member_id 1 to 12 onto a label, with several ids sharing one (3 and
                        // 4, 5 and 6, 7 and 8, 9 to 12); ids outside 1 to 12 leave the text
                        // unchanged.
                        switch (object.getInt("member_id")) {
                            case 1:
                                tv_viplevel.setText("普通用户");
                                break;
                            case 2:
                                tv_viplevel.setText("体验会员");
                                break;
                            case 3:
                                tv_viplevel.setText("白银会员");
                                break;
                            case 4:
                                tv_viplevel.setText("白银会员");
                                break;
                            case 5:
                                tv_viplevel.setText("黄金会员");
                                break;
                            case 6:
                                tv_viplevel.setText("黄金会员");
                                break;
                            case 7:
                                tv_viplevel.setText("钻石会员");
                                break;
                            case 8:
                                tv_viplevel.setText("钻石会员");
                                break;
                            case 9:
                                tv_viplevel.setText("超级会员");
                                break;
                            case 10:
                                tv_viplevel.setText("超级会员");
                                break;
                            case 11:
                                tv_viplevel.setText("超级会员");
                                break;
                            case 12:
                                tv_viplevel.setText("超级会员");
                                break;
                        }
                        String money = object.getString("user_account_bail_money");//账户保证金
                        // Only the part before any '.' is shown, so "99.90" displays "¥99",
                        // truncated rather than rounded, and "500" displays "¥500".
                        tv_bail.setText("¥" + money.split("\\.")[0]);
                        tv_integral.setText(object.getString("member_credit"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The row opens the picker dialog; each of its two buttons starts the camera or gallery
        // step and then closes the dialog.
        switch (v.getId()) {
            case R.id.rl_changeHeadImg:
                setDialog.setButtonContent("通过摄像头拍摄", "从手机相册选择");
                setDialog.show();
                break;
            case R.id.bt1:// 拍摄
                // A fresh temp location is made for each capture; the camera is told to write
                // there, and onActivityResult later crops from it.
                imgUrl = CameraUtil.getTempUri();
                startActivityForResult(CameraUtil.takePicture(imgUrl),
                        REQ_CODE_CAMERA);
                setDialog.dismiss();
                break;
            case R.id.bt2:// 从相册中选择
                Intent i = CameraUtil.selectPhoto();
                startActivityForResult(
                        Intent.createChooser(CameraUtil.selectPhoto(), "选择照片"),
                        REQ_CODE_PICTURE);
                setDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result at any step is ignored, so the flow stops there.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_CAMERA:
                    // If the camera returns a content Uri, the crop reads from it; otherwise the
                    // photo is already at imgUrl and is cropped in place.
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        startActivityForResult(CameraUtil.cropPhoto(uri, imgUrl,
                                150, 150), REQ_CODE_CUT);
                    } else {
                        startActivityForResult(CameraUtil.cropPhoto(imgUrl,
                                imgUrl, 150, 150), REQ_CODE_CUT);
                    }
                    break;
                case REQ_CODE_PICTURE:
                    if (data != null) {
                        Uri uri = data.getData();
                        // A gallery image is read from its own Uri, and the crop output gets a
                        // fresh temp location.
                        imgUrl = CameraUtil.getTempUri();
                        startActivityForResult(CameraUtil.cropPhoto(uri, imgUrl,
                                150, 150), REQ_CODE_CUT);
                    }
                    break;
                case REQ_CODE_CUT:
                    try {
                        // imgUrl has to be a file Uri to become a File; a syntax error is only
                        // printed and nothing is uploaded.
                        file = new File(new URI(imgUrl.toString()));
                        // The network post runs off the main thread; its outcome reaches the user
                        // only through handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Multipart form with a text field user_id and a file part avatar.
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("user_id", SPEngine.getSPEngine()
                                        .getUserInfo().getUser_id());
                                Map<String, File> files = new HashMap<String, File>();
                                files.put("avatar", file);
                                try {
                                    String result = UploadUtilChangeHead
                                            .post("https://interface.example/api/uploadUserAvatar", map, files);
                                    Log.e("TAG", "result:"+result);
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("code");
                                    // Code 2000 sends message 1 (success toast) and anything else
                                    // sends message 2; an exception while posting or parsing is
                                    // only logged, so no toast appears.
                                    if (code == 2000) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 1;
                                                handler.sendMessage(message);
                                            }
                                        }).start();
                                    } else {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 2;
                                                handler.sendMessage(message);
                                            }
                                        }).start();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("TAG", e.toString());
                                }
                            }
                        }).start();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
        // super is called for every result, including ones this screen does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super so it joins the bundle super filled; null is stored when no capture
        // has started.
        outState.putParcelable("imgUrl", imgUrl);
    }
}
