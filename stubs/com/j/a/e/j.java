package com.j.a.e;

import com.j.a.f.e;

/**
 * Stand-in for the ORM's builder factory (the ORM is not served; see com.j.a.a_2).
 */
public class j {
    /** A query on the class's table. */
    public static b_2 a(Class<?> type) {
        return new b_2(type);
    }

    /** A delete on the class's table. */
    public static l b(Class<?> type) {
        return new l(type);
    }

    /** A statement running this SQL against the class's table. */
    public static h a(Class<?> type, String sql) {
        return new h(type, sql);
    }

    /** The SQL that indexes the class's table. */
    public static String d(Class<?> type) {
        return e.a(type).indexSql();
    }

    /** The SQL that creates the table. */
    public static String a(e table) {
        return table.createSql();
    }
}
