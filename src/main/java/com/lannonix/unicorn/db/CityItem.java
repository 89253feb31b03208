package com.lannonix.unicorn.db;

/**
 * One row of the city database: a province, city or district.
 */
public class CityItem {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
