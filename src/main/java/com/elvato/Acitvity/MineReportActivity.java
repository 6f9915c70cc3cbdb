/*
 * getData requests page number page. With ispull true it replaces the list; with false it appends
 * to it. Either way, allPage is taken from each good reply. The scroll listener moves to the next
 * page, and addRemark is the AddRemark callback. After a 200 reply, addRemark reloads from page 1
 * and clears the caller's input box.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elvato.Adapter.ReportAdapter;
import com.elvato.Bean.CodeBean;
import com.elvato.Bean.RemarkBean;
import com.elvato.Bean.ReportListBean;
import com.elvato.Interface.AddRemark;
import com.elvato.R;
import com.elvato.Utils.recycle.ViewHelper;
import com.elvato.api.ZSFactory;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的上报: the user's own reports ten per page, rows as in the report tab. The next page loads
 * when the list reaches its end.
 */
public class MineReportActivity extends AppCompatActivity implements AddRemark {
    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    private List<ReportListBean.ObjectBean.RecordsBean> list;
    /**
     * 1-based index of the page last requested; it is set back to 1 before a full reload.
     */
    private int page = 1;
    /**
     * Total page count from the server. It stays -1 until the first good reply, so the check 1 <
     * -1 blocks loading more before the first page arrives.
     */
    private int allPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_report);
        ((TextView) findViewById(R.id.title)).setText("我的上报");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new ReportAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //上拉加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && page < allPage) {
                    // canScrollVertically(1) is false when nothing more lies below. page is raised
                    // before the request. For example, with 3 pages, scrolling to the end loads
                    // pages 2 and 3, and then 3 < 3 stops further requests.
                    page++;
                    getData(false);
                }
            }
        });
        getData(true);
    }

    public void getData(final boolean ispull) {
        // The page number is sent as text, and the page size is fixed at "10".
        ZSFactory.getInstance().getApi().getMineData(String.valueOf(page), "10").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    ReportListBean reportListBean = new Gson().fromJson(response.body(), ReportListBean.class);
                    if (reportListBean != null && reportListBean.getCode() == 200 && reportListBean.getObject() != null) {
                        // A refresh, or a reply that arrives while list is still null, takes the
                        // reply's records as the list. Later pages are appended, and the whole
                        // list is passed to setNewData again.
                        if (ispull || list == null) {
                            list = reportListBean.getObject().getRecords();
                        } else if (reportListBean.getObject().getRecords() != null) {
                            list.addAll(reportListBean.getObject().getRecords());
                        }
                        adapter.setNewData(list);
                        // allPage is updated from every good reply, so a total that changes on the
                        // server is picked up on the next load.
                        allPage = reportListBean.getObject().getPages();
                    } else if (reportListBean != null) {
                        Toast.makeText(MineReportActivity.this, reportListBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // The same placeholder is set after every response and in onFailure, so the "暂无上报"
                // view is in place whatever the outcome.
                adapter.setEmptyView(ViewHelper.getInstance().
                        getDefaultEmptyView1(MineReportActivity.this, recyclerView, "暂无上报", R.mipmap.sb_image_zwdt));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                adapter.setEmptyView(ViewHelper.getInstance().
                        getDefaultEmptyView1(MineReportActivity.this, recyclerView, "暂无上报", R.mipmap.sb_image_zwdt));
            }
        });
    }

    @Override
    public void addRemark(int id, String remark, final EditText contentRemark) {
        RemarkBean bean = new RemarkBean();
        bean.setId(id);
        bean.setRemark(remark);
        // Remarks from this screen are sent with type 0. The body is the bean serialized as JSON.
        bean.setType(0);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(bean));
        ZSFactory.getInstance().getApi().addRemark(requestBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    CodeBean beanCode = new Gson().fromJson(response.body(), CodeBean.class);
                    if (beanCode.getCode() == 200) {
                        // After a 200 reply, page is reset and the list reloads with ispull true,
                        // so the whole list is fetched again from the first page.
                        page = 1;
                        getData(true);
                        contentRemark.setText("");
                    } else if (beanCode.getCode() == 401) {//让登录
                        startActivity(new Intent(MineReportActivity.this, LoginActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
