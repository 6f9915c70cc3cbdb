/*
 * Drives a registration form in which the user enters an organization code, picks a department and
 * a role from that organization, types a name and submits. Typing a code searches companies and
 * lists suggestions; tapping one fills the code. Tapping the department or role field fetches the
 * organization, keeps the response in organizeBean and opens an OrganizeDialog, whose choose
 * callback stores the picked id and name. The phone, verification code and password come from the
 * launching intent and are sent with the form by register(). Each text watcher re-colours the
 * submit button from the four fields.
 */
package com.elvato.Acitvity;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.elvato.Adapter.OrganizeAdapter;
import com.elvato.BaseWhriteActivity;
import com.elvato.Bean.CodeBean;
import com.elvato.Bean.CompanyBean;
import com.elvato.Bean.OrganizeBean;
import com.elvato.Bean.PopRecycleBean;
import com.elvato.Interface.ItemClick;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.ZhuShouApplication;
import com.elvato.api.ZSFactory;
import com.elvato.dialog.OrganizeDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;

/**
 * Listens both for taps on suggestion rows (OnItemChildClickListener) and for picks in the dialog
 * (ItemClick), so the adapter and the dialog both call back into this instance.
 */
public class RegisterApplyActivity extends BaseWhriteActivity implements BaseQuickAdapter.OnItemChildClickListener, ItemClick {


