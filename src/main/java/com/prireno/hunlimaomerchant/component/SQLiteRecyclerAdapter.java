/*
 * Backs a RecyclerView list with a database cursor that reloads whenever the given tables change.
 * Attaching to a RecyclerView, or setting a new raw query, subscribes to change notifications for
 * those tables. Each notification, plus one at start, reruns the query on an io thread and swaps
 * the new cursor in on the main thread before refreshing the list. Subclasses bind rows from a
 * cursor already moved to the bound position.
 */
package com.prireno.hunlimaomerchant.component;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

import com.dalnelix.lib.component.AutoViewHolder;
import com.pushtorefresh.storio.sqlite.Changes;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper.Table;
import com.prireno.hunlimaomerchant.widget.DetachedRecyclerView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class SQLiteRecyclerAdapter extends EmptyRecyclerAdapter  implements DetachedRecyclerView.OnDetachedRecyclerListener{

    private Table[] mTables;
    private Query mQuery;
    private RawQuery mRawQuery;
    private Subscription mSubscription;
    private Cursor mCursor;

    public SQLiteRecyclerAdapter(Query query, Table... tables) {
        mQuery = query;
        mTables = tables;
        // Stable ids rely on getItemId reading the id column of each row.
        setHasStableIds(true);
    }

    public SQLiteRecyclerAdapter(RawQuery query, Table... tables) {
        mRawQuery = query;
        mTables = tables;
        setHasStableIds(true);
    }

    /**
     * Resubscribes at once; if the adapter was built with a Query, that query still wins and this
     * raw query is not used.
     */
    public void setRawQuery(RawQuery rawQuery) {
        mRawQuery = rawQuery;
        subscribeCursor();
    }

    public RawQuery getRawQuery() {
        return mRawQuery;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public final int getNormalItemCount() {
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        // A missing or closed cursor, or a position the cursor cannot reach, gives id 0.
        boolean valid = mCursor != null && !mCursor.isClosed() && mCursor.moveToPosition(position);

        return valid ? mCursor.getLong(mCursor.getColumnIndex("id")) : 0L;
    }

    @Override
    public final void onBindNormalViewHolder(AutoViewHolder holder, int position) {
        if (mCursor == null) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (mCursor.isClosed()) {
            throw new IllegalStateException("the cursor is closed");
        }
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        onBindViewHolder(holder, position, mCursor);
    }

    public abstract void onBindViewHolder(AutoViewHolder holder, int position, Cursor cursor);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        subscribeCursor();
    }

    /**
     * Unsubscribes and closes the current cursor, so the item count drops to zero.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed())
            this.mSubscription.unsubscribe();
        changeCursor(null);
    }

    /**
     * Unlike detaching from the RecyclerView, this only stops reloads and keeps the current cursor
     * open.
     */
    @Override
    public void onDetached() {
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed())
            this.mSubscription.unsubscribe();

    }

    private void subscribeCursor() {
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed())
            this.mSubscription.unsubscribe();

        this.mSubscription = SQLiteHelper.listen(mTables)
                .observeOn(Schedulers.io())
                .startWith((Changes) null)
                .map(notification -> {
                    // mQuery is checked first, so it takes precedence over a raw query; with
                    // neither, the thrown error is only printed and the subscription ends.
                    if (mQuery != null)
                        return SQLiteHelper.getCursor(mQuery);
                    else if (mRawQuery != null) {
                        return SQLiteHelper.getCursor(mRawQuery);
                    } else
                        throw new IllegalArgumentException("Query?");
                })
                // The old cursor is closed on the main thread, where the list reads it.
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(cursor -> changeCursor(cursor))
                .subscribe(cursor -> this.notifyDataSetChanged(), throwable -> throwable.printStackTrace());
    }

    public void changeCursor(Cursor cursor) {
        // Passing the current cursor again does nothing; otherwise the old one is closed before
        // replacement, so a cursor taken from getCursor is closed once replaced.
        if (cursor != this.mCursor) {
            if (this.mCursor != null && !this.mCursor.isClosed()) {
                this.mCursor.close();
            }
            this.mCursor = cursor;
        }
    }
}
