// Stand-in for xUtils 2's @Table, written for this project: the table name; the class name with '.'
// replaced by '_' when empty.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /**
     * xUtils also declares execAfterTableCreated, which is absent here.
     */
    String name() default "";
}
