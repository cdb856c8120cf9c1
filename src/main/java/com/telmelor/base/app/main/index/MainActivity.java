/*
 * Hosts four bottom-navigation tabs in one container and switches between them by hiding every tab
 * fragment, then adding or showing the chosen one in a single transaction. onCreate builds the
 * views, recovers fragments restored by the system and opens the search tab. It then starts a
 * login with stored credentials, an update check and a coarse-location permission request. Every
 * resume sends the user to LoginActivity while no token is stored. A layout listener on the root
 * hides the bottom bar when the layout shrinks by more than a third of the screen height, and the
 * library tab gets each back key before the two-press exit check.
 */
package com.telmelor.base.app.main.index;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hjq.toast.ToastUtils;
import com.telmelor.base.R;
import com.telmelor.base.app.main.location.LocationHelper;
import com.telmelor.base.app.main.discover.DiscoverFragment;
import com.telmelor.base.app.main.login.LoginActivity;
import com.telmelor.base.app.main.login.LoginPresenter;
import com.telmelor.base.app.main.mine.MineFragment;
import com.telmelor.base.app.main.patent.patent_index_fragment.PatentSearchFragment;
import com.telmelor.base.app.main.projectlibrary.ProjectlibraryFragment;
import com.telmelor.base.lib.base.mvpbase.BaseView;
import com.telmelor.base.lib.base.mvpbase.MvpActivity;
import com.telmelor.base.lib.base.util.DisplayUtil;
import com.telmelor.base.lib.base.util.LogUtil;
import com.telmelor.base.lib.base.util.PermissionUtil;
import com.telmelor.base.lib.base.util.PreferenceUtil;
import com.telmelor.base.lib.base.widget.ActivityHelper;

import java.util.Map;

import rx.Subscriber;

public class MainActivity extends MvpActivity<IndexPresenter> implements View.OnLayoutChangeListener, IndexView{

    private static final int TAB_SEARCH = 0;
    private static final int TAB_NEWS=2;
    private static final int TAB_MINE=3;
    private static final int TAB_LIBRARY=1;

    private Context context = this;
    private FrameLayout containerLayout;
    private PatentSearchFragment searchFragment;
    private DiscoverFragment discoverFragment;
    private ProjectlibraryFragment libraryFragment;
    private MineFragment mineFragment;
    private BottomNavigationView bottomNavigation;
    private RelativeLayout rootLayout;
    private float density;
    private int screenHeight = 0;
    /**
     * Minimum change of the root's bottom edge, in pixels, that onLayoutChange treats as the
     * keyboard opening or closing; for example, a 1920 px screen gives 640.
     */
    private int keyboardThreshold = 0;
   private String resultText;
    private int currentTab;
    /**
     * Time of the last back press that only showed the hint; starting at 0 means the first press
     * never exits.
     */
    private long lastBackPressTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityHelper.init(this);
        density = getResources().getDisplayMetrics().density;
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = screenHeight / 3;


