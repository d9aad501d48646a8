/*
 * Runs PayPal payments through the PayPal Android SDK and confirms each one with a callback
 * server, queuing failed confirmations for retry. initSDK() loads the settings, starts
 * PayPalService with a shared configuration and registers an activity callback. pay() re-sends any
 * queued confirmations, then launches PaymentActivity; the confirmation it returns reaches the
 * callback, which posts it with the current order id through NotifyServer. NotifyServer reports a
 * PayResult on server state 1 and drops the order from the queue, and keeps it in the CoolWin
 * preferences under payment when the post fails or the state is 0.
 */
package com.cw.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.cw.sdk.log.Log;
import com.cw.sdk.utils.CWHttpUtils;
import com.google.gson.Gson;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



public class PayPalSDK {
    /**
     * Static and built only on the first initSDK(); later calls keep the first environment and
     * client id.
     */
    private static PayPalConfiguration config;
    private String clientID;
    private String callBackUrl;
    private String currencyCode;
    private Boolean isTest;
    private static PayPalSDK instance;
    /**
     * Assigned in pay(); NotifyServer reads and writes the retry queue through it.
     */
    private SharedPreferences preferences;
    /**
     * Order id of the payment in progress; the activity callback pairs it with the returned
     * confirmation.
     */
    private String currentOrderID;
    private JSONObject currentPayment;
    /**
     * Parameters of the latest pay(); each successful verification builds its PayResult from
     * these.
     */
    private PayParams payParams;

    private PayPalSDK() {
    }


    public static PayPalSDK getInstance() {
        if (instance == null) {
            instance = new PayPalSDK();
        }
        return instance;
    }

