/*
 * Shows a searchable pick list inside an AlertDialog. newInstance keeps the caller's list, and
 * onCreateDialog copies all of it into shownItems, the list the ArrayAdapter draws from. Each
 * change to the query rebuilds shownItems from items by a case-insensitive substring match and
 * refreshes the adapter. A tapped row goes to OnItemChosenListener with its position in the
 * filtered list, then the dialog closes. Title and button text are read only in onCreateDialog, so
 * their setters must run before the dialog is shown, and the item listener must be set before any
 * row is tapped.
 */
package com.tornetix.alllanguagetranslator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items of the list it was made with, narrowed to those containing the search text.
 * Choosing one tells the OnItemChosenListener and closes the dialog.
 */
public class SearchDialog extends DialogFragment implements SearchView.OnQueryTextListener
{
    /**
     * Source for every filter pass; a change the owner makes to this list shows up at the next
     * onCreateDialog or query change.
     */
    private List items;
    /**
     * Final because the adapter holds this very list; it is cleared and refilled in place, never
     * replaced.
     */
    private final List shownItems = new ArrayList();
    /**
     * Created anew in each onCreateDialog; onQueryTextChange relies on it, so queries come only
     * from this dialog's own SearchView.
     */
    private ArrayAdapter listAdapter;
    private OnItemChosenListener onItemChosenListener;
    private OnSearchTextChangedListener onSearchTextChangedListener;
    private String strTitle;
    /**
     * When null, the button is labelled with R.string.close.
     */
    private String strPositiveButton;

    public interface OnItemChosenListener
    {
        /**
         * position indexes the filtered list, not items: with items [English, Spanish, Swedish]
         * and query "sw", Swedish comes back with position 0, not 2.
         */
        void onItemChosen(Object item, int position);
    }

    public interface OnSearchTextChangedListener
    {
        /**
         * Called after the list has been refiltered, with the raw query text.
         */
        void onSearchTextChanged(String strText);
    }

    /**
     * The list is kept, not copied: its owner may refill it before each show.
     */
    public static SearchDialog newInstance(List items)
    {
        SearchDialog dialog = new SearchDialog();
        dialog.items = items;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_search, null);
        ((SearchView) view.findViewById(R.id.search)).setOnQueryTextListener(this);
        // Each build starts from the full list and drops any filter left from an earlier showing.
        shownItems.clear();
        shownItems.addAll(items);
        listAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, shownItems);
        ListView listView = view.findViewById(R.id.list_items);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) ->
        {
            // Reads from shownItems so the reported item is the row tapped under the current
            // filter.
            onItemChosenListener.onItemChosen(shownItems.get(position), position);
            dismiss();
        });
        // The positive button has no listener of its own, so pressing it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(strTitle)
                .setView(view)
                .setPositiveButton(strPositiveButton != null ? strPositiveButton : getString(R.string.close), null)
                .create();
    }

    @Override
    public boolean onQueryTextChange(String strText)
    {
        // Rebuilds from items each time rather than narrowing the previous result, so deleting
        // characters widens the list again.
        shownItems.clear();
        for (Object item : items)
        {
            // Both sides are lower-cased; an empty query matches every item because every string
            // contains "".
            if (item.toString().toLowerCase().contains(strText.toLowerCase()))
            {
                shownItems.add(item);
            }
        }
        // The adapter's list changed in place, so it has to be told to redraw.
        listAdapter.notifyDataSetChanged();
        if (onSearchTextChangedListener != null)
        {
            onSearchTextChangedListener.onSearchTextChanged(strText);
        }
        // True marks the change as handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String strText)
    {
        // False leaves submit to the SearchView's default handling; filtering already happened as
        // the text changed.
        return false;
    }

    public void setOnItemChosenListener(OnItemChosenListener onItemChosenListener)
    {
        this.onItemChosenListener = onItemChosenListener;
    }

    public void setOnSearchTextChangedListener(OnSearchTextChangedListener onSearchTextChangedListener)
    {
        this.onSearchTextChangedListener = onSearchTextChangedListener;
    }

    public void setTitle(String strTitle)
    {
        this.strTitle = strTitle;
    }

    public void setPositiveButton(String strPositiveButton)
    {
        this.strPositiveButton = strPositiveButton;
    }
}
