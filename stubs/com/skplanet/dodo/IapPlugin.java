/*
 * Stand-in for the One store in-app payment SDK (a billing service, not rebuilt). Every payment
 * answers unpaid (result code "9100") unless a test's own call to setPaid(true) made it pay.
 */
package com.skplanet.dodo;

import android.content.Context;

import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;

import java.util.UUID;

public class IapPlugin {
    private static boolean paid = false;

    public static abstract class AbsRequestCallback {
        protected abstract void onResponse(Response response);

        public abstract void onError(String reqid, String errcode, String errmsg);
    }

    private IapPlugin() {
    }

    public static IapPlugin getPlugin(Context context, String mode) {
        return new IapPlugin();
    }

    /**
     * For tests only: whether the next payments are paid.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void sendPaymentRequest(AbsRequestCallback callback, PaymentParams params) {
        Response response = new Response();
        response.result = new Response.Result();
        if (paid) {
            response.result.code = "0000";
            response.result.message = "success";
            response.result.txid = UUID.randomUUID().toString();
        } else {
            response.result.code = "9100";
            response.result.message = "not paid";
        }
        // The callback runs at once on the calling thread and onError is never called; the real
        // SDK answers after a network round trip.
        callback.onResponse(response);
    }
}
