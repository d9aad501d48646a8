/*
 * Plain mutable holder of one order's fields, filled by the game through setters and read by the
 * payment code; nothing is checked or defaulted here, so unset strings stay null and the price
 * stays 0.
 */
package com.cw.sdk;

/**
 * The order that a game pays for. The price is in hundredths of the currency unit.
 */
public class PayParams {
    /**
     * The game's own order ID; the payment flows post it to the game's server as orderID and keep
     * it with orders they must resend.
     */
    private String orderID;
    private String productId;
    private String productName;
    /**
     * An int of hundredths, so 1999 is 19.99 and 9900 is 99.00 of the currency unit.
     */
    private int price;
    private String serverId;
    /**
     * null means the currency configured in SDKParams.
     */
    private String currencyCode;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
