/*
 * Implements PrayerDao over the personalPrayerTracking table of the given RoomDatabase. The
 * constructor prepares the insert and update adapters once. Each adapter's bind places a record's
 * id, day, month, year and ten int fields into numbered placeholders. insert and update wrap one
 * adapter call in a transaction that commits only when the call returns normally. exists and
 * getByIdLike bind one LIKE argument, read the cursor, then close it and release the pooled query
 * in finally. The four methods share only the __db field.
 */
package com.dravelor.prayertracker.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class PrayerDaoImpl implements PrayerDao {
  /**
   * All adapters, queries and transactions in this class use this one database.
   */
  private final RoomDatabase __db;

  /**
   * Created once and reused by every insert call.
   */
  private final EntityInsertionAdapter<PrayerRecord> __insertionAdapterOfPrayerRecord;

  /**
   * Used only by update to bind and run the UPDATE statement.
   */
  private final EntityDeletionOrUpdateAdapter<PrayerRecord> __updateAdapterOfPrayerRecord;

  /**
   * The adapters are built eagerly here, so later calls reuse them instead of rebuilding SQL each
   * time.
   */
  public PrayerDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrayerRecord = new EntityInsertionAdapter<PrayerRecord>(__db) {
      // Fourteen column names are matched by position to fourteen placeholders. OR ABORT undoes
      // only this statement on a constraint conflict and throws back to insert.
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `personalPrayerTracking`(`id`,`day`,`month`,`year`,`fajrPrayerWithoutJamath`,`luharPrayerWithoutJamath`,`asrPrayerWithoutJamath`,`magribPrayerWithoutJamath`,`ishaPrayerWithoutJamath`,`fajrPrayerWithJamath`,`luharPrayerWithJamath`,`asrPrayerWithJamath`,`magribPrayerWithJamath`,`ishaPrayerWithJamath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrayerRecord value) {
        // A null id becomes SQL NULL instead of reaching bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getDay());
        stmt.bindLong(3, value.getMonth());
        stmt.bindLong(4, value.getYear());
        // Placeholders 5 to 9 take the five WithoutJamath values, and 10 to 14 the five WithJamath
        // values, in the same order as the column list. Swapping two lines here would store values
        // in the wrong columns without any error.
        stmt.bindLong(5, value.getFajrPrayerWithoutJamath());
        stmt.bindLong(6, value.getLuharPrayerWithoutJamath());
        stmt.bindLong(7, value.getAsrPrayerWithoutJamath());
        stmt.bindLong(8, value.getMagribPrayerWithoutJamath());
        stmt.bindLong(9, value.getIshaPrayerWithoutJamath());
        stmt.bindLong(10, value.getFajrPrayerWithJamath());
        stmt.bindLong(11, value.getLuharPrayerWithJamath());
        stmt.bindLong(12, value.getAsrPrayerWithJamath());
        stmt.bindLong(13, value.getMagribPrayerWithJamath());
        stmt.bindLong(14, value.getIshaPrayerWithJamath());
      }
    };
    // The delete adapter is created but not kept.
    new EntityDeletionOrUpdateAdapter<PrayerRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `personalPrayerTracking` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrayerRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // handle binds the record and executes this statement once.
    this.__updateAdapterOfPrayerRecord = new EntityDeletionOrUpdateAdapter<PrayerRecord>(__db) {
      @Override
      public String createQuery() {
        // There are fifteen placeholders: fourteen SET values and then the WHERE id. The target
        // row is found by the record's id, and id is rewritten to that same value. A missing row
        // leaves the table unchanged without an error.
        return "UPDATE OR ABORT `personalPrayerTracking` SET `id` = ?,`day` = ?,`month` = ?,`year` = ?,`fajrPrayerWithoutJamath` = ?,`luharPrayerWithoutJamath` = ?,`asrPrayerWithoutJamath` = ?,`magribPrayerWithoutJamath` = ?,`ishaPrayerWithoutJamath` = ?,`fajrPrayerWithJamath` = ?,`luharPrayerWithJamath` = ?,`asrPrayerWithJamath` = ?,`magribPrayerWithJamath` = ?,`ishaPrayerWithJamath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrayerRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getDay());
        stmt.bindLong(3, value.getMonth());
        stmt.bindLong(4, value.getYear());
        stmt.bindLong(5, value.getFajrPrayerWithoutJamath());
        stmt.bindLong(6, value.getLuharPrayerWithoutJamath());
        stmt.bindLong(7, value.getAsrPrayerWithoutJamath());
        stmt.bindLong(8, value.getMagribPrayerWithoutJamath());
        stmt.bindLong(9, value.getIshaPrayerWithoutJamath());
        stmt.bindLong(10, value.getFajrPrayerWithJamath());
        stmt.bindLong(11, value.getLuharPrayerWithJamath());
        stmt.bindLong(12, value.getAsrPrayerWithJamath());
        stmt.bindLong(13, value.getMagribPrayerWithJamath());
        stmt.bindLong(14, value.getIshaPrayerWithJamath());
        // Placeholder 15 repeats the id from placeholder 1 for the WHERE clause. A null id matches
        // no row, because `id` = NULL is never true.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getId());
        }
      }
    };
  }

  /**
   * Returns true only if the first row whose id matches under LIKE has a non-NULL id. SQLite's
   * LIKE ignores ASCII case and treats % and _ as wildcards, so exists("x_1") also matches "X21".
   * A null argument compares as NULL, matches nothing and gives false.
   */
  @Override
  public boolean exists(String id) {
    final String _sql = "SELECT id FROM personalPrayerTracking WHERE id LIKE ?";
    // The query object comes from Room's pool, sized for one bound argument, and goes back in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        // Only the first row's column 0 is examined; the other matches do not affect the result.
        _tmp = _cursor.isNull(0) ? 0 : 1;
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading the cursor throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The update count from handle is ignored, so an id with no row is not reported to the caller.
   */
  @Override
  public void update(PrayerRecord prayerRecord) {
    __db.beginTransaction();
    try {
      // A throw from this call skips __db.setTransactionSuccessful() but still reaches
      // __db.endTransaction() in finally.
      __updateAdapterOfPrayerRecord.handle(prayerRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Builds one PrayerRecord per row whose id matches the LIKE pattern, in the order SQLite returns
   * them. An empty list, never null, comes back when nothing matches, including for a null
   * argument.
   */
  @Override
  public List<PrayerRecord> getByIdLike(String id) {
    final String _sql = "SELECT * FROM personalPrayerTracking WHERE id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by column name once; getColumnIndexOrThrow throws if
      // personalPrayerTracking lacks any of the fourteen columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfFajrPrayerWithoutJamath = _cursor.getColumnIndexOrThrow("fajrPrayerWithoutJamath");
      final int _cursorIndexOfLuharPrayerWithoutJamath = _cursor.getColumnIndexOrThrow("luharPrayerWithoutJamath");
      final int _cursorIndexOfAsrPrayerWithoutJamath = _cursor.getColumnIndexOrThrow("asrPrayerWithoutJamath");
      final int _cursorIndexOfMagribPrayerWithoutJamath = _cursor.getColumnIndexOrThrow("magribPrayerWithoutJamath");
      final int _cursorIndexOfIshaPrayerWithoutJamath = _cursor.getColumnIndexOrThrow("ishaPrayerWithoutJamath");
      final int _cursorIndexOfFajrPrayerWithJamath = _cursor.getColumnIndexOrThrow("fajrPrayerWithJamath");
      final int _cursorIndexOfLuharPrayerWithJamath = _cursor.getColumnIndexOrThrow("luharPrayerWithJamath");
      final int _cursorIndexOfAsrPrayerWithJamath = _cursor.getColumnIndexOrThrow("asrPrayerWithJamath");
      final int _cursorIndexOfMagribPrayerWithJamath = _cursor.getColumnIndexOrThrow("magribPrayerWithJamath");
      final int _cursorIndexOfIshaPrayerWithJamath = _cursor.getColumnIndexOrThrow("ishaPrayerWithJamath");
      // getCount is used only as the initial list capacity.
      final List<PrayerRecord> _result = new ArrayList<PrayerRecord>(_cursor.getCount());
      // moveToNext starts from before the first row, so every matched row is visited exactly once.
      while (_cursor.moveToNext()) {
        final PrayerRecord _item;
        _item = new PrayerRecord();
        final String _tmpId;
        // A NULL id comes back from getString as null and is stored as is.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final int _tmpFajrPrayerWithoutJamath;
        _tmpFajrPrayerWithoutJamath = _cursor.getInt(_cursorIndexOfFajrPrayerWithoutJamath);
        _item.setFajrPrayerWithoutJamath(_tmpFajrPrayerWithoutJamath);
        final int _tmpLuharPrayerWithoutJamath;
        _tmpLuharPrayerWithoutJamath = _cursor.getInt(_cursorIndexOfLuharPrayerWithoutJamath);
        _item.setLuharPrayerWithoutJamath(_tmpLuharPrayerWithoutJamath);
        final int _tmpAsrPrayerWithoutJamath;
        _tmpAsrPrayerWithoutJamath = _cursor.getInt(_cursorIndexOfAsrPrayerWithoutJamath);
        _item.setAsrPrayerWithoutJamath(_tmpAsrPrayerWithoutJamath);
        final int _tmpMagribPrayerWithoutJamath;
        _tmpMagribPrayerWithoutJamath = _cursor.getInt(_cursorIndexOfMagribPrayerWithoutJamath);
        _item.setMagribPrayerWithoutJamath(_tmpMagribPrayerWithoutJamath);
        final int _tmpIshaPrayerWithoutJamath;
        _tmpIshaPrayerWithoutJamath = _cursor.getInt(_cursorIndexOfIshaPrayerWithoutJamath);
        _item.setIshaPrayerWithoutJamath(_tmpIshaPrayerWithoutJamath);
        final int _tmpFajrPrayerWithJamath;
        _tmpFajrPrayerWithJamath = _cursor.getInt(_cursorIndexOfFajrPrayerWithJamath);
        _item.setFajrPrayerWithJamath(_tmpFajrPrayerWithJamath);
        final int _tmpLuharPrayerWithJamath;
        _tmpLuharPrayerWithJamath = _cursor.getInt(_cursorIndexOfLuharPrayerWithJamath);
        _item.setLuharPrayerWithJamath(_tmpLuharPrayerWithJamath);
        final int _tmpAsrPrayerWithJamath;
        _tmpAsrPrayerWithJamath = _cursor.getInt(_cursorIndexOfAsrPrayerWithJamath);
        _item.setAsrPrayerWithJamath(_tmpAsrPrayerWithJamath);
        final int _tmpMagribPrayerWithJamath;
        _tmpMagribPrayerWithJamath = _cursor.getInt(_cursorIndexOfMagribPrayerWithJamath);
        _item.setMagribPrayerWithJamath(_tmpMagribPrayerWithJamath);
        final int _tmpIshaPrayerWithJamath;
        _tmpIshaPrayerWithJamath = _cursor.getInt(_cursorIndexOfIshaPrayerWithJamath);
        _item.setIshaPrayerWithJamath(_tmpIshaPrayerWithJamath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * endTransaction commits the inserted row only if setTransactionSuccessful was reached;
   * otherwise the insert is rolled back.
   */
  @Override
  public void insert(PrayerRecord prayerRecord) {
    __db.beginTransaction();
    try {
      // Same order as update: __db.setTransactionSuccessful() runs only if the insert call returns
      // normally, and __db.endTransaction() always runs.
      __insertionAdapterOfPrayerRecord.insert(prayerRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
