/*
 * Immutable pair of an ad's image address and its target link.
 */
package com.jalrezo.attention_keeper.tcd;

/**
 * 广告：图片地址和链接
 */
public class Ad {
    public final String imageUrl;
    public final String link;

    public Ad(String imageUrl, String link) {
        this.imageUrl = imageUrl;
        this.link = link;
    }
}
