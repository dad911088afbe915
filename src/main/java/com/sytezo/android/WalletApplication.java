/*
 * Sets up process-wide services once when the application starts: crash reporting, leak watching,
 * the API client, icon fonts and the image loader. onTerminate cancels outstanding API requests.
 * The @ReportsCrashes annotation sets crash reports to silent JSON over HTTP with a fixed list of
 * fields.
 */
package com.sytezo.android;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import butterknife.ButterKnife;

import com.sytezo.android.util.api.ApiClient;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.EntypoModule;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(
        mode = ReportingInteractionMode.SILENT,
        reportType = HttpSender.Type.JSON,
        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT,
                ReportField.USER_IP
        },
        mailTo = "support@mail.example"
)
public class WalletApplication extends Application {

    // Built once in onCreate. getRefWatcher returns null if it is called before that.
    private RefWatcher refWatcher;

    // The cast needs the process's application class to be WalletApplication; any other
    // Application class raises ClassCastException here.
    public static RefWatcher getRefWatcher(Context context) {
        return ((WalletApplication) context.getApplicationContext()).refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The following line triggers the initialization of ACRA
        ACRA.init(this);
        // This runs right after init, so the error reporter has no report senders unless some are
        // added later.
        ACRA.getErrorReporter().removeAllReportSenders();
        refWatcher = LeakCanary.install(this);
        Log.i(WalletApplication.class.getName(), "Application demo wallet started");
        ApiClient.init(this);
        Iconify.with(new EntypoModule());
        // Universal Image Loader must be initialized before any load or display call; the default
        // configuration is built from this application context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ButterKnife.setDebug(false);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ApiClient.cancelRequests();
        Log.i(WalletApplication.class.getName(), "Application demo wallet terminated");
    }

}
