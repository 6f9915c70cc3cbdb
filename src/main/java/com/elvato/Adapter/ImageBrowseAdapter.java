/*
 * ViewPager adapter that shows one zoomable PhotoView per image path and loads each image through
 * Glide. The context given to the constructor must also implement Finishact, because a tap on any
 * image calls its Fing method. Pages are inflated on demand in instantiateItem, added to the
 * container, and removed again in destroyItem.
 */
package com.elvato.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.elvato.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageBrowseAdapter extends PagerAdapter {
    Finishact finishact;
    private Context context;
    //图片路径的集合
    private List<String> imagePath;

    public ImageBrowseAdapter(Context context, List<String> imagePath) {
        // The cast throws ClassCastException at construction if the context does not implement
        // Finishact.
        finishact = (Finishact)context;
        this.context = context;
        this.imagePath = imagePath;
    }

    @Override
    public int getCount() {
        return imagePath.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return (view == o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String path = imagePath.get(position);
        // The page is inflated without a parent and then added to the container by hand below.
        View view = LayoutInflater.from(context).inflate(R.layout.plc_item_img, null);
        PhotoView imageView = view.findViewById(R.id.img_plan);
        Glide.with(context).load(path).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishact.Fing();
            }
        });
        container.addView(view);//添加到viewpager中
        return view;
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    public interface Finishact{
        void Fing();
    }
}
