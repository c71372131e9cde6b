/*
 * Plain holder of two string fields. The getters and setters read and write them with no checks,
 * and both start as null.
 */
package com.branebex.chatpet.newadd.bean;

/**
 * A pet-service item: cover image and user avatar URLs.
 */
public class Merchandise {
    private String pro_cover;
    private String photo;

    public String getPro_cover() {
        return pro_cover;
    }

    public void setPro_cover(String pro_cover) {
        this.pro_cover = pro_cover;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
