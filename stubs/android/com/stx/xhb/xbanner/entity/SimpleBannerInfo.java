// Stand-in for XBanner's SimpleBannerInfo: only the members this app calls.
package com.stx.xhb.xbanner.entity;

/** A banner entry; subclasses say what image (URL, resource or other source) the banner shows. */
public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
