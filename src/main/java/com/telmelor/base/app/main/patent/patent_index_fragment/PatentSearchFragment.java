/*
 * Searches a patent by publication number. The button trims the input and, if anything remains,
 * shows a DetailsSpecificationFragment for it inside search_result, passing the number as the pn
 * argument.
 */
package com.telmelor.base.app.main.patent.patent_index_fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telmelor.base.R;
import com.telmelor.base.app.main.patent.patentdetials.detailsspecification.DetailsSpecificationFragment;
import com.telmelor.base.lib.base.mvpbase.BaseFragment;

/**
 * 检索：输入公开号，在下方打开该专利的说明书
 */
public class PatentSearchFragment extends BaseFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_patent_search, container, false);
        final EditText pnEdit = (EditText) rootView.findViewById(R.id.search_pn);
        rootView.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pn = pnEdit.getText().toString().trim();
                // Empty or whitespace-only input does nothing and shows no message.
                if (!TextUtils.isEmpty(pn)) {
                    Bundle arguments = new Bundle();
                    arguments.putString("pn", pn);
                    DetailsSpecificationFragment fragment = new DetailsSpecificationFragment();
                    fragment.setArguments(arguments);
                    // replace drops any earlier result, so only the latest search is shown. The
                    // child fragment manager ties that result to this fragment's lifecycle.
                    getChildFragmentManager().beginTransaction().replace(R.id.search_result, fragment).commit();
                }
            }
        });
        return rootView;
    }
}
