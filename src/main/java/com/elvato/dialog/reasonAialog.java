/*
 * Lists up to three map apps, each shown only when its flag string is non-empty. Tapping a row
 * builds that app's URI around the stored lat and lng, then starts a VIEW intent limited to the
 * app's package. A toast appears instead when no activity can take the intent. Every click closes
 * the dialog, including cancel and the failure case.
 */
package com.elvato.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.elvato.R;

/**
 * 地图选择框: one row per installed map app (a non-empty flag), each opening that app at lat/lng.
 */
public class reasonAialog extends Dialog implements View.OnClickListener {
    private String baidu;
    private String gaode;
    private String gole;
    private String lat;
    private String lng;

    public reasonAialog(Context context, int theme, String baidu, String gaode, String gole, String lat, String lng) {
        super(context, theme);
        this.baidu = baidu;
        this.gaode = gaode;
        this.gole = gole;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reason_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // TextUtils.isEmpty treats null like "", so a null flag hides the row too.
        show(R.id.map_baidu, baidu);
        show(R.id.map_gaode, gaode);
        show(R.id.map_tencent, gole);
        findViewById(R.id.map_cancel).setOnClickListener(this);
    }

    private void show(int id, String flag) {
        TextView textView = findViewById(id);
        textView.setVisibility(TextUtils.isEmpty(flag) ? View.GONE : View.VISIBLE);
        // Hidden rows get the listener too, but a GONE view cannot be tapped.
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_baidu://百度地图
                // lat and lng are pasted in unchanged, e.g. "30.262" and "120.15" give
                // location=30.262,120.15. Baidu is told the coordinates are gcj02.
                open("baidumap://map/marker?location=" + lat + "," + lng + "&title=上报位置&coord_type=gcj02&src=com.elvato", "com.baidu.BaiduMap");
                break;
            case R.id.map_gaode://高德地图
                open("androidamap://viewMap?sourceApplication=巡防助手&poiname=上报位置&lat=" + lat + "&lon=" + lng + "&dev=0", "com.autonavi.minimap");
                break;
            case R.id.map_tencent://腾讯地图
                open("qqmap://map/marker?marker=coord:" + lat + "," + lng + ";title:上报位置&referer=巡防助手", "com.tencent.map");
                break;
        }
        // This runs after any click, so the dialog also closes after the failure toast.
        dismiss();
    }

    private void open(String uri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Limiting the intent to one package means a missing app throws ActivityNotFoundException
        // here instead of opening a chooser.
        intent.setPackage(pkg);
        // NEW_TASK lets the map app open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "未检测到可用地图", Toast.LENGTH_SHORT).show();
        }
    }
}
