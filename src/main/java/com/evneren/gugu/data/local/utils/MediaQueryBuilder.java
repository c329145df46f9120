/*
 * Builds and runs a ContentResolver query from chained settings, returning each cursor row as a
 * map from column name to string value. of() takes the content URI, the setters store projection,
 * selection, sort and page, and query() wraps the builder in a QueryExecutor whose execute() reads
 * those fields at call time. Paging uses query-argument bundles on Android R and later, a limit
 * appended to the sort order before that, and falls back to an unpaged query if the paged call
 * throws.
 */
package com.evneren.gugu.data.local.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppContext;

import com.evneren.lib.core.common.ArrayUtils;
import com.evneren.lib.core.common.CollectionUtils;
import com.evneren.lib.core.common.IoUtils;
import com.evneren.lib.core.common.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaQueryBuilder {

    public static MediaQueryBuilder of(@NonNull Uri uri) {
        return new MediaQueryBuilder(uri);
    }

    private final Uri uri;

    private MediaQueryBuilder(@NonNull Uri uri) {
        this.uri = uri;
    }

    private String[] projection;

    private String sortColumn; // 按照某一字段排序。
    private String sortDirection; // 增序 | 倒序

    private String selection;
    private String[] selectionArgs;

    private long pageNumber = -1; // 从1开始
    private long pageSize = -1;

    private String groupBy;

    public MediaQueryBuilder setPage(long pageNumber, long pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        return this;
    }

    public MediaQueryBuilder orderBy(@Nullable String needSortColumn) {
        this.sortColumn = needSortColumn;
        return this;
    }

    /**
     * Appended with no separator, so callers pass a leading space, e.g. " DESC".
     */
    public MediaQueryBuilder sortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
        return this;
    }

    /**
     * An empty or null column list becomes a null projection, which ContentResolver treats as all
     * columns.
     */
    public MediaQueryBuilder projection(@NonNull String... columns) {
        if (!ArrayUtils.isEmpty(columns)) {
            projection = columns;
        } else {
            projection = null;
        }
        return this;
    }

    /**
     * Arguments are kept only when there is both a selection and at least one argument; otherwise
     * selectionArgs is cleared to null while the selection is stored as given.
     */
    public MediaQueryBuilder where(@Nullable String selection, @Nullable List<String> selectionArgs) {
        String[] mSelectionArgs = null;
        if (!TextUtils.isEmpty(selection) && !CollectionUtils.isEmpty(selectionArgs)) {
            mSelectionArgs = new String[selectionArgs.size()];
            selectionArgs.toArray(mSelectionArgs);
        }
        this.selection = selection;
        this.selectionArgs = mSelectionArgs;
        return this;
    }

    private String buildSelection() {
        String baseSelection = selection;
        if (!TextUtils.isEmpty(groupBy)) {
            if (TextUtils.isEmpty(baseSelection)) {
                baseSelection = " 1=1) group by (" + groupBy;
            } else {
                baseSelection += ") group by (" + groupBy;
            }
        }
        return baseSelection;
    }

    /**
     * Placeholder arguments are never sent without a selection to bind them to.
     */
    private String[] getSelectionArgsIfSelection() {
        return TextUtils.isEmpty(selection) ? null : selectionArgs;
    }

    /**
     * Column and direction are joined as is, e.g. "date_modified" plus " DESC"; with no column
     * there is no sort clause and the direction is ignored.
     */
    private String buildSortClause() {
        if (!TextUtils.isEmpty(sortColumn)) {
            return sortColumn + (TextUtils.isEmpty(sortDirection) ? "" : sortDirection);
        }
        return null;
    }

    /**
     * Converts the 1-based page number to a row offset, e.g. page 3 with size 20 skips 40 rows.
     */
    private long computeOffset() {
        return (pageNumber - 1) * pageSize;
    }

    /**
     * Only the page number is checked, so pageSize is used exactly as set.
     */
    private boolean hasPage() {
        return pageNumber > 0;
    }

    public QueryExecutor query() {
        // The executor keeps a reference to this builder, so setters called before execute() still
        // affect the query.
        return new QueryExecutor(this);
    }


    public static class QueryExecutor {
        private MediaQueryBuilder queryBuilder;

        private QueryExecutor(MediaQueryBuilder queryBuilder) {
            this.queryBuilder = queryBuilder;
        }

        /**
         * Uses the application context's ContentResolver. It returns null when the provider
         * returns no cursor and an empty list when the cursor has no rows. Each value is read with
         * getString.
         */
        public List<Map<String, String>> execute() {
            ContentResolver cr = AppContext.getApplication().getContentResolver();
            Cursor cur = null;
            if (queryBuilder.hasPage()) {
                try {
                    Uri uriIn = queryBuilder.uri;
                    // From Android R the provider takes selection, sort and limit as bundle
                    // entries rather than text in the sort order.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // 新系统通过查询参数传递分页条件
                        Bundle 查询条件 = new Bundle();
                        查询条件.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, queryBuilder.buildSelection());
                        查询条件.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, queryBuilder.getSelectionArgsIfSelection());
                        查询条件.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, queryBuilder.buildSortClause());
                        // The limit is written as "offset, count", e.g. page 2 with size 30 gives
                        // "30, 30".
                        查询条件.putString(ContentResolver.QUERY_ARG_SQL_LIMIT, queryBuilder.computeOffset() + ", " + queryBuilder.pageSize);
                        LogUtils.println(Log.INFO, "query: " + queryBuilder.uri + ",  projection: " + Arrays.toString(queryBuilder.projection) + ",  queryArgs: " + 查询条件);
                        cur = cr.query(
                                uriIn,
                                queryBuilder.projection,
                                查询条件,
                                null
                        );
                    } else {
                        // 旧系统将 limit 拼接在排序语句之后
                        String sortOrderClause = queryBuilder.buildSortClause();
                        // Before Android R the limit rides on the sort order string, e.g.
                        // "date_modified DESC limit 30, 30"; with no sort column the string starts
                        // at " limit".
                        sortOrderClause = (sortOrderClause == null ? "" : sortOrderClause) + " limit " + queryBuilder.computeOffset() + ", " + queryBuilder.pageSize;
                        LogUtils.println(Log.INFO, "query: " + queryBuilder.uri + ",  projection: " + Arrays.toString(queryBuilder.projection) + ",  selection: " + queryBuilder.buildSelection() + ",  selectionArgs: " + Arrays.toString(queryBuilder.selectionArgs) + ",  sortOrder: " + sortOrderClause);
                        cur = cr.query(uriIn, queryBuilder.projection, queryBuilder.buildSelection(), queryBuilder.getSelectionArgsIfSelection(), sortOrderClause);
                    }
                } catch (Throwable e) {
                    LogUtils.println(Log.ERROR, "query: " + queryBuilder.uri + ",  projection: " + Arrays.toString(queryBuilder.projection) + ",  selection: " + queryBuilder.buildSelection() + ",  selectionArgs: " + Arrays.toString(queryBuilder.getSelectionArgsIfSelection()) + ",  sortOrder: " + queryBuilder.buildSortClause(), e);
                    // Any failure in the paged query is logged and the same query is run without a
                    // limit, so the caller gets every matching row; an exception from this second
                    // call is not caught.
                    cur = cr.query(queryBuilder.uri, queryBuilder.projection, queryBuilder.buildSelection(), queryBuilder.getSelectionArgsIfSelection(), queryBuilder.buildSortClause()); // 回退
                }
            } else {
                LogUtils.println(Log.INFO, "query: " + queryBuilder.uri + ",  projection: " + Arrays.toString(queryBuilder.projection) + ",  selection: " + queryBuilder.buildSelection() + ",  selectionArgs: " + Arrays.toString(queryBuilder.getSelectionArgsIfSelection()) + ",  sortOrder: " + queryBuilder.buildSortClause());
                cur = cr.query(queryBuilder.uri, queryBuilder.projection, queryBuilder.buildSelection(), queryBuilder.getSelectionArgsIfSelection(), queryBuilder.buildSortClause());
            }
            List<Map<String, String>> list = null;
            if (cur != null) {
                try {
                    list = new ArrayList<>();
                    while (cur.moveToNext()) {
                        int columnCount = cur.getColumnCount();
                        Map<String, String> row = new HashMap<>(columnCount);
                        for (int i = 0; i < columnCount; i++) {
                            // Keys are the cursor's column names, which for a projection query are
                            // the requested column constants, so callers look values up by those
                            // same constants.
                            row.put(cur.getColumnName(i), cur.getString(i));
                        }
                        list.add(row);
                    }
                } finally {
                    // Closes the cursor even if reading a row throws.
                    IoUtils.closeQuietly(cur);
                }
            }
            return list;
        }
    }
}
