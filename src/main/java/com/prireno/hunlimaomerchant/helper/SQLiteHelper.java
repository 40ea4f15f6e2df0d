/*
 * Keeps one SQLite database per signed-in user behind a shared static StorIOSQLite handle. It
 * offers blocking and Rx versions of put, get, delete, cursor and change-listening calls, each
 * chosen by a Table constant. accountAction rebuilds the handle on each account event: a sign-in
 * opens that user's file and any other event closes it and clears the handle. Every data method
 * first calls checkStorIOSQLite, which opens the database lazily from AccountManager's current
 * user and throws if nobody is signed in. ResolverHelper supplies the row-to-model mapping for
 * each table, and MySQLiteHelper creates the schema and migrates older files up to version 7.
 */
package com.prireno.hunlimaomerchant.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pushtorefresh.storio.sqlite.Changes;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.impl.DefaultStorIOSQLite;
import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResults;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.operations.put.PutResults;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.prireno.hunlimaomerchant.DalneLixApplication;
import com.prireno.hunlimaomerchant.manager.AccountManager;
import com.prireno.hunlimaomerchant.manager.DevelopManager;
import com.prireno.hunlimaomerchant.model.DatabaseModel;
import com.prireno.hunlimaomerchant.model.UserModel;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SQLiteHelper {
    /**
     * The one shared handle, null before first use and after sign-out. init replaces it wholesale,
     * so any observable or cursor obtained earlier stays tied to the instance that existed when it
     * was created.
     */
    private static StorIOSQLite storIOSQLite;

    /**
     * A sign-in event reopens the database for the event's user. Every other event passes null,
     * which closes the current database and leaves the handle null until the next sign-in or lazy
     * init.
     */
    public static Action1<AccountManager.AccountEvent> accountAction = accountEvent -> init(accountEvent.isSignIn ? accountEvent.user : null);

    /**
     * The previous handle is always closed before the field is reassigned, so one user's file is
     * released before another's is opened. The file name joins the environment name, the user id
     * and a fixed suffix: an environment named X and user id 42 give X_42_synchronization.db. This
     * keeps data from different users and environments in separate files.
     */
    public static void init(UserModel user) {
        if (storIOSQLite != null) {
            try {
                // A failed close is ignored on purpose, because the field is overwritten on the
                // next lines either way.
                storIOSQLite.close();
            } catch (IOException ignored) {
            }
        }
        if (user == null) {
            storIOSQLite = null;
        } else {
            storIOSQLite = DefaultStorIOSQLite.builder()
                    .sqliteOpenHelper(new MySQLiteHelper(DevelopManager.getEnvironment().name() + "_" + user.id + "_synchronization.db"))
                    .build();
        }
    }

    /**
     * Runs on the calling thread and blocks until the write finishes. The table picks the put
     * resolver, and that resolver decides the columns written and whether the result is an insert
     * or an update.
     */
    public static <T extends DatabaseModel> PutResult put(Table table, T object) {
        checkStorIOSQLite();
        return storIOSQLite.put()
                .object(object)
                .withPutResolver(ResolverHelper.getPutResolver(table))
                .prepare()
                .executeAsBlocking();
    }

    /**
     * checkStorIOSQLite runs when this method is called, not on subscription. A missing login
     * therefore throws here at once, and the observable is bound to the handle current at call
     * time. The write itself only happens once someone subscribes, and it runs on the io
     * scheduler.
     */
    public static <T extends DatabaseModel> Observable<PutResult> putObservable(Table table, T object) {
        checkStorIOSQLite();
        return storIOSQLite.put()
                .object(object)
                .withPutResolver(ResolverHelper.getPutResolver(table))
                .prepare()
                .createObservable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * The list form of put. It returns PutResults, which map each object to its own insert or
     * update result, and it blocks like the single-object version.
     */
    public static <T extends DatabaseModel> PutResults<T> put(Table table, List<T> object) {
        checkStorIOSQLite();
        return storIOSQLite.put()
                .objects(object)
                .withPutResolver(ResolverHelper.getPutResolver(table))
                .prepare()
                .executeAsBlocking();
    }

    /**
     * Works like the list put, but deferred until subscription and moved to the io scheduler. The
     * login check still happens at call time.
     */
    public static <T extends DatabaseModel> Observable<PutResults<T>> putObservable(Table table, List<T> object) {
        checkStorIOSQLite();
        return storIOSQLite.put()
                .objects(object)
                .withPutResolver(ResolverHelper.getPutResolver(table))
                .prepare()
                .createObservable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Builds an unfiltered query on the table's name, so every row comes back. tClass must be the
     * model type that the table's get resolver produces.
     */
    public static <T extends DatabaseModel> List<T> get(Table table, Class<T> tClass) {
        checkStorIOSQLite();
        return storIOSQLite.get()
                .listOfObjects(tClass)
                .withQuery(Query.builder().table(table.getTableName()).build())
                .withGetResolver(ResolverHelper.getGetResolver(table))
                .prepare()
                .executeAsBlocking();
    }

    /**
     * StorIO get observables emit the current result and then emit again after each change to the
     * queried table. The stream does not complete on its own, so subscribers must unsubscribe. The
     * query runs on the io scheduler.
     */
    public static <T extends DatabaseModel> Observable<List<T>> getObservable(Table table, Class<T> tClass) {
        checkStorIOSQLite();
        return storIOSQLite.get()
                .listOfObjects(tClass)
                .withQuery(Query.builder().table(table.getTableName()).build())
                .withGetResolver(ResolverHelper.getGetResolver(table))
                .prepare()
                .createObservable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * The caller's query decides which table and rows are read. The table argument only picks the
     * resolver, so both must refer to the same table or mapping will fail.
     */
    public static <T extends DatabaseModel> List<T> get(Table table, Class<T> tClass, Query query) {
        checkStorIOSQLite();
        return storIOSQLite.get()
                .listOfObjects(tClass)
                .withQuery(query)
                .withGetResolver(ResolverHelper.getGetResolver(table))
                .prepare()
                .executeAsBlocking();
    }

    /**
     * Combines the caller's query with the re-emitting get observable. It re-emits on changes to
     * the tables named in that query and runs on the io scheduler.
     */
    public static <T extends DatabaseModel> Observable<List<T>> getObservable(Table table, Class<T> tClass, Query query) {
        checkStorIOSQLite();
        return storIOSQLite.get()
                .listOfObjects(tClass)
                .withQuery(query)
                .withGetResolver(ResolverHelper.getGetResolver(table))
                .prepare()
                .createObservable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * The table's delete resolver decides which row each object maps to. DeleteResults reports the
     * outcome for each object, and the call blocks until all deletes finish.
     */
    public static <T extends DatabaseModel> DeleteResults<T> delete(Table table, Collection<T> objects) {
        checkStorIOSQLite();
        return storIOSQLite.delete()
                .objects(objects)
                .withDeleteResolver(ResolverHelper.getDeleteResolver(table))
                .prepare()
                .executeAsBlocking();
    }

    /**
     * Deferred delete run on the io scheduler. As with the other observables, the login check
     * happens when this method is called.
     */
    public static <T extends DatabaseModel> Observable<DeleteResults<T>> deleteObservable(Table table, Collection<T> objects) {
        checkStorIOSQLite();
        return storIOSQLite.delete()
                .objects(objects)
                .withDeleteResolver(ResolverHelper.getDeleteResolver(table))
                .prepare()
                .createObservable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Reads the whole table as a raw cursor through the Query overload. No resolver is involved,
     * and the caller must close the returned cursor.
     */
    public static Cursor getCursor(Table table) {
        return getCursor(Query.builder().table(table.getTableName()).build());
    }

    /**
     * Returns rows without model mapping, so column access goes by the names used in
     * createTableSQL. The caller owns and must close the cursor.
     */
    public static Cursor getCursor(Query query) {
        checkStorIOSQLite();
        return storIOSQLite.get()
                .cursor()
                .withQuery(query)
                .prepare()
                .executeAsBlocking();
    }

    /**
     * Raw SQL is passed as written; its table names are not checked against the Table enum. The
     * caller must close the cursor.
     */
    public static Cursor getCursor(RawQuery query) {
        checkStorIOSQLite();
        return storIOSQLite.get()
                .cursor()
                .withQuery(query)
                .prepare()
                .executeAsBlocking();
    }

    /**
     * Emits Changes after writes that go through this StorIOSQLite instance touch the table. After
     * a user switch the stream still follows the old, closed instance, so listeners must
     * resubscribe.
     */
    public static Observable<Changes> listen(Table table) {
        checkStorIOSQLite();
        return storIOSQLite.observeChangesInTable(table.getTableName());
    }

    /**
     * Names go into a set, so a table listed twice in the array is observed only once. One stream
     * then covers writes to any of the listed tables.
     */
    public static Observable<Changes> listen(Table[] tables) {
        checkStorIOSQLite();
        Set<String> tableSet = new HashSet<>();
        for (Table table : tables) {
            tableSet.add(table.getTableName());
        }
        return storIOSQLite.observeChangesInTables(tableSet);
    }

    /**
     * This is the lazy entry point for every data method; getCursor(Table) gets it through the
     * Query overload. If the handle is null it tries to open the current user's database, and if
     * the handle is still null, meaning no user, it throws IllegalArgumentException("Not logged
     * in.").
     */
    private static void checkStorIOSQLite() {
        if (storIOSQLite == null) init(AccountManager.getUser());
        if (storIOSQLite == null) throw new IllegalArgumentException("Not logged in.");
    }

    /**
     * Uses the application instance as context, the default cursor factory (null) and VERSION.
     * SQLiteOpenHelper compares VERSION with the file's stored version to decide between onCreate
     * and onUpgrade.
     */
    public static class MySQLiteHelper extends SQLiteOpenHelper {
        /**
         * Raising this number makes existing files run onUpgrade with their old number. Each
         * increase needs its own oldVersion branch below, and onCreate must also produce the final
         * schema for fresh installs.
         */
        private static final int VERSION = 7;

        public MySQLiteHelper(String dbName) {
            super(DalneLixApplication.instance, dbName, null, VERSION);
        }

        /**
         * Runs on a brand-new file and is also called from onUpgrade. Every statement uses "create
         * table if not exists", so tables that already exist keep their data and old columns.
         * These thirteen calls cover every Table constant, so a new constant needs a line here and
         * a case in createTableSQL.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSQL(Table.Schedule));
            db.execSQL(createTableSQL(Table.Message));
            db.execSQL(createTableSQL(Table.ScheduleMessageContent));
            db.execSQL(createTableSQL(Table.PhotographerMessageContent));
            db.execSQL(createTableSQL(Table.WeddingHumanProcedureMessageContent));
            db.execSQL(createTableSQL(Table.WeddingHumanTradeMessageContent));
            db.execSQL(createTableSQL(Table.PhotoOrder));

            db.execSQL(createTableSQL(Table.MallOrder));
            db.execSQL(createTableSQL(Table.MallService));
            db.execSQL(createTableSQL(Table.MallWork));

            db.execSQL(createTableSQL(Table.HotelProcedureMessageContent));
            db.execSQL(createTableSQL(Table.HotelTradeMessageContent));
            db.execSQL(createTableSQL(Table.HotelOrder));
        }

        /**
         * Returns the create statement for one table. Column names here must match what
         * ResolverHelper's resolvers read and write, because the cursor methods and resolvers
         * address columns by name.
         */
        @SuppressWarnings("StringBufferReplaceableByString")
        private String createTableSQL(Table table) {
            String sql = "";
            switch (table) {
                case Schedule:
                    // SQLite has no real date or boolean types. Columns declared date, datetime or
                    // boolean get numeric affinity, so what they store depends on the values the
                    // resolvers write.
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.Schedule.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("followOrderId integer,")
                            .append("scheduleDate date not null,")
                            .append("plan text,")
                            .append("remark text,")
                            .append("createTime datetime,")
                            .append("updateTime datetime")
                            .append(")")
                            .toString();
                    break;
                case Message:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.Message.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("type text,")
                            .append("title text,")
                            .append("description text,")
                            .append("read boolean,")
                            .append("createTime datetime,")
                            .append("readTime datetime")
                            .append(")")
                            .toString();
                    break;
                case ScheduleMessageContent:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.ScheduleMessageContent.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("planScheduleId integer,")
                            .append("remark text,")
                            .append("operation text")
                            .append(")")
                            .toString();
                    break;
                case PhotographerMessageContent:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.PhotographerMessageContent.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("followOrderId integer,")
                            .append("header text,")
                            .append("note text,")
                            .append("icon text,")
                            .append("rejectReason text,")
                            .append("choosePhotoTime datetime,")
                            .append("deadline datetime,")
                            .append("shootTime datetime")
                            .append(")")
                            .toString();
                    break;
                case WeddingHumanProcedureMessageContent:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.WeddingHumanProcedureMessageContent.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("header text,")
                            .append("note text,")
                            .append("icon text,")
                            .append("rejectReason text")
                            .append(")")
                            .toString();
                    break;
                case WeddingHumanTradeMessageContent:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.WeddingHumanTradeMessageContent.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("orderId integer,")
                            .append("note text")
                            .append(")")
                            .toString();
                    break;
                case PhotoOrder:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.PhotoOrder.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("city text,")
                            .append("scenicFirstName text,")
                            .append("scenicSecondName text,")
                            .append("otherScenicName text,")
                            .append("consultantName text,")
                            .append("maleName text,")
                            .append("femaleName text,")
                            .append("progress text,")
                            .append("status text,")
                            .append("updateTime datetime,")
                            .append("createTime datetime,")
                            .append("demandSurveyH5Url text,")
                            .append("packageType text,")
                            .append("givenFineFixCount integer,")
                            .append("negativeCount integer,")
                            .append("photoTeamPrice integer,")
                            .append("clothing text")
                            .append(")")
                            .toString();
                    break;
                case MallOrder:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.MallOrder.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("status text,")
                            .append("createTime datetime,")
                            .append("customerName text,")
                            .append("customerMobile text,")
                            .append("entrance text,")
                            .append("sourceRemark text")
                            .append(")")
                            .toString();
                    break;
                case MallService:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.MallService.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("name text,")
                            .append("originPrice integer,")
                            .append("price integer,")
                            .append("coverImageUrl text,")
                            .append("collectionNumber collectionNumber,")
                            .append("status text,")
                            .append("category text")
                            .append(")")
                            .toString();
                    break;
                case MallWork:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.MallWork.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("name text,")
                            .append("collectionNumber integer,")
                            .append("coverFileUrl text,")
                            .append("takeUpTime datetime,")
                            .append("takeDownTime datetime,")
                            .append("category text")
                            .append(")")
                            .toString();
                    break;
                // Unlike the other tables, the hotel order table is keyed by orderId instead of an
                // id column.
                case HotelOrder:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.HotelOrder.getTableName())
                            .append("(")
                            .append("orderId integer primary key,")
                            .append("progress text,")
                            .append("customerName text,")
                            .append("customerWechat text,")

                            .append("customerMobile text,")
                            .append("primaryWeddingTime text,")
                            .append("customerWeddingDate datetime,")

                            .append("minTableCount integer,")
                            .append("maxTableCount integer,")
                            .append("minPricePerTable integer,")
                            .append("maxPricePerTable integer,")

                            .append("bestContactTime text,")
                            .append("recommendTime datetime,")

                            .append("updateTime datetime,")

                            .append("confirmationId integer,")
                            .append("confirmationStatus text,")
                            .append("importantCustomer boolean,")
                            .append("visitStore boolean")
                            .append(")")
                            .toString();
                    break;
                case HotelProcedureMessageContent:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.HotelProcedureMessageContent.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("header text,")
                            .append("note text,")
                            .append("icon text,")
                            .append("messageType text,")
                            .append("confirmationStatus text,")
                            .append("confirmationTableCount integer,")
                            .append("confirmationPricePerTable integer,")
                            .append("confirmationTotalPrice real,")
                            .append("confirmationRejectReason text,")
                            .append("confirmationDeposit real,")
                            .append("confirmationId integer,")
                            .append("confirmationWeddingDate integer,")
                            .append("customerWeddingDate integer,")
                            .append("customerName text,")
                            .append("minTableCount integer,")
                            .append("maxTableCount integer,")
                            .append("minPricePerTable integer,")
                            .append("maxPricePerTable integer,")
                            .append("bestContactTime text,")
                            .append("orderId integer")
                            .append(")")
                            .toString();
                    break;
                case HotelTradeMessageContent:
                    sql = new StringBuilder()
                            .append("create table if not exists ")
                            .append(Table.HotelTradeMessageContent.getTableName())
                            .append("(")
                            .append("id integer primary key,")
                            .append("header text,")
                            .append("note text,")
                            .append("icon text,")
                            .append("orderId integer,")
                            .append("messageType text")
                            .append(")")
                            .toString();
                    break;
            }

            // Every case of the switch assigns sql before reaching here, so each constant passed
            // by onCreate gets its statement.
            return sql;
        }

        /**
         * Files older than version 3 lose everything: every current table is dropped and rebuilt.
         * Newer files take each later step in order. For example, a version 4 file gets the mall
         * tables, then the hotel tables already in their current shape, then the version 7 step. A
         * version 6 file runs only the version 7 step.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only names from the current enum are dropped here, and onCreate then recreates all
            // of them empty.
            if (oldVersion < 3) {
                for (Table table : Table.values()) {
                    db.execSQL("drop table if exists " + table.getTableName());
                }

                onCreate(db);
            } else {
                if (oldVersion < 4) {
                    // The renames must run before onCreate. Otherwise onCreate would create empty
                    // order_photo and message_content_photographer tables and the rename targets
                    // would already exist.
                    db.execSQL("alter table order_ rename to order_photo");
                    db.execSQL("alter table message_content_order rename to message_content_photographer");
                    // Creates every table still missing, including later ones such as the hotel
                    // tables in their current form. The version 5 and 6 steps below then do
                    // nothing because of "if not exists", and the version 7 guard skips the hotel
                    // order column additions.
                    onCreate(db);
                }

                if (oldVersion < 5) {
                    // Version 5 added the mall service and mall work tables; they are created only
                    // when missing.
                    db.execSQL(createTableSQL(Table.MallService));
                    db.execSQL(createTableSQL(Table.MallWork));
                }

                if (oldVersion < 6) {
                    // Version 6 added the three hotel tables. A file migrated through this branch
                    // gets the current hotel order columns at once, which is why the version 7
                    // additions are limited to files already at version 6.
                    db.execSQL(createTableSQL(Table.HotelTradeMessageContent));
                    db.execSQL(createTableSQL(Table.HotelProcedureMessageContent));
                    db.execSQL(createTableSQL(Table.HotelOrder));
                }

                if (oldVersion < 7) {
                    // a hotel order table created above already has these columns
                    if (oldVersion >= 6) {
                        db.execSQL("alter table " + Table.HotelOrder.getTableName() + " add column primaryWeddingTime text");
                        db.execSQL("alter table " + Table.HotelOrder.getTableName() + "  add column customerWechat text");
                    }
                    // The message table predates version 7 in every path that reaches here, so
                    // description is added by altering the table, which keeps its rows.
                    db.execSQL("alter table " + Table.Message.getTableName() + "  add column description text");
                    // The hotel procedure table is rebuilt rather than altered, so its cached rows
                    // are discarded and its columns come wholly from createTableSQL.
                    db.execSQL("drop table if exists " + Table.HotelProcedureMessageContent.getTableName());
                    db.execSQL(createTableSQL(Table.HotelProcedureMessageContent));
                }
            }
        }
    }

    /**
     * Maps each table to its SQLite name. That name is used in DDL, queries and change
     * notifications, so renaming one needs a migration like the version 4 renames.
     */
    public enum Table {
        Schedule("schedule"),
        Message("message"),
        ScheduleMessageContent("message_content_schedule"),
        PhotographerMessageContent("message_content_photographer"),
        WeddingHumanProcedureMessageContent("message_content_wedding_human"),
        WeddingHumanTradeMessageContent("message_content_trade"),
        HotelProcedureMessageContent("message_content_hotel_procedure"),
        HotelTradeMessageContent("message_content_hotel_trade"),
        HotelOrder("order_hotel"),
        PhotoOrder("order_photo"),
        MallOrder("order_mall"),
        MallService("mall_service"),
        MallWork("mall_work");

        private final String tableName;

        Table(String tableName) {
            this.tableName = tableName;
        }

        public String getTableName() {
            return tableName;
        }
    }
}
