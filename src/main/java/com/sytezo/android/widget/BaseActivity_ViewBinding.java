/*
 * Fills BaseActivity's view fields from the inflated layout and clears them again on unbind. The
 * coordinator layout is looked up as required, while the name, balance and avatar views are
 * optional, so those three fields can be null on layouts that lack them.
 */
package com.sytezo.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.userNameView = Utils.findOptionalViewAsType(source, R.id.userName, "field 'userNameView'", TextView.class);
        target.userBalanceView = Utils.findOptionalViewAsType(source, R.id.userBalanceHeader, "field 'userBalanceView'", TextView.class);
        target.userAvatar = Utils.findOptionalViewAsType(source, R.id.avatar, "field 'userAvatar'", ImageView.class);
    }

    @Override
    public void unbind() {
        BaseActivity target = this.target;
        // target is nulled by the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.userNameView = null;
        target.userBalanceView = null;
        target.userAvatar = null;
    }
}