    @BindView(R.id.phone_login)
    TextView phoneLogin;
    @BindView(R.id.code_linear)
    LinearLayout codeLinear;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.phone_linear)
    LinearLayout phoneLinear;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.receive_code)
    ImageView receiveCode;
    @BindView(R.id.password)
    TextView password;
    @BindView(R.id.setVisible)
    ImageView setVisible;
    @BindView(R.id.register_button)
    Button registerButton;
    @BindView(R.id.clean_image)
    ImageView cleanImage;
    @BindView(R.id.organize_recycle)
    RecyclerView organizeRecycle;
    @BindView(R.id.user_name)
    EditText userName;
    private OrganizeDialog dialog;
    /**
     * Which picker is open: 1 for departments, 2 for roles, -1 until the first tap; choose reads
     * it to decide which field gets the picked value.
     */
    private int type = -1;
    /**
     * Ids of the picked department and role, sent by register; null until a pick is made.
     */
    private String departId;
    private String roleId;
    /**
     * Values from the launching intent, null if the caller did not put them.
     */
    private String phone, phoneCode, userPass;
    private OrganizeAdapter adapter;
    /**
     * Last company suggestions from getCompany; onItemChildClick indexes into it with the tapped
     * row position.
     */
    private List<CompanyBean.ObjectBean> list;
    /**
     * Organization response for the code now in number; the number watcher clears it on every
     * edit.
     */
    private OrganizeBean organizeBean;
    /**
     * True only while number is being set from a picked suggestion, so its watcher skips a new
     * company search.
     */
    private boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_apply);
        ButterKnife.bind(this);
        ZhuShouApplication.getInstance().addActivity(this);
        // Each of the four watchers checks the changed text directly and reads the other three
        // fields; the button gets end_text_back only when all four are non-empty. The colour is
        // only a hint, since onViewClicked checks the fields again.
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(password.getText().toString().trim()) && !TextUtils.isEmpty(number.getText()) && !TextUtils.isEmpty(code.getText().toString().trim())) {
                    registerButton.setBackgroundResource(R.drawable.end_text_back);
                } else {
                    registerButton.setBackgroundResource(R.drawable.end_text_unback);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty change searches for companies unless it came from a picked
                // suggestion. Clearing the field hides the suggestions and greys the button. The
                // departments and roles kept for the old code are dropped.
                organizeBean = null;
                if (charSequence.length() > 0) {
                    if (!isClick) {
                        getCompany(charSequence.toString());
                    }
                    if (!TextUtils.isEmpty(code.getText().toString().trim()) && !TextUtils.isEmpty(password.getText().toString().trim()) && !TextUtils.isEmpty(userName.getText().toString().trim())) {
                        registerButton.setBackgroundResource(R.drawable.end_text_back);
                    } else {
                        registerButton.setBackgroundResource(R.drawable.end_text_unback);
                    }
                } else {
                    organizeRecycle.setVisibility(View.GONE);
                    registerButton.setBackgroundResource(R.drawable.end_text_unback);
                }
                // Reset after every change, so only the single change caused by setText in
                // onItemChildClick escapes the search.
                isClick = false;

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(password.getText().toString().trim()) && !TextUtils.isEmpty(number.getText()) && !TextUtils.isEmpty(userName.getText().toString().trim())) {
                    registerButton.setBackgroundResource(R.drawable.end_text_back);
                } else {
                    registerButton.setBackgroundResource(R.drawable.end_text_unback);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(code.getText().toString().trim()) && !TextUtils.isEmpty(number.getText()) && !TextUtils.isEmpty(userName.getText().toString().trim())) {
                    registerButton.setBackgroundResource(R.drawable.end_text_back);
                } else {
                    registerButton.setBackgroundResource(R.drawable.end_text_unback);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Read after the watchers are attached; register sends these three values unchanged.
        phone = getIntent().getStringExtra("phone");
        phoneCode = getIntent().getStringExtra("code");
        userPass = getIntent().getStringExtra("password");
        // Rows of the suggestion list report taps to onItemChildClick on this activity.
        adapter = new OrganizeAdapter();
        organizeRecycle.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            // The activity is taken off the application's list before finishing, and the key event
            // still goes on to super.
            ZhuShouApplication.getInstance().removeActivity(this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The generated binding class wires the views with these ids to this method.
     */
    @OnClick({R.id.register_button, R.id.clean_image, R.id.code, R.id.password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_button:
                // Fields are checked in the order code, department, role, name; the first empty
                // one shows its toast and stops the submit.
                if (TextUtils.isEmpty(number.getText().toString().trim())) {
                    Toast.makeText(this, "请填写组织编码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code.getText().toString().trim())) {
                    Toast.makeText(this, "选择部门", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    Toast.makeText(this, "选择角色", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(userName.getText().toString().trim())) {
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress dialog opened here is closed in both register callbacks.
                showDialog();
                register();
                break;
            case R.id.clean_image:
                // Leaves the screen the same way the back key does.
                ZhuShouApplication.getInstance().removeActivity(this);
                finish();
                break;
            case R.id.code:
                // type is set before the empty check, so it stays 1 even when the toast returns
                // early.
                type = 1;
                if (TextUtils.isEmpty(number.getText().toString().trim())) {
                    Toast.makeText(this, "请填写组织编号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A cached response for the current code is reused only if its code was 200.
                // Otherwise it is fetched again and the picker opens from the callback.
                if (organizeBean == null || organizeBean.getCode() != 200) {
                    getOrganize(type);
                } else {
                    // Builds one unselected row per department, in server order, with the numeric
                    // id turned into a String.
                    List<PopRecycleBean> list = new ArrayList<>();
                    for (int i = 0; i < organizeBean.getObject().getDepartList().size(); i++) {
                        PopRecycleBean beans = new PopRecycleBean();
                        beans.setOrganizeName(organizeBean.getObject().getDepartList().get(i).getDepartName());
                        beans.setChoose(false);
                        beans.setId(String.valueOf(organizeBean.getObject().getDepartList().get(i).getId()));
                        list.add(beans);
                    }
                    dialog = new OrganizeDialog(this, list, this);
                    dialog.show();
                }

                break;
            case R.id.password:
                // Same flow as the department branch, but over roleList, with rows labelled by
                // role name.
                type = 2;
                if (TextUtils.isEmpty(number.getText().toString().trim())) {
                    Toast.makeText(this, "请填写组织编号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (organizeBean == null || organizeBean.getCode() != 200) {
                    getOrganize(type);
                } else {
                    List<PopRecycleBean> list = new ArrayList<>();
                    for (int i = 0; i < organizeBean.getObject().getRoleList().size(); i++) {
                        PopRecycleBean beans = new PopRecycleBean();
                        beans.setOrganizeName(organizeBean.getObject().getRoleList().get(i).getRoleName());
                        beans.setChoose(false);
                        beans.setId(String.valueOf(organizeBean.getObject().getRoleList().get(i).getId()));
                        list.add(beans);
                    }
                    dialog = new OrganizeDialog(this, list, this);
                    dialog.show();
                }
                break;
        }
    }

    private void getCompany(String orgCode) {
        // Hidden before the request so stale suggestions vanish while the new search runs; it
        // reappears only for a non-empty result with code 200.
        organizeRecycle.setVisibility(View.GONE);
        ZSFactory.getInstance().getApi().company(orgCode).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    CompanyBean bean = new Gson().fromJson(response.body(), CompanyBean.class);
                    // A null object or a non-200 code leaves the old list and adapter data as they
                    // are.
                    if (bean.getCode() == 200&&bean.getObject()!=null) {
                        // Kept so onItemChildClick can read the org code of the tapped row.
                        list = bean.getObject();
                        adapter.setNewData(list);
                        if (bean.getObject().size() > 0) {
                            organizeRecycle.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            // Network failures are ignored and the suggestions stay hidden.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * The parameter holds the value the field type had when the request was sent. The code is read
     * from number now, not when the response arrives.
     */
    private void getOrganize(int type) {
        ZSFactory.getInstance().getApi().organize(number.getText().toString().trim()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // Stored even when its code is not 200, so the next tap sees the non-200 code
                    // and fetches again.
                    organizeBean = new Gson().fromJson(response.body(), OrganizeBean.class);
                    // Any other code has no lists: its message is shown and no picker opens.
                    if (organizeBean.getCode() != 200) {
                        Toast.makeText(RegisterApplyActivity.this, organizeBean.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<PopRecycleBean> list = new ArrayList<>();
                    if (type == 1) {
                        for (int i = 0; i < organizeBean.getObject().getDepartList().size(); i++) {
                            PopRecycleBean beans = new PopRecycleBean();
                            beans.setOrganizeName(organizeBean.getObject().getDepartList().get(i).getDepartName());
                            beans.setChoose(false);
                            beans.setId(String.valueOf(organizeBean.getObject().getDepartList().get(i).getId()));
                            list.add(beans);
                        }
                    } else {
                        for (int i = 0; i < organizeBean.getObject().getRoleList().size(); i++) {
                            PopRecycleBean beans = new PopRecycleBean();
                            beans.setOrganizeName(organizeBean.getObject().getRoleList().get(i).getRoleName());
                            beans.setChoose(false);
                            beans.setId(String.valueOf(organizeBean.getObject().getRoleList().get(i).getId()));
                            list.add(beans);
                        }
                    }
                    // The dialog reports a pick through choose on this activity.
                    dialog = new OrganizeDialog(RegisterApplyActivity.this, list, RegisterApplyActivity.this);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure organizeBean keeps whatever it held before and no picker opens.
                Toast.makeText(RegisterApplyActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void register() {
        // Sends the intent values along with the typed code, the picked ids, the stored imei
        // (empty string when absent) and the trimmed name.
        ZSFactory.getInstance().getApi().register(phone, userPass, phoneCode, number.getText().toString().trim(), departId, roleId, MyPreferencesManager.getString("imei", ""),userName.getText().toString().trim()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-successful HTTP response shows nothing; only hideDialog runs.
                if (response.isSuccessful()) {
                    CodeBean bean = new Gson().fromJson(response.body(), CodeBean.class);
                    if (bean.getCode() == 200) {
                        // On code 200 the application's finishActivity is called; any other code
                        // shows the server message and leaves the form open.
                        ZhuShouApplication.getInstance().finishActivity();
                    } else {
                        Toast.makeText(RegisterApplyActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Asks for READ_PHONE_STATE; the observer ignores the grant result and any error.
     */
    public void getPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);

        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item:
                // Set before setText, because setText fires the number watcher at once and that
                // watcher must not start another search for the chosen code.
                isClick = true;
                number.setText(list.get(position).getOrgCode());
                organizeRecycle.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void choose(String name, String id) {
        //type为1是部门，否则是角色
        if (type == 1) {
            departId = id;
            code.setText(name);
        } else {

            roleId = id;
            password.setText(name);
        }
        // Closes the dialog opened by the latest department or role tap.
        dialog.dismiss();
    }
}
