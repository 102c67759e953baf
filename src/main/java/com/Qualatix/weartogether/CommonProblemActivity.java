/*
 * Switches between two help fragments in one container, driven by two radio buttons. Each
 * toFragment method creates its fragment once, adds it, then shows it through showFragment, which
 * hides any other visible fragment and records the selection that getIndex reports.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.Qualatix.weartogether.fragment.LeaseAgreementFragment;
import com.Qualatix.weartogether.fragment.LeaseFragment;

import java.util.List;

public class CommonProblemActivity extends ToolbarActivity implements View.OnClickListener {
	private FragmentManager fm;
	private RadioButton rb_0,rb_1;
	private LeaseFragment leaseFragment;
	private LeaseAgreementFragment leaseAgreementFragment;
	private Fragment selectFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonproblem_activity);
		 mToolBar.setDefaultToolbar("返回", "常见问题",null);
		 setFinishLeftClick();
		fm = getSupportFragmentManager();

		//进入界面时  移除上次加载的fragment
		List<Fragment> list = fm.getFragments();
		// After the activity is recreated the fragment fields start null, so without this removal
		// the restored copies would stay in the container beside newly added ones.
		if(list != null){
			FragmentTransaction ft = fm.beginTransaction();
			for(Fragment fragment:list){
				ft.remove(fragment);
			}
			ft.commitAllowingStateLoss();
		}
		
		rb_0 = (RadioButton) findViewById(R.id.rb_menuRent);
		rb_1 = (RadioButton) findViewById(R.id.rb_menuAgreement);
		
		
		rb_0.setOnClickListener(this);
		rb_1.setOnClickListener(this);
	// The fragment just added is not yet visible, since commit runs later, so showFragment is
	// reached here and selectFragment is set before getIndex can run.
	toFragment_0();
	}
	//添加Fragment
	public void addFragment(Fragment fragment) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.ll_contentbodyProblem, fragment);
		ft.commit();
}
	//显示Fragment
	public void showFragment(Fragment fragment){
		FragmentTransaction ft = fm.beginTransaction();
		List<Fragment> fragmentList = fm.getFragments();
		// 判断List中是否有值
		if (fragmentList != null) {
			// 遍历
			for (Fragment f : fragmentList) {
				if (f != null && f.isVisible()) {//不为空 有可见的时候隐藏
					// 设置不可见
					ft.hide(f);
				}
			}
		}
		// A newly added fragment is not hidden and shows on its own; show is needed only for one
		// hidden earlier.
		if (fragment.isHidden()) {//判断当前Fragment是否隐藏
			ft.show(fragment);// 显示
		}
		ft.commitAllowingStateLoss();
		selectFragment = fragment;
	}
	//获取当前 标题 的index
	public int getIndex(){
		// Returns 1 only while the agreement fragment is selected; all other cases give 0.
		if (selectFragment.equals(leaseAgreementFragment)) {
			return 1;
		}
		return 0;
	}

	//---------跳转到租赁问题
	private void toFragment_0(){
		if (leaseFragment == null) { // 判断当前的Fragment是否为空
			leaseFragment = new LeaseFragment(); // 如果为空   创建出来
			Bundle bundle = new Bundle();
			bundle.putInt("page",0);
			leaseFragment.setArguments(bundle);
			addFragment(leaseFragment);
		}
		if(!leaseFragment.isVisible()){
			showFragment(leaseFragment);
		}
	}
	//------------跳转到租赁协议
		private void toFragment_1(){
			if (leaseAgreementFragment == null) { // 判断当前的Fragment是否为空
				leaseAgreementFragment = new LeaseAgreementFragment(); // 如果为空   创建出来
				Bundle bundle = new Bundle();
				bundle.putInt("page",1);
				leaseAgreementFragment.setArguments(bundle);
				addFragment(leaseAgreementFragment);
			}
			if(!leaseAgreementFragment.isVisible()){
				showFragment(leaseAgreementFragment);
			}
		}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rb_menuRent:
			toFragment_0();
			break;
		case R.id.rb_menuAgreement:
			toFragment_1();
			break;
		}
		
	}
}
