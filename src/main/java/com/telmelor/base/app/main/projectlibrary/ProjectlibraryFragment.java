/*
 * Fetches the user's library tree once, when the view is created, and lists one level of it at a
 * time by node name. levels works as a stack. After a successful load it holds only the top data
 * array; tapping a node with children pushes that array, and handleBackPressed pops it. showLevel
 * always redraws from the top of the stack, so every change to levels must be followed by a call
 * to it.
 */
package com.telmelor.base.app.main.projectlibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hjq.toast.ToastUtils;
import com.telmelor.base.R;
import com.telmelor.base.app.main.index.IndexNetwork;
import com.telmelor.base.lib.base.mvpbase.BaseFragment;
import com.telmelor.base.lib.base.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 项目库：按层浏览用户的库树，点有下级的节点进入下一层，返回键回到上一层
 */
public class ProjectlibraryFragment extends BaseFragment {
    /**
     * Kept so that onItemClick and showLevel can reach the list after onCreateView.
     */
    private View rootView;
    private ListView listView;
    // levels.get(0) is the top of the tree, the last one the level on show.
    private final List<JSONArray> levels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_projectlibrary, container, false);
        listView = (ListView) rootView.findViewById(R.id.library_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the array on show, because showLevel built the adapter from
                // that same array in the same order.
                JSONArray children = levels.get(levels.size() - 1).optJSONObject(position).optJSONArray("children");
                // Leaf nodes, with no children key or an empty array, are ignored.
                if (children != null && children.length() > 0) {
                    levels.add(children);
                    showLevel();
                }
            }
        });
        loadTree();
        return rootView;
    }

    private void loadTree() {
        IndexNetwork.getInstance().findTreeBase(PreferenceUtil.getUserId(getActivity()), PreferenceUtil.getToken(getActivity()), new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(getString(R.string.NetError));
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.optBoolean("success")) {
                        // Clearing first makes a reload start again at the top level instead of
                        // stacking onto the old path.
                        levels.clear();
                        // getJSONArray throws when data is missing or not an array. That lands in
                        // the catch and shows the network error toast.
                        levels.add(json.getJSONArray("data"));
                        showLevel();
                    } else {
                        ToastUtils.show(json.optString("message"));
                    }
                } catch (JSONException e) {
                    ToastUtils.show(getString(R.string.NetError));
                }
            }
        });
    }

    private void showLevel() {
        JSONArray level = levels.get(levels.size() - 1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < level.length(); i++) {
            // A node without a name shows as an empty row.
            names.add(level.optJSONObject(i).optString("name"));
        }
        // A new adapter each time replaces the previous level's rows entirely.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    /**
     * 返回上一层并返回 true；已在顶层时返回 false，由 MainActivity 处理返回键
     */
    public boolean handleBackPressed() {
        // Size 1 is the top level, and size 0 means the tree has not loaded yet. Both return
        // false.
        if (levels.size() > 1) {
            levels.remove(levels.size() - 1);
            showLevel();
            return true;
        }
        return false;
    }
}
