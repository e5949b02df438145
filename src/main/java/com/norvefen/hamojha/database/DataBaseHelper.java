/*
 * Builds the app's SQLite database from an asset script the first time it is opened, and reads
 * quote and bio rows from it into lists of plain objects. openDataBase gets the writable database,
 * which runs onCreate on first creation, and keeps it in myDataBase. Every query and update method
 * then uses that one shared handle. The four quote queries all go through getQuotes, which maps
 * each row by column position, so they differ only in their WHERE and ORDER BY clauses. A missing
 * or unreadable script makes the first open fail with an SQLException.
 */
package com.norvefen.hamojha.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvefen.hamojha.model.HelperClass;
import com.norvefen.hamojha.pojo.BioDataGetSet;
import com.norvefen.hamojha.pojo.QuotesGetSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The app's SQLite database of quotes and bio entries. It is created on first use from the
 * statements in assets/quotes.sql, one statement a line.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * onCreate runs only when no database file of this name exists yet, so later edits to the
     * script do not reach a database that is already on the device.
     */
    private static final String DB_NAME = "hamojha.db";
    private static final String DB_SCRIPT = "quotes.sql";
    private static final String TABLE_BIO = "bio";

    private final Context myContext;
    /**
     * Null until openDataBase runs. Every query method dereferences it, so calling one earlier
     * throws a NullPointerException.
     */
    private SQLiteDatabase myDataBase;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    /**
     * Must be called before any query.
     */
    public void openDataBase() {
        // The first call creates the file and runs onCreate before returning. Later calls return
        // the database that is already open.
        myDataBase = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Statements are split only at line breaks, so each statement must fit on one line and
            // each line must hold a single statement for execSQL.
            BufferedReader reader = new BufferedReader(new InputStreamReader(myContext.getAssets().open(DB_SCRIPT), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines that are blank or hold only whitespace are skipped rather than executed.
                if (line.trim().length() > 0) {
                    db.execSQL(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            // onCreate cannot declare the checked IOException, so it is rethrown as the unchecked
            // SQLException. The open that triggered onCreate then fails, and because
            // SQLiteOpenHelper runs onCreate inside a transaction, no half-built tables are kept.
            throw new SQLException("Cannot read " + DB_SCRIPT, e);
        }
    }

    /**
     * With the version fixed at 1 in the constructor, this upgrade hook is not reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<QuotesGetSet> getEngQuotes() {
        return getQuotes("SELECT * FROM " + HelperClass.KEY_TABLE_ENGLISH + " ORDER BY id", null);
    }

    /**
     * The quick-read list: every quote, the shortest first.
     */
    public ArrayList<QuotesGetSet> getEngQuick() {
        // Sorts by the content's character length, and id breaks ties. Contents of 12, 40 and 12
        // characters with ids 5, 1 and 2 come out as ids 2, 5, 1.
        return getQuotes("SELECT * FROM " + HelperClass.KEY_TABLE_ENGLISH + " ORDER BY length(content), id", null);
    }

    public ArrayList<QuotesGetSet> getFavEng() {
        // The flag is stored as text, so only rows whose favorite is exactly the string true
        // match, as updatefavorite writes it.
        return getQuotes("SELECT * FROM " + HelperClass.KEY_TABLE_ENGLISH + " WHERE favorite = ? ORDER BY id", new String[]{"true"});
    }

    public ArrayList<QuotesGetSet> getAllTitle(String title, String table) {
        // The table name is concatenated into the SQL while the title is bound as a parameter, so
        // table must name an existing table with the four quote columns.
        return getQuotes("SELECT * FROM " + table + " WHERE title = ? ORDER BY id", new String[]{title});
    }

    /**
     * Stores the favourite flag, "true" or "false", of one quote.
     */
    public void updatefavorite(String table, int id, String favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        // Rows are matched by id, so an id that is not in the table changes nothing.
        myDataBase.update(table, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public ArrayList<BioDataGetSet> getBioEngvalue(String title) {
        ArrayList<BioDataGetSet> list = new ArrayList<BioDataGetSet>();
        // This reads the bio table rather than a quotes table, so it names its three columns
        // instead of using getQuotes. Rows come in id order, and no match gives an empty list.
        Cursor cursor = myDataBase.rawQuery("SELECT id, bio_title, bio_content FROM " + TABLE_BIO + " WHERE title = ? ORDER BY id", new String[]{title});
        while (cursor.moveToNext()) {
            list.add(new BioDataGetSet(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }

    /**
     * The query selects every column of a quotes table: id, title, content, favorite.
     */
    private ArrayList<QuotesGetSet> getQuotes(String sql, String[] args) {
        ArrayList<QuotesGetSet> list = new ArrayList<QuotesGetSet>();
        Cursor cursor = myDataBase.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // SELECT * returns columns in the table's declared order, so this mapping depends on
            // how the script creates each quotes table.
            list.add(new QuotesGetSet(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return list;
    }
}
