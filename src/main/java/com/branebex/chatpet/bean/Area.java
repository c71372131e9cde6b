/*
 * Holds a city's id and name. getDefaultCity always returns null, so every caller must handle the
 * missing default rather than read fields from it.
 */
package com.branebex.chatpet.bean;

/**
 * A city. The app keeps no city list, so there is no default city.
 */
public class Area {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The user's default city, or null when none is known (callers then send cityId "0").
     */
    public static Area getDefaultCity() {
        return null;
    }
}
