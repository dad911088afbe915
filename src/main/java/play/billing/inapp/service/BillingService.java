package play.billing.inapp.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Play in-app billing service (API version 3) as the app calls it. The service bound for the
 * com.android.vending billing intent is a Stub; asInterface hands back the binder's local
 * interface.
 */
public interface BillingService extends IInterface {

    int checkBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getProductDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements BillingService {
        /**
         * asInterface finds only a Stub that was attached under this same string.
         */
        static final String DESCRIPTOR = "play.billing.inapp.service.BillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BillingService asInterface(IBinder binder) {
            // Null for a null binder, or for a binder from another process, which has no local
            // interface.
            return binder == null ? null : (BillingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
