// Stand-in for the banner view library's item type: what an item of XBanner.setBannerData must
// give. XBanner uses the title as its page's content description; the image is loaded by the
// caller's loadImage callback, which may use the url.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {

    /** The item's image address. */
    Object getXBannerUrl();

    /** The item's title; may be null. */
    String getXBannerTitle();
}
