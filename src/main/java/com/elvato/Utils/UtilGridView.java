/*
 * A GridView that measures its full height, so that all its rows are laid out when it sits inside
 * a scrolling parent.
 */
package com.elvato.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//让gridview适应scrollview
public class UtilGridView extends GridView {

    public UtilGridView(Context context) {
        super(context);
    }

    public UtilGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UtilGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by 2 to
        // fit. AT_MOST with this bound lets the grid report the height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
