package com.Qualatix.weartogether.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Qualatix.weartogether.R;

/**
 * 租赁协议: the agreement tab of the common problems screen, the same page LeaseAgreementActivity
 * shows.
 */
public class LeaseAgreementFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.lease_agreement_activity, container, false);
	}
}
