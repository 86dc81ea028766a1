package com.j.a.f;

import android.content.ContentValues;
import android.database.Cursor;

import com.orm.db.annotation.Column;
import com.orm.db.annotation.Id;
import com.orm.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ORM's table description (the ORM is not served; see com.j.a.a_2): the table
 * of a bean class, read from its annotations. Every non-static, non-transient field of a stored
 * type (String, char, the numbers, boolean, byte[]) is a column under the field's name; the
 * {@link Id} field is the primary key; the {@link Table} name, or else the class name, is the table.
 */
public class e {
    private static final Map<Class<?>, e> TABLES = new HashMap<Class<?>, e>();

    public final Class<?> type;
    public final String table;
    public final List<Field> columns = new ArrayList<Field>();
    public Field id;

    private e(Class<?> type) {
        this.type = type;
        Table t = type.getAnnotation(Table.class);
        table = t != null ? t.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                columns.add(f);
                if (id == null && f.isAnnotationPresent(Id.class)) {
                    id = f;
                }
            }
        }
    }

    /** The table description of a bean class. */
    public static synchronized e a(Class<?> type) {
        e info = TABLES.get(type);
        if (info == null) {
            info = new e(type);
            TABLES.put(type, info);
        }
        return info;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return t == byte[].class ? "BLOB" : null;
    }

    public static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** True when the key is an int or long that SQLite numbers. */
    public boolean autoId() {
        return id != null && "INTEGER".equals(sqlType(id.getType())) && id.getType() != boolean.class
                && id.getType() != Boolean.class;
    }

    /** True when the key is an autoId that is still unset (0 or null). */
    public boolean idUnset(Object entity) {
        Object v = idValue(entity);
        return autoId() && (v == null || ((Number) v).longValue() == 0);
    }

    public Object idValue(Object entity) {
        try {
            return id == null ? null : id.get(entity);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Writes a key that SQLite assigned back into the bean. */
    public void setId(Object entity, long rowId) {
        try {
            Class<?> t = id.getType();
            if (t == int.class || t == Integer.class) {
                id.set(entity, (int) rowId);
            } else if (t == long.class || t == Long.class) {
                id.set(entity, rowId);
            } else if (t == short.class || t == Short.class) {
                id.set(entity, (short) rowId);
            } else {
                id.set(entity, (byte) rowId);
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            Field f = columns.get(i);
            sb.append(i > 0 ? ", " : "").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            if (f == id) {
                sb.append(autoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sb.append(')').toString();
    }

    /** An index over the {@link Column} fields (the key alone when none is marked). */
    public String indexSql() {
        StringBuilder cols = new StringBuilder();
        for (Field f : columns) {
            if (f.isAnnotationPresent(Column.class)) {
                cols.append(cols.length() > 0 ? ", " : "").append(quote(f.getName()));
            }
        }
        if (cols.length() == 0) {
            cols.append(quote((id != null ? id : columns.get(0)).getName()));
        }
        return "CREATE INDEX IF NOT EXISTS " + quote("index_" + table) + " ON " + quote(table) + " (" + cols + ")";
    }

    /** The bean's fields as values; the key is left out when it is an unset autoId. */
    public ContentValues values(Object entity, boolean withId) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns) {
                if (f == id && !withId) {
                    continue;
                }
                String name = f.getName();
                Object v = f.get(entity);
                if (v == null) {
                    cv.putNull(name);
                } else if (v instanceof Boolean) {
                    cv.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Character || v instanceof String) {
                    cv.put(name, v.toString());
                } else if (v instanceof byte[]) {
                    cv.put(name, (byte[]) v);
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(name, ((Number) v).doubleValue());
                } else {
                    cv.put(name, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        return cv;
    }

    /** A new bean from the cursor's current row. */
    public Object read(Cursor cursor) {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object entity = ctor.newInstance();
            for (Field f : columns) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(entity, cursor.getString(i));
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(i);
                    if (!s.isEmpty()) {
                        f.set(entity, s.charAt(0));
                    }
                } else if (t == int.class || t == Integer.class) {
                    f.set(entity, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(entity, cursor.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(entity, cursor.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(entity, (byte) cursor.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(entity, cursor.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(entity, cursor.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(entity, cursor.getDouble(i));
                } else {
                    f.set(entity, cursor.getBlob(i));
                }
            }
            return entity;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("cannot build " + type.getName(), ex);
        }
    }
}
