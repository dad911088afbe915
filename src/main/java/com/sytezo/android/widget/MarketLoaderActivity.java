/*
 * Runs the same start-up flow as LoaderActivity but opens MarketMenuActivity instead of
 * MenuActivity at the end.
 */
package com.sytezo.android.widget;

import android.content.Intent;

public class MarketLoaderActivity extends LoaderActivity {
    @Override
    void openMenu() {
        loaderPresenter.hideProgress();
        Intent intentHome = new Intent(MarketLoaderActivity.this, MarketMenuActivity.class);
        startActivity(intentHome);
        finish();
    }
}
