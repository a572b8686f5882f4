/*
 * Keeps one member row per memberId in the local SQLite file member.db. save writes the three
 * fields and findOne reads them back. Each call opens its own DbHelper and closes it in finally,
 * so no database handle stays open between calls. The table is created on first open by
 * DbHelper.onCreate.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Application;

/**
 * 会员，登录时保存在本地数据库
 */
public class Member {
    public long memberId;
    public String memberName;
    public String memberCompanyName;

    //保存（同一会员覆盖）
    public void save() {
        ContentValues values = new ContentValues();
        values.put("memberId", memberId);
        values.put("memberName", memberName);
        values.put("memberCompanyName", memberCompanyName);
        DbHelper helper = new DbHelper(Application.getContext());
        try {
            // memberId is the INTEGER PRIMARY KEY, so CONFLICT_REPLACE swaps out an existing row
            // with the same id instead of failing.
            helper.getWritableDatabase().insertWithOnConflict("member", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    //按会员id查找，没有时返回null
    public static Member findOne(long memberId) {
        DbHelper helper = new DbHelper(Application.getContext());
        try {
            // The id is bound as a string argument; the INTEGER column's affinity lets its text
            // form match the stored number.
            Cursor cursor = helper.getReadableDatabase().query("member", null, "memberId=?",
                    new String[]{String.valueOf(memberId)}, null, null, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            Member member = new Member();
            // Only the first row is read; with memberId as the primary key there can be at most
            // one.
            member.memberId = cursor.getLong(cursor.getColumnIndexOrThrow("memberId"));
            member.memberName = cursor.getString(cursor.getColumnIndexOrThrow("memberName"));
            member.memberCompanyName = cursor.getString(cursor.getColumnIndexOrThrow("memberCompanyName"));
            cursor.close();
            return member;
        } finally {
            helper.close();
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Schema version 1; onUpgrade does nothing, so raising the version would leave the
            // existing table as it is.
            super(context, "member.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE member (memberId INTEGER PRIMARY KEY, memberName TEXT, memberCompanyName TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
