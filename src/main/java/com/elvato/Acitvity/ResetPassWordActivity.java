/*
 * Lets a signed-in user change their password and then sends them back to login. onCreate
 * registers the activity with the application object, the same object whose finishActivity is
 * called after the session is cleared. The confirm click checks the fields in a fixed order and
 * then calls resetPass, whose callback clears the stored session and opens LoginActivity on status
 * 200, clears only the login flag, token and user id on 401, and otherwise shows the server
 * message. The reply_login click does the same full clear as a successful reset.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvato.BaseWhriteActivity;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.ZhuShouApplication;
import com.elvato.api.ZSFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPassWordActivity extends BaseWhriteActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.old_pass)
    EditText oldPass;
    @BindView(R.id.new_pass)
    EditText newPass;
    @BindView(R.id.reply_pass)
    EditText replyPass;
    @BindView(R.id.sure_pass)
    ImageView surePass;
    @BindView(R.id.reset_page)
    LinearLayout resetPage;
    @BindView(R.id.reply_login)
    ImageView replyLogin;
    @BindView(R.id.reset_success)
    LinearLayout resetSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZhuShouApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_reset_pass_word);
        ButterKnife.bind(this);
        title.setText("修改密码");
    }


    @OnClick({R.id.back, R.id.sure_pass, R.id.reply_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sure_pass:

                // Checks run in this order and the first failure shows its toast and stops: empty
                // old password, empty new password, mismatch with the repeat, fewer than 6
                // characters, all digits. Example: "12345" typed twice passes the match check but
                // fails the length check.
                if ("".equals(oldPass.getText().toString())) {
                    Toast.makeText(this, "请填写旧密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(newPass.getText().toString())) {
                    Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!newPass.getText().toString().equals(replyPass.getText().toString())) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPass.getText().toString().length() < 6) {
                    Toast.makeText(this, "密码必须6-16位", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Example: "123456" is rejected here, while "abc123" goes on to resetPass.
                if (isInt(newPass.getText().toString())) {
                    Toast.makeText(this, "密码不可以为纯数字", Toast.LENGTH_SHORT).show();
                    return;
                }

                resetPass();

                break;
            case R.id.reply_login:
                // Opens login first, then blanks every stored user value and asks the application
                // to finish its activities.
                Intent intent = new Intent(ResetPassWordActivity.this, LoginActivity.class);
                startActivity(intent);
                MyPreferencesManager.putLogin(false);
                MyPreferencesManager.putString("token", "");
                MyPreferencesManager.putString("username", "");
                MyPreferencesManager.putString("policeNumber", "");
                MyPreferencesManager.putString("pTypeName", "");
                MyPreferencesManager.putString("sex", "");
                MyPreferencesManager.putString("mobilePhone", "");
                MyPreferencesManager.putString("psName", "");
                MyPreferencesManager.putString("userId", "");
                ZhuShouApplication.getInstance().finishActivity();

                break;
        }
    }


    /**
     * Sends the old and new passwords as typed; the reply is parsed as JSON with an integer status
     * and, for other statuses, a msg string.
     */
    public void resetPass() {
        showDialog();

        ZSFactory.getInstance().getApi().resetPass(oldPass.getText().toString(), newPass.getText().toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body());
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            Intent intent = new Intent(ResetPassWordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            MyPreferencesManager.putLogin(false);
                            MyPreferencesManager.putString("token", "");
                            MyPreferencesManager.putString("username", "");
                            MyPreferencesManager.putString("policeNumber", "");
                            MyPreferencesManager.putString("pTypeName", "");
                            MyPreferencesManager.putString("sex", "");
                            MyPreferencesManager.putString("mobilePhone", "");
                            MyPreferencesManager.putString("psName", "");
                            MyPreferencesManager.putString("userId", "");
                            ZhuShouApplication.getInstance().finishActivity();
                        } else if (status == 401) {
                            Intent intent = new Intent(ResetPassWordActivity.this, LoginActivity.class);
                            MyPreferencesManager.putLogin(false);
                            MyPreferencesManager.putString("token", "");
                            MyPreferencesManager.putString("userId", "");
                            startActivity(intent);
                        } else {
                            Toast.makeText(ResetPassWordActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                hideDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideDialog();
            }
        });
    }


    /**
     * 是否全为数字
     */
    public boolean isInt(String checkStr) {
        // matches() tests the whole string against one or more digits, so "" gives false and "007"
        // gives true.
        String reg = "^\\d+$";
        if (checkStr.matches(reg)) {
            return true;
        }else {

            return false;
        }
    }

}
