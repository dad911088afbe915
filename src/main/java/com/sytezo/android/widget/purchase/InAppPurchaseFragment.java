package com.sytezo.android.widget.purchase;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.sytezo.android.R;
import com.sytezo.android.util.SytezoUtils;
import com.sytezo.android.util.EmailSender;
import com.sytezo.android.util.api.ApiClient;
import com.sytezo.android.util.api.InAppProductListResponse;
import com.sytezo.android.util.api.PurchaseApi;
import com.sytezo.android.util.api.PurchaseVerifyResponse;
import com.sytezo.android.util.api.StartPurchaseResponse;
import com.sytezo.api.SytezoResponse;
import com.sytezo.api.web.purchase.InAppProductData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import play.billing.inapp.service.BillingService;

/**
 * Headless fragment that binds to the Play billing service while attached and moves a purchase
 * through the stages of PurchaseStage.
 */
public class InAppPurchaseFragment extends Fragment implements ServiceConnection, PurchaseRequester {
    /**
     * Stages select which error showStageError displays; INIT and CONSUME_PURCHASE only get
     * reported, with nothing shown.
     */
    public enum PurchaseStage {
        INIT,
        GET_PURCHASE_LIST,
        START_PURCHASE,
        PERFORM_PURCHASE,
        PROVISION_PURCHASE,
        CONSUME_PURCHASE
    }

    /**
     * Event posted when the billing service is connected.
     */
    public static class BillingConnectedEvent {

    }

    /**
     * Request code for launching in-app purchases.
     */
    public static int PURCHASE_REQUEST_CODE = 1001;
    /**
     * Billing service stub connects to play store billing while fragment is attached to activity.
     */
    BillingService billingService;
    /**
     * The purchase list posted to the UI after the product list response.
     */
    List<PurchaseItem> purchaseItems = null;
    /**
     * Whether Google Play supports in-app billing; null until checked.
     */
    private Boolean billingSupported = null;
    /**
     * Handler that runs messages on the main thread.
     */
    private Handler handler;

