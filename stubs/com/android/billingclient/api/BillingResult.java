// Stand-in for Google Play Billing Library (com.android.billingclient.api), not served here.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    private BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() { return responseCode; }

    public String getDebugMessage() { return debugMessage; }

    public static Builder newBuilder() { return new Builder(); }

    @Override
    public String toString() { return "BillingResult{code=" + responseCode + ", message=" + debugMessage + "}"; }

    public static final class Builder {
        private int responseCode;
        private String debugMessage = "";

        public Builder setResponseCode(int code) { this.responseCode = code; return this; }

        public Builder setDebugMessage(String message) { this.debugMessage = message; return this; }

        public BillingResult build() { return new BillingResult(responseCode, debugMessage); }
    }
}
