/*
 * Builds the profile tab: a nickname label, plus two rows that open the settings and feedback
 * screens. The nickname is read from the shared preferences each time the fragment resumes.
 */
package com.telmelor.base.app.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelor.base.R;
import com.telmelor.base.lib.base.mvpbase.BaseFragment;
import com.telmelor.base.lib.base.util.PreferenceUtil;

/**
 * 我的：昵称，设置和意见反馈入口
 */
public class MineFragment extends BaseFragment {
    /**
     * Kept in fields so that onResume can reach the label after onCreateView has built it.
     */
    private View rootView;
    private TextView nicknameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        nicknameText = (TextView) rootView.findViewById(R.id.mine_nickname);
        rootView.findViewById(R.id.mine_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        rootView.findViewById(R.id.mine_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });
        return rootView;
    }

    /**
     * 从设置、修改昵称等界面回来时刷新昵称
     */
    @Override
    public void onResume() {
        super.onResume();
        // onCreateView always runs before onResume, so nicknameText is set by now. A nickname that
        // was never stored shows as an empty string.
        nicknameText.setText(PreferenceUtil.getString(PreferenceUtil.getPreferences(getActivity()), "nickname"));
    }
}
