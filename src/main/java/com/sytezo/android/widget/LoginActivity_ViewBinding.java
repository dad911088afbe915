/*
 * Binds LoginActivity's coordinatorLayout to the required main_container view and clears it on
 * unbind. A second unbind throws IllegalStateException because target is already null.
 */
package com.sytezo.android.widget;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
    }
}
