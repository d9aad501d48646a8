/* Stand-in for the Kakao SDK's log (a sign-in service, not rebuilt), written to Android's log. */
package com.kakao.util.helper.log;

public class Logger {
    public static void e(String msg) {
        android.util.Log.e("KakaoSDK", msg);
    }
}