    /**
     * Called when play store billing service is bound to this app.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Reached only after bindService succeeds; the event then triggers the billing support
        // check on a background thread.
        billingService = BillingService.Stub.asInterface(service);

        // Notify that billing is ready.
        ApiClient.post(new BillingConnectedEvent());
    }

    /**
     * Queries Google Play for the details of the given products.
     */
    private List<PurchaseItem> toPurchaseItems(List<InAppProductData> productList) {
        // Entries from Play whose productId is not in the server list are skipped.
        List<PurchaseItem> purchaseItems = new ArrayList<>();

        // Map items from sku to product data.
        Map<String, InAppProductData> map = new HashMap<>();

        // Extract ids for next request.
        ArrayList<String> productIds = new ArrayList<>();
        for (InAppProductData productData : productList) {
            // A duplicate productId keeps the last product data, but its id is queried twice.
            map.put(productData.productId, productData);
            productIds.add(productData.productId);
        }

        // Get products from Google.
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", productIds);

        try {
            // A binder call, so it must run off the main thread; callers here reach it from a
            // BACKGROUND subscriber.
            Bundle skuDetails = billingService.getProductDetails(3, getContext().getPackageName(), "inapp", querySkus);

            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");

                // Throws on a null list if the response bundle omits the details key despite code
                // 0.
                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");

                    InAppProductData productData = map.get(sku);
                    if (productData != null) {
                        PurchaseItem purchaseItem = new PurchaseItem();
                        object.getString("price");
                        object.getString("title");
                        object.getString("description");
                        purchaseItems.add(purchaseItem);
                    }
                }
            }
        } catch (RemoteException | JSONException e) {
            reportError(PurchaseStage.GET_PURCHASE_LIST, e);
        }

        return purchaseItems;
    }

    /**
     * Verify that Google Play supports in-app purchase for the app and account.
     */
    private boolean isBillingSupported() {
        boolean billingSupported;

        try {
            // A response code of 0 means supported; any other code or a binder failure counts as
            // unsupported.
            billingSupported = billingService.checkBillingSupported(3, getContext().getPackageName(), "inapp") == 0;
        } catch (RemoteException e) {
            billingSupported = false;
        }

        return billingSupported;
    }

    /**
     * Show an error dialog when provisioning a purchase fails.
     */
    private void showProvisionError() {
        // Posted to the main-thread handler because callers run on background event threads.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String errorMessage = getString(R.string.purchase_error_provision);
                String title = getString(R.string.purchase_error_title);
                String cancel = getString(R.string.cancel);
                SytezoUtils.showErrorDialog(getFragmentManager(), title, errorMessage, cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * Shows a purchase error message.
     */
    private void showPurchaseError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SytezoUtils.showToast(getActivity(), getString(R.string.purchase_error_purchase));
            }
        });
    }

    @Override
    public void loadPurchases() {
        PurchaseApi.fetchPurchaseList();
    }

    /**
     * Only purchaseState 0 is sent for server verification; other states are silently dropped. A
     * missing field reports a provision error.
     */
    protected void provisionPurchase(String purchaseData) {
        try {
            JSONObject purchaseObject = new JSONObject(purchaseData);

            String orderId = purchaseObject.getString("orderId");
            String productId = purchaseObject.getString("productId");
            String purchaseToken = purchaseObject.getString("purchaseToken");

            int purchaseState = purchaseObject.getInt("purchaseState");
            if (purchaseState == 0) { //purchase successful?
                PurchaseApi.verifyPurchase(orderId, productId, purchaseToken);
            }
        } catch (JSONException e) {
            reportError(PurchaseStage.PROVISION_PURCHASE, e);
        }
    }

    /**
     * Provisions the purchases that Google Play reports as owned.
     */
    protected void restorePurchases() throws RemoteException {
        // Passing null as the continuation token asks for the first page only.
        Bundle ownedItems =
                billingService.getPurchases(3, getContext().getPackageName(), "inapp", null);

        ArrayList<String> ownedSkus =
                ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

        // Each owned purchase is verified again, so any item left unconsumed is provisioned on the
        // next connect.
        if (ownedSkus != null && ownedSkus.size() > 0) {
            for (String purchaseData : ownedSkus) {
                provisionPurchase(purchaseData);
            }
        }
    }

    /**
     * Handles the purchase response returned from the in-app purchase UI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PURCHASE_REQUEST_CODE) {
            // Defaults to 0 when the extra is absent, which counts as success; data is assumed
            // non-null for this request code.
            int response = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            if (purchaseData != null && response == 0) {
                if (getActivity().RESULT_OK == resultCode) {
                    provisionPurchase(purchaseData);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When activity is attached to fragment, start binding to the in-app billing service stub from
     * Google Play.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ApiClient.register(this);
        // Created here on the main thread, so posted runnables run on the main thread.
        handler = new Handler();

        // Explicit package target for binding to the Play billing service.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCheckBillingSupport(BillingConnectedEvent event) {
        try {
            billingSupported = isBillingSupported();
            if (billingSupported) {
                restorePurchases();
            }
        } catch (RemoteException e) {
            reportError(PurchaseStage.INIT, e);
        }
    }

    /**
     * When activity detaches from fragment, finish the billing service connection with Google Play.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ApiClient.unregister(this);

        // Unbinds only while connected; after onServiceDisconnected the binding is left in place.
        if (billingService != null) {
            getActivity().unbindService(this);
        }
    }

    /**
     * On the nonce response, launch the Google Play purchase flow.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNonceResponse(StartPurchaseResponse response) {
        if (response.isError()) {
            reportResponseError(PurchaseStage.START_PURCHASE, response);
        } else {
            try {
                // If billing is not connected the response is dropped without an error shown.
                if (billingService != null) {
                    Bundle buyIntentBundle =
                            billingService.getBuyIntent(3, getContext().getPackageName(),
                                    response.request.productId,
                                    "inapp",
                                    response.result.nonce);

                    if (buyIntentBundle != null) {
                        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                        if (pendingIntent != null) {
                            // The result returns to the activity, which must forward it for
                            // onActivityResult here to see it.
                            getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
                                    PURCHASE_REQUEST_CODE, new Intent(),
                                    0, 0, 0);
                        } else {
                            showStageError(PurchaseStage.START_PURCHASE);
                        }
                    } else {
                        showStageError(PurchaseStage.START_PURCHASE);
                    }
                }
            } catch (RemoteException | IntentSender.SendIntentException e) {
                reportError(PurchaseStage.PERFORM_PURCHASE, e);
            }
        }
    }

    /**
     * On response with all in-app purchases, post the purchase list to the UI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPurchaseListResponse(InAppProductListResponse response) {
        if (response.isError()) {
            reportResponseError(PurchaseStage.GET_PURCHASE_LIST, response);
        } else {
            // The same list instance is reused and cleared, so earlier events hold a reference
            // that changes with it.
            if (purchaseItems == null) {
                purchaseItems = new ArrayList<>();
            } else {
                purchaseItems.clear();
            }

            // Product details are only queried when billing is supported.
            if (Boolean.TRUE.equals(billingSupported)) {
                // The returned list is discarded, so the posted purchaseItems stays empty.
                toPurchaseItems(response.result.products);
            }

            ApiClient.post(new PurchaseListEvent(purchaseItems));
        }
    }

    /**
     * On response of purchase verify, consume the purchase or error out.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPurchaseResponse(PurchaseVerifyResponse response) {
        if (response.isError()) {
            if (!response.isSytezoException()) {
                reportResponseError(PurchaseStage.PROVISION_PURCHASE, response);
                return;
            }

            // A 400 error from the server still falls through to consume, letting a purchase the
            // server refuses leave the owned list.
            if (response.exception.status == null || response.exception.status.code != 400) {
                reportResponseError(PurchaseStage.PROVISION_PURCHASE, response);
                return;
            }
        }

        // Consume the purchases.
        try {
            // Consuming removes the purchase from Play's owned list, so restorePurchases will not
            // send it again.
            billingService.consumePurchase(3, getContext().getPackageName(),
                    response.request.purchaseToken);
        } catch (RemoteException e) {
            reportError(PurchaseStage.CONSUME_PURCHASE, e);
        }
    }

    /**
     * Billing service calls this when the connection collapses.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        billingService = null;
    }

    /**
     * Reports a failed response and shows the error for the stage.
     */
    public void reportResponseError(PurchaseStage stage, SytezoResponse response) {
        EmailSender.reportResponseError(response);
        showStageError(stage);
    }

    /**
     * Reports a system error and shows the error for the stage.
     */
    public void reportError(PurchaseStage stage, Throwable e) {
        EmailSender.reportException(e);
        showStageError(stage);
    }

    /**
     * Shows the error for the given stage.
     */
    public void showStageError(PurchaseStage stage) {
        // GET_PURCHASE_LIST posts an empty list so the dialog stops waiting.
        switch (stage) {
            case GET_PURCHASE_LIST:
                ApiClient.post(new PurchaseListEvent());
                break;
            case START_PURCHASE:
            case PERFORM_PURCHASE:
                showPurchaseError();
                break;
            case PROVISION_PURCHASE:
                showProvisionError();
                break;
        }
    }
}
