package com.elrovo.supertruck.domain;

/**
 * A price sort choice of the route supply filter, read from a JSON string resource.
 */
public class PriceBean {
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
