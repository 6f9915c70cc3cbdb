/*
 * Password login screen. onViewClicked checks both inputs, and then login() posts them along with
 * the fixed client constants and the stored "imei" value. A reply with code 200 and an object
 * stores the token, user id and name, marks the user as logged in and moves on to
 * HomepageActivity. The other three clicks open the registration or agreement screens.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elvato.BaseWhriteActivity;
import com.elvato.Bean.LoginBean;
import com.elvato.HomepageActivity;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.api.ZSFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录
 */
public class LoginActivity extends BaseWhriteActivity {

    //登录的客户端参数
    public static final String GRANT_TYPE = "password";
    /**
     * login() passes these in a different order from their declaration: grant type, client secret,
     * scope, client id, user type, app login type. That order must match the parameter order of
     * the api's login method.
     */
    public static final String SCOPE = "server";
    public static final String CLIENT_ID = "app";
    public static final String CLIENT_SECRET = "app";
    public static final String USER_TYPE = "1";
    public static final String APP_LOGIN_TYPE = "1";

    /**
     * These fields are filled by ButterKnife.bind(this) in onCreate. They are null before that
     * call and after the binding is unbound.
     */
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.login_button)
    Button loginButton;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.privacy)
    TextView privacy;
    @BindView(R.id.agreement)
    TextView agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.login_button, R.id.register, R.id.privacy, R.id.agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                // Both inputs are trimmed, so an entry of only spaces counts as empty. login()
                // trims again when it sends them.
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                login();
                break;
            case R.id.register://注册
                startActivity(new Intent(this, OrganizationApplyActivity.class));
                break;
            case R.id.privacy://隐私政策
                Intent privacyIntent = new Intent(this, AgreementActivity.class);
                privacyIntent.putExtra("type", 1);
                startActivity(privacyIntent);
                break;
            case R.id.agreement://用户协议
                Intent agreementIntent = new Intent(this, AgreementActivity.class);
                agreementIntent.putExtra("type", 2);
                startActivity(agreementIntent);
                break;
        }
    }

    private void login() {
        showDialog();
        // When no "imei" preference is stored, "" is sent in its place.
        ZSFactory.getInstance().getApi().login(phone.getText().toString().trim(), password.getText().toString().trim(),
                GRANT_TYPE, CLIENT_SECRET, SCOPE, CLIENT_ID, USER_TYPE, APP_LOGIN_TYPE,
                MyPreferencesManager.getString("imei", "")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideDialog();
                // A non-2xx HTTP status shows the generic failure toast. The server's own msg is
                // shown only for a 2xx reply whose code is not 200 or whose object is null.
                if (!response.isSuccessful()) {
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                LoginBean loginBean = new Gson().fromJson(response.body(), LoginBean.class);
                if (loginBean.getCode() == 200 && loginBean.getObject() != null) {
                    // All four preference writes happen before HomepageActivity starts, so they
                    // are already stored when it opens.
                    MyPreferencesManager.putString("token", loginBean.getObject().getAccess_token());
                    MyPreferencesManager.putInt("UserId", loginBean.getObject().getUserId());
                    MyPreferencesManager.putString("username", loginBean.getObject().getUserName());
                    MyPreferencesManager.putLogin(true);
                    startActivity(new Intent(LoginActivity.this, HomepageActivity.class));
                    // finish() removes the login screen from the back stack, so Back from the home
                    // page does not return to it.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The dialog is closed first in both callbacks, so it does not stay open after a
                // failed call.
                hideDialog();
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
