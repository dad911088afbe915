/*
 * Adds in-app purchases to the menu screen. onCreate attaches an InAppPurchaseFragment kept as
 * purchaseController, the purchase menu item opens PurchaseDialogFragment, and activity results
 * with the purchase request code go to the controller. Logout clears cookies and settings as
 * BaseActivity does but restarts at MarketLoaderActivity, so this variant returns to its own
 * start-up flow.
 */
package com.sytezo.android.widget;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.sytezo.android.R;
import com.sytezo.android.event.Toggleable;
import com.sytezo.android.util.AppSettings;
import com.sytezo.android.widget.fragment.FragmentUtils;
import com.sytezo.android.widget.purchase.InAppPurchaseFragment;
import com.sytezo.android.widget.purchase.PurchaseDialogFragment;
import com.sytezo.android.widget.purchase.PurchaseRequester;

public class MarketMenuActivity extends MenuActivity implements PurchaseRequester, Toggleable {
    InAppPurchaseFragment purchaseController;

    @Override
    public void onPosition(int position) {
        // Only the purchase item is handled here; every other position goes to MenuActivity.
        switch (position) {
            case R.id.menu_item_purchase:
                showPurchaseDialog();
                break;
            default:
                super.onPosition(position);
        }
    }

    @Override
    public void loadPurchases() {
        purchaseController.loadPurchases();
    }

    @Override
    public boolean isActive() {
        // Reports whether one offer provider from offerManager is available.
        return offerManager.getTapjoyProvider().isAvailable();
    }

    @Override
    protected void logout() {
        CookieManager.getInstance().removeAllCookie();
        AppSettings.clearAll(prefs);
        Intent intentHome = new Intent(getApplicationContext(), MarketLoaderActivity.class);
        startActivity(intentHome);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase results go only to the controller and are not passed to super.
        if (requestCode == InAppPurchaseFragment.PURCHASE_REQUEST_CODE) {
            purchaseController.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // purchaseController stays null until this runs, so loadPurchases and purchase results
        // depend on onCreate having completed.
        purchaseController = FragmentUtils.attachFragment(getSupportFragmentManager(), InAppPurchaseFragment.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showPurchaseDialog() {
        FragmentUtils.attachFragment(getSupportFragmentManager(), PurchaseDialogFragment.class);
    }
}
