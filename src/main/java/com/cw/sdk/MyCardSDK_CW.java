/*
 * Runs a MyCard purchase in three steps chained through callbacks. pay() posts the order fields to
 * the configured auth-code URL on a background task. When the server answers with state 1 and
 * ReturnCode 1, GetAuthCode starts the MyCard payment activity with the returned AuthCode. The
 * activity result reaches the callback that init() registers, and a successful result is posted to
 * the verify URL by TradeResult, which reports a PayResult to CWSDK. init() must run before pay(),
 * since it loads the service id, URLs, currency and sandbox flag that both requests use.
 */
package com.cw.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.cw.sdk.log.Log;
import com.cw.sdk.plugin.CWCustomService;
import com.cw.sdk.plugin.CWUser;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.baseLib.Config;
import tw.com.mycard.paymentsdk.https.CustomHttpURLConnection;


public class MyCardSDK_CW {

    /**
     * Sandbox flag: sent as Code_SandBoxMode and also passed when the MyCard activity is launched.
     */
    private boolean isTest;
    private String facServiceId;
    private String authCodeUrl;
    private String verifyUrl;
    /**
     * pay() falls back to TWD when this is null.
     */
    private String currency;
    /**
     * TradeResult reads these to fill the PayResult once verification succeeds; each pay()
     * overwrites them.
     */
    private PayParams payParams;

    private static MyCardSDK_CW instance;

    private MyCardSDK_CW() {
    }

    /**
     * Creates the single instance lazily on the first call; later calls return the same object, so
     * the configuration loaded by init() is the one pay() uses.
     */
    public static MyCardSDK_CW getInstance() {
        if (instance == null) {
            instance = new MyCardSDK_CW();
        }
        return instance;
    }

