/* Stand-in for the One store in-app payment SDK (a billing service, not rebuilt): a payment's answer. */
package com.skplanet.dodo.pdu;

public class Response {
    public Result result;

    public static class Result {
        public String code;
        public String message;
        public String txid;
    }
}
