/*
 * Implements FastingDao against the personalFastingModel table. The constructor prepares statement
 * adapters that bind a FastingModel's seven fields to positional parameters; insert and update run
 * those adapters inside a transaction on the shared RoomDatabase. exists and findMatching bind one
 * LIKE pattern to a pooled query and read the cursor, releasing cursor and statement in finally so
 * both are returned even if reading fails.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class FastingDao_Impl implements FastingDao {
  // Shared database; every statement and transaction here goes through it.
  private final RoomDatabase __db;

  // Builds INSERT OR ABORT statements, so inserting an id that already exists throws instead of
  // replacing the row.
  private final EntityInsertionAdapter<FastingModel> __insertionAdapterOfFastingModel;

  // Used by update; it binds the key a second time as the WHERE value.
  private final EntityDeletionOrUpdateAdapter<FastingModel> __updateAdapterOfFastingModel;

  public FastingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFastingModel = new EntityInsertionAdapter<FastingModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `personalFastingModel`(`id`,`fastingName`,`hijriDay`,`hijriMonth`,`hijriYear`,`isFastingToday`,`fastingNote`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FastingModel value) {
        // A null id is bound as NULL, which the NOT NULL id column rejects, so that insert fails.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFastingName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFastingName());
        }
        if (value.getHijriDay() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHijriDay());
        }
        if (value.getHijriMonth() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHijriMonth());
        }
        if (value.getHijriYear() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHijriYear());
        }
        // isFastingToday is an int, bound as a long with no null case; 0 is stored if it was never
        // set.
        stmt.bindLong(6, value.getIsFastingToday());
        if (value.getFastingNote() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFastingNote());
        }
      }
    };
    // The deletion adapter is built but never kept.
    new EntityDeletionOrUpdateAdapter<FastingModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `personalFastingModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FastingModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFastingModel = new EntityDeletionOrUpdateAdapter<FastingModel>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: parameter 1 sets it and parameter 8 picks the row, so updating an
        // id that is not in the table changes nothing and does not throw.
        return "UPDATE OR ABORT `personalFastingModel` SET `id` = ?,`fastingName` = ?,`hijriDay` = ?,`hijriMonth` = ?,`hijriYear` = ?,`isFastingToday` = ?,`fastingNote` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FastingModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFastingName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFastingName());
        }
        if (value.getHijriDay() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHijriDay());
        }
        if (value.getHijriMonth() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHijriMonth());
        }
        if (value.getHijriYear() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHijriYear());
        }
        stmt.bindLong(6, value.getIsFastingToday());
        if (value.getFastingNote() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFastingNote());
        }
        // Parameter 8 reuses the current id as the match key; because parameter 1 writes the same
        // value, the id itself never changes.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
  }

  @Override
  public boolean exists(String criteria) {
    // Checks for a match without loading rows. % and _ in criteria act as LIKE wildcards and ASCII
    // letters compare case-insensitively, so "abc%" matches ids "abc1" and "ABCd".
    final String _sql = "SELECT EXISTS(SELECT 1 FROM personalFastingModel WHERE id LIKE ?)";
    // Takes a pooled statement sized for one argument; release in finally hands it back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null criteria binds NULL, and LIKE NULL matches no row, so the result is false.
    if (criteria == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, criteria);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The query returns one row holding 1 if any row matches, else 0.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        return _tmp != 0;
      } else {
        return false;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(FastingModel fasting) {
    // The transaction wraps the single insert, so a throwing insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFastingModel.insert(fasting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(FastingModel fasting) {
    __db.beginTransaction();
    try {
      // handle runs the UPDATE and returns the number of changed rows, which this method discards.
      __updateAdapterOfFastingModel.handle(fasting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FastingModel> findMatching(String criteria) {
    // Each matching row becomes a new FastingModel; no match gives an empty list, not null.
    final String _sql = "SELECT * FROM personalFastingModel WHERE id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in exists, a null pattern matches no rows.
    if (criteria == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, criteria);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFastingName = _cursor.getColumnIndexOrThrow("fastingName");
      final int _cursorIndexOfHijriDay = _cursor.getColumnIndexOrThrow("hijriDay");
      final int _cursorIndexOfHijriMonth = _cursor.getColumnIndexOrThrow("hijriMonth");
      final int _cursorIndexOfHijriYear = _cursor.getColumnIndexOrThrow("hijriYear");
      final int _cursorIndexOfIsFastingToday = _cursor.getColumnIndexOrThrow("isFastingToday");
      final int _cursorIndexOfFastingNote = _cursor.getColumnIndexOrThrow("fastingNote");
      // getCount presizes the list to the number of matched rows.
      final List<FastingModel> _result = new ArrayList<FastingModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FastingModel _item;
        _item = new FastingModel();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFastingName;
        _tmpFastingName = _cursor.getString(_cursorIndexOfFastingName);
        _item.setFastingName(_tmpFastingName);
        final String _tmpHijriDay;
        _tmpHijriDay = _cursor.getString(_cursorIndexOfHijriDay);
        _item.setHijriDay(_tmpHijriDay);
        final String _tmpHijriMonth;
        _tmpHijriMonth = _cursor.getString(_cursorIndexOfHijriMonth);
        _item.setHijriMonth(_tmpHijriMonth);
        final String _tmpHijriYear;
        _tmpHijriYear = _cursor.getString(_cursorIndexOfHijriYear);
        _item.setHijriYear(_tmpHijriYear);
        final int _tmpIsFastingToday;
        // The column is NOT NULL, so getInt never meets NULL; the String columns can give null
        // from getString, which the setters store as is.
        _tmpIsFastingToday = _cursor.getInt(_cursorIndexOfIsFastingToday);
        _item.setIsFastingToday(_tmpIsFastingToday);
        final String _tmpFastingNote;
        _tmpFastingNote = _cursor.getString(_cursorIndexOfFastingNote);
        _item.setFastingNote(_tmpFastingNote);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
