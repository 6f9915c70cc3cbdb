/*
 * Web page screen whose source depends on the "intr" extra. For 3 it asks the server through
 * ZSFactory's getUrl call for the policy address and loads it once the reply arrives. For any
 * other value it shows the "url" extra, either as an address or as inline HTML.
 */
package com.elvato.Acitvity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvato.R;
import com.elvato.api.ZSFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 介绍详情：intr 为 3 时显示隐私政策（地址由 getUrl 获取），否则显示传入的 url。
 */
public class IntriduceDetailActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intriduce_detail);
        webView = findViewById(R.id.webView);
        TextView title = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getIntExtra("intr", 0) == 3) {
            title.setText("隐私政策");
            // The load is asynchronous. The WebView stays blank until the reply comes, and stays
            // blank if the call fails, the code is not 200 or the body is not valid JSON.
            ZSFactory.getInstance().getApi().getUrl().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The expected body is an object with an int "code" and a string
                            // "object" holding the page address. getInt and getString throw
                            // JSONException when a key is missing, and the catch below swallows
                            // it.
                            if (jsonObject.getInt("code") == 200) {
                                webView.loadUrl(jsonObject.getString("object"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        } else {
            title.setText("详情");
            String url = getIntent().getStringExtra("url");
            // Only strings that begin with "http" (so "https" too) are loaded as addresses.
            // Anything else, null included, is passed to loadDataWithBaseURL as HTML text.
            if (url != null && url.startsWith("http")) {
                webView.loadUrl(url);
            } else {
                webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            }
        }
    }
}
