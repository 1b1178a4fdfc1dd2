/*
 * Collects the purchase the game fills in through setters: eleven fields, each with a getter and
 * setter and no checks, so unset strings are null and unset ints are 0. KuOrderInfo carries the
 * same set of fields, with the server's orderId in place of cpOrderId.
 */
package com.jz.overseasdk.info;

/**
 * What the game buys: goods, price and the game's own order data.
 */
public class KuPayInfo {

    private String goodsName;
    private String goodsDesc;
    private String goodsId;
    /**
     * The game's own order id, kept apart from the orderId the server assigns in KuOrderInfo.
     */
    private String cpOrderId;
    private String cpNotifyUrl;
    private String cpExt;
    private int isSandbox;
    private int payType;
    private int payStone;
    private int payMoney;
    private int exchangeGoldRate;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpNotifyUrl() {
        return cpNotifyUrl;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    public int getIsSandbox() {
        return isSandbox;
    }

    public void setIsSandbox(int isSandbox) {
        this.isSandbox = isSandbox;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayStone() {
        return payStone;
    }

    public void setPayStone(int payStone) {
        this.payStone = payStone;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    /**
     * Prints every field as given, so whatever the game puts into cpNotifyUrl or cpExt appears in
     * this text too.
     */
    @Override
    public String toString() {
        return "KuPayInfo{goodsName=" + goodsName + ", goodsDesc=" + goodsDesc + ", goodsId=" + goodsId
                + ", cpOrderId=" + cpOrderId + ", cpNotifyUrl=" + cpNotifyUrl + ", cpExt=" + cpExt
                + ", isSandbox=" + isSandbox + ", payType=" + payType + ", payStone=" + payStone
                + ", payMoney=" + payMoney + ", exchangeGoldRate=" + exchangeGoldRate + "}";
    }
}
