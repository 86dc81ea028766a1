package com.j.a.e;

/**
 * Stand-in for the ORM's SQL statement (the ORM is not served; see com.j.a.a_2): SQL for a bean
 * class's table, run by {@code a_2.a(h[])} once that table exists.
 */
public class h {
    public final Class<?> type;
    public final String sql;

    public h(Class<?> type, String sql) {
        this.type = type;
        this.sql = sql;
    }
}
