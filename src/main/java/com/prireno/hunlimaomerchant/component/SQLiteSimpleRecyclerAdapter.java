/*
 * Adds row mapping on top of the cursor adapter: each bound row is turned into a model object by
 * the get resolver for the first table, and subclasses bind that object instead of the raw cursor.
 */
package com.prireno.hunlimaomerchant.component;

import android.database.Cursor;

import com.dalnelix.lib.component.AutoViewHolder;
import com.pushtorefresh.storio.sqlite.operations.get.GetResolver;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.prireno.hunlimaomerchant.helper.ResolverHelper;
import com.prireno.hunlimaomerchant.helper.SQLiteHelper;
import com.prireno.hunlimaomerchant.model.DatabaseModel;

public abstract class SQLiteSimpleRecyclerAdapter<T extends DatabaseModel> extends SQLiteRecyclerAdapter {
    private GetResolver<T> mGetResolver;

    public SQLiteSimpleRecyclerAdapter(RawQuery query, SQLiteHelper.Table... tables) {
        super(query, tables);
        // tables must hold at least one entry or this index throws; only the first table picks the
        // resolver.
        mGetResolver = ResolverHelper.getGetResolver(tables[0]);
    }

    public SQLiteSimpleRecyclerAdapter(Query query, SQLiteHelper.Table... tables) {
        super(query, tables);
        mGetResolver = ResolverHelper.getGetResolver(tables[0]);
    }

    @Override
    public void onBindViewHolder(AutoViewHolder holder, int position, Cursor cursor) {
        // The cursor already sits at position, so mapFromCursor reads that row.
        onBindViewHolder(holder, position, mGetResolver.mapFromCursor(cursor));
    }

    public abstract void onBindViewHolder(AutoViewHolder holder, int position, T data);
}
