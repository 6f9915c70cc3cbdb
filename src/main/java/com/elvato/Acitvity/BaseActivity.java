package com.elvato.Acitvity;

import com.elvato.BaseWhriteActivity;

//与 BaseWhriteActivity 相同：带加载框的 Activity
public class BaseActivity extends BaseWhriteActivity {
}