        initViews();
        // After a recreation the system has restored the tabs' fragments; take them up again by tag
        searchFragment = (PatentSearchFragment) getSupportFragmentManager().findFragmentByTag(PatentSearchFragment.class.getName());
        libraryFragment = (ProjectlibraryFragment) getSupportFragmentManager().findFragmentByTag(ProjectlibraryFragment.class.getName());
        discoverFragment = (DiscoverFragment) getSupportFragmentManager().findFragmentByTag(DiscoverFragment.class.getName());
        mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        // showTab hides every restored fragment first, so after recreation the search tab is shown
        // again, whichever tab was active before.
        showTab(TAB_SEARCH);
        login();
        checkUpdate();
        requestLocationPermission();
    }

    private void login() {
        // Sends the username and password kept in preferences, or empty strings when none are
        // stored; only onNext acts, so a failed login leaves the saved token unchanged.
        IndexNetwork.getInstance().login(preferences.getString("username", ""), preferences.getString("password", ""), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                saveToken((String) o);
            }

            // Stores the token entry from LoginPresenter.parse; a reply without that entry stores
            // null, which SharedPreferences treats as removing the key. apply updates the
            // in-memory preferences at once.
            public void saveToken(String s) {
                Map<String, String> map = LoginPresenter.parse(s);
                editor.putString("token", map.get("token"));
                editor.apply();
            }
        });
    }

    private void requestLocationPermission() {
        // On grant, location tracking starts with the application context; on denial,
        // PermissionUtil handles the refusal with this activity.
        PermissionUtil.requestPermissions(this, 2, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionUtil.Callback() {
            @Override
            public void onGranted() {
                LocationHelper.getInstance(getApplicationContext()).startLocation();
            }

            @Override
            public void onDenied() {
                PermissionUtil.handlePermissionDenied(context);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result is passed to PermissionUtil before the default handling, so the
        // callbacks given to PermissionUtil.requestPermissions here and in UpDateManger can be
        // answered.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initViews() {
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        BottomNavigationHelper.setup(bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each menu id picks a tab; returning true marks the tapped item as selected, even
                // for an id that matches no case.
                switch (item.getItemId()) {
                    case R.id.action_search:
                        showTab(TAB_SEARCH);
                        break;

                    case R.id.action_news:
                        showTab(TAB_NEWS);
                        break;

                    case R.id.action_lib:
                        showTab(TAB_LIBRARY);
                        break;

                    case R.id.action_mine:
                        showTab(TAB_MINE);

                }
                return true;
            }
        });
        containerLayout = (FrameLayout) findViewById(R.id.index_contain);
        rootLayout = (RelativeLayout) findViewById(R.id.index_root);
        rootLayout.addOnLayoutChangeListener(this);
    }

    private void hideFragments(FragmentTransaction ft) {
        if (searchFragment != null) {
            ft.hide(searchFragment);
        }
        if (libraryFragment != null) {
            ft.hide(libraryFragment);
        }
        if (discoverFragment != null) {
            ft.hide(discoverFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void showTab(int flag) {
        // One transaction hides all tabs and then adds or shows one, so at most one tab is visible
        // after commit. A missing fragment is created and added with its class name as tag, the
        // tag onCreate searches for; an existing one is only shown and keeps its state.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);
        currentTab = flag;
        switch (flag) {
            case TAB_SEARCH: {
                if (searchFragment == null) {
                    searchFragment = new PatentSearchFragment();
                    ft.add(R.id.index_contain, searchFragment, PatentSearchFragment.class.getName());
                } else {
                    ft.show(searchFragment);
                }
                break;
            }



            case TAB_MINE:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.index_contain, mineFragment, MineFragment.class.getName());
                } else {
                    ft.show(mineFragment);
                }
                break;
            case TAB_LIBRARY: {
                if (libraryFragment == null) {
                    libraryFragment = new ProjectlibraryFragment();
                    ft.add(R.id.index_contain, libraryFragment, ProjectlibraryFragment.class.getName());
                } else {
                    ft.show(libraryFragment);
                }

                break;
            }
            case TAB_NEWS: {
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    ft.add(R.id.index_contain, discoverFragment, DiscoverFragment.class.getName());
                } else {
                    ft.show(discoverFragment);
                }
                break;
            }
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // A press within 2000 ms of the last hinted press exits through the default handling;
        // otherwise a toast shows and the time is recorded. For example, presses at 10000 and
        // 11500 ms exit, but at 10000 and 12500 ms the second only shows the hint again.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) < 2000) {
            super.onBackPressed();
        } else {
            ToastUtils.show("再按一次退出");
            lastBackPressTime = currentTime;
        }
    }

    /**
     * 键盘显示检测
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // 利用底边变化高度来判断
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            // The bottom shrank by more than the threshold, so the bar is hidden by giving it
            // height 0. For example, with 640 px, a bottom moving from 1800 to 1000 qualifies. The
            // non-zero checks skip the first layout, where oldBottom is 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomNavigation.getLayoutParams();
            layoutParams.height = 0;
            bottomNavigation.setLayoutParams(layoutParams);
        } else if (oldBottom != 0 && bottom != 0
                && (bottom - oldBottom > keyboardThreshold)) {
            // The bottom grew back by more than the threshold, so the bar gets its fixed 58 dp
            // height again. Smaller changes leave the bar as it is.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomNavigation.getLayoutParams();
            layoutParams.height = DisplayUtil.dpToPx(context, 58);
            bottomNavigation.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first. A null or empty token opens
        // LoginActivity on top, and this activity stays underneath it.
        if (TextUtils.isEmpty(PreferenceUtil.getToken(context))) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    public void checkUpdate() {
        new UpDateManger(context).checkForUpdate();
    }

    @Override
    public void onUploadSuccess(String result) {
        LogUtil.log(result);
        resultText = ResultParser.parse(result);
    }

    @Override
    public void onUploadError(String error) {
        LogUtil.log(error);
    }
    /**
     * 返回键按下时先交给项目库页面处理
     *
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key down the library fragment goes first: if it exists and handleBackPressed
        // returns true, the event is consumed here. Otherwise the default handling runs and leads
        // to onBackPressed with its double-press check. Other keys and actions go straight to the
        // default.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (libraryFragment== null ||!libraryFragment.handleBackPressed())
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
