/*
 * Runs in-app purchases through IapPlugin and keeps a retry queue of server notifications. init()
 * loads the app id, callback URL and debug flag and creates the plugin; pay() first re-sends every
 * queued notification, then sends the payment request. A successful purchase is reported to CWSDK
 * at once, and its response JSON is posted to the callback URL by OneStoreIAPTask. That task
 * stores the order in SharedPreferences under onepay_order when the post fails or the server
 * answers state 0, and removes it for any other state, so unconfirmed orders are retried on the
 * next pay().
 */
package com.cw.sdk;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cw.sdk.log.Log;
import com.cw.sdk.utils.CWHttpUtils;
import com.google.gson.Gson;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneStorePaySDK {
    private static OneStorePaySDK instance;
    /**
     * Overwritten by init(); selects the plugin's development or release mode.
     */
    boolean debugAble = true;
    private IapPlugin mPlugin;
    String oneStoreID;
    String callBackUrl;

    private OneStorePaySDK() {
    }

    public static OneStorePaySDK getInstance() {
        if (instance == null) {
            instance = new OneStorePaySDK();
        }
        return instance;
    }

    public void init(SDKParams sdkParams) {
        debugAble = sdkParams.getBoolean("onepay_debug");
        oneStoreID = sdkParams.getString("onepay_id");
        callBackUrl = sdkParams.getString("onepay_callBackUrl");

        try {
            // The debug flag selects "development" or "release" mode. If creating the plugin
            // throws, the exception is only printed and mPlugin stays null; pay() then fails.
            mPlugin = IapPlugin.getPlugin(CWSDK.getInstance().getContext(), debugAble ? "development" : "release");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void pay(final PayParams params) {
        // Queued notifications are retried before every purchase, whether or not the plugin
        // exists.
        forEachHistoryOrder();

        if (mPlugin == null) {
            Log.d("CWSDK", "pay failed");
            return;
        }
        // Payment request for the configured app id and the game's product id.
        PaymentParams p = new PaymentParams.Builder(oneStoreID, params.getProductId()).build();
        mPlugin.sendPaymentRequest(new IapPlugin.AbsRequestCallback() {
            @Override
            protected void onResponse(Response response) {
                String repJson = new Gson().toJson(response);
                Log.d("CWSDK", repJson);

                // Only result code "0000" leads to a server notification and a PayResult for the
                // game. Other codes and onError are only logged.
                if ("0000".equals(response.result.code)) {
                    // The server post runs separately from the PayResult below, which does not
                    // wait for the server's answer; a failed post is queued for retry.
                    new OneStoreIAPTask().execute(params.getOrderID(), repJson);
                    PayResult payResult = new PayResult();
                    payResult.setProductID(params.getProductId());
                    payResult.setProductName(params.getProductName());
                    payResult.setExtension(new Gson().toJson(params));
                    CWSDK.getInstance().onPayResult(payResult);
                } else {
                    Log.d("CWSDK", "pay failed");
                }
            }

            @Override
            public void onError(String reqid, String errcode, String errmsg) {
                Log.d("CWSDK", "errcode=====" + errcode);
                Log.d("CWSDK", "errmsg=====" + errmsg);
            }
        }, p);
    }

    private void forEachHistoryOrder() {
        JSONArray orderHistory = getOrderHistory();
        // Each stored entry is re-posted; the task's result decides whether it stays in the queue
        // or is deleted.
        for (int i = 0; i < orderHistory.length(); i++) {
            try {
                // entries are stored as "orderID#responseJson"
                String[] orderStr = orderHistory.getString(i).split("#");
                String orderID = orderStr[0];
                String rspData = orderStr[1];

                new OneStoreIAPTask().execute(orderID, rspData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the queue as a JSON array of strings; an empty stored value gives an empty array.
     */
    private JSONArray getOrderHistory() {
        String orderHistory = SharedPreferencesUtils.getParam(CWSDK.getInstance().getContext(), "onepay_order", "");
        JSONArray orderArr = null;
        try {
            if (orderHistory.isEmpty()) {
                orderArr = new JSONArray();
            } else {
                orderArr = new JSONArray(orderHistory);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderArr;
    }

    /**
     * Posts one order and its response JSON to callBackUrl, then updates the retry queue from the
     * server's answer.
     */
    private class OneStoreIAPTask extends AsyncTask<String, Void, String> {
        private String orderID;
        private String rspJsonData;

        @Override
        protected String doInBackground(String... params) {
            // Kept in fields so onPostExecute knows which order to save or delete.
            orderID = params[0];
            rspJsonData = params[1];
            String result = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderID", orderID);
                map.put("jsonResponse", rspJsonData);
                // Any exception leaves result null, which onPostExecute treats as a failed post.
                result = CWHttpUtils.httpPost(callBackUrl, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        private void save(String orderID, String respData) {
            JSONArray orderHistory = getOrderHistory();
            // Matches on the part before the first #, so an order already queued is not added a
            // second time.
            boolean isContain = false;
            for (int i = 0; i < orderHistory.length(); i++) {
                try {
                    String item = orderHistory.getString(i).split("#")[0];
                    if (orderID.equals(item)) {
                        isContain = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!isContain) {
                orderHistory.put(orderID + "#" + respData);
                SharedPreferencesUtils.setParam(CWSDK.getInstance().getContext(), "onepay_order", orderHistory.toString());
            }

        }

        private void delete(String orderID) {
            JSONArray orderHistory = getOrderHistory();
            int index = -1;
            // Keeps the last match; since save() never adds a second entry for one id, that is the
            // only one.
            for (int i = 0; i < orderHistory.length(); i++) {
                try {
                    String item = orderHistory.getString(i).split("#")[0];

                    if (orderID.equals(item)) {
                        index = i;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (index != -1) {
                orderHistory.remove(index);
                SharedPreferencesUtils.setParam(CWSDK.getInstance().getContext(), "onepay_order", orderHistory.toString());
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // An empty result, state 0, a missing state (optInt gives 0) or an unparsable
                // reply all keep the order queued; any other state, for example 1, removes it.
                if (TextUtils.isEmpty(result)) {
                    save(orderID, rspJsonData);
                } else {
                    JSONObject object = new JSONObject(result);
                    int state = object.optInt("state");
                    if (state == 0) {
                        save(orderID, rspJsonData);
                    } else {
                        delete(orderID);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON keeps the order queued for the next pay().
                save(orderID, rspJsonData);
            }
        }
    }
}
