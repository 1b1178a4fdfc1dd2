/*
 * Holds an order as eleven fields set once in the constructor. Only goods name, description, goods
 * id, order id and payMoney have getters, and there are no setters, so the object does not change
 * after construction. toString prints all eleven fields.
 */
package com.jz.overseasdk.info;

/**
 * An order created on the server for a purchase; orderId is the server's order id.
 */
public class KuOrderInfo {

    private String goodsName;
    private String goodsDesc;
    private String goodsId;
    private String orderId;
    private String cpNotifyUrl;
    private String cpExt;
    private int isSandbox;
    private int payType;
    private int payStone;
    private int payMoney;
    private int exchangeGoldRate;

    /**
     * The arguments follow KuPayInfo's field order, with orderId where KuPayInfo has cpOrderId.
     * Swapping two adjacent String arguments still compiles, so callers have to keep this order.
     */
    public KuOrderInfo(String goodsName, String goodsDesc, String goodsId, String orderId, String cpNotifyUrl,
                       String cpExt, int isSandbox, int payType, int payStone, int payMoney, int exchangeGoldRate) {
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.goodsId = goodsId;
        this.orderId = orderId;
        this.cpNotifyUrl = cpNotifyUrl;
        this.cpExt = cpExt;
        this.isSandbox = isSandbox;
        this.payType = payType;
        this.payStone = payStone;
        this.payMoney = payMoney;
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayMoney() {
        return payMoney;
    }

    @Override
    public String toString() {
        return "KuOrderInfo{goodsName=" + goodsName + ", goodsDesc=" + goodsDesc + ", goodsId=" + goodsId
                + ", orderId=" + orderId + ", cpNotifyUrl=" + cpNotifyUrl + ", cpExt=" + cpExt
                + ", isSandbox=" + isSandbox + ", payType=" + payType + ", payStone=" + payStone
                + ", payMoney=" + payMoney + ", exchangeGoldRate=" + exchangeGoldRate + "}";
    }
}
