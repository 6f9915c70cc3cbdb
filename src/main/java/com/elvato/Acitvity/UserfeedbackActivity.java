/*
 * Feedback screen: it registers itself with the application's activity list, looks up the submit
 * text, the edit box and the back layout, and sends the edit box text through ZSFactory's feedback
 * call when submit is tapped. The back layout just finishes the screen.
 */
package com.elvato.Acitvity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.StringUtils;
import com.elvato.Bean.CodeBean;
import com.google.gson.Gson;
import com.elvato.R;
import com.elvato.ZhuShouApplication;
import com.elvato.api.ZSFactory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends free-text feedback from the edit field and closes once the server accepts it.
 */
public class UserfeedbackActivity extends BaseActivity implements View.OnClickListener {
    TextView tvProt;
    EditText edit;
    LinearLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZhuShouApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_userfeedback);
        // init must come before listener, because listener sets click handlers on the views that
        // init looks up.
        init();
        listener();
    }
    private void init() {
        tvProt = findViewById(R.id.tvProt);
        edit=findViewById(R.id.edit);
        back=findViewById(R.id.back);
    }

    private void listener() {
        tvProt.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.tvProt:
                port();
                break;

        }

    }

    private void port() {
        String content=edit.getText().toString();
        // The text is sent untrimmed; only what StringUtils.isEmptyString rejects is blocked
        // before the request.
        if (StringUtils.isEmptyString(content)){
            Toast.makeText(this,"反馈内容不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        ZSFactory.getInstance().getApi().feedback(content).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Prints the raw body even for a non-2xx response, where Retrofit's body() is
                // null.
                System.out.println("上报数据"+response.body());
                // Only a 200 code in the body is a success; any other shows the server's message
                // and keeps the text on screen.
                CodeBean bean = response.isSuccessful() ? new Gson().fromJson(response.body(), CodeBean.class) : null;
                if (bean == null || bean.getCode() != 200) {
                    Toast.makeText(UserfeedbackActivity.this, bean == null ? "反馈失败" : bean.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(UserfeedbackActivity.this,"反馈已提交",Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network error keeps the text and the screen open, so the user can tap submit
                // again.
                Toast.makeText(UserfeedbackActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
