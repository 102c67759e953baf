package com.Qualatix.weartogether.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Qualatix.weartogether.R;

/**
 * 租赁问题: the rental questions tab of the common problems screen, a fixed page.
 */
public class LeaseFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.lease_fragment, container, false);
	}
}
