/*
 * Shows the personal page: a header with avatar and name, plus menu rows that each open another
 * screen or a dialog. The header is refreshed in onResume and again whenever the fragment is
 * shown, because a fragment switched by show and hide gets onHiddenChanged instead of onResume.
 * When logged in, refresh asks the server for user info. Code 200 fills the header, code 401
 * clears the stored login state and resets the header, and any other result leaves it unchanged.
 */
package com.elvato.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvato.Acitvity.AgreementActivity;
import com.elvato.Acitvity.CancellationActivity;
import com.elvato.Acitvity.LoginActivity;
import com.elvato.Acitvity.PatroldataActivity;
import com.elvato.Acitvity.PengantarActivity;
import com.elvato.Acitvity.PersonalActivity;
import com.elvato.Acitvity.ResetPassWordActivity;
import com.elvato.Acitvity.UserfeedbackActivity;
import com.elvato.R;
import com.elvato.Utils.CircleImageView;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.Utils.SignoutDialog;
import com.elvato.api.ZSFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Both views are bound in onCreateView and rewritten by refresh and getUserInfo.
     */
    private CircleImageView headImage;
    private TextView userName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_my, container, false);
        headImage = inflate.findViewById(R.id.head_image);
        userName = inflate.findViewById(R.id.user_name);
        // Each row listed here gets this fragment as its click listener. A new row needs both its
        // id in this array and a case in onClick; otherwise its click does nothing.
        int[] ids = {R.id.my_head, R.id.my_personal, R.id.my_patrol_data, R.id.my_reset_pass, R.id.my_feedback,
                R.id.my_about, R.id.my_privacy, R.id.my_agreement, R.id.my_cancellation, R.id.my_sign_out};
        for (int id : ids) {
            inflate.findViewById(id).setOnClickListener(this);
        }
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    //刷新头部的头像和姓名
    private void refresh() {
        // The logged-out state is shown locally, with no network call.
        if (MyPreferencesManager.getLogin()) {
            getUserInfo();
        } else {
            userName.setText("登录");
            headImage.setImageResource(R.mipmap.wd_image_wdl);
        }
    }

    private void getUserInfo() {
        ZSFactory.getInstance().getApi().getUserInfo().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The reply can arrive after the fragment has left its activity, and returning
                // here avoids touching its views then. Non-2xx replies are ignored as well.
                if (!response.isSuccessful() || getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // getInt throws JSONException when code is missing, and the catch below
                    // swallows it.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject object = jsonObject.getJSONObject("object");
                        userName.setText(object.optString("userName"));
                        // isNull is true for both a missing key and a JSON null, so either case
                        // loads null and Glide shows the placeholder.
                        String headIcon = object.isNull("headIcon") ? null : object.getString("headIcon");
                        Glide.with(MyFragment.this).load(headIcon).placeholder(R.mipmap.wd_image_wdl).dontAnimate().into(headImage);
                    } else if (jsonObject.getInt("code") == 401) {
                        // Clearing the flag, token and userId sends later refreshes down the local
                        // logged-out branch until the user logs in again.
                        MyPreferencesManager.putLogin(false);
                        MyPreferencesManager.putString("token", "");
                        MyPreferencesManager.putString("userId", "");
                        userName.setText("登录");
                        headImage.setImageResource(R.mipmap.wd_image_wdl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors leave the header as it was.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_head:
                // Only the header row checks login; the other rows open their screens either way.
                if (MyPreferencesManager.getLogin()) {
                    startActivity(new Intent(getActivity(), PersonalActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.my_personal://个人信息
                startActivity(new Intent(getActivity(), PersonalActivity.class));
                break;
            case R.id.my_patrol_data://巡防数据
                startActivity(new Intent(getActivity(), PatroldataActivity.class));
                break;
            case R.id.my_reset_pass://修改密码
                startActivity(new Intent(getActivity(), ResetPassWordActivity.class));
                break;
            case R.id.my_feedback://意见反馈
                startActivity(new Intent(getActivity(), UserfeedbackActivity.class));
                break;
            case R.id.my_about://关于
                startActivity(new Intent(getActivity(), PengantarActivity.class));
                break;
            case R.id.my_privacy://隐私政策
                Intent privacy = new Intent(getActivity(), AgreementActivity.class);
                // The privacy and agreement rows open the same activity and differ only in the
                // type extra: 1 here and 2 below.
                privacy.putExtra("type", 1);
                startActivity(privacy);
                break;
            case R.id.my_agreement://用户协议
                Intent agreement = new Intent(getActivity(), AgreementActivity.class);
                agreement.putExtra("type", 2);
                startActivity(agreement);
                break;
            case R.id.my_cancellation://账户注销
                startActivity(new Intent(getActivity(), CancellationActivity.class));
                break;
            case R.id.my_sign_out://退出登录
                new SignoutDialog(getActivity()).show();
                break;
        }
    }
}
