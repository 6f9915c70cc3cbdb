/*
 * Static help screen that loads a fixed layout, sets the title and closes on the back view, with
 * no data loaded or sent.
 */
package com.elvato.Acitvity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvato.R;

/**
 * 求助详情: what to do when an incident meets the patrol (opened from SeekhelpFragment).
 */
public class SeekhelpDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All shown content comes from activity_seekhelp_details; only the title and the back
        // handler are bound in code.
        setContentView(R.layout.activity_seekhelp_details);
        TextView title = findViewById(R.id.title);
        title.setText("求助详情");
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
