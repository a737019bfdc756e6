/*
 * Shows the second welcome page. Its button opens the home activity, applies the exit animation,
 * and then finishes the welcome activity so it is no longer on the back stack.
 */
package com.fenvozo.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvozo.www.R;
import com.fenvozo.www.activity.HomeActivity;
import com.miritix.www.tools.AnimationUtil;

public class WelComeFragmentTwo extends Fragment {
	private Button btn_In;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_welcome_two, container,false);
		init(view);
		return view;
	}

	private void init(View view) {
		btn_In = (Button)view.findViewById(R.id.tvInNew);
		btn_In.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),HomeActivity.class));
				// The animation is applied before finish is called on the welcome activity.
				AnimationUtil.finishActivityAnimation(getActivity());
				getActivity().finish();
			}
		});
	}

}
