/*
 * Plain holder for one product's price data: a price string, a long amount, a currency code, a
 * local price string, a product id, a type and a selected offer index. It has no logic;
 * SkuListBean carries lists of it through Gson, which fills these fields by name.
 */
package com.ai.chat.entity.common;

/**
 * 根据skuId获取的sku信息
 */
public class SkuBean {
    private String price;
    /**
     * Kept as a long, apart from the price strings, so a numeric amount is available without
     * parsing text.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String priceLocalStr;
    private String productId;
    private String type;
    /**
     * An index that stays 0 when it is never set or is absent from the JSON.
     */
    private int selectedOfferIndex;

    public int getSelectedOfferIndex() {
        return selectedOfferIndex;
    }

    public void setSelectedOfferIndex(int selectedOfferIndex) {
        this.selectedOfferIndex = selectedOfferIndex;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getPriceLocalStr() {
        return priceLocalStr;
    }

    public void setPriceLocalStr(String priceLocalStr) {
        this.priceLocalStr = priceLocalStr;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