    public void initSDK(SDKParams params) {
        isTest = params.getBoolean("paypal_sandBoxModel");
        clientID = params.getString("paypal_clientID");
        callBackUrl = params.getString("paypal_callBackUrl");
        currencyCode = params.getString("paypal_currencyCode");

        if (config == null) {
            config = new PayPalConfiguration()
                    .environment((isTest ? "sandbox" : "live"))
                    .clientId(clientID);
        }

        // PayPalService is started with the configuration here and stopped in onDestroy of the
        // callback registered below.
        Intent intent = new Intent(CWSDK.getInstance().getContext(), PayPalService.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
        CWSDK.getInstance().getContext().startService(intent);


        CWSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                CWSDK.getInstance().getContext().stopService(new Intent(CWSDK.getInstance().getContext(), PayPalService.class));
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only a RESULT_OK result carrying a PaymentConfirmation extra leads to a server
                // notification; a cancel or result code 2 is just logged.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        PaymentConfirmation confirm = data
                                .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                        if (confirm != null) {
                            try {
                                Log.d("paymentExample", confirm.toJSONObject()
                                        .toString(4));
                                currentPayment = confirm.toJSONObject();
                                // The confirmation JSON is sent with the order id stored by pay().
                                new NotifyServer().execute(currentOrderID, currentPayment.toString());
                            } catch (JSONException e) {
                                Log.e("paymentExample",
                                        "an extremely unlikely failure occurred: ",
                                        e);
                            }
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.i("paymentExample", "The user canceled.");
                } else if (resultCode == 2) {
                    Log.i("paymentExample",
                            "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
                }
            }
        });
    }

    /**
     * Builds the stored queue entry with keys payment and orderID; pay() reads the same two keys
     * back when retrying.
     */
    private JSONObject toJSON(JSONObject payment, String orderID) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("payment", payment);
        obj.put("orderID", orderID);
        return obj;
    }

    public void pay(PayParams params) {
        this.payParams = params;
        try {
            Log.d("PayPal", "Paypal start");
            // Set before any retry task starts here, since both save paths in NotifyServer read
            // and write this preferences file.
            preferences = CWSDK.getInstance().getContext().getSharedPreferences("CoolWin", Context.MODE_PRIVATE);
            String sharedData = preferences.getString("payment", null);
            Log.d("sharedData", sharedData);
            // Each queued entry is re-posted before the new payment starts; a parse failure skips
            // the rest of the retries, and the new payment still proceeds.
            if (sharedData != null) {
                JSONArray arr = new JSONArray(sharedData);
                if (arr.length() > 0) {
                    Log.d("PayPal", "have nocomplete datas");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject object = arr.getJSONObject(i);
                        String item_orderID = object.optString("orderID");
                        String item_paymentObj = object.optJSONObject("payment").toString();
                        new NotifyServer().execute(item_orderID, item_paymentObj);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        currentOrderID = params.getOrderID();

        // The amount is the price divided by 100, for example 1999 becomes 19.99; the currency
        // comes from the params when set, otherwise from paypal_currencyCode.
        PayPalPayment payment = new PayPalPayment(BigDecimal.valueOf(params.getPrice() / 100.0), params.getCurrencyCode() == null ? currencyCode : params.getCurrencyCode(), params.getProductName(),
                "sale");

        Intent intent = new Intent(CWSDK.getInstance().getContext(), PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
        intent.putExtra("com.paypal.android.sdk.payment", payment);

        // Request code 0; the result comes back through the callback registered in initSDK().
        CWSDK.getInstance().getContext().startActivityForResult(intent, 0);
    }

    /**
     * Posts one order id and payment JSON to callBackUrl and updates the retry queue from the
     * answer.
     */
    private class NotifyServer extends AsyncTask<String, Void, String> {
        private String flow_orderID;
        private String flow_payment;

        @Override
        protected String doInBackground(String... params) {
            flow_orderID = params[0];
            flow_payment = params[1];
            String result = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderID", flow_orderID);
                map.put("payment", flow_payment);
                // On an exception the entry is queued here and null is returned, so onPostExecute
                // calls save() again; the contain check stops a second copy because apply()
                // updates the in-memory preferences at once.
                result = CWHttpUtils.httpPost(callBackUrl, map);
            } catch (Exception e) {
                e.printStackTrace();
                save();
            }
            return result;
        }

        private void save() {
            try {
                Log.d("PayPal", "verify failed network");
                String payment = preferences.getString("payment", null);
                JSONArray arr;
                if (payment == null) {
                    arr = new JSONArray();
                } else {
                    arr = new JSONArray(payment);
                }

                boolean contain = false;
                // Entries are matched by orderID, so an order already queued is not added twice.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    if (item.optString("orderID").equals(flow_orderID)) {
                        contain = true;
                        break;
                    }
                }


                if (contain == false) {
                    Log.d("PayPal", "verify failed,first");
                    arr.put(toJSON(new JSONObject(flow_payment), flow_orderID));
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("payment", arr.toString());
                    editor.apply();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    JSONObject object = new JSONObject(result);
                    // A missing state counts as 0, the same as a failed verification.
                    int state = object.optInt("state", 0);

                    String payment = preferences.getString("payment", null);
                    JSONArray arr;
                    if (payment == null) {
                        arr = new JSONArray();
                    } else {
                        arr = new JSONArray(payment);
                    }

                    boolean contain = false;
                    int containIndex = 0;

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.getJSONObject(i);
                        if (item.optString("orderID").equals(flow_orderID)) {
                            contain = true;
                            containIndex = i;
                            break;
                        }
                    }

                    // State 0 queues the order if absent; state 1 reports success and removes it;
                    // other states change nothing.
                    if (state == 0) {
                        Log.d("PayPal", "verify failed");
                        if (contain == false) {
                            Log.d("PayPal", "first,save data");
                            arr.put(toJSON(new JSONObject(flow_payment), flow_orderID));
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("payment", arr.toString());
                            editor.apply();
                        }
                    } else if (state == 1) {
                        Log.d("PayPal", "verify suc");
                        PayResult payResult = new PayResult();
                        // Built from payParams, the parameters of the latest pay() call.
                        payResult.setProductID(payParams.getProductId());
                        payResult.setProductName(payParams.getProductName());
                        payResult.setExtension(new Gson().toJson(payParams));

                        CWSDK.getInstance().onPayResult(payResult);

                        if (contain) {
                            // Rebuilds the array without the matched entry; for example entries A,
                            // B, C with B matched at index 1 become A, C.
                            JSONArray arrNew = new JSONArray();
                            for (int i = 0; i < arr.length(); i++) {
                                if (containIndex != i) {
                                    arrNew.put(arr.get(i));
                                }
                            }

                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("payment", arrNew.toString());
                            editor.apply();
                        }
                    }

                } else {
                    // A null result means the post threw or returned nothing; the order is queued
                    // for retry.
                    save();
                }
            } catch (Exception e) {
                // Any error here is only printed.
                e.printStackTrace();
            }
        }
    }
}
