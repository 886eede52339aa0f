// Stand-in for the ActiveAndroid ORM (com.activeandroid), written for this project:
// start of a delete, new Delete().from(Type.class)[.where(..)].execute().
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
