/*
 * Base for the app's activities: it opens the private "conf" SharedPreferences in onCreate, keeps
 * the activity registered with ApiClient from onStart to onStop, and binds ButterKnife fields
 * whenever a layout is set by resource id. The Observer and ActionListener callbacks do nothing
 * here, and subclasses override the ones they use.
 */
package com.sytezo.android.widget;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.sytezo.android.event.ActionListener;
import com.sytezo.android.event.Event;
import com.sytezo.android.event.Observer;
import com.sytezo.android.util.api.ApiClient;

public class SytezoActivity extends AppCompatActivity implements Observer, ActionListener {
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs is null until this runs, so subclasses read it only after calling super.onCreate.
        prefs = getSharedPreferences("conf", MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration covers only the started state, because onStop undoes it.
        ApiClient.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiClient.unregister(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, since the views to look up exist only after
        // inflation.
        ButterKnife.bind(this);
    }

    @Override
    public void onBegin(Event event) {

    }

    @Override
    public void onEnd(Event event) {

    }

    @Override
    public void onFragmentDetached(Event event) {

    }

    @Override
    public void onFragmentViewDestroyed(Event event) {

    }

    @Override
    public void onFragmentCreated(Event event) {

    }

    @Override
    public void onFragmentViewCreated(Event event) {

    }

    @Override
    public void onFragmentAttached(Event event) {

    }
}
