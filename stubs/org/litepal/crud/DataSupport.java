// Replacement for LitePal's DataSupport, which no registry here serves: models extend it, and each
// model class is stored in a SQLite table of its own name, one column per field, in the database
// that assets/litepal.xml names.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DataSupport {

    /** The first condition is the WHERE clause (empty: every row), the rest its arguments. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = open(modelClass);
        try {
            String where = conditions.length > 0 ? conditions[0] : null;
            String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            return db.delete(modelClass.getSimpleName(), where, args);
        } finally {
            db.close();
        }
    }

    /** Inserts every model in one transaction: all are saved, or none. */
    public static void saveAll(Collection<? extends DataSupport> models) throws IllegalAccessException {
        if (models.isEmpty()) {
            return;
        }
        Class<?> modelClass = models.iterator().next().getClass();
        List<Field> fields = fields(modelClass);
        SQLiteDatabase db = open(modelClass);
        try {
            db.beginTransaction();
            for (DataSupport model : models) {
                ContentValues values = new ContentValues();
                for (Field field : fields) {
                    values.putObject(field.getName(), field.get(model));
                }
                // Saved models get no id back, unlike LitePal's saveAll.
                db.insertOrThrow(modelClass.getSimpleName(), null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Opens the database and creates the model's table when it is first needed. */
    private static SQLiteDatabase open(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        SQLiteDatabase db = context.openOrCreateDatabase(dbName(context) + ".db", Context.MODE_PRIVATE, null);
        // Never alters an existing table, so inserts fail if a field has no column, unlike
        // LitePal, which upgrades tables by the version in litepal.xml.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName())
                    .append(type.isPrimitive() || Number.class.isAssignableFrom(type) ? " INTEGER" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static String dbName(Context context) {
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
                    return parser.getAttributeValue(null, "value");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml can't be read", e);
        }
        throw new IllegalStateException("assets/litepal.xml names no dbname");
    }
}
