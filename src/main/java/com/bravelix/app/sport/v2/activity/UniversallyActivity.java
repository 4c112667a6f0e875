/*
 * Screen with two switches, one for location use and one for push delivery, both stored through
 * SettingProvider. initView creates the provider and sets each switch from its stored value.
 * initListener then attaches listeners that write every change back. Turning push on or off also
 * resumes or stops JPush at once, using the application object.
 */
package com.bravelix.app.sport.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.kyleduo.switchbutton.SwitchButton;
import com.bravelix.app.sport.MApplication;
import com.bravelix.app.sport.R;
import com.bravelix.app.sport.activity.BaseActivity;
import com.bravelix.app.sport.v2.provider.SettingProvider;
import com.bravelix.base.widget.XActionBar;

public class UniversallyActivity extends BaseActivity {

    @BindView(R.id.vActionBar)
    XActionBar vActionBar;

    @BindView(R.id.vTxLocationToggle)
    TextView vTxLocationToggle;
    @BindView(R.id.vTxJPushToggle)
    TextView vTxJPushToggle;

    @BindView(R.id.vSbLocationToggle)
    SwitchButton vSbLocationToggle;
    @BindView(R.id.vSbJPushToggle)
    SwitchButton vSbJPushToggle;

    /**
     * Created in initView and used by both listeners, so initView must run before any switch
     * change reaches them.
     */
    private SettingProvider settingProvider = null;
    /**
     * Application instance passed to JPushInterface in place of the activity.
     */
    private MApplication mContext;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, UniversallyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.v2_activity_universally;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        settingProvider = new SettingProvider(getApplicationContext());
        mContext = MApplication.getInstance();
        vSbLocationToggle.setChecked(settingProvider.isLocationEnable());
        vSbJPushToggle.setChecked(settingProvider.isPushEnable());

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        //定位的开关
        vSbLocationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the stored preference changes here; nothing is started or stopped.
                settingProvider.setLocationEnable(isChecked);
            }
        });
        //极光推送的控制
        vSbJPushToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored first, then JPush is resumed when checked and stopped when
                // unchecked.
                settingProvider.setPushEnable(isChecked);
                if (isChecked) {
                    JPushInterface.resumePush(mContext);
                } else {
                    JPushInterface.stopPush(mContext);
                }
            }
        });
    }
}
