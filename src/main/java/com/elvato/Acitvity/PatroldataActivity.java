/*
 * Shows patrol records as a paged list under distance totals for the current day, week, month and
 * year. onCreate sets up the list and pull-to-refresh, then calls reduction, which resets to page
 * 1 and fetches both the first page and the totals. Scrolling the outer NestedScrollView to its
 * bottom advances page and appends the next page of 10, so page and list are the shared state that
 * getData reads and updates. A 401 from either request clears the stored login and opens
 * LoginActivity.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.elvato.Adapter.PatrolListAdapter;
import com.elvato.BaseWhriteActivity;
import com.elvato.Bean.AllLengthBean;
import com.elvato.Bean.PatrolDataBean;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.Utils.recycle.RecyclerViewHelper;
import com.elvato.Utils.recycle.ViewHelper;
import com.elvato.api.ZSFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PatroldataActivity extends BaseWhriteActivity implements View.OnClickListener {
    @BindView(R.id.title)
    TextView title;
    /**
     * Found by hand in init rather than bound, so init must run before the RecyclerView is
     * configured.
     */
    private RecyclerView recyclerview;
    private LinearLayout back;
    PatrolListAdapter adapter;
    /**
     * The 1-based page number sent to the API; reduction resets it and each load-more raises it by
     * one.
     */
    private int page = 1;
    private Handler handler = new Handler();
    /**
     * Holds every record loaded so far across pages. It is handed to the adapter, so clearing or
     * appending here changes what the list shows once setNewData runs.
     */
    private List<PatrolDataBean.ObjectBean.RecordsBean> list;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.temp_refresh)
    SwipeRefreshLayout tempRefresh;
    @BindView(R.id.day_data)
    TextView dayData;
    @BindView(R.id.week_data)
    TextView weekData;
    @BindView(R.id.month_data)
    TextView monthData;
    @BindView(R.id.year_data)
    TextView yearData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patroldata);
        ButterKnife.bind(this);
        title.setText("巡防数据");
        init();
        list = new ArrayList<>();
        RecyclerViewHelper.Builder.getInstance()
                .layoutManager(0).build().attachToRecyclerView(recyclerview);

            adapter = new PatrolListAdapter();
            adapter.setEmptyView(ViewHelper.getInstance().getDefaultEmptyView1(this, recyclerview, "暂无数据", R.mipmap.xfsj_image_zwsj));
            recyclerview.setAdapter(adapter);

        recyclerview.setHasFixedSize(true);
        // Nested scrolling is off so the list scrolls with the outer NestedScrollView, whose
        // scroll listener drives loading more.
        recyclerview.setNestedScrollingEnabled(false);

        //下拉刷新
        tempRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        tempRefresh.setColorSchemeResources(R.color.colorimage);
        tempRefresh.setRefreshing(false);
        // The end offset is 24 dp converted to pixels, e.g. 72 px on a screen with density 3.
        tempRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        tempRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // The reload starts 1000 ms after the pull, and the spinner keeps turning until a
                // getData response or failure turns it off.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reduction();
                    }
                }, 1000);
            }
        });
        // Posted so it runs after layout, which leaves the spinner off when the screen first
        // appears.
        tempRefresh.post(new Runnable() {
            @Override
            public void run() {
                tempRefresh.setRefreshing(false);
            }
        });
        // The initial load takes the same path as a pull-to-refresh.
        reduction();
        PullData();
    }
    /**
     * Resets paging, then reloads the list (replacing its contents) and the totals as two
     * independent requests.
     */
    public void reduction(){
        page = 1;
        getData(true);
        getAllData();
    }
    void PullData(){//上拉加载
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only when scrolled exactly to the bottom. With content 2000 px tall in a
                // 1200 px view, that is a scrollY of 800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()){
                    // A failed request steps the page back in getData, so the next scroll asks
                    // for the same page again.
                    page++;
                    showDialog();
                    getData(false);
                }
            }
        });
    }

    private void init() {
        recyclerview = findViewById(R.id.recyclerview);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
    private void getAllData(){
        ZSFactory.getInstance().getApi().getAllXLData().enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) return;
                AllLengthBean allLengthBean = new Gson().fromJson(response.body(),AllLengthBean.class);
                if (allLengthBean.getCode() == 200){
                    if (allLengthBean.getObject() != null){
                        // Week, month and year get a km suffix, while the day value is shown as a
                        // bare number.
                        weekData.setText(allLengthBean.getObject().getCurrentWeekDistance()+"km");
                        monthData.setText(allLengthBean.getObject().getCurrentMonthDistance()+"km");
                        yearData.setText(allLengthBean.getObject().getCurrentYearDistance()+"km");
                        dayData.setText(String.valueOf(allLengthBean.getObject().getCurrentDayDistance()));
                    }
                }else if (allLengthBean.getCode() == 401){
                    Intent intent = new Intent(PatroldataActivity.this, LoginActivity.class);
                    MyPreferencesManager.putLogin(false);
                    MyPreferencesManager.putString("token","");
                    MyPreferencesManager.putString("userId","");
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * When refresh is true the page's results replace the list, and when it is false they are
     * appended. The page size is fixed at 10.
     */
    public void getData(boolean refresh){
        ZSFactory.getInstance().getApi().getXLData(page,10).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    PatrolDataBean patrolDataBean = new Gson().fromJson(response.body(), PatrolDataBean.class);
                    try {
                        // The 401 branch is reached only when the body has no object or no
                        // records.
                        if (patrolDataBean.getObject() != null && patrolDataBean.getObject().getRecords() != null){
                            if (refresh){
                                list.clear();
                            }
                            list.addAll(patrolDataBean.getObject().getRecords());
                            // The same list instance is passed each time and holds every page
                            // loaded so far.
                            adapter.setNewData(list);
                        }else if (patrolDataBean.getCode() == 401){
                            Intent intent = new Intent(PatroldataActivity.this, LoginActivity.class);
                            MyPreferencesManager.putLogin(false);
                            MyPreferencesManager.putString("token","");
                            MyPreferencesManager.putString("userId","");
                            startActivity(intent);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Runs for every HTTP response, error statuses included, and page is not stepped
                // back on that path.
                tempRefresh.setRefreshing(false);
                hideDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure ends the spinner and the dialog too. A failed load-more
                // gives its page back.
                if (!refresh) {
                    page--;
                }
                tempRefresh.setRefreshing(false);
                hideDialog();
            }
        });
    }

}
