/*
 * Collects a phone number, an SMS verification code and a password for an organization
 * application, then hands the three trimmed values to RegisterApplyActivity. Three text watchers
 * keep the register button's background in step with whether the fields look filled, while
 * onViewClicked does the real checks before moving on. Asking for a code posts the number to the
 * API through getCode and starts a 60-second countdown on the request link. The screen registers
 * itself with the application object in onCreate, and both the close image and the back key remove
 * it again before finishing.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elvato.Bean.CodeBean;
import com.elvato.R;
import com.elvato.Utils.CountDownTimerUtils;
import com.elvato.ZhuShouApplication;
import com.elvato.api.ZSFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class OrganizationApplyActivity extends AppCompatActivity {

    @BindView(R.id.phone_login)
    TextView phoneLogin;
    @BindView(R.id.code_linear)
    LinearLayout codeLinear;
    @BindView(R.id.number)
    EditText number;
    @BindView(R.id.phone_sure)
    ImageView phoneSure;
    @BindView(R.id.phone_linear)
    LinearLayout phoneLinear;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.receive_code)
    TextView receiveCode;
    @BindView(R.id.no_receive_code)
    LinearLayout noReceiveCode;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.setVisible)
    ImageView setVisible;
    @BindView(R.id.register_button)
    Button registerButton;
    @BindView(R.id.clean_image)
    ImageView cleanImage;
    /**
     * Tracks whether the password is shown as plain text; it starts false to match the masked
     * input and flips on each tap of the eye icon.
     */
    private boolean isVisible = false;//密码是否可见

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_apply);
        // Binding must come after setContentView, since the generated binder looks the views up in
        // the inflated layout.
        ButterKnife.bind(this);
        // Registered here and removed again in the close-image and back-key paths.
        ZhuShouApplication.getInstance().addActivity(this);
        //输入框监听
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Uses the raw length, spaces included, so eleven characters show the check mark,
                // and the button turns active only if the code and password fields also hold
                // non-blank text. Any other length hides the mark with INVISIBLE, which keeps its
                // layout space, and greys the button.
                if (charSequence.length() == 11){
                    phoneSure.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(code.getText().toString().trim()) || TextUtils.isEmpty(password.getText().toString().trim())){
                        registerButton.setBackgroundResource(R.drawable.end_text_unback);
                    }else {
                        registerButton.setBackgroundResource(R.drawable.end_text_back);
                    }
                }else {
                    phoneSure.setVisibility(View.INVISIBLE);
                    registerButton.setBackgroundResource(R.drawable.end_text_unback);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Here the number only needs to be non-blank, not eleven characters long, so the
                // button can look active before the number is complete; the click handler still
                // checks the length.
                if (!TextUtils.isEmpty(charSequence)){
                    if (TextUtils.isEmpty(number.getText().toString().trim()) || TextUtils.isEmpty(password.getText().toString().trim())){
                        registerButton.setBackgroundResource(R.drawable.end_text_unback);
                    }else {
                        registerButton.setBackgroundResource(R.drawable.end_text_back);
                    }
                }else {
                    registerButton.setBackgroundResource(R.drawable.end_text_unback);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the code watcher: the button looks active only when all three fields
                // hold non-blank text.
                if (!TextUtils.isEmpty(charSequence)){
                    if (TextUtils.isEmpty(number.getText().toString().trim()) || TextUtils.isEmpty(code.getText().toString().trim())){
                        registerButton.setBackgroundResource(R.drawable.end_text_unback);
                    }else {
                        registerButton.setBackgroundResource(R.drawable.end_text_back);
                    }
                }else {
                    registerButton.setBackgroundResource(R.drawable.end_text_unback);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
    }

    @OnClick({R.id.receive_code, R.id.register_button, R.id.clean_image, R.id.setVisible})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.receive_code://获取验证码
                // The trimmed length must be exactly 11. For example " 1380013800 " trims to 10
                // characters and is refused with a toast before any request is made.
                if (number.getText().toString().trim().length() != 11){
                    Toast.makeText(this,"请填写正确的手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                getCode();
                //发送验证码
                new CountDownTimerUtils(receiveCode, 60 * 1000, 1000).start();
                break;
            case R.id.register_button://注册
                // Checks run in a fixed order and stop at the first failure, so only one toast
                // shows: number length first, then a non-blank code, then a password of at least 6
                // characters after trimming.
                if (number.getText().toString().trim().length() != 11) {
                    Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code.getText().toString().trim())) {
                    Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password.getText().toString().trim()) || password.getText().toString().trim().length() < 6) {
                    Toast.makeText(this, "请填写至少6位的密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code is not verified on this screen. The three trimmed values travel as
                // extras under the keys phone, code and password, and this activity stays on the
                // back stack.
                Intent intent = new Intent(this,RegisterApplyActivity.class);
                intent.putExtra("phone",number.getText().toString().trim());
                intent.putExtra("code",code.getText().toString().trim());
                intent.putExtra("password",password.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.clean_image:
                // Unregisters before finishing, matching the back-key path.
                ZhuShouApplication.getInstance().removeActivity(this);
                finish();
                break;
            case R.id.setVisible:
                if (isVisible) {
                    Glide.with(this).load(R.mipmap.dl_icon_by).into(setVisible);
                    // Changing the input type resets the cursor, so setSelection puts it back at
                    // the end of the text. TYPE_CLASS_TEXT is combined in because the password
                    // variations only apply within the text class.
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    password.setSelection(password.getText().length());
                    isVisible = false;
                } else {
                    Glide.with(this).load(R.mipmap.dl_icon_zkyj).into(setVisible);
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    password.setSelection(password.getText().length());
                    isVisible = true;
                }
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back press unregisters and finishes here, and the event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZhuShouApplication.getInstance().removeActivity(this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getCode() {
        // The body is the bare trimmed number string, sent with an application/json media type
        // rather than wrapped in a JSON object.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), number.getText().toString().trim());
        ZSFactory.getInstance().getApi().getCode(body).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx status is dropped without feedback. Only a parsed CodeBean with code
                // 200 produces the success toast, and other codes show nothing.
                if (!response.isSuccessful()) return;
                CodeBean codeBean = new Gson().fromJson(response.body(), CodeBean.class);
                if (codeBean.getCode() == 200) {
                    Toast.makeText(OrganizationApplyActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
}
