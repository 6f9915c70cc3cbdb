/*
 * Full-screen pager over the image paths in the "pathlist" extra, opened at the index given in
 * "number". ImageBrowseAdapter gets this activity as its Finishact and closes the screen through
 * Fing().
 */
package com.elvato.Acitvity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.elvato.Adapter.ImageBrowseAdapter;
import com.elvato.BaseWhriteActivity;
import com.elvato.R;

import java.util.ArrayList;

/**
 * 图片浏览：从第number张开始翻看pathlist里的图片，点击图片关闭
 */
public class ImagePageActivity extends BaseWhriteActivity implements ImageBrowseAdapter.Finishact {
    ViewPager imagePager;
    private ArrayList<String> pathList;
    private ImageBrowseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_page);
        imagePager = findViewById(R.id.image_pager);
        pathList = getIntent().getStringArrayListExtra("pathlist");
        // A missing extra becomes an empty list, so the adapter is always built with a list.
        if (pathList == null) {
            pathList = new ArrayList<>();
        }
        adapter = new ImageBrowseAdapter(this, pathList);
        imagePager.setAdapter(adapter);
        imagePager.setCurrentItem(getIntent().getIntExtra("number", 0));
    }

    /**
     * Finishact callback from the adapter; it only ends the activity.
     */
    @Override
    public void Fing() {
        finish();
    }
}
