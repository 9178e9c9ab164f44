/*
 * Adds rows to DatabaseHelper's table through one insert method that maps each argument to a
 * column. The history and favorites screens and MainActivity's saved entries all come from these
 * rows.
 */
package database;

import android.content.ContentValues;
import android.content.Context;

import data.DatabaseHelper;

/**
 * Writes translations (type 1) and favorites (type 2) into DatabaseHelper's table.
 */
public class TranslationDatabase extends DatabaseHelper {
    public TranslationDatabase(Context context) {
        super(context);
    }

    /**
     * time is stored in created_date, which the date sorts use; type 1 rows appear under
     * getHistory and type 2 under getFavorites.
     */
    public void insertEntry(String input, String result, String fromLanguage, String toLanguage, long time, int type) {
        ContentValues values = new ContentValues();
        values.put("input_text", input);
        values.put("result_text", result);
        values.put("from_language", fromLanguage);
        values.put("to_language", toLanguage);
        values.put("created_date", time);
        values.put("type", type);
        // The returned row id is not read.
        getWritableDatabase().insert(TABLE, null, values);
    }
}
