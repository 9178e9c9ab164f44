/*
 * Builds each closed-spinner and drop-down row with ArrayAdapter's TextView, then label replaces
 * its text with the option's title, a space and an arrow string chosen by direction. The same
 * labelling serves both row kinds.
 */
package data;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tornetix.alllanguagetranslator.R;

import java.util.ArrayList;

/**
 * Shows each SortOption as its title and an arrow for its direction, in a TextView layout.
 */
public class SortSpinnerAdapter extends ArrayAdapter<SortOption> {
    /**
     * Source of the two arrow strings.
     */
    private final Resources resources;

    public SortSpinnerAdapter(Context context, int layout, ArrayList<SortOption> options, Resources resources) {
        // layout has to be a plain TextView, since label casts the whole row view to TextView.
        super(context, layout, options);
        this.resources = resources;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View view, int position) {
        SortOption option = getItem(position);
        // Any direction other than "up", null included, gets the down arrow; the first history
        // option shows as "Date ↓".
        String arrow = resources.getString("up".equals(option.getDirection()) ? R.string.sort_up : R.string.sort_down);
        ((TextView) view).setText(option.getTitle() + " " + arrow);
        return view;
    }
}
