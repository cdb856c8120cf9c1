/*
 * Shows the discover tab from its layout, with no behaviour of its own.
 */
package com.telmelor.base.app.main.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmelor.base.R;
import com.telmelor.base.lib.base.mvpbase.BaseFragment;

/**
 * 发现
 */
public class DiscoverFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment machinery attach the view; attaching it here as well
        // would add it to the container twice.
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }
}
