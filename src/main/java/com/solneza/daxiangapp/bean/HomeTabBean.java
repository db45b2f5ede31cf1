/*
 * Has only getters, so every value comes from parsing.
 */
package com.solneza.daxiangapp.bean;

/**
 * A home entrance: content is "BuyFragment", "SellFragment" or a page URL; status 1 shows it;
 * res is a local icon, -1 for none.
 */
public class HomeTabBean {
    private String name;
    private String content;
    private int status;
    private String iconUrl;
    /**
     * The -1 initialiser survives parsing when the reply has no res, because the class keeps its
     * implicit no-argument constructor; a value present in the reply, 0 included, overwrites it.
     */
    private int res = -1;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getRes() {
        return res;
    }
}
