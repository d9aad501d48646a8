/* Stand-in for the MyCard pay screen (a billing service, not rebuilt): it finishes cancelled, unpaid. */
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.os.Bundle;

public class MyCardPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
