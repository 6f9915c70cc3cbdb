/*
 * Shows a paged list of tasks of one type loaded from the server, with pull-to-refresh and
 * load-more when the list is scrolled to the bottom. reduction resets to page 1 and getData
 * fetches a page, clearing the shared list on a refresh and appending to it otherwise; the adapter
 * is always handed that same list. Page 1 is reloaded on creation, on resume, on each visibility
 * hint, after a refresh swipe and after a successful accept or remark. Row buttons either accept a
 * task or open another screen with the task id, and the fragment passes itself to the adapter and
 * implements AddRemark to post remarks.
 */
package com.elvato.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvato.Acitvity.LoginActivity;
import com.elvato.Acitvity.RebackTaskActivity;
import com.elvato.Acitvity.ReportActivity;
import com.elvato.Adapter.ReportTaskAdapter;
import com.elvato.Bean.CodeBean;
import com.elvato.Bean.RemarkBean;
import com.elvato.Bean.TaskBean;
import com.elvato.Interface.AddRemark;
import com.elvato.R;
import com.elvato.api.ZSFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskItemFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, AddRemark {


    @BindView(R.id.task_recycle)
    RecyclerView taskRecycle;
    Unbinder unbinder;
    private View view;
    @BindView(R.id.temp_refresh)
    SwipeRefreshLayout tempRefresh;
    private ReportTaskAdapter adapter;
    /**
     * Rows shown by the adapter: cleared by a page-1 response, extended by later pages, and
     * indexed by row position in onItemChildClick.
     */
    private List<TaskBean.ObjectBean.RecordsBean> list;
    private Handler handler = new Handler();
    private int type;
    /**
     * 1-based page number sent to the server; size is the fixed page length of 10 rows.
     */
    private int current = 1;
    private int size = 10;
    /**
     * Page count from the last successful response; it stays 0 until one arrives, so before that
     * load-more only shows the end toast (1 < 0 is false).
     */
    private int allPage;

    public static TaskItemFragment getInstance(int type) {
        TaskItemFragment taskItemFragment = new TaskItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        taskItemFragment.setArguments(bundle);
        taskItemFragment.type = type;
        return taskItemFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads page 1 whenever the hint changes, shown or hidden; a reply that arrives before
        // the view exists is dropped by the guard in getData.
        reduction();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.task_complete_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        tempRefresh.setProgressBackgroundColorSchemeResource(R.color.white);
        tempRefresh.setColorSchemeResources(R.color.colorimage);
        tempRefresh.setRefreshing(false);

        //设置进度条离顶上的距离
        tempRefresh.setProgressViewOffset(
                false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        tempRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the swipe, and the spinner keeps turning
                // until that request's response or failure switches it off.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reduction();
                    }
                }, 1000);

            }
        });
        tempRefresh.post(new Runnable() {
            @Override
            public void run() {
                tempRefresh.setRefreshing(false);
            }
        });

        adapter = new ReportTaskAdapter(this);
        adapter.setOnItemChildClickListener(this);
        list = new ArrayList<>();

        // The arguments survive the system recreating the fragment, unlike the field set in
        // getInstance; -1 is sent as the type when no argument was stored.
        type = getArguments().getInt("type", -1);
        taskRecycle.setAdapter(adapter);
        // Loads page 1 now; PullData then adds the scroll listener that fetches later pages.
        reduction();
        PullData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reduction();
    }

    public void reduction() {
        // With current back at 1 and isRefresh true, the next response clears the list before
        // adding rows.
        current=1;
        getData(type, true);

    }

    /**
     * current is read when the request is built, so callers set it first; isRefresh picks between
     * replacing the list and appending to it.
     */
    public void getData(int type, boolean isRefresh) {
        ZSFactory.getInstance().getApi().getTaskList(current, size, type).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // No view: not created yet (the pager's hint comes first) or unbound since.
                if (tempRefresh == null) return;
                // On an HTTP error the list is left as it was, but it is still handed to the
                // adapter and the spinner is cleared.
                if (response.isSuccessful()) {
                    TaskBean bean = new Gson().fromJson(response.body(), TaskBean.class);
                    // Updated from every successful page, so the load-more check uses the latest
                    // page count.
                    allPage = bean.getObject().getPages();
                    if (isRefresh) {
                        list.clear();
                    }
                    // A null or empty records page adds nothing; after a refresh that leaves the
                    // list empty.
                    if (bean.getObject().getRecords() != null && bean.getObject().getRecords().size() > 0) {
                        list.addAll(bean.getObject().getRecords());
                    }
                }
                adapter.setNewData(list);
                tempRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable
                    t) {
                if (tempRefresh == null) return;
                tempRefresh.setRefreshing(false);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls taskRecycle and tempRefresh, which is what the pending callbacks check before
        // touching the view; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
        // position indexes list, the same list the adapter was given, so each row matches its
        // entry.
        switch (view.getId()) {
            case R.id.task_receive:
                // Type 1 is sent for this button; on success the list reloads from page 1 to show
                // the task's new state.
                deal(list.get(position).getTaskId(), 1);
                break;
            case R.id.task_reback:
                // Both screens receive the task id under the extra key "id".
                Intent intent = new Intent(getContext(), RebackTaskActivity.class);
                intent.putExtra("id", list.get(position).getTaskId());
                startActivity(intent);
                break;
            case R.id.task_report:
                Intent intent1 = new Intent(getContext(), ReportActivity.class);
                intent1.putExtra("id", list.get(position).getTaskId());
                startActivity(intent1);
                break;

        }
    }

    //type  1接收
    public void deal(String id, int type) {
        // Failed calls and unsuccessful responses are ignored, so the list is reloaded only after
        // a successful reply.
        ZSFactory.getInstance().getApi().dealStatus(id, type, "")
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            reduction();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }

    void PullData() {
        taskRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //拖到最底部刷新数据
                // Only once the scrolling stops: a fling passes through several states.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isSlideToBottom(recyclerView)) {
                    // Example with allPage 3: reaching the bottom on page 1 loads page 2, then
                    // page 3; at page 3 the toast says all data is loaded.
                    if (current < allPage) {
                        current++;
                        getData(type, false);
                    } else {
                        Toast.makeText(getContext(), "已加载全部数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // At the bottom when visible height plus scrolled distance reaches the total content
        // height, e.g. 800 + 1200 >= 2000.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    private void addRemark1(int id, String remark, EditText contentRemark) {
        RemarkBean remarkBean = new RemarkBean();
        remarkBean.setId(id);
        remarkBean.setRemark(remark);
        remarkBean.setType(1);
        // The bean, with its type fixed at 1, is sent as a JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(remarkBean));
        ZSFactory.getInstance().getApi().addRemark(body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    CodeBean bean = new Gson().fromJson(response.body(), CodeBean.class);
                    // The body carries its own code: 200 reloads page 1 and empties the input
                    // field, 401 opens the login screen, and any other code or a failed request
                    // does nothing.
                    if (bean.getCode() == 200) {
                        reduction();
                        contentRemark.setText("");
                    } else if (bean.getCode() == 401) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void addRemark(int id, String remark, EditText contentRemark) {
        // Forwards to addRemark1; the EditText passed in is emptied only after a reply with code
        // 200.
        addRemark1(id, remark, contentRemark);
    }
}
