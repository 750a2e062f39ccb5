/*
 * Concrete database behind AppDatabase: it builds the SQLite open helper, defines how the three
 * record tables are created, dropped and checked against the expected schema, and lazily creates
 * one DAO per table. createOpenHelper wraps a RoomOpenHelper delegate, whose createAllTables,
 * onCreate, onOpen and validateMigration hooks the Room runtime calls as the file is created,
 * opened or migrated. The three volatile DAO fields are shared across threads, and each is filled
 * at most once under the instance lock. clearAllTables empties every table in one transaction and
 * then compacts the file.
 */
package com.dravelor.prayertracker.room;

import android.annotation.SuppressLint;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Silences lint for the restricted Room APIs this class calls, such as RoomOpenHelper and
 * TableInfo.
 */
@SuppressLint("RestrictedApi")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO; volatile so a thread that sees it non-null in the unlocked check also sees the
   * fully built object.
   */
  private volatile PrayerDao _prayerTrackingDao;

  /**
   * Cached and published the same way as _prayerTrackingDao, on the first call to
   * getOtherPrayerDao.
   */
  private volatile OtherPrayerDao _otherPrayerDao;

  /**
   * Cached and published the same way as _prayerTrackingDao, on the first call to getFastingDao.
   */
  private volatile FastingDao _fastingDao;

  /**
   * Called by the Room runtime while the database is set up; the returned helper is what later
   * reads and writes go through.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 must match the @Database version; the first hash string is the same value
    // createAllTables stores in room_master_table, so RoomOpenHelper can tell whether an existing
    // file has this schema.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `personalPrayerTracking` (`id` TEXT NOT NULL, `day` INTEGER NOT NULL, `month` INTEGER NOT NULL, `year` INTEGER NOT NULL, `fajrPrayerWithoutJamath` INTEGER NOT NULL, `luharPrayerWithoutJamath` INTEGER NOT NULL, `asrPrayerWithoutJamath` INTEGER NOT NULL, `magribPrayerWithoutJamath` INTEGER NOT NULL, `ishaPrayerWithoutJamath` INTEGER NOT NULL, `fajrPrayerWithJamath` INTEGER NOT NULL, `luharPrayerWithJamath` INTEGER NOT NULL, `asrPrayerWithJamath` INTEGER NOT NULL, `magribPrayerWithJamath` INTEGER NOT NULL, `ishaPrayerWithJamath` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `personalOtherPrayerTracking` (`id` TEXT NOT NULL, `day` INTEGER NOT NULL, `month` INTEGER NOT NULL, `year` INTEGER NOT NULL, `fajrPreSunnah` INTEGER NOT NULL, `luharPreSunnah` INTEGER NOT NULL, `luharPostSunnah` INTEGER NOT NULL, `asrPreSunnah` INTEGER NOT NULL, `magribPreSunnah` INTEGER NOT NULL, `magribPostSunnah` INTEGER NOT NULL, `ishaPreSunnah` INTEGER NOT NULL, `ishaPostSunnah` INTEGER NOT NULL, `luhaPrayer` INTEGER NOT NULL, `vithirPrayer` INTEGER NOT NULL, `thajjathPrayer` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The only table with nullable columns, because its String fields other than id carry no
        // NonNull mark.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `personalFastingModel` (`id` TEXT NOT NULL, `fastingName` TEXT, `hijriDay` TEXT, `hijriMonth` TEXT, `hijriYear` TEXT, `isFastingToday` INTEGER NOT NULL, `fastingNote` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at the fixed id, so a rebuild overwrites the stored
        // hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"47cd02450c7079a67781760e3ea1454b\")");
      }

      // Drops only the three entity tables, not room_master_table; the runtime follows it with
      // createAllTables when it recreates the schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `personalPrayerTracking`");
        _db.execSQL("DROP TABLE IF EXISTS `personalOtherPrayerTracking`");
        _db.execSQL("DROP TABLE IF EXISTS `personalFastingModel`");
      }

      // Forwards the first-creation event to each registered RoomDatabase.Callback in order; the
      // null check covers a database built without callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including right after creation or a migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before internalInitInvalidationTracker and the callbacks, so both see the
        // opened database.
        mDatabase = _db;
        // Sets up change tracking for the tables named in createInvalidationTracker, so observers
        // are told of later writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After a migration, compares each table's actual structure with the expected columns,
      // foreign keys and indices, in the order prayer, other-prayer, fasting, and throws
      // IllegalStateException showing both forms at the first mismatch, so a bad migration fails
      // at open rather than on a later query.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPersonalPrayerTracking = new HashMap<String, TableInfo.Column>(14);
        // Column arguments are name, SQL type, not-null flag and primary-key position; 1 marks id
        // as the only key column, 0 means not part of the key.
        _columnsPersonalPrayerTracking.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPersonalPrayerTracking.put("day", new TableInfo.Column("day", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("fajrPrayerWithoutJamath", new TableInfo.Column("fajrPrayerWithoutJamath", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("luharPrayerWithoutJamath", new TableInfo.Column("luharPrayerWithoutJamath", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("asrPrayerWithoutJamath", new TableInfo.Column("asrPrayerWithoutJamath", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("magribPrayerWithoutJamath", new TableInfo.Column("magribPrayerWithoutJamath", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("ishaPrayerWithoutJamath", new TableInfo.Column("ishaPrayerWithoutJamath", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("fajrPrayerWithJamath", new TableInfo.Column("fajrPrayerWithJamath", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("luharPrayerWithJamath", new TableInfo.Column("luharPrayerWithJamath", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("asrPrayerWithJamath", new TableInfo.Column("asrPrayerWithJamath", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("magribPrayerWithJamath", new TableInfo.Column("magribPrayerWithJamath", "INTEGER", true, 0));
        _columnsPersonalPrayerTracking.put("ishaPrayerWithJamath", new TableInfo.Column("ishaPrayerWithJamath", "INTEGER", true, 0));
        // Empty sets: these tables declare no foreign keys or indices, so any found in the file
        // make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPersonalPrayerTracking = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPersonalPrayerTracking = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPersonalPrayerTracking = new TableInfo("personalPrayerTracking", _columnsPersonalPrayerTracking, _foreignKeysPersonalPrayerTracking, _indicesPersonalPrayerTracking);
        // Reads the live table's structure from the opened file for the comparison below.
        final TableInfo _existingPersonalPrayerTracking = TableInfo.read(_db, "personalPrayerTracking");
        if (! _infoPersonalPrayerTracking.equals(_existingPersonalPrayerTracking)) {
          throw new IllegalStateException("Migration didn't properly handle personalPrayerTracking(com.dravelor.tq.room.PersonalPrayerTrackingModel).\n"
                  + " Expected:\n" + _infoPersonalPrayerTracking + "\n"
                  + " Found:\n" + _existingPersonalPrayerTracking);
        }
        // Same check for the other-prayer table, with its 15 columns.
        final HashMap<String, TableInfo.Column> _columnsPersonalOtherPrayerTracking = new HashMap<String, TableInfo.Column>(15);
        _columnsPersonalOtherPrayerTracking.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPersonalOtherPrayerTracking.put("day", new TableInfo.Column("day", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("fajrPreSunnah", new TableInfo.Column("fajrPreSunnah", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("luharPreSunnah", new TableInfo.Column("luharPreSunnah", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("luharPostSunnah", new TableInfo.Column("luharPostSunnah", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("asrPreSunnah", new TableInfo.Column("asrPreSunnah", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("magribPreSunnah", new TableInfo.Column("magribPreSunnah", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("magribPostSunnah", new TableInfo.Column("magribPostSunnah", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("ishaPreSunnah", new TableInfo.Column("ishaPreSunnah", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("ishaPostSunnah", new TableInfo.Column("ishaPostSunnah", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("luhaPrayer", new TableInfo.Column("luhaPrayer", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("vithirPrayer", new TableInfo.Column("vithirPrayer", "INTEGER", true, 0));
        _columnsPersonalOtherPrayerTracking.put("thajjathPrayer", new TableInfo.Column("thajjathPrayer", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPersonalOtherPrayerTracking = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPersonalOtherPrayerTracking = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPersonalOtherPrayerTracking = new TableInfo("personalOtherPrayerTracking", _columnsPersonalOtherPrayerTracking, _foreignKeysPersonalOtherPrayerTracking, _indicesPersonalOtherPrayerTracking);
        final TableInfo _existingPersonalOtherPrayerTracking = TableInfo.read(_db, "personalOtherPrayerTracking");
        if (! _infoPersonalOtherPrayerTracking.equals(_existingPersonalOtherPrayerTracking)) {
          throw new IllegalStateException("Migration didn't properly handle personalOtherPrayerTracking(com.dravelor.tq.room.PersonalOtherPrayerModel).\n"
                  + " Expected:\n" + _infoPersonalOtherPrayerTracking + "\n"
                  + " Found:\n" + _existingPersonalOtherPrayerTracking);
        }
        // Here the not-null flag is false for every TEXT column except id, matching the nullable
        // columns in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsPersonalFastingModel = new HashMap<String, TableInfo.Column>(7);
        _columnsPersonalFastingModel.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPersonalFastingModel.put("fastingName", new TableInfo.Column("fastingName", "TEXT", false, 0));
        _columnsPersonalFastingModel.put("hijriDay", new TableInfo.Column("hijriDay", "TEXT", false, 0));
        _columnsPersonalFastingModel.put("hijriMonth", new TableInfo.Column("hijriMonth", "TEXT", false, 0));
        _columnsPersonalFastingModel.put("hijriYear", new TableInfo.Column("hijriYear", "TEXT", false, 0));
        _columnsPersonalFastingModel.put("isFastingToday", new TableInfo.Column("isFastingToday", "INTEGER", true, 0));
        _columnsPersonalFastingModel.put("fastingNote", new TableInfo.Column("fastingNote", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPersonalFastingModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPersonalFastingModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPersonalFastingModel = new TableInfo("personalFastingModel", _columnsPersonalFastingModel, _foreignKeysPersonalFastingModel, _indicesPersonalFastingModel);
        final TableInfo _existingPersonalFastingModel = TableInfo.read(_db, "personalFastingModel");
        if (! _infoPersonalFastingModel.equals(_existingPersonalFastingModel)) {
          throw new IllegalStateException("Migration didn't properly handle personalFastingModel(com.dravelor.tq.room.PersonalFastingModel).\n"
                  + " Expected:\n" + _infoPersonalFastingModel + "\n"
                  + " Found:\n" + _existingPersonalFastingModel);
        }
      }
    }, "47cd02450c7079a67781760e3ea1454b", "a390f300692b0e1a76bab3e83e0e6084");
    // Makes the RoomOpenHelper the callback of the platform open helper; the file name and the
    // factory that picks the SQLite implementation both come from the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Names the tables whose changes are watched; a new entity table must be added here as well as
   * to createAllTables, dropAllTables, validateMigration and clearAllTables.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "personalPrayerTracking","personalOtherPrayerTracking","personalFastingModel");
  }

  /**
   * Deletes every row from the three tables but keeps their structure; assertNotMainThread throws
   * if called from the main thread.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction makes the three deletes all-or-nothing: if one throws, endTransaction runs
      // without setTransactionSuccessful and the deletes roll back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `personalPrayerTracking`");
      _db.execSQL("DELETE FROM `personalOtherPrayerTracking`");
      _db.execSQL("DELETE FROM `personalFastingModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even after a failure; a full WAL checkpoint moves logged pages into the
      // main file, and the cursor is closed at once since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open; otherwise it rebuilds the file to reclaim space freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read serves later calls, and the second null check
   * under the lock stops two threads from each building a PrayerDaoImpl.
   */
  @Override
  public PrayerDao getPrayerTrackingDao() {
    if (_prayerTrackingDao != null) {
      return _prayerTrackingDao;
    } else {
      synchronized(this) {
        if(_prayerTrackingDao == null) {
          _prayerTrackingDao = new PrayerDaoImpl(this);
        }
        return _prayerTrackingDao;
      }
    }
  }

  /**
   * Same lazy pattern as getPrayerTrackingDao; every call after the first returns the same
   * instance.
   */
  @Override
  public OtherPrayerDao getOtherPrayerDao() {
    if (_otherPrayerDao != null) {
      return _otherPrayerDao;
    } else {
      synchronized(this) {
        if(_otherPrayerDao == null) {
          _otherPrayerDao = new OtherPrayerDaoImpl(this);
        }
        return _otherPrayerDao;
      }
    }
  }

  /**
   * Same lazy pattern as getPrayerTrackingDao, building FastingDao_Impl once.
   */
  @Override
  public FastingDao getFastingDao() {
    if (_fastingDao != null) {
      return _fastingDao;
    } else {
      synchronized(this) {
        if(_fastingDao == null) {
          _fastingDao = new FastingDao_Impl(this);
        }
        return _fastingDao;
      }
    }
  }
}
