/*
 * Drives the consent-form flow and mobile ads initialization around one menu item. showConsentForm
 * builds a form, loads its HTML into a WebView and registers a ConsentInfoUpdateListener plus a
 * ConsentLifecycleObserver on it. Both of those listeners end by calling initializeMobileAds. The
 * activity field must be set by the caller first: without it showConsentForm does nothing and the
 * first initializeMobileAds call throws. consentForm and rewardedAd are written by the listener
 * and ad callbacks rather than by this class.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.MenuItem;
import android.webkit.WebView;

import b4.e1_2;
import b4.f1_2;
import b4.j0_2;
import b4.j_2;
import b4.l0_2;

import com.google.android.gms.internal.consent_sdk.zzbe;

import app.antenna.html.dr;
import app.antenna.html.er;
import app.antenna.html.fr;
import app.antenna.html.ns;
import app.antenna.html.po;
import app.antenna.html.q10;
import app.antenna.html.q7;
import app.antenna.html.r10;
import app.antenna.html.r9;
import app.antenna.html.s90;
import app.antenna.html.u10;

public final class ConsentMenuController {

    /**
     * Fixed at construction; ConsentFormDismissCallback passes it back into showConsentForm.
     */
    public final MenuItem menuItem;
    /**
     * Not set by the constructor; it must be assigned before either method below can do its work.
     */
    public Activity activity;
    public e1_2 consentInformation;
    public v5.b_2 consentForm;
    public a3.a_2 rewardedAd;

    public ConsentMenuController(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public final void initializeMobileAds() {
        NoOpInitializationListener noOpInitializationListener = new NoOpInitializationListener();

        fr adsManager = fr.b();
        Activity activity = this.activity;

        // All flag checks and writes happen while holding the lock on adsManager.b, so two callers
        // cannot both take the start branch.
        synchronized (adsManager.b) {
            // Once a start has begun (d_4 true), a later call only appends its listener to
            // fr.b().a.
            if (adsManager.d_4) {
                fr.b().a.add(noOpInitializationListener);
            } else {
                // When e is set and d_4 is not, only adsManager.a() runs, and this call's listener
                // is never registered.
                if (adsManager.e) {
                    adsManager.a();
                } else {
                    adsManager.d_4 = true;
                    fr.b().a.add(noOpInitializationListener);
                    // On the first real start, a null activity throws IllegalArgumentException.
                    if (activity == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    } else {
                        try {
                            // keeps the checked catch below valid for calls that do not declare it
                            if (false) {
                                throw (RemoteException) null;
                            }
                            if (r10.b == null) {
                                r10.b = new r10();
                            }
                            r10 mobileAdsInitializer = r10.b;
                            // compareAndSet on r10's flag lets only the first caller start the q10
                            // thread, however many times this method runs.
                            if (mobileAdsInitializer.a.compareAndSet(false, true)) {
                                new Thread(new q10(activity, null)).start();
                            }

                            adsManager.d(activity);
                            adsManager.c.m0(new er(adsManager));
                            adsManager.c.X(new u10());
                            adsManager.c.e();
                            adsManager.c.t3(new u3.b_2<>(null), null);
                            adsManager.f.getClass();
                            adsManager.f.getClass();

                            ns.b(activity);
                            boolean booleanValue = po.d.c.a(ns.n3).booleanValue();
                            // When the ns.n3 value read through po.d.c is false and adsManager.c()
                            // does not end in "0", the code logs a message, replaces g with an r9
                            // and posts a dr task carrying the listener to s90.b. Otherwise
                            // nothing more happens.
                            if (!booleanValue && !adsManager.c().endsWith("0")) {
                                d.e_2.s("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");

                                adsManager.g = new r9(1, adsManager);

                                s90.b.post(new dr(0, adsManager, noOpInitializationListener));
                            }
                        } catch (RemoteException e) {
                            // The exception is logged and not rethrown. d_4 stays true, so later
                            // calls take the listener-only branch.
                            d.e_2.w("MobileAdsSettingManager initialization failed", e);
                        }
                    }
                }
            }
        }
    }

    public final void showConsentForm(MenuItem menuItem) {
        // A null activity makes the whole call a silent no-op.
        if (activity != null) {
            ConsentInfoUpdateListener consentInfoUpdateListener = new ConsentInfoUpdateListener(this, menuItem);

            Context context = activity.getBaseContext();
            ConsentLifecycleObserver lifecycleObserver = new ConsentLifecycleObserver(this);

            j0_2 consentComponent = j0_2.a(context);
            b4.n formLoader = consentComponent.c();

            Handler handler = l0_2.a;
            // Called off the main looper, it throws IllegalStateException before any form is
            // built.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Method must be call on main thread.");
            }

            b4.q_2 formConfig = formLoader.b.get();
            // With no form configuration available, the observer is handed an error built from the
            // message, which initializes ads without showing a form.
            if (formConfig == null) {
                lifecycleObserver.a((new f1_2("No available form can be built.", 3)).a());
            } else {
                j_2 form = (j_2) formLoader.a.zza_2().a(formConfig).b().c.zza_2();
                zzbe formWebView = form.e.zza_2();
                form.g = formWebView;
                // Transparent background with JavaScript on, so the loaded HTML can draw and run
                // its scripts.
                formWebView.setBackgroundColor(0);
                formWebView.getSettings().setJavaScriptEnabled(true);
                formWebView.setWebViewClient(new b4.s_2(formWebView));
                // The listener pair is stored in form.i before loading starts, so it is in place
                // when the page reports back.
                form.i.set(new b4.l_2(consentInfoUpdateListener, lifecycleObserver));

                WebView webView = form.g;
                b4.q_2 content = form.d;
                // content.a is the base URL and content.b the HTML body. The null history URL adds
                // no extra entry.
                webView.loadDataWithBaseURL(content.a, content.b, "text/html", "UTF-8", (String) null);
                // q7(4, form) runs on l0_2.a 10000 ms, that is 10 seconds, after loading begins.
                handler.postDelayed(new q7(4, form), 10000L);
            }
        }
    }
}
