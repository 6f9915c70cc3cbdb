/*
 * Shows department rows, each with a checkbox and a name, lets a tap toggle a row's chick flag,
 * and joins the selected department ids for the caller. A row counts as selected when chick is set
 * or own equals 1, both in convert and in getChoice, so the user's own department always shows
 * checked and is always included. Each tap changes the model and then redraws the whole list
 * through notifyDataSetChanged.
 */
package com.elvato.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvato.Bean.DepartmentListBean;
import com.elvato.R;

import java.util.List;

public class DepartmentAdapter extends BaseQuickAdapter<DepartmentListBean.ObjectDTO, BaseViewHolder> {

    Context context;
  private int itemPosition = -1;

    public DepartmentAdapter(int layoutResId) {
        super(layoutResId);
    }
  /**
   * Uses the report image item layout and keeps context for the toast in the click handler; the
   * one-argument constructor leaves context null.
   */
  public DepartmentAdapter(Context context) {
      this(R.layout.item_recycler_report_image_layout);
      this.context = context;
  }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentListBean.ObjectDTO item) {
        CheckBox cbTitle      = helper.getView(R.id.checkBox);
        TextView nameTxt      = helper.getView(R.id.tv_TitleData);
if(item.isChick()||item.getOwn()==1){
    cbTitle.setChecked(true);
}else{
    cbTitle.setChecked(false);
}
      nameTxt.setText(item.departName);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked row clears chick unless own is 1, which only shows a toast; an
                // unchecked row becomes checked. For an own row whose chick is false, setting
                // chick changes nothing visible, because the box was already shown checked.
                if(item.isChick()){
                    if(item.getOwn()==1){
                        // the user's own department cannot be deselected
                        Toast.makeText(context,"本部门不可取消",Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        item.setChick(false);
                    }
                }else{
                    item.setChick(true);

                }
                notifyDataSetChanged();
            }
        });
    }

    public String getChoice(){
        StringBuilder builder = new StringBuilder();
        List<DepartmentListBean.ObjectDTO> list = getData();
        // Walks the rows in adapter order, so ids come out in list order; an empty list returns an
        // empty string.
        for (int i = 0; i < list.size(); i++) {
            DepartmentListBean.ObjectDTO bean = list.get(i);
            if (bean.isChick()||bean.getOwn()==1) {
                builder.append(bean.getDepartId());
                builder.append(",");
            }
        }
        // Drops the trailing comma, e.g. ids 3 and 7 build "3,7," and return "3,7"; none gives "".
        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
}
