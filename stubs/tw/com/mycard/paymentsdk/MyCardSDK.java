/*
 * Stand-in for the MyCard payment SDK (a billing service, not rebuilt): starts the stand-in pay
 * screen, MyCardPayActivity, for result with request code 9999.
 */
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MyCardSDK {
    private final Context context;

    public MyCardSDK(Context context) {
        this.context = context;
    }

    public void StartPayActivityForResult(boolean isTest, String authCode) {
        Intent intent = new Intent(context, MyCardPayActivity.class);
        intent.putExtra("isTest", isTest);
        intent.putExtra("authCode", authCode);
        ((Activity) context).startActivityForResult(intent, 9999);
    }
}
