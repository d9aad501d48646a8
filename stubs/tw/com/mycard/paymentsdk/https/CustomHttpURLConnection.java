/* Stand-in for the MyCard payment SDK's HTTP helper (outside code that can't be had): a real form POST. */
package tw.com.mycard.paymentsdk.https;

import android.content.ContentValues;

import com.cw.sdk.utils.CWHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CustomHttpURLConnection {

    /**
     * Posts the values as form fields through CWHttpUtils and returns the reply's body; throws when
     * the server can't be reached or answers with an error status.
     */
    public static String postByHttpURLConnection(String url, ContentValues values) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String key : values.keySet()) {
            form.put(key, values.getAsString(key));
        }
        return CWHttpUtils.httpPost(url, form);
    }
}
