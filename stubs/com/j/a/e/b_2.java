package com.j.a.e;

import com.j.a.f.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ORM's query builder (the ORM is not served; see com.j.a.a_2). Conditions are
 * joined by AND; an OR condition joins the one before it, so {@code a(x).b(y).c(z)} is
 * {@code x AND (y OR z)}. Values are always SQL parameters; a null value compares with NULL.
 */
public class b_2 {
    public final Class<?> type;
    final List<String> terms = new ArrayList<String>();
    final List<String> args = new ArrayList<String>();
    private final StringBuilder order = new StringBuilder();

    b_2(Class<?> type) {
        this.type = type;
    }

    static String condition(String column, String op, Object value, List<String> args) {
        if (value == null) {
            return e.quote(column) + " " + op + " NULL";
        }
        args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        return e.quote(column) + " " + op + " ?";
    }

    /** where */
    public b_2 a(String column, String op, Object value) {
        terms.add(condition(column, op, value, args));
        return this;
    }

    /** and */
    public b_2 b(String column, String op, Object value) {
        return a(column, op, value);
    }

    /** or, with the condition before */
    public b_2 c(String column, String op, Object value) {
        String cond = condition(column, op, value, args);
        if (terms.isEmpty()) {
            terms.add(cond);
        } else {
            int last = terms.size() - 1;
            terms.set(last, "(" + terms.get(last) + " OR " + cond + ")");
        }
        return this;
    }

    /** A where clause of its own, with its parameters. */
    public b_2 a(String clause, String[] clauseArgs) {
        terms.add("(" + clause + ")");
        if (clauseArgs != null) {
            for (String s : clauseArgs) {
                args.add(s);
            }
        }
        return this;
    }

    /** order by the column, descending when desc */
    public b_2 b(String column, boolean desc) {
        order.append(order.length() > 0 ? ", " : "").append(e.quote(column)).append(desc ? " DESC" : " ASC");
        return this;
    }

    static String where(List<String> terms) {
        StringBuilder sb = new StringBuilder();
        for (String t : terms) {
            sb.append(sb.length() > 0 ? " AND " : "").append(t);
        }
        return sb.toString();
    }

    /** The SELECT statement for this query. */
    public String sql() {
        String sql = "SELECT * FROM " + e.quote(e.a(type).table);
        if (!terms.isEmpty()) {
            sql += " WHERE " + where(terms);
        }
        return order.length() > 0 ? sql + " ORDER BY " + order : sql;
    }

    public String[] args() {
        return args.toArray(new String[args.size()]);
    }
}
