/*
 * Keeps per-key policy records in SQLite with an in-memory cache in front. Writes are posted to
 * BackgroundWorker as a SaveEntriesTask, which calls writeEntriesToDb; that upserts each record by
 * key in one transaction and marks the key dirty. Reads go through getEntry or findItem, which
 * reload a key by running a RecordQueryTask on the worker (waiting at most 5 seconds) whenever the
 * key is not cached or is marked dirty. The typed getters pick the first item in the payload's
 * array whose id field equals recordKey, and they fall back to the caller's default on a miss or
 * any error.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.database2.BackgroundWorker;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

/**
 * Per-event policy store:
 * - split content (large blob) and payload (small high-frequency JSON)
 * - in-memory cache to avoid repeated SQLite reads
 */
public class PolicyStore {

  private static final String TAG = null;
  /**
   * Used three ways: as the default and the upper bound in readLimit, and as the fallback value
   * that getExpiry returns.
   */
  private static final int DEFAULT_LIMIT = 100;
  /**
   * Set once in the constructor; getDbHelper exposes it to the tasks in this package.
   */
  private PolicyDbHelper dbHelper;

  /* ===================== Singleton ===================== */

  public static class Holder {

    /**
     * Built when Holder is first initialised, that is on the first getInstance call.
     * AppContextProvider.init must have run by then, or the helper gets a null context.
     */
    private static final PolicyStore INSTANCE = new PolicyStore();

    private Holder() {
    }

    public static PolicyStore getInstance() {
      return INSTANCE;
    }
  }

  private PolicyStore() {
    Context context = AppContextProvider.getContext();
    dbHelper = new PolicyDbHelper(context);
  }

  /**
   * Maps a key to the record last loaded from the database. Only loadEntry adds to it and only
   * refreshSync removes from it.
   */
  private ConcurrentHashMap<String, StoredRecord> cache = new ConcurrentHashMap<>();
  /**
   * A key is set to true when writeEntriesToDb writes a record with that key, and set back to
   * false when loadEntry refills the cache. A true flag, or a missing cache entry, makes the next
   * read reload from the database.
   */
  private ConcurrentHashMap<String, Boolean> dirty = new ConcurrentHashMap<>();

  public static PolicyStore getInstance() {
    return Holder.getInstance();
  }

  /* ===================== Public add APIs ===================== */

  /**
   * Store records asynchronously.
   */
  public void saveEntriesAsync(ArrayList<StoredRecord> entries) {
    // Returns at once. The records reach the database later on the worker thread, and only then
    // are their keys marked dirty.
    BackgroundWorker.post(new SaveEntriesTask(this, entries));
  }

