package com.j.a.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ORM's delete builder (the ORM is not served; see com.j.a.a_2): conditions
 * joined by AND, values always SQL parameters.
 */
public class l {
    public final Class<?> type;
    private final List<String> terms = new ArrayList<String>();
    private final List<String> args = new ArrayList<String>();

    l(Class<?> type) {
        this.type = type;
    }

    /** where (and, when called again) */
    public l a(String column, String op, Object value) {
        terms.add(b_2.condition(column, op, value, args));
        return this;
    }

    /** The WHERE clause, or null for every row. */
    public String where() {
        return terms.isEmpty() ? null : b_2.where(terms);
    }

    public String[] args() {
        return args.toArray(new String[args.size()]);
    }
}
