// Stand-in for the ActiveAndroid ORM (com.activeandroid), written for this project:
// start of a query, new Select().from(Type.class)[.where(..)][.orderBy(..)].execute() / executeSingle().
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
