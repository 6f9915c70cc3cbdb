/*
 * Lets the user send a task back with a reason. The task id comes from the intent, and the typed
 * reason is refused when blank. Otherwise the reason goes to dealStatus with status -1 while the
 * shared loading dialog from BaseWhriteActivity is up. The screen closes only on a reply with code
 * 200, so any other reply leaves it open for another try.
 */
package com.elvato.Acitvity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elvato.BaseWhriteActivity;
import com.elvato.Bean.CodeBean;
import com.elvato.R;
import com.elvato.api.ZSFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 退回任务：填写拒绝原因，以状态-1提交
 */
public class RebackTaskActivity extends BaseWhriteActivity implements View.OnClickListener {
    LinearLayout back;
    TextView title;
    EditText rebackContent;
    TextView rebackSet;
    /**
     * Task id from the "id" extra; it is null if the starter sent none, and it is then passed on
     * to dealStatus unchanged.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reback_task);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        rebackContent = findViewById(R.id.reback_content);
        rebackSet = findViewById(R.id.reback_set);
        title.setText("退回任务");
        id = getIntent().getStringExtra("id");
        back.setOnClickListener(this);
        rebackSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reback_set:
                // The text is trimmed first, so a reason made only of spaces counts as empty and
                // gets the toast instead of a request.
                String reason = rebackContent.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(this, "请填写退回原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                reback(reason);
                break;
        }
    }

    //状态-1为已拒绝
    private void reback(String reason) {
        showDialog();
        // The request is enqueued asynchronously, and both callbacks hide the dialog shown just
        // above, so every outcome clears it.
        ZSFactory.getInstance().getApi().dealStatus(id, -1, reason).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideDialog();
                // A non-2xx HTTP reply only hides the dialog and shows no message. A null body
                // maps to a null bean, which likewise shows nothing.
                if (response.isSuccessful()) {
                    CodeBean bean = new Gson().fromJson(response.body(), CodeBean.class);
                    if (bean != null && bean.getCode() == 200) {
                        Toast.makeText(RebackTaskActivity.this, "任务已退回", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (bean != null) {
                        Toast.makeText(RebackTaskActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
                Toast.makeText(RebackTaskActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
