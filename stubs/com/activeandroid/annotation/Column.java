// Stand-in for the ActiveAndroid ORM (com.activeandroid), written for this project:
// marks a field of a Model subclass as a column; name is the SQLite column name.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();
}