  /**
   * Synchronous refresh of cache for given key (will block until done).
   */
  public void refreshSync(String key) {
    // The key is evicted before the task is posted, so the next read cannot be served from the old
    // cached record and has to reload.
    cache.remove(key);
    DeleteEventTask task = new DeleteEventTask(this, key);
    FutureTask<Void> ft = new FutureTask<Void>(task, null);
    BackgroundWorker.post(ft);
    try {
      // Blocks the calling thread with no timeout. Interruption or a failure inside the task is
      // printed and swallowed, so the caller cannot tell whether the task completed.
      ft.get(); // waiting
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns defaultValue when no item matches, and also when getBoolean throws because jsonKey is
   * absent or not boolean-like. A stored string "true" still counts, so an item holding "true"
   * under jsonKey returns true.
   */
  public boolean getBooleanOrDefault(String key, String recordKey, String jsonKey,
                                     boolean defaultValue) {
    try {
      JSONObject value = findItem(key, recordKey);
      if (value == null) {
        Logger.debug(XorDecoder.decode(new byte[]{},
            132), XorDecoder.decode(new byte[]{}, 16));
        return defaultValue;
      }
      return value.getBoolean(jsonKey);
    } catch (Exception e) {
      Logger.error(StringDecoder.decode(new byte[]{}, 174),
          StringDecoder.decode(new byte[]{}, 229) + e.toString());
      return defaultValue;
    }
  }

  /**
   * Returns null if either argument is empty, if no item matches, or if anything throws. With
   * duplicate ids, the first matching item in array order wins.
   */
  private JSONObject findItem(String key, String recordKey) {
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(recordKey)) {
      return null;
    }

    JSONObject value = null;
    try {
      if (cache.get(key) == null || (dirty.containsKey(key) && dirty.get(key))) {
        loadEntry(key);
      }
      StoredRecord entry = cache.get(key);
      // A record with no payload, or a payload without the array, yields null and so the caller's
      // default.
      if (entry != null && entry.payload != null) {
        JSONArray array = entry.payload.optJSONArray(XorDecoder.decode(new byte[]{}, 96));
        if (array != null) {
          for (int i = 0; i < array.length(); ++i) {
            JSONObject item = array.getJSONObject(i);
            // optString gives "" for an item that has no id field. Because recordKey is non-empty
            // by this point, such items never match.
            if (TextUtils.equals(recordKey, item.optString(StringDecoder.decode(new byte[]{},
                117)))) {
              if (Logger.debugEnabled) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 252),
                    XorDecoder.decode(new byte[]{}, 21) + (item == null ? "" : item.toString()));
              }
              value = item;
              break;
            }
          }
        }
      }
    } catch (Exception e) {
      Log.e(StringDecoder.decode(new byte[]{}, 59),
          StringDecoder.decode(new byte[]{}, 191) + e.toString());
    }
    return value;
  }

  /**
   * Gives "" only when there is no record at all. A record whose content is null makes this return
   * null.
   */
  public String getText(String key) {
    StoredRecord entry = getEntry(key);
    return entry == null ? "" : entry.content;
  }

  public int getIntValue(String key) {
    StoredRecord entry = getEntry(key);
    if (entry == null || entry.payload == null) {
      return 0;
    }
    // optInt gives 0 when the field is missing or not numeric, so 0 here does not tell a stored 0
    // apart from an absent value.
    return entry.payload.optInt(StringDecoder.decode(new byte[]{}, 93));
  }

  public String getStringValue(String key) {
    StoredRecord entry = getEntry(key);
    if (entry != null && entry.payload != null) {
      // optString gives "" when the field is missing, the same result as having no record.
      return entry.payload.optString(StringDecoder.decode(new byte[]{}, 80));
    }
    return "";
  }

  public String getStringOrDefault(String key, String recordKey, String jsonKey,
                                   String defaultValue) {
    try {
      JSONObject value = findItem(key, recordKey);
      if (value == null) {
        Logger.debug(XorDecoder.decode(new byte[]{},
            35), XorDecoder.decode(new byte[]{}, 114));
        return defaultValue;
      }
      // getString converts non-string values to text, so a stored number 5 comes back as "5"
      // instead of falling to the default.
      return value.getString(jsonKey);
    } catch (Exception e) {
      Logger.error(StringDecoder.decode(new byte[]{}, 146),
          XorDecoder.decode(new byte[]{}, 107) + e.toString());
      return defaultValue;
    }
  }

  public int getIntOrDefault(String key, String recordKey, String jsonKey, int defaultValue) {
    try {
      JSONObject value = findItem(key, recordKey);
      if (value == null) {
        Logger.debug(StringDecoder.decode(new byte[]{},
            252), StringDecoder.decode(new byte[]{}, 82));
        return defaultValue;
      }
      // getInt accepts numeric strings and truncates fractions: "42" gives 42 and 3.9 gives 3. A
      // value that is not numeric throws and is answered with defaultValue.
      return value.getInt(jsonKey);
    } catch (Exception e) {
      Logger.error(XorDecoder.decode(new byte[]{}, 136),
          StringDecoder.decode(new byte[]{}, 1) + e.toString());
      return defaultValue;
    }
  }

  public long getLongOrDefault(String key, String recordKey, String jsonKey, long defaultValue) {
    try {
      JSONObject value = findItem(key, recordKey);
      if (value == null) {
        Logger.debug(XorDecoder.decode(new byte[]{},
            54), XorDecoder.decode(new byte[]{}, 96));
        return defaultValue;
      }
      // Converts the same way as getInt, so "7" gives 7L; a non-numeric value returns
      // defaultValue.
      return value.getLong(jsonKey);
    } catch (Exception e) {
      Logger.error(StringDecoder.decode(new byte[]{}, 27),
          XorDecoder.decode(new byte[]{}, 178) + e.toString());
      return defaultValue;
    }
  }

  public double getDoubleOrDefault(String key, String recordKey, String jsonKey,
                                   double defaultValue) {
    try {
      JSONObject value = findItem(key, recordKey);
      if (value == null) {
        Logger.debug(XorDecoder.decode(new byte[]{},
            50), XorDecoder.decode(new byte[]{}, 175));
        return defaultValue;
      }
      // Numeric strings are parsed, so "0.5" gives 0.5; any other type returns defaultValue.
      return value.getDouble(jsonKey);
    } catch (Exception e) {
      Logger.error(StringDecoder.decode(new byte[]{}, 234),
          StringDecoder.decode(new byte[]{}, 143) + e.toString());
      return defaultValue;
    }
  }

  /**
   * Returns null for an empty key. Otherwise it returns whatever is cached once any needed reload
   * has been tried, which can be the older record if the reload timed out, or null if the key was
   * never loaded.
   */
  public StoredRecord getEntry(String key) {
    Logger.debug(XorDecoder.decode(new byte[]{}, 3),
        XorDecoder.decode(new byte[]{}, 13) + key);
    if (TextUtils.isEmpty(key)) {
      return null;
    }
    Logger.debug(XorDecoder.decode(new byte[]{}, 15),
        StringDecoder.decode(new byte[]{}, 52) + dirty + XorDecoder.decode(new byte[]{}, 19)
            + String.valueOf(cache.get(key)));
    try {
      if (cache.get(key) == null || (dirty.containsKey(key) && dirty.get(key))) {
        loadEntry(key);
      }

    } catch (Exception e) {
      Logger.error(XorDecoder.decode(new byte[]{}, 135),
          XorDecoder.decode(new byte[]{}, 102) + e.getMessage());
    }
    return cache.get(key);
  }

  /**
   * Load entry from DB into cache.
   */
  public void loadEntry(String key) {
    // Waits at most 5 seconds for the worker. On a timeout, a failure or a null result, neither
    // the cache nor the dirty flag changes, so a key with no database row is queried again on
    // every read. After a timeout the late result is dropped, not cached.
    RecordQueryTask ldcommand = new RecordQueryTask(this, key);
    FutureTask<StoredRecord> ftask = new FutureTask<StoredRecord>(ldcommand);
    BackgroundWorker.post(ftask);
    try {
      // 等待最多5秒
      StoredRecord entry = ftask.get(5, TimeUnit.SECONDS);
      if (entry != null) {
        cache.put(key, entry);
        // Clearing the flag together with the put lets later reads use the cache until the next
        // write to this key.
        dirty.put(key, false);
        if (Logger.debugEnabled) {
          Logger.debug(XorDecoder.decode(new byte[]{},
              84), XorDecoder.decode(new byte[]{}, 105) + key + XorDecoder.decode(new byte[]{},
              82) + entry.toString());
        }
      }
    } catch (Exception e) {
      Logger.error(XorDecoder.decode(new byte[]{}, 61),
          StringDecoder.decode(new byte[]{}, 163) + e.toString());
    }
  }

  /**
   * if has value and true, return true; else return false
   */
  public boolean getBooleanIfPresent(String key, String jsonKey) {
    try {
      StoredRecord entry = getEntry(key);
      if (entry == null || entry.payload == null || !entry.payload.has(jsonKey)) {
        return false;
      }
      // optBoolean is true only for a boolean true or the string "true" in any letter case;
      // anything else present under jsonKey gives false.
      return entry.payload.optBoolean(jsonKey);
    } catch (Exception e) {
      Logger.error(XorDecoder.decode(new byte[]{}, 227),
          StringDecoder.decode(new byte[]{}, 209) + e.toString());
      return false;
    }
  }

  /**
   * Reads only the given payload and never touches the cache or the database.
   */
  public static int getLimit(JSONObject payload) {
    return readLimit(payload);
  }

  /**
   * Keeps a stored value only when it is in 0..100; anything else gives 100. For example 50 gives
   * 50, while 250, -1 or a missing field give 100. A null payload throws inside the try and also
   * gives 100.
   */
  private static int readLimit(JSONObject payload) {
    int limit = DEFAULT_LIMIT;
    try {
      int val = payload.optInt(XorDecoder.decode(new byte[]{}, 255), DEFAULT_LIMIT);
      if (val >= 0 && val <= DEFAULT_LIMIT) {
        limit = val;
      }
    } catch (Exception e) {
      Logger.debug(XorDecoder.decode(new byte[]{}, 53),
          StringDecoder.decode(new byte[]{}, 232) + e.getMessage());
    }
    return limit;
  }

  /**
   * Returns 100 when the key is empty, cannot be loaded, or anything throws. Otherwise it returns
   * the int stored on the item whose id equals eventHash, or the record's weight when that lookup
   * yields -1. For example, a matching item holding 30 returns 30, and no matching item returns
   * the weight.
   */
  public long getExpiry(String key, String eventHash) {
    long expiry = DEFAULT_LIMIT;
    if (TextUtils.isEmpty(key)) {
      return expiry;
    }
    try {
      if (cache.get(key) == null) {
        loadEntry(key);
      }
      if (cache.get(key) != null) {
        int limit = getIntOrDefault(key, eventHash, XorDecoder.decode(new byte[]{},
            118), -1);
        // A stored value of -1 looks the same as a missing one, so it also falls back to the
        // record's weight.
        if (limit == -1) {
          // fall back to the value stored on the record itself
          StoredRecord entry = cache.get(key);
          if (entry != null) {
            Logger.debug(StringDecoder.decode(new byte[]{},
                135), XorDecoder.decode(new byte[]{}, 66) + entry.weight);
            return entry.weight;
          }
        }
        // Also reached with limit -1 if the cached entry disappeared between reads; -1 itself is
        // then returned.
        Logger.debug(XorDecoder.decode(new byte[]{},
            22), XorDecoder.decode(new byte[]{}, 134) + limit);
        return limit;
      }
    } catch (Exception e) {
      Logger.error(StringDecoder.decode(new byte[]{}, 146),
          StringDecoder.decode(new byte[]{}, 125) + e.toString());
    }
    Logger.debug(XorDecoder.decode(new byte[]{}, 142),
        StringDecoder.decode(new byte[]{}, 79));
    return expiry;
  }

  /**
   * Writes the whole list in one transaction. For each record, existing rows matching its key are
   * updated, or a new row is inserted if none match. Any exception rolls the whole batch back,
   * because the transaction ends without being marked successful; an empty list commits nothing.
   */
  private void writeEntriesToDb(ArrayList<StoredRecord> entries) {
    SQLiteDatabase db = null;
    try {
      db = dbHelper.getWritableDatabase();
      db.beginTransaction();
      // One where clause with the record key as its only argument serves both the count and the
      // update, so both always look at the same rows.
      final String whereClause = XorDecoder.decode(new byte[]{}, 119);
      for (StoredRecord rec : entries) {
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decode(new byte[]{}, 149),
            rec.recordKey);
        cv.put(XorDecoder.decode(new byte[]{}, 238),
            rec.weight);
        // Payload and content are written only when they are non-null. An update therefore keeps
        // the old column values for these, and an insert leaves them at the column default.
        if (rec.payload != null) {
          cv.put(XorDecoder.decode(new byte[]{}, 27),
              rec.payload.toString());
        }
        cv.put(app.Decoders.strings.core.impl.StringDecoder.decode(new byte[]{}, 85), rec.timestamp);
        if (rec.content != null) {
          cv.put(StringDecoder.decode(new byte[]{}, 251),
              rec.content);
        }

        long countex = DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{},
            145), whereClause, new String[]{rec.recordKey});
        if (countex > 0) {
          int rows = db.update(XorDecoder.decode(new byte[]{}, 114), cv,
              whereClause, new String[]{rec.recordKey});
          Logger.debug(StringDecoder.decode(new byte[]{}, 121),
              XorDecoder.decode(new byte[]{}, 76) + rows);
        } else {
          long id = db.insert(XorDecoder.decode(new byte[]{}, 103), null, cv);
          Logger.debug(XorDecoder.decode(new byte[]{}, 190),
              StringDecoder.decode(new byte[]{}, 40) + id);
        }
        // Set before the commit. If the batch later rolls back, the flag still forces a reload,
        // which then reads the unchanged row.
        dirty.put(rec.recordKey, true);
      }
      // Only marks the transaction as successful; the commit itself happens in the endTransaction
      // call after the try.
      db.setTransactionSuccessful();
    } catch (Exception e) {
      Logger.error(XorDecoder.decode(new byte[]{}, 36),
          XorDecoder.decode(new byte[]{}, 173), e);
      if (db != null) {
        try {
          db.endTransaction();
        } catch (Exception e1) {
          Logger.error(StringDecoder.decode(new byte[]{}, 105),
              StringDecoder.decode(new byte[]{}, 82) + e1);
        }
      }
      // Returning here keeps endTransaction from being called a second time after the rollback.
      return;
    } catch (Throwable t) {
      // end the transaction before passing errors on
      if (db != null) {
        try {
          db.endTransaction();
        } catch (Exception e1) {
          Logger.error(StringDecoder.decode(new byte[]{}, 49),
              StringDecoder.decode(new byte[]{}, 253) + e1);
        }
      }
      // Only Errors can reach this point, since every Exception is caught above, so rethrowing
      // needs no throws clause.
      throw t;
    }
    try {
      db.endTransaction();
    } catch (Exception e) {
      Logger.error(XorDecoder.decode(new byte[]{}, 41),
          XorDecoder.decode(new byte[]{}, 142) + e);
    }
  }

  /**
   * Schedules a policy fetch for each key whose threshold the upload reply raised.
   */
  public void reportEvent(JSONObject reply) {
    // Runs the scheduler on the calling thread, not on the background worker.
    new ReportScheduler(reply).run();
  }

  public static PolicyDbHelper getDbHelper(PolicyStore manager) {
    return manager.dbHelper;
  }

  /**
   * Writes on the calling thread; SaveEntriesTask calls this from the worker.
   */
  public static void writeEntries(PolicyStore manager, ArrayList<StoredRecord> entries) {
    manager.writeEntriesToDb(entries);
  }
}
