/*
 * Stores device-side accounts in SQLite through one lazily created SQLiteOpenHelper. Every read
 * and write goes through open, which builds the helper on first use with empty onCreate and
 * onUpgrade hooks and then creates the named table if it is missing, so tables appear on first
 * touch. getAccounts returns rows newest first by lastTime, saveAccount upserts with a fresh
 * timestamp, and clearCache drops the helper so the next call reopens the file. All public methods
 * are synchronized on the single instance, so their calls do not interleave.
 */
package com.jz.overseasdk.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.util.KuLog;

import java.util.ArrayList;

/**
 * Accounts saved on the device (本地账号), one row per user id, newest login first.
 */
public class AccountDatabase {

    private static final String DB_NAME = "ku_game_account.db";
    // saveAccount writes to this table; getAccounts and deleteAccount name theirs.
    private static final String ACCOUNT_TABLE = "ku_game_account";

    private static AccountDatabase instance;
    private SQLiteOpenHelper helper;

    public static AccountDatabase getInstance() {
        if (instance == null) {
            instance = new AccountDatabase();
        }
        return instance;
    }

    /**
     * Table creation runs on every call, so any table name a caller passes exists before the query
     * or write that follows. The application context is used so the helper does not hold the
     * activity.
     */
    private synchronized SQLiteDatabase open(Context context, String table) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // userId is the primary key, which lets saveAccount replace the row of a repeated id.
        // lastTime holds System.currentTimeMillis and drives the newest-first order.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(table) + " (userId TEXT PRIMARY KEY, username TEXT, "
                + "loginToken TEXT, password TEXT, loginType INTEGER, isBind INTEGER, account TEXT, lastTime INTEGER)");
        return db;
    }

    private static String quote(String name) {
        // Wraps the name in double quotes after stripping any double quotes inside it, so a name
        // like my"tab becomes "mytab" and cannot end the quoting early.
        return "\"" + name.replace("\"", "") + "\"";
    }

    public synchronized ArrayList<KuLocalAccountInfo> getAccounts(Activity activity, String table) {
        ArrayList<KuLocalAccountInfo> accounts = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Any failure is logged and the rows read so far are returned, so callers get a
            // possibly empty list rather than an exception.
            cursor = open(activity, table).query(quote(table), null, null, null, null, null, "lastTime DESC");
            while (cursor.moveToNext()) {
                KuLocalAccountInfo info = new KuLocalAccountInfo();
                info.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
                info.setAccountName(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                info.setLoginToken(cursor.getString(cursor.getColumnIndexOrThrow("loginToken")));
                info.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
                info.setLoginType(cursor.getInt(cursor.getColumnIndexOrThrow("loginType")));
                info.setIsBind(cursor.getInt(cursor.getColumnIndexOrThrow("isBind")));
                info.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
                accounts.add(info);
            }
        } catch (Exception e) {
            KuLog.e("DbAccount getAccounts failed: " + e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accounts;
    }

    /**
     * Saving a user id again replaces its row and makes it the newest.
     */
    public synchronized void saveAccount(Activity activity, String userId, String username, String loginToken,
                                         String password, int loginType, int isBind, String account) {
        try {
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("username", username);
            values.put("loginToken", loginToken);
            values.put("password", password);
            values.put("loginType", loginType);
            values.put("isBind", isBind);
            values.put("account", account);
            // The time is taken at each save, which is what moves a re-saved account to the top of
            // getAccounts.
            values.put("lastTime", System.currentTimeMillis());
            open(activity, ACCOUNT_TABLE).insertWithOnConflict(quote(ACCOUNT_TABLE), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            KuLog.d("DbAccount 保存账号成功:" + userId);
        } catch (Exception e) {
            KuLog.e("DbAccount saveAccount failed: " + e.getMessage(), e);
        }
    }

    public synchronized void deleteAccount(Activity activity, String table, String userId) {
        try {
            // A userId with no row deletes nothing; errors are logged and not rethrown.
            open(activity, table).delete(quote(table), "userId = ?", new String[]{userId});
        } catch (Exception e) {
            KuLog.e("DbAccount deleteAccount failed: " + e.getMessage(), e);
        }
    }

    /**
     * Closes the cached connection; the saved accounts stay, and the next call opens it again.
     */
    public synchronized void clearCache(Activity activity) {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
