/*
 * A spinner that swaps its normal dropdown for a SearchDialog. On touch-up it copies every item of
 * the real adapter into the list given to the dialog and shows the dialog; the chosen item becomes
 * the selection. With a hintText attribute set, a one-row hint adapter is displayed and the
 * selection getters report null and -1 until the first choice. At that first choice the stored
 * real adapter is swapped back in. The setAdapter override keeps the real adapter in baseAdapter
 * for this.
 */
package com.tornetix.alllanguagetranslator;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends AppCompatSpinner implements View.OnTouchListener, SearchDialog.OnItemChosenListener
{
    private SearchDialog dialog;
    private List items;
    private Context context;
    private ArrayAdapter baseAdapter;
    private String hintText;
    private boolean hintPending;
    private boolean selectionMade;

    public SearchableSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        // Requests only the hintText attribute, so index 0 in the switch below is that attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.hintText});
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++)
        {
            int attr = a.getIndex(i);

            switch (attr)
            {
                case 0:
                    hintText = a.getString(attr);
                    break;
            }
        }
        a.recycle();

        init();
    }

    /**
     * Recursively unwraps nested ContextWrapper layers until an Activity is found, since the
     * view's context may wrap the activity; it returns null if there is none.
     */
    private Activity findActivity(Context context)
    {
        if (context == null)
        {
            return null;
        }
        else if (context instanceof ContextWrapper)
        {
            if (context instanceof Activity)
            {
                return (Activity) context;
            }
            else
            {
                return findActivity(((ContextWrapper) context).getBaseContext());
            }
        }

        return null;
    }

    private void init()
    {
        items = new ArrayList();
        // The list handed over here is the same one refilled on every touch, so the dialog is
        // built once and reused.
        dialog = SearchDialog.newInstance(items);
        dialog.setOnItemChosenListener(this);
        this.setOnTouchListener(this);
        // Captures any adapter already set, such as one built from XML entries, before the hint
        // adapter hides it.
        baseAdapter = (ArrayAdapter) getAdapter();

        if (!TextUtils.isEmpty(hintText))
        {
            ArrayAdapter defaultAdapter = new ArrayAdapter(context, R.layout.spinner_simple_item, new String[]{hintText});
            hintPending = true;
            setAdapter(defaultAdapter);
        }
    }

    @Override
    public Object getSelectedItem()
    {
        // While only the hint is on screen, there is no real selection to report.
        if (!TextUtils.isEmpty(hintText) && !selectionMade)
        {
            return null;
        }

        return super.getSelectedItem();
    }

    @Override
    public int getSelectedItemPosition()
    {
        if (!TextUtils.isEmpty(hintText) && !selectionMade)
        {
            return -1;
        }

        return super.getSelectedItemPosition();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Acts only on finger-up and only when a real adapter exists. Returning true for every
        // event stops the spinner's own dropdown from opening.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && baseAdapter != null)
        {
            int size = baseAdapter.getCount();
            items.clear();

            for (int i = 0; i < size; i++)
            {
                items.add(baseAdapter.getItem(i));
            }
            dialog.show(findActivity(context).getFragmentManager(), "TAG");
        }
        return true;
    }

    @Override
    public void onItemChosen(Object item, int position)
    {
        // indexOf returns the first equal entry, or -1 if the item is absent.
        setSelection(items.indexOf(item));
        // On the first choice the hint is dropped: the real adapter is restored, and the selection
        // is applied again because changing the adapter resets it.
        if (!selectionMade)
        {
            selectionMade = true;
            setAdapter(baseAdapter);
            setSelection(items.indexOf(item));
        }
    }

    /**
     * Delegates to SearchDialog
     */

    public void setOnSearchTextChangedListener(SearchDialog.OnSearchTextChangedListener onSearchTextChangedListener)
    {
        dialog.setOnSearchTextChangedListener(onSearchTextChangedListener);
    }

    public void setPositiveButton(String strPositiveButton)
    {
        dialog.setPositiveButton(strPositiveButton);
    }

    public void setTitle(String strTitle)
    {
        dialog.setTitle(strTitle);
    }

    /**
     * Intercepts original method usage
     *
     * @param adapter to be set on Spinner,
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter)
    {
        if (hintPending)
        {
            // the hint adapter from init is shown without replacing baseAdapter
            hintPending = false;
            super.setAdapter(adapter);
            return;
        }

        baseAdapter = (ArrayAdapter) adapter; // Save adapter in case content changes completely.

        // Before any choice is made, a new hint-only adapter hides the incoming one; the incoming
        // adapter appears once onItemChosen restores it.
        if (!TextUtils.isEmpty(hintText) && !selectionMade)
        {
            super.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, new String[]{hintText}));
        }
        else
        {
            super.setAdapter(adapter);
        }
    }
}
