/* Stand-in for the MyCard payment SDK (a billing service, not rebuilt): the pay screen's result key. */
package tw.com.mycard.paymentsdk.baseLib;

public class Config {
    public static final String PaySDK_Result = "PaySDK_Result";
}
