/*
 * Bottom panel that confirms renting an order. On open it slides the panel up and shows the member
 * name and end time passed in the Intent. On confirm it asks the engine to change the order using
 * the stored user id plus the passed order id and serial. Closing by the back key or the exit
 * button slides the panel down and finishes only when that animation ends, followed by a fade
 * transition. A reply code of 2000 shows a toast and opens the order details screen for the same
 * order. Other codes and failures get no handling here beyond the base class.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class DefiniteLeaseActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Panel animated in on open and out on close; both exit paths animate this same view.
     */
    private LinearLayout ll_definiteLease;
    private ImageButton ib_exitDefiniteLease;
    private Button btn_sureRent;
    private TextView tv_memName, tv_memEndtime;
    private WeartogetherEngine engine = new WeartogetherEngineImp();
    /**
     * Request id handed to the engine and matched again in onSuccess.
     */
    private static final int requestOrderChangeAction = 1;

    // 保存传过来的数据
    private String memberName, memberEndtime, order_sn, order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.definitelease_activity);
        ll_definiteLease = (LinearLayout) findViewById(R.id.ll_definiteLease);
        tv_memName = (TextView) findViewById(R.id.tv_memName);
        tv_memEndtime = (TextView) findViewById(R.id.tv_memEndtime);
        ib_exitDefiniteLease = (ImageButton) findViewById(R.id.ib_exitDefiniteLease);
        btn_sureRent = (Button) findViewById(R.id.btn_sureRent);
        btn_sureRent.setOnClickListener(this);
        ib_exitDefiniteLease.setOnClickListener(this);

        // Slide-up entry animation, run each time the activity is created.
        Animation slideUpAnimation = AnimationUtils.loadAnimation(
                DefiniteLeaseActivity.this, R.anim.in_from_bottom);
        ll_definiteLease.startAnimation(slideUpAnimation);

        // 保存传过来的数据
        Intent definiteLeaseintent = getIntent();
        // Extras are read once here; order_id and order_sn feed the confirm request, and order_id
        // is reused for the details screen.
        memberName = definiteLeaseintent.getStringExtra("memberName");
        memberEndtime = definiteLeaseintent.getStringExtra("memberEndtime");
        order_sn = definiteLeaseintent.getStringExtra("order_sn");
        order_id = definiteLeaseintent.getStringExtra("order_id");
        tv_memName.setText(memberName);
        tv_memEndtime.setText(memberEndtime);
    }

    /**
     * Only the back key is acted on, and it does not finish at once: finish waits for the
     * slide-down to end.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Animation slideDownAnimation = AnimationUtils.loadAnimation(
                    DefiniteLeaseActivity.this, R.anim.out_from_bottom);
            // Fill-after keeps the panel at its off-screen end position, so it does not reappear
            // between the animation ending and the activity closing.
            slideDownAnimation.setFillAfter(true);
            ll_definiteLease.startAnimation(slideDownAnimation);
            slideDownAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Finishing from the end callback lets the full slide-down play before
                            // the screen goes away.
                            finish();
                            overridePendingTransition(R.anim.fade_in,
                                    R.anim.fade_out);
                        }
                    });
        }
        // Returns false for every key, back included, without calling super, so the key is
        // reported as not consumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same slide-down-then-finish sequence as the back key.
            case R.id.ib_exitDefiniteLease:
                Animation slideDownAnimation = AnimationUtils.loadAnimation(
                        DefiniteLeaseActivity.this, R.anim.out_from_bottom);
                slideDownAnimation.setFillAfter(true);
                ll_definiteLease.startAnimation(slideDownAnimation);
                slideDownAnimation
                        .setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                finish();
                                overridePendingTransition(R.anim.fade_in,
                                        R.anim.fade_out);
                            }
                        });
                break;
            case R.id.btn_sureRent:
                // Sends the order change with the stored user id and the ids read from the Intent;
                // the reply arrives in onSuccess under requestOrderChangeAction.
                engine.requestOrderChangeAction(requestOrderChangeAction,
                        DefiniteLeaseActivity.this, SPEngine.getSPEngine()
                                .getUserInfo().getUser_id(), order_id,
                        order_sn);
                break;
        }
    }

    @Override
    public void onFailure(int reqId, String error) {
        super.onFailure(reqId, error);
    }

    @Override
    public void onSuccess(int reqId, String result) {
        super.onSuccess(reqId, result);
        JSONObject jsonObject;
        switch (reqId) {
            case requestOrderChangeAction:
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only code 2000 is acted on; any other code produces no message.
                    if (code == 2000) {
                        MyToast.makeText(DefiniteLeaseActivity.this, "租赁成功", Toast.LENGTH_SHORT)
                                .show();
                        // 租赁完成回到当前订单
                        Intent definiteLeaseintent = new Intent(
                                DefiniteLeaseActivity.this,
                                OrderDetailsActivity.class);
                        definiteLeaseintent.putExtra("order_id", order_id);
                        // page is sent as the string "1", not as an int.
                        definiteLeaseintent.putExtra("page", "1");
                        // This activity is not finished after starting the details screen, so it
                        // stays on the back stack.
                        startActivity(definiteLeaseintent);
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
