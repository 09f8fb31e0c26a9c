/*
 * Shows the title and URL of the OTT entry passed in the intent, on two lines.
 */
package com.taltedor.duckvision.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltedor.duckvision.R;

import models.OttInfo;

/** Shows the OTT entry given in the "info" extra. */
public final class OttActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ott);
        // The "info" extra must be present and be an OttInfo. Otherwise the cast or the field read
        // fails and onCreate stops.
        OttInfo info = (OttInfo) getIntent().getSerializableExtra("info");
        TextView text = findViewById(R.id.ott_info);
        text.setText(info.title + "\n" + info.url);
    }
}
