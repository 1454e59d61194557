/*
 * Keeps favourites in one SQLite table whose columns mirror ContentEntity, with rows found and
 * removed by content name rather than id. AddtoFavorite inserts, getAllData and getFavRow rebuild
 * entities by column position, and RemoveFav deletes by name. The nested enum holds one
 * process-wide helper and open database, with a flag so the database is opened only while marked
 * closed and closed only while marked open.
 */
package com.torlevio.black_m_music_mp3_newversion.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlevio.black_m_music_mp3_newversion.entity.ContentEntity;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this makes onUpgrade drop and recreate the table, losing every saved favourite.
     */
    private static final int DATABASE_VERSION=1;
    private static final String DATABASE_NAME="AddtoFav";
    private static final String TABLE_NAME="Favorite";

    private static final String KEY_ID="id";
    private static final String KEY_CONTENT_NAME="contentname";
    private static final String KEY_CONTENT_PATH="contentpath";
    private static final String  KEY_CONTENT_CATEGORY="contentcategory";
    private static final String  KEY_CONTENT_TYPE="contenttype";
    private static final String  KEY_CONTENT_MP3PATH="contentmp3path";

    public DatabaseHandler(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here (id, name, path, category, type, mp3 path) is the index order that
        // getAllData and getFavRow read with getString(0) to getString(5).
        String CREATE_FAVORITE_TABLE="CREATE TABLE "+TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                +KEY_CONTENT_NAME+" TEXT,"
                +KEY_CONTENT_PATH+ " TEXT,"
                +KEY_CONTENT_CATEGORY+" TEXT,"
                +KEY_CONTENT_TYPE+" TEXT,"
                +KEY_CONTENT_MP3PATH+" TEXT"+")";

        db.execSQL(CREATE_FAVORITE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Nothing makes name unique, so adding the same item twice stores two rows.
     */
    public void AddtoFavorite(ContentEntity contentSave){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(KEY_CONTENT_NAME,contentSave.getName());
        contentValues.put(KEY_CONTENT_PATH,contentSave.getPath());
        contentValues.put(KEY_CONTENT_CATEGORY,contentSave.getCategory());
        contentValues.put(KEY_CONTENT_TYPE,contentSave.getType());
        contentValues.put(KEY_CONTENT_MP3PATH,contentSave.getPathMp3());

        db.insert(TABLE_NAME,null,contentValues);
        db.close();
    }

    public ArrayList<ContentEntity> getAllData(){

        ArrayList<ContentEntity> dataList=new ArrayList<ContentEntity>();
        String selectQuery="SELECT * FROM "+TABLE_NAME;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery(selectQuery,null);
        // With no rows moveToFirst is false and an empty list is returned.
        if(cursor.moveToFirst()){
            do{
                ContentEntity entityAll=new ContentEntity();
                // The integer id is read as text and parsed back into an int.
                entityAll.setId(Integer.parseInt(cursor.getString(0)));
                entityAll.setName(cursor.getString(1));
                entityAll.setPath(cursor.getString(2));
                entityAll.setCategory(cursor.getString(3));
                entityAll.setType(cursor.getString(4));
                entityAll.setPathMp3(cursor.getString(5));
                dataList.add(entityAll);
            }while (cursor.moveToNext());

        }

        return dataList;

    }


    /**
     * An empty list means no row has that name.
     */
    public List<ContentEntity> getFavRow(String name){

        List<ContentEntity> dataList = new ArrayList<ContentEntity>();
        String selectQuery="SELECT * FROM "+TABLE_NAME+ " WHERE "+KEY_CONTENT_NAME+"=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The name is a bound argument, so quotes in it cannot change the SQL; a null name becomes
        // the literal text "null".
        Cursor cursor=db.rawQuery(selectQuery,new String[] { String.valueOf(name) });

        if(cursor.moveToFirst()){
            do{
                ContentEntity entityAll=new ContentEntity();
                entityAll.setId(Integer.parseInt(cursor.getString(0)));
                entityAll.setName(cursor.getString(1));
                entityAll.setPath(cursor.getString(2));
                entityAll.setCategory(cursor.getString(3));
                entityAll.setType(cursor.getString(4));
                entityAll.setPathMp3(cursor.getString(5));

                dataList.add(entityAll);
            }while (cursor.moveToNext());

        }

        return dataList;


    }

    public void RemoveFav(String name){
        SQLiteDatabase db = this.getWritableDatabase();

        // Removes every row with that name, including duplicates.
        db.delete(TABLE_NAME, KEY_CONTENT_NAME + " = ?",
                new String[] { name });

        db.close();

    }

    /**
     * Single enum constant gives one shared instance for the whole process.
     */
    public enum DatabaseManager {
        INSTANCE;

        DatabaseHandler dbHelper;

        private SQLiteDatabase db;
        private boolean isDbClosed = true;

        public void init(Context context) {
            // Each init replaces the helper, but the database is opened only when the flag says it
            // is closed.
            dbHelper = new DatabaseHandler(context);
            if (isDbClosed) {
                isDbClosed = false;
                db = dbHelper.getWritableDatabase();
            }
        }
        public boolean isDatabaseClosed() {
            return isDbClosed;
        }

        /**
         * Closing both the database and the helper and setting the flag lets a later init open it
         * afresh.
         */
        public void closeDatabase() {
            if (!isDbClosed && db != null) {
                isDbClosed = true;
                db.close();
                dbHelper.close();
            }
        }


    }
}
