/*
 * Base list adapter that keeps its rows in a Vector and leaves row views to subclasses. A null or
 * empty Vector counts as no rows.
 */
package com.raltalia.neartour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

public abstract class AbsAdapter extends BaseAdapter {

    protected boolean mIsEditable= false;

    protected Vector mContent;

    protected Context mContext;

    protected LayoutInflater mLayoutInflater;

    public AbsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Creates the Vector on first use, then appends newContent and redraws. A null newContent
     * throws NullPointerException from addAll.
     */
    public void addContent(Vector newContent) {
        if(mContent == null){
            mContent = new Vector();
        }
        mContent.addAll(newContent);
        notifyDataSetChanged();
    }

    public Vector getContent() {
        return mContent;
    }

    @Override
    public int getCount() {
        return mContent != null && (!mContent.isEmpty()) ? mContent.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Once the Vector has rows, a position outside it throws ArrayIndexOutOfBoundsException.
        return mContent != null && (!mContent.isEmpty()) ? mContent.get(position) : null;
    }

    @Override
    public long getItemId(int id) {
        // The row position serves as its id.
        return id;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public boolean isEditable(){
        return mIsEditable;
    }

    public void removeAll() {
        // Empties the Vector in place, so a Vector passed to setContent is also cleared for the
        // code that owns it.
        if (mContent != null && (!mContent.isEmpty())) {
            mContent.removeAllElements();
            notifyDataSetChanged();
        }
    }

    public void setContent(Vector content) {
        // Keeps the caller's Vector itself rather than a copy. Later changes the caller makes to
        // it show after the next notifyDataSetChanged.
        mContent = content;
        notifyDataSetChanged();
    }
}
