/*
 * Gives EventBus a precomputed table of which classes subscribe to which event types, so their
 * handlers are found by name instead of by scanning annotations. The static block fills a map
 * keyed by subscriber class once, when this class loads, and getSubscriberInfo only reads it
 * afterward. Each entry lists a method name, its event class and, where given, the delivery
 * thread. Entries without a ThreadMode get EventBus's default, POSTING, which runs the handler on
 * the posting thread.
 */
package com.sytezo.android.event;

import com.sytezo.android.util.api.AndroidSessionResponse;
import com.sytezo.android.util.api.ContestInfoResponse;
import com.sytezo.android.util.api.FinishAuthResponse;
import com.sytezo.android.util.api.LotteryInfoResponse;
import com.sytezo.android.util.api.LotteryResultResponse;
import com.sytezo.android.util.api.NewsResponse;
import com.sytezo.android.util.api.PromoOfferResponse;
import com.sytezo.android.util.api.PublicStatusResponse;
import com.sytezo.android.util.api.SessionResponse;
import com.sytezo.android.util.api.SessionStatsResponse;
import com.sytezo.android.util.api.SetAgreementResponse;
import com.sytezo.android.util.api.SetInviterResponse;
import com.sytezo.android.util.api.StartContestResponse;
import com.sytezo.android.widget.BaseActivity;
import com.sytezo.android.widget.LoaderActivity;
import com.sytezo.android.widget.LoginActivity;
import com.sytezo.android.widget.fragment.AgreementDialogFragment;
import com.sytezo.android.widget.fragment.ChestFragment;
import com.sytezo.android.widget.fragment.ContestFragment;
import com.sytezo.android.widget.purchase.PurchaseDialogFragment;
import com.sytezo.android.widget.purchase.PurchaseListEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Every instance reads the same static map, filled before any instance can exist.
 */
public class SubscriberIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    static {

        // The true flag tells EventBus to check the superclasses of each subscriber class as well.
        // The three response handlers run on a background thread, or on the posting thread when
        // that is not the main one; onCheckBillingSupport always runs on a separate pooled thread.
        register(new SimpleSubscriberInfo(com.sytezo.android.widget.purchase.InAppPurchaseFragment.class,
                true,
                new SubscriberMethodInfo[]{
                        new SubscriberMethodInfo("onPurchaseListResponse", com.sytezo.android.util.api.InAppProductListResponse.class, ThreadMode.BACKGROUND),
                        new SubscriberMethodInfo("onNonceResponse", com.sytezo.android.util.api.StartPurchaseResponse.class, ThreadMode.BACKGROUND),
                        new SubscriberMethodInfo("onPurchaseResponse", com.sytezo.android.util.api.PurchaseVerifyResponse.class, ThreadMode.BACKGROUND),
                        new SubscriberMethodInfo("onCheckBillingSupport", com.sytezo.android.widget.purchase.InAppPurchaseFragment.BillingConnectedEvent.class, ThreadMode.ASYNC),
                }));

        // Method names must match the declared methods exactly, because EventBus looks up each one
        // by name and event type when the class registers; a name that does not match makes
        // registration fail.
        register(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFinishAuthResponse", FinishAuthResponse.class),
                new SubscriberMethodInfo("onSetInviterResponse", SetInviterResponse.class),
        }));

        register(new SimpleSubscriberInfo(AgreementDialogFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAgreementResponse", SetAgreementResponse.class),
        }));

        register(new SimpleSubscriberInfo(ChestFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onInfoResult", LotteryInfoResponse.class),
                new SubscriberMethodInfo("onPrizeResult", LotteryResultResponse.class),
        }));

        register(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSessionDataResponse", SessionResponse.class),
                new SubscriberMethodInfo("onNewsDataResponse", NewsResponse.class),
                new SubscriberMethodInfo("onStatsDataResponse", SessionStatsResponse.class),
        }));

        // MAIN delivers onInAppPurchaseList on the Android main thread, where views may be
        // updated.
        register(new SimpleSubscriberInfo(PurchaseDialogFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onInAppPurchaseList", PurchaseListEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(LoaderActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onStatusResponse", PublicStatusResponse.class),
                new SubscriberMethodInfo("onAdroidSessionDataResponse", AndroidSessionResponse.class),
                new SubscriberMethodInfo("onOfferDataResponse", PromoOfferResponse.class),
        }));

        register(new SimpleSubscriberInfo(ContestFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onContestStart", StartContestResponse.class),
                new SubscriberMethodInfo("onContestInfo", ContestInfoResponse.class),
        }));

    }

    /**
     * Entries are keyed by subscriber class, so registering the same class again replaces the
     * earlier entry.
     */
    private static void register(SubscriberInfo info) {
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class not listed here gets null, and EventBus then finds that class's subscriber
        // methods by reflection.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
