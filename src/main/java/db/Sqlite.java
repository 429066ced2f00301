/*
 * Stores a list of favourite news posts in a local SQLite table and reads it back. addFavNews
 * writes one row for each call. isMarkedAlready and deleteFromFav look rows up by post id.
 * getFavouriteNews turns every stored row into a PostModel. All methods share the single table
 * that onCreate defines, and changing the version constant rebuilds that table through onUpgrade.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.calratix.btcwires.ui.modal.PostModel;

import java.util.ArrayList;

public class Sqlite extends SQLiteOpenHelper {

    private static final String TABLE_NAME_FAV = "favourites";
    public static final String AUTHOR = "author";
    public static final String TITLE = "title";
    public static final String IMG_URL = "img_url";
    public static final String CAT_ID = "catid";
    public static final String P_ID = "pid";
    public static final String DATE_OF_NEWS = "date";
    public static final String EXCERPT = "excerpt";
    public static final String URL = "url";
    private static final String DATABASE_NAME = "bient";
    private static final int DATABASE_VERSION = 1;

    private Context context;


    public Sqlite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every data column is TEXT, so the integer post and category ids are stored as text and
        // must be parsed back into numbers when read.
        String CREATE_TABLE = "CREATE TABLE  " + TABLE_NAME_FAV + " ( " + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                P_ID + " TEXT, " + CAT_ID + " TEXT, " + TITLE + " TEXT, " +
                IMG_URL + " TEXT, " + DATE_OF_NEWS + " TEXT, " + EXCERPT + " TEXT, " +
                AUTHOR + " TEXT, " + URL + " TEXT" + " )";
        String.format("CREATE TABLE IF NOT EXISTS  %s" + " ( %s"
                        + " INTEGER, %s TEXT, %s TEXT , %s TEXT "
                        + " %s TEXT "
                        + " %s TEXT "
                        + " %s TEXT "
                        + " %s TEXT "
                        + ")",
                TABLE_NAME_FAV, P_ID, CAT_ID, AUTHOR, EXCERPT, DATE_OF_NEWS, IMG_URL, TITLE, URL);

        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when DATABASE_VERSION increases: any stored favourites are discarded and the table
        // is made again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_FAV);
        onCreate(db);
    }


    //inserting favorite news into database
    public void addFavNews(int pid, int cid, String title, String url, String excerpt, String date, String author, String imageUrl) {

        // A writable handle is opened for each insert and closed once the row is written.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(CAT_ID, cid);
        cv.put(P_ID, pid);
        cv.put(TITLE, title);
        cv.put(URL, url);
        cv.put(EXCERPT, excerpt);
        cv.put(DATE_OF_NEWS, date);
        cv.put(AUTHOR, author);
        cv.put(IMG_URL, imageUrl);

        // insert returns the new row id, or -1 if the insert fails, and the code only logs that
        // value. Nothing here checks for an existing pid, so repeated calls can store duplicate
        // rows for the same post.
        long s = db.insert(TABLE_NAME_FAV, null, cv);
        Log.e("VALUE", "" + s);

        db.close();

    }


    public boolean deleteFromFav(int pid) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // The integer pid is placed directly into the SQL, and every row with that pid is removed,
        // including any duplicates.
        String sql = "Delete FROM " + TABLE_NAME_FAV + " where " + P_ID + " =" + pid;
        SQLiteStatement statement = sqLiteDatabase.compileStatement(sql);
        // executeUpdateDelete returns the number of rows removed, so the method returns false when
        // the pid was not stored.
        int deleted = statement.executeUpdateDelete();
        statement.close();

        return deleted > 0;
    }

    public boolean isMarkedAlready(int pid) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_NAME_FAV + " where " + P_ID + " =" + pid;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        // moveToNext succeeds only if at least one row matches, which answers the question without
        // reading any column.
        boolean marked = cursor.moveToNext();
        cursor.close();

        return marked;
    }

    public ArrayList<PostModel> getFavouriteNews() {

        // An empty table yields an empty list, never null.
        ArrayList<PostModel> arrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_NAME_FAV;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

        while (cursor.moveToNext()) {

            PostModel obj = new PostModel();
            // The id text is parsed back to an int; a stored value such as "42" becomes 42, while
            // non-numeric text would throw NumberFormatException.
            obj.setP_id(Integer.parseInt(cursor.getString(cursor.getColumnIndex(P_ID))));
            obj.setAuthor(cursor.getString(cursor.getColumnIndex(AUTHOR)));
            obj.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex(CAT_ID))));
            obj.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
            obj.setExcerpt(cursor.getString(cursor.getColumnIndex(EXCERPT)));
            obj.setDate(cursor.getString(cursor.getColumnIndex(DATE_OF_NEWS)));
            obj.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
            obj.setImg_url(cursor.getString(cursor.getColumnIndex(IMG_URL)));

            arrayList.add(obj);
        }
        // Only the cursor is closed here, and the database handle stays open, unlike in
        // addFavNews.
        cursor.close();
        return arrayList;
    }

}
