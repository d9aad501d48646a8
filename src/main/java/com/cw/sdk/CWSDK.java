/*
 * Lazily created singleton holding the state the SDK's other classes read: the game Activity and
 * SDKParams set by init, the logged-in UToken, and the PayListener. Activity events the game
 * forwards are fanned out to every registered ActivityCallbackAdapter, while payment results go to
 * the single current listener. init must run before anything that reads the context or parameters,
 * since both stay null until then.
 */
package com.cw.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry point. The game inits it from its Activity, forwards that Activity's
 * onActivityResult and onDestroy to it, and sets a PayListener to receive payments.
 */
public class CWSDK {
    private static CWSDK instance;
    private Activity context;
    private SDKParams sdkParams;
    private UToken uToken;
    private PayListener payListener;
    /**
     * The loops below call handlers in the order they were added; adding the same handler twice
     * makes it hear each event twice.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<ActivityCallbackAdapter>();

    private CWSDK() {
    }

    public static CWSDK getInstance() {
        if (instance == null) {
            instance = new CWSDK();
        }
        return instance;
    }

    public void init(Activity context, SDKParams params) {
        // Calling init again replaces the Activity and the parameters but keeps the handlers,
        // token and listener.
        this.context = context;
        this.sdkParams = params;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * Adds a handler; every handler added is kept and hears the forwarded Activity events.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallbacks.add(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    /**
     * Queues the runnable on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        // Posting returns at once, so the runnable runs later even when this is called on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public UToken getUToken() {
        return uToken;
    }

    public void setUToken(UToken uToken) {
        this.uToken = uToken;
    }

    public void setPayListener(PayListener payListener) {
        // Only one listener is kept; setting another replaces it, and null turns delivery off.
        this.payListener = payListener;
    }

    public void onPayResult(PayResult result) {
        // A result that arrives while no listener is set is dropped, not queued.
        if (payListener != null) {
            payListener.onPayResult(result);
        }
    }

    /**
     * Receives each payment that the game's server confirmed.
     */
    public interface PayListener {
        void onPayResult(PayResult result);
    }
}