    public void init() {
        SDKParams params = CWSDK.getInstance().getSDKParams();
        parseParams(params);

        // Registers the handler for the MyCard activity result; verification is only started from
        // here, so the payment flow cannot finish without it.
        CWSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // 9999 is the request code of the MyCard payment activity
                if (requestCode == 9999
                        && Activity.RESULT_OK == resultCode) {
                    try {
                        JSONObject js = new JSONObject(data.getStringExtra(Config.PaySDK_Result));
                        // Only the pair returnCode 1 and payResult 3 leads to server verification;
                        // any other pair is just logged and no PayResult is produced.
                        if (js.optInt("returnCode") == 1
                                && js.optInt("payResult") == 3) {
                            // Builds the verify payload for a single trade: TotalNum 1 matches the
                            // one-element FacTradeSeq array holding the trade sequence from the
                            // MyCard result.
                            JSONObject obj = new JSONObject();
                            obj.put("ReturnCode", js.optString("returnCode"));
                            obj.put("ReturnMsg", js.optString("returnMsg"));
                            obj.put("FacServiceId", facServiceId);
                            obj.put("TotalNum", 1);

                            JSONArray facArray = new JSONArray();
                            facArray.put(js.optString("facTradeSeq"));
                            obj.put("FacTradeSeq", facArray);

                            // The whole payload travels as one form field named DATA, holding the
                            // JSON text.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("DATA", obj.toString());

                            TradeResult tradeTask = new TradeResult(contentValues);
                            tradeTask.execute();
                        } else {
                            Log.e("MyCard", "purchase failed!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private void parseParams(SDKParams params) {
        isTest = params.getBoolean("mycard_isTest");
        facServiceId = params.getString("mycard_facServiceId");
        authCodeUrl = params.getString("mycard_authCodeUrl");
        // The verify URL is read from the mycard_callBackUrl key.
        verifyUrl = params.getString("mycard_callBackUrl");
        currency = params.getString("mycard_currency");
    }

    public void pay(PayParams params) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Code_FacServiceId", facServiceId);
        contentValues.put("Code_FacTradeSeq", params.getOrderID());
        contentValues.put("Code_CustomerId", String.valueOf(CWSDK.getInstance().getUToken().getUserID()));
        contentValues.put("Code_ProductName", params.getProductName());
        // The price is divided by 100.0 and sent as text; for example a price of 150 becomes "1.5"
        // and 100 becomes "1.0".
        contentValues.put("Code_Amount", String.valueOf(params.getPrice() / 100.0));
        contentValues.put("Code_ServerId", params.getServerId());
        contentValues.put("Code_Currency", currency == null ? "TWD" : currency);
        contentValues.put("Code_TradeType", "1");
        // Sent as the text of the boolean, "true" or "false".
        contentValues.put("Code_SandBoxMode", String.valueOf(isTest));
        contentValues.put("Code_PaymentType", "");
        contentValues.put("Code_ItemCode", "");

        GetAuthCode getCodeTask = new GetAuthCode(contentValues, authCodeUrl);
        getCodeTask.execute();
        // Kept for TradeResult, which reads it after the MyCard activity returns.
        this.payParams = params;
    }

    /**
     * Background POST of the order fields to authCodeUrl; the reply decides whether the MyCard
     * activity is started.
     */
    class GetAuthCode extends AsyncTask<String, Integer, String> {
        ContentValues contentValues;
        String url;

        public GetAuthCode(ContentValues contentValues, String url) {
            this.contentValues = contentValues;
            this.url = url;
        }

        @Override
        protected String doInBackground(String... params) {
            String strResult = null;
            try {
                // Any exception leaves strResult null, which onPostExecute treats as a network
                // failure.
                strResult = CustomHttpURLConnection.postByHttpURLConnection(url, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            if (null != result) {
                try {
                    JSONObject js = new JSONObject(result);
                    Log.d("MyCard_result", result);
                    // A reply whose state is not 1 ends the flow with no dialog, only the raw
                    // result in the log.
                    if (js.optInt("state") == 1) {
                        JSONObject json = js.optJSONObject("data");
                        Log.d("MyCard_data", json.toString());
                        if (json.optInt("ReturnCode") == 1) {
                            String authCode = json.optString("AuthCode");
                            Log.d("MyCard_AuthCode", authCode);
                            MyCardSDK sdk = new MyCardSDK(CWSDK.getInstance().getContext());
                            Log.d("MyCardSDK newInstance", sdk.toString());
                            // Launches the MyCard payment activity; its result comes back through
                            // the callback registered in init().
                            sdk.StartPayActivityForResult(isTest, authCode);
                            Log.d("MyCardSDK startPay", isTest + "");
                        } else {
                            ShowAlertDialog("get AuthCode failed：" + json.optString("ReturnMsg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Shown when the request threw or returned nothing; the message includes the
                // auth-code URL.
                ShowAlertDialog("get AuthCode failed：network:" + authCodeUrl);
            }
        }
    }

    /**
     * Shows a message dialog whose confirm button only closes it, then queues the share UI, the
     * account center and the customer-service screen on the main thread, in that order.
     */
    private void ShowAlertDialog(String message) {
        new AlertDialog.Builder(CWSDK.getInstance().getContext())
                .setTitle("MyCard S2S API")
                .setMessage(message)
                .setPositiveButton(R.string.apk_pay_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

        CWSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CWUser.getInstance().showShareUI();
            }
        });

        CWSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CWUser.getInstance().showAccountCenter();
            }
        });

        CWSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CWCustomService.getInstance().show();
            }
        });
    }



    /**
     * Background POST of the DATA payload to verifyUrl; success is then reported to CWSDK.
     */
    class TradeResult extends AsyncTask<String, Integer, String> {
        ContentValues contentValues;

        public TradeResult(ContentValues contentValues) {
            this.contentValues = contentValues;
        }

        @Override
        protected String doInBackground(String... params) {
            String strResult = null;
            try {
                strResult = CustomHttpURLConnection.postByHttpURLConnection(verifyUrl, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the POST threw or returned nothing; the dialog names the verify
            // URL.
            if (null == result) {
                ShowAlertDialog("TradeResult API error：network：" + verifyUrl);
                return;
            }
            try {
                JSONObject js = new JSONObject(result);
                // A PayResult is only produced when the server state is 1 and pay() has stored
                // parameters; its extension carries the full PayParams serialized by Gson.
                if (js.optInt("state") == 1 && payParams != null) {
                    PayResult payResult = new PayResult();
                    payResult.setProductID(payParams.getProductId());
                    payResult.setProductName(payParams.getProductName());
                    payResult.setExtension(new Gson().toJson(payParams));

                    CWSDK.getInstance().onPayResult(payResult);
                } else {
                    Log.e("MyCard", "trade verify failed!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
