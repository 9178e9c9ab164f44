package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The one table of saved translations: type 1 rows are history, type 2 rows favorites. Each entry
 * is read into a Bundle under the extras names that MainActivity reads.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    protected static final String TABLE = "translations";

    public DatabaseHelper(Context context) {
        super(context, "translations.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, input_text TEXT, "
                + "result_text TEXT, from_language TEXT, to_language TEXT, created_date INTEGER, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList getHistory(String query, String column, String order) {
        return getEntries(1, query, column, order);
    }

    public ArrayList getFavorites(String query, String column, String order) {
        return getEntries(2, query, column, order);
    }

    public void clearAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Entries of one type whose input or result contains the query, sorted by column in order (a
     * SortOption's), entries saved in the same millisecond by their insertion.
     */
    private ArrayList<Bundle> getEntries(int type, String query, String column, String order) {
        String like = "%" + query + "%";
        ArrayList<Bundle> entries = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"input_text", "result_text", "from_language", "to_language"},
                "type = ? AND (input_text LIKE ? OR result_text LIKE ?)",
                new String[]{String.valueOf(type), like, like}, null, null, column + " " + order + ", id " + order)) {
            while (cursor.moveToNext()) {
                Bundle entry = new Bundle();
                entry.putString("INPUT_TEXT", cursor.getString(0));
                entry.putString("TRANSLATE_TEXT", cursor.getString(1));
                entry.putString("FROM_LANGUAGE", cursor.getString(2));
                entry.putString("TO_LANGUAGE", cursor.getString(3));
                entries.add(entry);
            }
        }
        return entries;
    }
}
