/*
 * Maps one row of the bank_city table through xUtils annotations, an int key and a city name, each
 * read and written through a plain getter and setter.
 */
package com.elrovo.supertruck.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A city of the bank address search (table bank_city).
 */
@Table(name = "bank_city")
public class BankCity {
    @Id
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
}
