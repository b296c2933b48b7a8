/*
 * Holds one picture row's image URL and user name; both are set once in the constructor and only
 * read afterwards.
 */
package com.jalrezo.attention_keeper;

public class PicItem {
    public PicItem(String imageUrl, String userName) {
        this.imageUrl = imageUrl;
        this.userName = userName;
    }

    private String imageUrl;

    public String getUserName() {
        return userName;
    }

    private String userName;



    public String getImageUrl() {
        return imageUrl;
    }


}
