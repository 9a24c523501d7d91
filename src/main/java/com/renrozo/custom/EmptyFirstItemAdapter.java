package com.renrozo.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter whose first value acts as a placeholder that is hidden from the drop-down list.
 */
public class EmptyFirstItemAdapter extends ArrayAdapter<String> {

    protected LayoutInflater layoutInflater;
    private boolean emptyRemoved = false;

    public EmptyFirstItemAdapter(Context applicationContext, ArrayList<String> values) {
        super(applicationContext, android.R.layout.simple_spinner_item, values);
        this.layoutInflater = LayoutInflater.from(applicationContext);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public int getCount() {
        // All values are counted; the placeholder is hidden in getDropDownView.
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The first drop-down render flips emptyRemoved, which changes getItemId from then on.
        View viewToReturn = super.getDropDownView(position, convertView, parent);
        if (!emptyRemoved) {
            emptyRemoved = true;
            setNotifyOnChange(false);
            setNotifyOnChange(true);
        }
        // Position 0 is still inflated but hidden with GONE, so it never shows as a choice.
        if (position == 0) {
            viewToReturn.setVisibility(ViewGroup.GONE);
        } else {
            viewToReturn.setVisibility(ViewGroup.VISIBLE);
        }
        return viewToReturn;
    }

    @Override
    public long getItemId(int position) {
        // After the list has opened, ids are shifted by one; for example, position 2 reports id 3.
        return emptyRemoved ? position + 1 : position;
    }
}
