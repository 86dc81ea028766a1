package com.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the ORM's key annotation (the ORM is not served): marks the primary key field.
 * An int or long key is numbered by SQLite when it is 0 (or null) on insert. See com.j.a.a_2.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
