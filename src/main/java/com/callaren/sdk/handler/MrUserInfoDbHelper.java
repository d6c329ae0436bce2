/*
 * A SQLite helper for a local role log: onCreate makes the mr_role table, and insertRoleEntity
 * appends one row per call with the role fields and a timestamp.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callaren.sdk.entity.MrRoleEntity;

/**
 * 本地角色记录: 表 mr_role, 每次角色创建/登录一行
 */
public class MrUserInfoDbHelper extends SQLiteOpenHelper {

    public MrUserInfoDbHelper(Context context) {
        super(context, "mr_user_info.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE mr_role (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, server_id TEXT,"
                + " role_id TEXT, role_name TEXT, role_level TEXT, type TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, discarding every stored row.
        db.execSQL("DROP TABLE IF EXISTS mr_role");
        onCreate(db);
    }

    public void insertRoleEntity(MrRoleEntity role) {
        ContentValues values = new ContentValues();
        values.put("userid", role.getUserid());
        values.put("server_id", role.getServerId());
        values.put("role_id", role.getRoleId());
        values.put("role_name", role.getRoleName());
        values.put("role_level", role.getRoleLevel());
        values.put("type", role.getType());
        // The time is stored in seconds: milliseconds divided by 1000, truncated.
        values.put("time", System.currentTimeMillis() / 1000);
        getWritableDatabase().insert("mr_role", null, values);
        // The helper closes its database after every insert, so each call opens it again.
        close();
    }
}
