/*
 * Implements OtherPrayerDao over the personalOtherPrayerTracking table of the RoomDatabase passed
 * to the constructor. The constructor builds the statement adapters once, and each call reuses
 * them. insert and update open a transaction and hand the record to an adapter, whose bind copies
 * the id, the day, month and year, and eleven int fields into numbered placeholders. The
 * transaction commits only if no exception escapes. exists and findMatching run a one-argument
 * LIKE query on id, read the cursor, and close the cursor and release the pooled query in finally.
 * Every method goes through the single __db field.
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

public final class OtherPrayerDaoImpl implements OtherPrayerDao {
  /**
   * Every adapter, query and transaction in this class goes through this one database, so a
   * transaction begun here in insert or update is also ended here.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert, so the SQL text returned by its
   * createQuery stays fixed for the life of this object.
   */
  private final EntityInsertionAdapter<OtherPrayerRecord> __insertionAdapterOfOtherPrayerRecord;

  /**
   * Used only by update, whose handle call binds one record and runs the UPDATE statement defined
   * below.
   */
  private final EntityDeletionOrUpdateAdapter<OtherPrayerRecord> __updateAdapterOfOtherPrayerRecord;

  /**
   * __db must be the database that holds personalOtherPrayerTracking, since each adapter and query
   * built here runs against it.
   */
  public OtherPrayerDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOtherPrayerRecord = new EntityInsertionAdapter<OtherPrayerRecord>(__db) {
      // The column list and the placeholder count must stay in step: fifteen names and fifteen
      // question marks, matched by position to the indexes used in bind. With OR ABORT, a
      // constraint conflict undoes only this statement and throws back to insert.
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `personalOtherPrayerTracking`(`id`,`day`,`month`,`year`,`fajrPreSunnah`,`luharPreSunnah`,`luharPostSunnah`,`asrPreSunnah`,`magribPreSunnah`,`magribPostSunnah`,`ishaPreSunnah`,`ishaPostSunnah`,`luhaPrayer`,`vithirPrayer`,`thajjathPrayer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OtherPrayerRecord value) {
        // A null id is written as SQL NULL rather than passed to bindString with a null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Each int is widened to long by bindLong. Indexes 2 to 15 follow the column order in the
        // INSERT text, so reordering either side would silently store values in the wrong columns.
        stmt.bindLong(2, value.getDay());
        stmt.bindLong(3, value.getMonth());
        stmt.bindLong(4, value.getYear());
        stmt.bindLong(5, value.getFajrPreSunnah());
        stmt.bindLong(6, value.getLuharPreSunnah());
        stmt.bindLong(7, value.getLuharPostSunnah());
        stmt.bindLong(8, value.getAsrPreSunnah());
        stmt.bindLong(9, value.getMagribPreSunnah());
        stmt.bindLong(10, value.getMagribPostSunnah());
        stmt.bindLong(11, value.getIshaPreSunnah());
        stmt.bindLong(12, value.getIshaPostSunnah());
        stmt.bindLong(13, value.getLuhaPrayer());
        stmt.bindLong(14, value.getVithirPrayer());
        stmt.bindLong(15, value.getThajjathPrayer());
      }
    };
    // The delete adapter is created but not kept.
    new EntityDeletionOrUpdateAdapter<OtherPrayerRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `personalOtherPrayerTracking` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OtherPrayerRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter: handle binds the given record and runs this statement once for it.
    this.__updateAdapterOfOtherPrayerRecord = new EntityDeletionOrUpdateAdapter<OtherPrayerRecord>(__db) {
      @Override
      public String createQuery() {
        // There are sixteen placeholders: fifteen SET values, then the WHERE id. The row is chosen
        // by the record's own id, and id is then set to that same value. If no row has that id,
        // nothing changes and no error is raised.
        return "UPDATE OR ABORT `personalOtherPrayerTracking` SET `id` = ?,`day` = ?,`month` = ?,`year` = ?,`fajrPreSunnah` = ?,`luharPreSunnah` = ?,`luharPostSunnah` = ?,`asrPreSunnah` = ?,`magribPreSunnah` = ?,`magribPostSunnah` = ?,`ishaPreSunnah` = ?,`ishaPostSunnah` = ?,`luhaPrayer` = ?,`vithirPrayer` = ?,`thajjathPrayer` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OtherPrayerRecord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getDay());
        stmt.bindLong(3, value.getMonth());
        stmt.bindLong(4, value.getYear());
        stmt.bindLong(5, value.getFajrPreSunnah());
        stmt.bindLong(6, value.getLuharPreSunnah());
        stmt.bindLong(7, value.getLuharPostSunnah());
        stmt.bindLong(8, value.getAsrPreSunnah());
        stmt.bindLong(9, value.getMagribPreSunnah());
        stmt.bindLong(10, value.getMagribPostSunnah());
        stmt.bindLong(11, value.getIshaPreSunnah());
        stmt.bindLong(12, value.getIshaPostSunnah());
        stmt.bindLong(13, value.getLuhaPrayer());
        stmt.bindLong(14, value.getVithirPrayer());
        stmt.bindLong(15, value.getThajjathPrayer());
        // Placeholder 16 is the WHERE id, bound again from the same getter as placeholder 1. With
        // a null id, `id` = NULL is never true, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getId());
        }
      }
    };
  }

  /**
   * Returns true when some row's id matches the argument under SQL LIKE and the first such row's
   * id is not NULL. LIKE treats % and _ as wildcards and, in SQLite, ignores ASCII case, so
   * exists("ab") is true for a stored "AB", and exists("a%") is true for any id starting with a or
   * A. A null argument binds NULL, the comparison is never true, and the result is false.
   */
  @Override
  public boolean exists(String id) {
    final String _sql = "SELECT id FROM personalOtherPrayerTracking WHERE id LIKE ?";
    // acquire takes a query object sized for one argument from Room's shared pool, and release in
    // finally returns it to the pool.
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
        // Only column 0, the id, is read. A matching row whose id is NULL therefore yields false.
        _tmp = _cursor.isNull(0) ? 0 : 1;
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both the normal return path
      // and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(OtherPrayerRecord record) {
    // endTransaction commits the adapter's statement only if setTransactionSuccessful ran first;
    // otherwise it rolls the statement back.
    __db.beginTransaction();
    try {
      // If this call throws, __db.setTransactionSuccessful() is skipped while
      // __db.endTransaction() in finally still runs.
      __insertionAdapterOfOtherPrayerRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(OtherPrayerRecord record) {
    __db.beginTransaction();
    try {
      // As in insert, a throw here skips __db.setTransactionSuccessful() and still reaches
      // __db.endTransaction().
      __updateAdapterOfOtherPrayerRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Maps every row whose id matches the LIKE pattern to a new OtherPrayerRecord, in the order
   * SQLite returns them. No match, or a null argument, gives an empty list rather than null.
   */
  @Override
  public List<OtherPrayerRecord> findMatching(String id) {
    final String _sql = "SELECT * FROM personalOtherPrayerTracking WHERE id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing instead of reading the wrong one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfFajrPreSunnah = _cursor.getColumnIndexOrThrow("fajrPreSunnah");
      final int _cursorIndexOfLuharPreSunnah = _cursor.getColumnIndexOrThrow("luharPreSunnah");
      final int _cursorIndexOfLuharPostSunnah = _cursor.getColumnIndexOrThrow("luharPostSunnah");
      final int _cursorIndexOfAsrPreSunnah = _cursor.getColumnIndexOrThrow("asrPreSunnah");
      final int _cursorIndexOfMagribPreSunnah = _cursor.getColumnIndexOrThrow("magribPreSunnah");
      final int _cursorIndexOfMagribPostSunnah = _cursor.getColumnIndexOrThrow("magribPostSunnah");
      final int _cursorIndexOfIshaPreSunnah = _cursor.getColumnIndexOrThrow("ishaPreSunnah");
      final int _cursorIndexOfIshaPostSunnah = _cursor.getColumnIndexOrThrow("ishaPostSunnah");
      final int _cursorIndexOfLuhaPrayer = _cursor.getColumnIndexOrThrow("luhaPrayer");
      final int _cursorIndexOfVithirPrayer = _cursor.getColumnIndexOrThrow("vithirPrayer");
      final int _cursorIndexOfThajjathPrayer = _cursor.getColumnIndexOrThrow("thajjathPrayer");
      // getCount only presizes the list; rows are still added one at a time inside the loop.
      final List<OtherPrayerRecord> _result = new ArrayList<OtherPrayerRecord>(_cursor.getCount());
      // A new cursor sits before its first row, so moveToNext visits every row starting with the
      // first.
      while (_cursor.moveToNext()) {
        final OtherPrayerRecord _item;
        _item = new OtherPrayerRecord();
        final String _tmpId;
        // getString yields null for a NULL id, and setId stores it unchanged.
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
        final int _tmpFajrPreSunnah;
        _tmpFajrPreSunnah = _cursor.getInt(_cursorIndexOfFajrPreSunnah);
        _item.setFajrPreSunnah(_tmpFajrPreSunnah);
        final int _tmpLuharPreSunnah;
        _tmpLuharPreSunnah = _cursor.getInt(_cursorIndexOfLuharPreSunnah);
        _item.setLuharPreSunnah(_tmpLuharPreSunnah);
        final int _tmpLuharPostSunnah;
        _tmpLuharPostSunnah = _cursor.getInt(_cursorIndexOfLuharPostSunnah);
        _item.setLuharPostSunnah(_tmpLuharPostSunnah);
        final int _tmpAsrPreSunnah;
        _tmpAsrPreSunnah = _cursor.getInt(_cursorIndexOfAsrPreSunnah);
        _item.setAsrPreSunnah(_tmpAsrPreSunnah);
        final int _tmpMagribPreSunnah;
        _tmpMagribPreSunnah = _cursor.getInt(_cursorIndexOfMagribPreSunnah);
        _item.setMagribPreSunnah(_tmpMagribPreSunnah);
        final int _tmpMagribPostSunnah;
        _tmpMagribPostSunnah = _cursor.getInt(_cursorIndexOfMagribPostSunnah);
        _item.setMagribPostSunnah(_tmpMagribPostSunnah);
        final int _tmpIshaPreSunnah;
        _tmpIshaPreSunnah = _cursor.getInt(_cursorIndexOfIshaPreSunnah);
        _item.setIshaPreSunnah(_tmpIshaPreSunnah);
        final int _tmpIshaPostSunnah;
        _tmpIshaPostSunnah = _cursor.getInt(_cursorIndexOfIshaPostSunnah);
        _item.setIshaPostSunnah(_tmpIshaPostSunnah);
        final int _tmpLuhaPrayer;
        _tmpLuhaPrayer = _cursor.getInt(_cursorIndexOfLuhaPrayer);
        _item.setLuhaPrayer(_tmpLuhaPrayer);
        final int _tmpVithirPrayer;
        _tmpVithirPrayer = _cursor.getInt(_cursorIndexOfVithirPrayer);
        _item.setVithirPrayer(_tmpVithirPrayer);
        final int _tmpThajjathPrayer;
        _tmpThajjathPrayer = _cursor.getInt(_cursorIndexOfThajjathPrayer);
        _item.setThajjathPrayer(_tmpThajjathPrayer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
