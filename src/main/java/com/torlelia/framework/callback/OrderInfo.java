/*
 * Immutable payment result: the status, order id, price and message given to the constructor are
 * only read back, never changed. The price is kept as text, exactly as given.
 */
package com.torlelia.framework.callback;

/**
 * 订单结果
 */
public class OrderInfo {
    private int status;
    private String orderId;
    private String price;
    private String message;

    public OrderInfo(int status, String orderId, String price, String message) {
        this.status = status;
        this.orderId = orderId;
        this.price = price;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public String getMessage() {
        return message;
    }
}
