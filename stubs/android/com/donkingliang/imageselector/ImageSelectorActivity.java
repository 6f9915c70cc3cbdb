// Stand-in for the ImageSelector library's picker (com.donkingliang.imageselector), in the form the
// app calls it: lists the picture files (TYPE_ 1) or video files (TYPE_ 2) found in the device's
// external storage, newest first, lets the user tick up to "max_select_count" of them (one when
// "is_single") and returns the chosen paths as the ArrayList<String> extra "select_result".
// Leaving without 确定 returns RESULT_CANCELED and no data.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elvato.R;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * Finds the files by walking the external storage folders on a background thread, not through the
 * media store as the library does. It shows them as a plain list of rows with a name, a checkbox
 * and a Glide thumbnail, with no folder switching, preview or camera.
 */
public class ImageSelectorActivity extends Activity {

    public static final String SELECT_RESULT = "select_result";
    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String IS_SINGLE = "is_single";
    public static final String TYPE = "TYPE_";
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;

    private static final List<String> PICTURE_EXTENSIONS =
            Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");

    private final List<File> files = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private boolean single;
    private boolean video;
    private Button confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageselector_activity);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(MAX_SELECT_COUNT, 0);
        single = intent.getBooleanExtra(IS_SINGLE, false);
        video = intent.getIntExtra(TYPE, TYPE_PICTURE) == TYPE_VIDEO;
        if (single) {
            maxCount = 1;
        }

        ((TextView) findViewById(R.id.imageselector_title)).setText(video ? "选择视频" : "选择图片");
        final TextView empty = findViewById(R.id.imageselector_empty);
        empty.setText("正在查找…");
        ListView list = findViewById(R.id.imageselector_list);
        list.setEmptyView(empty);
        adapter = new FileAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(files.get(position).getAbsolutePath());
            }
        });
        confirm = findViewById(R.id.imageselector_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(SELECT_RESULT, new ArrayList<>(selected));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // Storage is read without asking for permission, unlike the library's activity, which
        // requests it before loading.
        final File root = Environment.getExternalStorageDirectory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> found = scan(root, video ? VIDEO_EXTENSIONS : PICTURE_EXTENSIONS);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        files.addAll(found);
                        empty.setText(video ? "没有找到视频" : "没有找到图片");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (single) {
            selected.clear();
            selected.add(path);
        } else if (maxCount > 0 && selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + (video ? "个视频" : "张图片"), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        confirm.setEnabled(!selected.isEmpty());
        confirm.setText(selected.isEmpty() || single ? "确定"
                : "确定(" + selected.size() + (maxCount > 0 ? "/" + maxCount : "") + ")");
        adapter.notifyDataSetChanged();
    }

    /** Files under root with one of the extensions, skipping hidden folders, newest first. */
    private static List<File> scan(File root, List<String> extensions) {
        List<File> found = new ArrayList<>();
        Deque<File> folders = new ArrayDeque<>();
        folders.push(root);
        while (!folders.isEmpty()) {
            File[] children = folders.pop().listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                String name = child.getName();
                if (name.startsWith(".")) {
                    continue;
                }
                if (child.isDirectory()) {
                    folders.push(child);
                } else {
                    int dot = name.lastIndexOf('.');
                    if (dot >= 0 && child.length() > 0
                            && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                        found.add(child);
                    }
                }
            }
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return found;
    }

    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.imageselector_item, parent, false);
            File file = files.get(position);
            ((TextView) view.findViewById(R.id.imageselector_name)).setText(file.getName());
            ((CheckBox) view.findViewById(R.id.imageselector_check))
                    .setChecked(selected.contains(file.getAbsolutePath()));
            Glide.with(ImageSelectorActivity.this).load(file)
                    .into((ImageView) view.findViewById(R.id.imageselector_thumb));
            return view;
        }
    }
}
