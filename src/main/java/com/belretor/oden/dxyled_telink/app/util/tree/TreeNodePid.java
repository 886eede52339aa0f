/*
 * Marks fields only, carries no elements, and stays visible at runtime for lookup through
 * reflection.
 */
package com.belretor.oden.dxyled_telink.app.util.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodePid {
}
