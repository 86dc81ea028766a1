package com.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the ORM's column annotation (the ORM is not served). Every non-static,
 * non-transient field is stored under its own name; the fields marked with this annotation
 * are the ones the table's index covers. See com.j.a.a_2.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
}
