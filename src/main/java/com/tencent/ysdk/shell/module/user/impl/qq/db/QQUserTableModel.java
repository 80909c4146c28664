/*
 * Keeps QQ login records and a nickname cache in two tables of one SQLite file opened on the
 * application context. Every public method is static synchronized, so calls within the process are
 * serialized on the class. Each call opens a fresh helper and writable database, which
 * try-with-resources closes before returning. saveUserLoginRet and readLastUserLoginRet work as a
 * pair: replacing a row gives it a new rowid, and that is what makes the read return the latest
 * save.
 */
package com.tencent.ysdk.shell.module.user.impl.qq.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.module.user.impl.UserInnerPersonInfo;
import com.tencent.ysdk.shell.module.user.impl.qq.QQUserLoginRet;

/**
 * QQ 登录记录和用户资料缓存（SQLite，应用 context 上）
 */
public class QQUserTableModel {
    private static final String LOGIN_TABLE = "qq_login";
    private static final String PERSON_TABLE = "qq_person";

    /**
     * Creates both tables on first open. The version is 1 and onUpgrade is empty, so raising the
     * version alone leaves existing tables as they are.
     */
    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "ysdk_qq_user.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + LOGIN_TABLE + " (open_id TEXT PRIMARY KEY, access_token TEXT,"
                    + " access_token_expire INTEGER, pay_token TEXT, pay_token_expire INTEGER, pf TEXT,"
                    + " pf_key TEXT, create_timestamp INTEGER)");
            db.execSQL("CREATE TABLE " + PERSON_TABLE + " (open_id TEXT PRIMARY KEY, nick_name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Each call builds a new helper, so the caller must close what it returns; every caller here
     * does so through try-with-resources.
     */
    private static SQLiteDatabase open() {
        return new DbHelper(YSDKSystem.getInstance().getApplicationContext()).getWritableDatabase();
    }

    /**
     * The record saved last (the highest rowid: CONFLICT_REPLACE re-inserts a saved open_id as a new
     * row; a wakeup record's create_timestamp is 0), or an empty record (never null).
     */
    public static synchronized QQUserLoginRet readLastUserLoginRet() {
        QQUserLoginRet ret = new QQUserLoginRet();
        // platform is set before the query, so even the empty record returned for an empty table
        // reports platform 1.
        ret.platform = 1;
        try (SQLiteDatabase db = open();
             Cursor c = db.query(LOGIN_TABLE, null, null, null, null, null, "rowid DESC", "1")) {
            // With no rows, the QQ fields keep their initial values: empty strings and zero
            // expirations.
            if (c.moveToFirst()) {
                ret.open_id = c.getString(c.getColumnIndexOrThrow("open_id"));
                ret.access_token = c.getString(c.getColumnIndexOrThrow("access_token"));
                ret.access_token_expire = c.getLong(c.getColumnIndexOrThrow("access_token_expire"));
                ret.pay_token = c.getString(c.getColumnIndexOrThrow("pay_token"));
                ret.pay_token_expire = c.getLong(c.getColumnIndexOrThrow("pay_token_expire"));
                ret.pf = c.getString(c.getColumnIndexOrThrow("pf"));
                ret.pf_key = c.getString(c.getColumnIndexOrThrow("pf_key"));
                ret.create_timestamp = c.getLong(c.getColumnIndexOrThrow("create_timestamp"));
            }
        }
        return ret;
    }

    /**
     * Upserts by open_id.
     */
    public static synchronized void saveUserLoginRet(QQUserLoginRet ret) {
        ContentValues v = new ContentValues();
        v.put("open_id", ret.open_id);
        v.put("access_token", ret.access_token);
        v.put("access_token_expire", ret.access_token_expire);
        v.put("pay_token", ret.pay_token);
        v.put("pay_token_expire", ret.pay_token_expire);
        v.put("pf", ret.pf);
        v.put("pf_key", ret.pf_key);
        v.put("create_timestamp", ret.create_timestamp);
        try (SQLiteDatabase db = open()) {
            // CONFLICT_REPLACE deletes any row with the same open_id before inserting. Saving user
            // A, then B, then A again therefore leaves A with the highest rowid.
            db.insertWithOnConflict(LOGIN_TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public static synchronized void clearUserLoginRet() {
        try (SQLiteDatabase db = open()) {
            // Only the login table is emptied; cached nicknames stay.
            db.delete(LOGIN_TABLE, null, null);
        }
    }

    public static synchronized void savePersonInfo(UserInnerPersonInfo info) {
        ContentValues v = new ContentValues();
        v.put("open_id", info.openId);
        v.put("nick_name", info.nickName);
        try (SQLiteDatabase db = open()) {
            // Upserts the nickname by openId with the same replace rule as the login table.
            db.insertWithOnConflict(PERSON_TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The cached entry of openId, or null.
     */
    public static synchronized UserInnerPersonInfo readPersonInfoByOpenId(String openId) {
        try (SQLiteDatabase db = open();
             Cursor c = db.query(PERSON_TABLE, null, "open_id = ?", new String[] {String.valueOf(openId)},
                     null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            UserInnerPersonInfo info = new UserInnerPersonInfo();
            info.openId = c.getString(c.getColumnIndexOrThrow("open_id"));
            info.nickName = c.getString(c.getColumnIndexOrThrow("nick_name"));
            return info;
        }
    }
}
