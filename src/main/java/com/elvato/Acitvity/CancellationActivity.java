/*
 * Shows the account-cancellation screen from its layout, sets its title and closes when the back
 * view is tapped.
 */
package com.elvato.Acitvity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvato.R;

public class CancellationActivity extends AppCompatActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        ButterKnife.bind(this);
        title.setText("账户注销");

    }
    /**
     * The binding class attaches this to the same back view that also fills the back field.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();

    }
}
