/* Stand-in for the MyCard payment SDK's HTTP helper (outside code that can't be had): a real form POST. */
package tw.com.mycard.paymentsdk.https;

import android.content.ContentValues;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class CustomHttpURLConnection {

    /**
     * Posts the values as form fields and returns the reply's body; throws when the server can't
     * be reached or answers with an error status.
     */
    public static String postByHttpURLConnection(String url, ContentValues values) throws IOException {
        Uri.Builder form = new Uri.Builder();
        for (String key : values.keySet()) {
            form.appendQueryParameter(key, values.getAsString(key));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            Writer writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            writer.write(form.build().getEncodedQuery());
            writer.close();
            InputStream in = connection.getInputStream();
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return body;
        } finally {
            connection.disconnect();
        }
    }
}
