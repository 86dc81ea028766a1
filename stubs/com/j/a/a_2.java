package com.j.a;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.j.a.e.b_2;
import com.j.a.e.h;
import com.j.a.e.l;
import com.j.a.f.e;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the obfuscated ORM com.j.a (not served): a small object mapper on
 * android.database.sqlite. Beans are stored in tables described by com.orm.db.annotation
 * (see com.j.a.f.e); each table is created when a bean class is first used. Members as the
 * cache classes call them.
 */
public class a_2 {
    private static a_2 instance;

    private final Context context;
    private SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private a_2(Context context) {
        this.context = context;
    }

    /** The database of this application. */
    public static synchronized a_2 a(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new a_2(app);
        }
        return instance;
    }

    private synchronized SQLiteDatabase db(Class<?> type) {
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase(context.getPackageName() + ".db", Context.MODE_PRIVATE, null);
            tables.clear();
        }
        if (type != null && tables.add(type)) {
            db.execSQL(e.a(type).createSql());
        }
        return db;
    }

    private long write(Object entity, int conflict) {
        e table = e.a(entity.getClass());
        boolean newId = table.idUnset(entity);
        long row = db(entity.getClass()).insertWithOnConflict(e.quote(table.table), null, table.values(entity, !newId), conflict);
        if (newId && row != -1) {
            table.setId(entity, row);
        }
        return row;
    }

    /** save: inserts the bean, replacing the row with the same key. */
    public void a(Object entity) {
        write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** insert: the new row id, or -1 when the row could not be inserted. */
    public long b(Object entity) {
        try {
            return write(entity, SQLiteDatabase.CONFLICT_NONE);
        } catch (SQLException ex) {
            return -1;
        }
    }

    /** replace: as save. */
    public void c(Object entity) {
        a(entity);
    }

    /** update: writes the bean over the row with its key. */
    public void d(Object entity) {
        e table = e.a(entity.getClass());
        db(entity.getClass()).update(e.quote(table.table), table.values(entity, false), e.quote(table.id.getName()) + " = ?",
                new String[] {String.valueOf(table.idValue(entity))});
    }

    /** deleteAll */
    public void d(Class<?> type) {
        db(type).delete(e.quote(e.a(type).table), null, null);
    }

    /** saveAll, in one transaction. */
    public void b(List<?> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase d = db(entities.get(0).getClass());
        d.beginTransaction();
        try {
            for (Object entity : entities) {
                a(entity);
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    /** insertAll, in one transaction: true when every bean was inserted, else nothing is. */
    public boolean a(List<?> entities) {
        if (entities == null || entities.isEmpty()) {
            return false;
        }
        SQLiteDatabase d = db(entities.get(0).getClass());
        d.beginTransaction();
        try {
            for (Object entity : entities) {
                if (b(entity) == -1) {
                    return false;
                }
            }
            d.setTransactionSuccessful();
            return true;
        } finally {
            d.endTransaction();
        }
    }

    /** query */
    @SuppressWarnings("unchecked")
    public <T> List<T> c(b_2 query) {
        Class<?> type = query.type;
        e table = e.a(type);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db(type).rawQuery(query.sql(), query.args());
        try {
            while (cursor.moveToNext()) {
                list.add((T) table.read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** delete the rows the builder matches; the number deleted. */
    public int c(l delete) {
        return db(delete.type).delete(e.quote(e.a(delete.type).table), delete.where(), delete.args());
    }

    /** findById: null when no row has this key. */
    public <T> T b(Class<T> type, Object id) {
        List<T> list = c(com.j.a.e.j.a(type).a(e.a(type).id.getName(), "=", id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Runs each statement, each after its table exists. */
    public void a(h[] statements) {
        for (h statement : statements) {
            db(statement.type).execSQL(statement.sql);
        }
    }
}
