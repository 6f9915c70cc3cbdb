/*
 * Shows one of two legal documents in a WebView, with a back button that closes the screen. The
 * intent's integer "type" extra picks the page: 1 loads the privacy-policy page. Any other value
 * loads the user agreement, including a missing extra, which reads as 0.
 */
package com.elvato.Acitvity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.Utils.TheValueOnAll;

public class AgreementActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webView)
    WebView web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
        title.setText("消息");
        // The URL is a base from preferences under INTRO_URL, falling back to
        // TheValueOnAll.INTRO_URL, with a fixed file name appended. No separator is inserted, so a
        // base B gives exactly B + "user_xy.html".
        String weburl="";
        if (getIntent().getIntExtra("type",0)==1){
            title.setText("隐私政策");
            weburl=MyPreferencesManager.getString("INTRO_URL", TheValueOnAll.INTRO_URL)+"secret_xy.html";

        }else {
            title.setText("用户协议");
            weburl=MyPreferencesManager.getString("INTRO_URL", TheValueOnAll.INTRO_URL)+"user_xy.html";
        }

        web.loadUrl(weburl);
        // These settings fit the page to the screen width in a single column. They allow pinch
        // zoom without on-screen zoom buttons and turn on JavaScript for the loaded page.
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setUseWideViewPort(false);
        web.getSettings().setLoadWithOverviewMode(true);
        web.setHorizontalScrollBarEnabled(false);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.getSettings().setJavaScriptEnabled(true);
    }

    @OnClick({R.id.back})
    public void onViewClicked() {
        finish();
    }
}
