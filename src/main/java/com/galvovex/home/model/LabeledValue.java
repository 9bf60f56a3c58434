/*
 * Immutable record of a name, a description and an int count; the constructor takes them in that
 * order, and there are no setters.
 */
package com.galvovex.home.model;

/**
 * 带标签的数据
 */
public class LabeledValue {

    private String name;
    private String description;
    private int count;

    public LabeledValue(String name, String description, int count) {
        this.name = name;
        this.description = description;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

}
