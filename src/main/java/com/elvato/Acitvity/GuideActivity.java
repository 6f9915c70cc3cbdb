/*
 * Entry screen: when MyPreferencesManager.getUse() is true it goes straight to HomepageActivity.
 * Otherwise it shows the guide layout holding a ThirdPagerFragment and opens a PolicyDialog over
 * it.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.os.Bundle;

import com.elvato.BaseWhriteActivity;
import com.elvato.Fragment.ThirdPagerFragment;
import com.elvato.HomepageActivity;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.dialog.PolicyDialog;

/**
 * 启动页：第一次使用时显示引导页和隐私政策提示，之后直接进入首页。
 */
public class GuideActivity extends BaseWhriteActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return after finish() skips setContentView, the fragment and the dialog, so nothing
        // is built in an activity that is already closing.
        if (MyPreferencesManager.getUse()) {
            startActivity(new Intent(this, HomepageActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_guide);
        getSupportFragmentManager().beginTransaction().add(R.id.guide_layout, new ThirdPagerFragment()).commit();
        new PolicyDialog(this, this).show();
    }
}
