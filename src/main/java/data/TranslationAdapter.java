/*
 * Adapter for a ListView over the entry Bundles that DatabaseHelper returns, shown in list order
 * with no sorting here. Each row shows "from → to", the input and the result. Tapping a row starts
 * MainActivity with that Bundle's keys as extras, so the main screen opens already filled with the
 * saved entry.
 */
package data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornetix.alllanguagetranslator.MainActivity;
import com.tornetix.alllanguagetranslator.R;

import java.util.ArrayList;

/**
 * A row per saved entry (DatabaseHelper's Bundles). A tapped row opens the main screen with the
 * entry as its extras.
 */
public class TranslationAdapter extends BaseAdapter {
    /**
     * Held as given; every element must be a Bundle, because getView casts it.
     */
    private final ArrayList entries;
    private final Context context;

    public TranslationAdapter(ArrayList entries, Context context) {
        this.entries = entries;
        this.context = context;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; rows have no stable id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and all three texts and the click listener are set again
        // below, so it never keeps the previous entry.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_translation, parent, false);
        Bundle entry = (Bundle) entries.get(position);
        ((TextView) row.findViewById(R.id.txt_languages)).setText(entry.getString("FROM_LANGUAGE") + " → " + entry.getString("TO_LANGUAGE"));
        ((TextView) row.findViewById(R.id.txt_input)).setText(entry.getString("INPUT_TEXT"));
        ((TextView) row.findViewById(R.id.txt_result)).setText(entry.getString("TRANSLATE_TEXT"));
        // The adapter holds the application context, so the activity starts in a new task.
        row.setOnClickListener(view -> context.startActivity(new Intent(context, MainActivity.class)
                .putExtras(entry).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        // The click listener captures this row's own Bundle, so a recycled row opens the entry it
        // now shows.
        return row;
    }
}
