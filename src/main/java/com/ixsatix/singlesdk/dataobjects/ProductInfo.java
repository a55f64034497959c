package com.ixsatix.singlesdk.dataobjects;

/**
 * One product of the app details, kept in TGCache by its key (the product id).
 */
public class ProductInfo extends TGDateObjectEx {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
