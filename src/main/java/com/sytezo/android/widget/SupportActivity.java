package com.sytezo.android.widget;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sytezo.android.R;
import com.sytezo.android.widget.fragment.FragmentUtils;
import com.sytezo.android.widget.fragment.HelpFragment;

/**
 * Support screen opened from the loader, the ban notice and error dialogs. It listens to no API
 * responses, so it stays off the event bus.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A plain AppCompatActivity, so it gets none of BaseActivity's session handling.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinator);
        FragmentUtils.addFragmentToContainer(getSupportFragmentManager(), HelpFragment.class, R.id.main_container);
    }
}
