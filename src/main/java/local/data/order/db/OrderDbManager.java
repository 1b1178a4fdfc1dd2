/*
 * Keeps a single SQLite table of order rows as a lazily created singleton. createTable records the
 * database name, table name and column types and prepares an open helper. The first later call
 * creates the table through getDb, which runs CREATE TABLE IF NOT EXISTS each time it opens the
 * database. insertOrUpdate, queryAll and delete go through getDb, and each catches and logs its
 * own failure rather than throwing, while open lets getDb's failure through.
 */
package local.data.order.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One local order table (本地补单): createTable names the database, the table and its columns, open
 * opens it, and the other calls read and write rows as column -> text maps.
 */
public class OrderDbManager {

    private static final String TAG = "OrderDbManager";

    private static OrderDbManager instance;

    private String dbName;
    private String tableName;
    /**
     * Column name to SQL type; createTable replaces it with a copy, so later changes to the
     * caller's map do not reach the table definition.
     */
    private Map<String, String> columns = new HashMap<>();
    private SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public static OrderDbManager getInstance() {
        if (instance == null) {
            instance = new OrderDbManager();
        }
        return instance;
    }

    /**
     * Strips embedded double quotes and wraps the name in them, so a name such as my"col becomes
     * "mycol" and cannot end the identifier early.
     */
    private static String quote(String name) {
        return "\"" + name.replace("\"", "") + "\"";
    }

    /**
     * columns maps each column name to its type (ColumnType); the table also gets an _id key.
     */
    public synchronized void createTable(Context context, String dbName, String tableName, Map<String, String> columns) {
        // Only a change of database name closes the old helper; the same name with a new table
        // keeps the helper and only resets db.
        if (helper != null && !dbName.equals(this.dbName)) {
            helper.close();
            helper = null;
            db = null;
        }
        this.dbName = dbName;
        this.tableName = tableName;
        this.columns = new HashMap<>(columns);
        if (helper == null) {
            // onCreate and onUpgrade stay empty because the table name and columns are only known
            // at runtime; getDb creates the table instead.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            };
        }
        // Forces the next getDb to reopen and rerun CREATE TABLE, so a new table name given for
        // the same database is created.
        db = null;
    }

    public synchronized void open(Context context) {
        getDb();
    }

    private SQLiteDatabase getDb() {
        // Before createTable every data call fails here; insertOrUpdate, queryAll and delete log
        // it, open propagates it.
        if (helper == null || tableName == null) {
            throw new IllegalStateException("createTable was not called");
        }
        // IF NOT EXISTS leaves an existing table as it is, so columns added to the map later are
        // not added to an already created table.
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
                    .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            // HashMap order decides the column order in the table; queryAll reads names from the
            // cursor, so it does not depend on it.
            for (Map.Entry<String, String> column : columns.entrySet()) {
                sql.append(", ").append(quote(column.getKey())).append(' ').append(column.getValue());
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /**
     * Updates the rows whose keyColumn equals keyValue, or inserts one if there is none.
     */
    public synchronized void insertOrUpdate(Context context, String keyColumn, String keyValue, Map<String, String> values) {
        try {
            ContentValues contentValues = new ContentValues();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                contentValues.put(quote(entry.getKey()), entry.getValue());
            }
            SQLiteDatabase database = getDb();
            int updated = database.update(quote(tableName), contentValues, quote(keyColumn) + " = ?", new String[]{keyValue});
            // update returns the number of changed rows; zero means no row had keyValue, so the
            // same values are inserted as a new row, and several matching rows are all updated.
            if (updated == 0) {
                database.insert(quote(tableName), null, contentValues);
            }
        } catch (Exception e) {
            Log.e(TAG, "insertOrUpdate failed: " + e.getMessage(), e);
        }
    }

    public synchronized List<Map<String, String>> queryAll(Context context) {
        List<Map<String, String>> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null projection returns every column including _id, and ordering by _id gives rows
            // in insertion order.
            cursor = getDb().query(quote(tableName), null, null, null, null, null, "_id");
            String[] names = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < names.length; i++) {
                    // Every column is read as text; an SQL NULL becomes a null map value.
                    row.put(names[i], cursor.getString(i));
                }
                rows.add(row);
            }
        } catch (Exception e) {
            Log.e(TAG, "queryAll failed: " + e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    public synchronized void delete(Context context, String keyColumn, String keyValue) {
        try {
            getDb().delete(quote(tableName), quote(keyColumn) + " = ?", new String[]{keyValue});
        } catch (Exception e) {
            Log.e(TAG, "delete failed: " + e.getMessage(), e);
        }
    }
}
