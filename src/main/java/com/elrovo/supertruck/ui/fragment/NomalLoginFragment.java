/*
 * Shows the password login form and prefills its phone field with the mobile number saved under
 * the "userInfo" settings.
 */
package com.elrovo.supertruck.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.app.Setting;
import com.elrovo.supertruck.widget.ClearEditText;

public class NomalLoginFragment extends Fragment {
	private Context mContext;
	private Setting mSetting;

	/**
	 * position is ignored; each call returns a new fragment with no arguments.
	 */
	public static NomalLoginFragment newInstance(int position) {
		NomalLoginFragment normal = new NomalLoginFragment();
		return normal;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the application context, which stays valid even after the activity goes away.
		mContext = getActivity().getApplicationContext();
		mSetting = new Setting(mContext, "userInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.vw_normal_login, container,
				false);
		ClearEditText et_phone = (ClearEditText) convertView
				.findViewById(R.id.et_phone);
		// The field is filled each time the view is built, so a recreated view shows the currently
		// saved number.
		et_phone.setText(mSetting.loadString("mobile"));
		return convertView;
	}

}
