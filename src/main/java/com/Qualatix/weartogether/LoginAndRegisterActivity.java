/*
 * Hosts a login fragment and a register fragment in one container, switched by two radio buttons.
 * On creation, any fragments the manager still holds are removed first, so only the ones this
 * activity creates are in play. Each fragment is created once, on first use, and added.
 * showFragment then hides every visible fragment, shows the target if it is hidden, and records it
 * in selectFragment. The register page is the one shown at start, and getIndex reports which page
 * is current. Tapping the image on the rl_registerBegin overlay hides that overlay.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.Qualatix.weartogether.fragment.LoginFragment;
import com.Qualatix.weartogether.fragment.RegisterFragment;

import java.util.List;

public class LoginAndRegisterActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fm;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private Fragment selectFragment;

    private ImageView iv_exitLogin;

    private RadioButton rb_0;
    private RadioButton rb_1;

    private RelativeLayout rl_registerBegin;
    private ImageView iv_registerBegin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginandregister_activity);
        rl_registerBegin = (RelativeLayout)findViewById(R.id.rl_registerBegin);
        iv_registerBegin = (ImageView)findViewById(R.id.iv_registerBegin);
        iv_registerBegin.setOnClickListener(this);
        iv_exitLogin= (ImageView)findViewById(R.id.iv_exitLogin);
        iv_exitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // getFragments can return null when the manager holds none, so the removal is skipped in
        // that case.
        if (fragments != null) {
            // 移除之前的Fragment
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            // Commits even if the activity's state has already been saved, where commit would
            // throw.
            transaction.commitAllowingStateLoss();
        }
        rb_0 = (RadioButton) findViewById(R.id.rb_menu_login);
        rb_1 = (RadioButton) findViewById(R.id.rb_menu_register);
        rb_0.setOnClickListener(this);
        rb_1.setOnClickListener(this);
        // The register page opens first and its radio button is checked to match; loginFragment
        // stays null until the login button is tapped.
        toFragment_1();
        rb_1.setChecked(true);

    }

    /**
     * commit only schedules the add, so the fragment is not yet attached or visible when
     * showFragment runs right after it.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.ll_contentbodyLoginAndRegister, fragment);
        ft.commit();
    }

    /**
     * Trace of the first tap on login: loginFragment's add is pending and register is visible.
     * That hide is queued after the add, and no show is needed because a newly added fragment is
     * not hidden. Transactions run in order, so the add happens first and then register is hidden.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> fragmentList= fm.getFragments();
        if (fragmentList != null) {
            for(Fragment f : fragmentList) {
                if(f != null && f.isVisible()) {
                    ft.hide(f);
                }
            }
        }
        // Only a fragment hidden by an earlier switch needs show; a newly added one is not hidden.
        if (fragment.isHidden()) {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        selectFragment = fragment;
    }

    /**
     * Returns 1 while the register page is current and 0 otherwise; selectFragment is set once
     * onCreate has shown the register page, so it is not null after creation.
     */
    public int getIndex(){
        return selectFragment.equals(registerFragment)?1:0;
    }

    private void toFragment_0(){
        if(loginFragment == null){
            loginFragment = new LoginFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("page",0);
            loginFragment.setArguments(bundle);
            addFragment(loginFragment);
        }
        if(!loginFragment.isVisible()){
            showFragment(loginFragment);
        }
    }
    private void toFragment_1(){
        if(registerFragment == null){
            registerFragment = new RegisterFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("page",1);
            registerFragment.setArguments(bundle);
            addFragment(registerFragment);
        }
        if(!registerFragment.isVisible()){
            showFragment(registerFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rb_menu_login :
                toFragment_0();
                break;
            case R.id.rb_menu_register :
                toFragment_1();
                break;
            case R.id.iv_registerBegin :
                // The overlay is only hidden here; nothing in this class shows it again.
                rl_registerBegin.setVisibility(View.GONE);
                break;
        }
    }
}
