/*
 * Pairs a drawable name with its resource id; the id is a boxed Integer, so it reads null until
 * set.
 */
package com.alvaza.model;

public class EmojiItem {
    private String name;
    private Integer resourceId;


    public String getName() {
        return name;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getResourceId() {
        return resourceId;
    }
}
