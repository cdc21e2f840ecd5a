// Stand-in for the afinal library (not available): one SQLite table per class, a column per simple field.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalDb {
    private final SQLiteDatabase db;

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    private static final Map<String, SQLiteDatabase> OPEN = new HashMap<>();

    /** One open database per file, shared by every FinalDb on it. */
    public static synchronized FinalDb create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        SQLiteDatabase db = OPEN.get(path);
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            OPEN.put(path, db);
        }
        return new FinalDb(db);
    }

    public void save(Object entity) {
        List<Field> fields = table(entity.getClass());
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        Object[] args = new Object[fields.size()];
        try {
            for (int i = 0; i < args.length; i++) {
                Field f = fields.get(i);
                cols.append(i > 0 ? "," : "").append('"').append(f.getName()).append('"');
                marks.append(i > 0 ? ",?" : "?");
                args[i] = f.get(entity);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        db.execSQL("INSERT INTO \"" + entity.getClass().getSimpleName() + "\" (" + cols + ") VALUES (" + marks + ")", args);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        List<Field> fields = table(clazz);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT * FROM \"" + clazz.getSimpleName() + "\" ORDER BY rowid", null)) {
            java.lang.reflect.Constructor<T> make = clazz.getDeclaredConstructor();
            make.setAccessible(true);
            while (c.moveToNext()) {
                T t = make.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> type = f.getType();
                    if (type == String.class) f.set(t, c.getString(i));
                    else if (type == int.class || type == Integer.class) f.set(t, c.getInt(i));
                    else if (type == long.class || type == Long.class) f.set(t, c.getLong(i));
                    else if (type == boolean.class || type == Boolean.class) f.set(t, c.getInt(i) != 0);
                    else f.set(t, c.getDouble(i));
                }
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    public void deleteAll(Class<?> clazz) {
        table(clazz);
        db.execSQL("DELETE FROM \"" + clazz.getSimpleName() + "\"");
    }

    /** Creates the class's table if needed and returns the stored fields. */
    private List<Field> table(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        StringBuilder cols = new StringBuilder();
        for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                String type = sqlType(f.getType());
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || type == null) continue;
                f.setAccessible(true);
                fields.add(f);
                cols.append(cols.length() > 0 ? "," : "").append('"').append(f.getName()).append("\" ").append(type);
            }
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + clazz.getSimpleName() + "\" (" + cols + ")");
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class) return "REAL";
        return null;
    }
}
