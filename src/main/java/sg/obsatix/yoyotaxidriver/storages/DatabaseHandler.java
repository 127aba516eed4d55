/*
 * Keeps the driver app's local state in one SQLite database managed through SQLiteOpenHelper: a
 * last known location per driver token, received notifications, a language list with default and
 * selected flags, and current bookings keyed by booking id and driver token. Each add method runs
 * the matching exists check first and then either updates the found row or inserts a new one, so
 * callers can use add as an upsert. Every method obtains the database through getWritableDatabase,
 * which creates or upgrades the schema on first use. The add, update, exists and get methods catch
 * exceptions and fall back to default results, while the delete methods let exceptions reach the
 * caller.
 */
package sg.obsatix.yoyotaxidriver.storages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sg.obsatix.yoyotaxidriver.models.CustomNotification;
import sg.obsatix.yoyotaxidriver.models.Job;
import sg.obsatix.yoyotaxidriver.models.Language;
import sg.obsatix.yoyotaxidriver.utils.Constants;

// Controls the creation and management of the database.

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 4;
    // Database Name
    private static final String DB_NAME = "YOYO TAXI-Driver";

    /**
     * At most one row per driver token, because the token is the primary key in
     * CREATE_MY_LAST_LOCATION_TABLE; latitude and longitude are stored as REAL.
     */
    private static final String TABLE_MY_LAST_LOCATION = "tbl_my_last_loc";
    private static final String KEY_MY_LAST_LOCATION_DRIVER_TOKEN = "driver_token";
    private static final String KEY_MY_LAST_LOCATION_LAT = "lat";
    private static final String KEY_MY_LAST_LOCATION_LON = "lon";

    /**
     * Notifications are scoped by driver token: every read, update, count and delete on this table
     * filters on the driver_token column.
     */
    private static final String TABLE_NOTIFICATION = "tbl_notification";
    private static final String KEY_NOTIFICATION_ID = "id";
    private static final String KEY_NOTIFICATION_DRIVER_TOKEN = "driver_token";
    private static final String KEY_NOTIFICATION_BOOKING_ID = "booking_id";
    private static final String KEY_NOTIFICATION_TYPE = "type";
    private static final String KEY_NOTIFICATION_MESSAGE = "message";
    private static final String KEY_NOTIFICATION_MESSAGE_ZH = "message_zh";
    private static final String KEY_NOTIFICATION_SOUND = "sound";
    private static final String KEY_NOTIFICATION_TIMESTAMP = "timestamp";
    private static final String KEY_NOTIFICATION_COLLAPSE_KEY = "collapse_key";
    private static final String KEY_NOTIFICATION_CONTENT_AVAILABLE = "content_available";

    /**
     * Language rows are keyed by the id the caller supplies rather than a generated one, and both
     * flags are stored as INTEGER 1 or 0.
     */
    private static final String TABLE_LANGUAGE = "tbl_language";
    private static final String KEY_LANGUAGE_ID = "_id";
    private static final String KEY_LANGUAGE_CODE = "code";
    private static final String KEY_LANGUAGE_NAME = "name";
    private static final String KEY_LANGUAGE_IS_DEFAULT = "is_default";
    private static final String KEY_LANGUAGE_IS_SELECTED = "is_selected";

    /**
     * One row per booking per driver token; that pair forms the composite primary key declared in
     * CREATE_CURRENT_BOOKING_TABLE.
     */
    private static final String TABLE_CURRENT_BOOKING = "tbl_current_booking";
    private static final String KEY_CURRENT_BOOKING_DRIVER_TOKEN = "driver_token";
    private static final String KEY_CURRENT_BOOKING_ID = "booking_id";
    private static final String KEY_CURRENT_BOOKING_STATUS = "status";
    private static final String KEY_CURRENT_BOOKING_NO_SHOW_COUNT_DOWN_TIME_LEFT = "no_show_count_down_time_left";
    private static final String KEY_CURRENT_BOOKING_IS_NO_SHOW_ENABLED = "is_no_show_enabled";

    /**
     * The context passed to the constructor, kept alongside the one handed to the superclass and
     * used to build appPrefs.
     */
    private Context context;
    private AppPreferences appPrefs;

    /**
     * Because the token is the primary key, a second insert for the same token fails, which is why
     * addMyLastLocation checks for an existing row and updates it instead of inserting.
     */
    private String CREATE_MY_LAST_LOCATION_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_MY_LAST_LOCATION + "("
            + KEY_MY_LAST_LOCATION_DRIVER_TOKEN + " TEXT PRIMARY KEY NOT NULL,"
            + KEY_MY_LAST_LOCATION_LAT + " REAL,"
            + KEY_MY_LAST_LOCATION_LON + " REAL" + ")";

    /**
     * The AUTOINCREMENT id is the per-row identity that deleteNotification targets; booking_id
     * carries no uniqueness constraint, so one row per booking and token is held only by the
     * exists check in addNotification.
     */
    private String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NOTIFICATION + "("
            + KEY_NOTIFICATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + KEY_NOTIFICATION_DRIVER_TOKEN + " TEXT,"
            + KEY_NOTIFICATION_BOOKING_ID + " TEXT,"
            + KEY_NOTIFICATION_TYPE + " TEXT,"
            + KEY_NOTIFICATION_MESSAGE + " TEXT,"
            + KEY_NOTIFICATION_MESSAGE_ZH + " TEXT,"
            + KEY_NOTIFICATION_SOUND + " TEXT,"
            + KEY_NOTIFICATION_TIMESTAMP + " TEXT,"
            + KEY_NOTIFICATION_COLLAPSE_KEY + " TEXT" + ")";

    /**
     * Declaring _id as INTEGER PRIMARY KEY makes it an alias of the SQLite rowid, so the id
     * written by addLanguage becomes the rowid itself.
     */
    private String CREATE_LANGUAGE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_LANGUAGE + "("
            + KEY_LANGUAGE_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_LANGUAGE_CODE + " TEXT,"
            + KEY_LANGUAGE_NAME + " TEXT,"
            + KEY_LANGUAGE_IS_DEFAULT + " INTEGER,"
            + KEY_LANGUAGE_IS_SELECTED + " INTEGER" + ")";

    /**
     * Inserting a booking id and token pair that is already present violates this composite key,
     * and insertOrThrow then raises SQLException.
     */
    private String CREATE_CURRENT_BOOKING_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CURRENT_BOOKING + "("
            + KEY_CURRENT_BOOKING_ID + " TEXT NOT NULL,"
            + KEY_CURRENT_BOOKING_DRIVER_TOKEN + " TEXT NOT NULL,"
            + KEY_CURRENT_BOOKING_STATUS + " TEXT,"
            + KEY_CURRENT_BOOKING_NO_SHOW_COUNT_DOWN_TIME_LEFT + " REAL,"
            + KEY_CURRENT_BOOKING_IS_NO_SHOW_ENABLED + " INTEGER,"
            + "PRIMARY KEY (" + KEY_CURRENT_BOOKING_ID + ","
            + KEY_CURRENT_BOOKING_DRIVER_TOKEN + ")" + ")";

    /**
     * Only registers the name and version; the file is opened lazily on the first
     * getWritableDatabase call, which is when onCreate or onUpgrade runs. The null argument
     * selects the default cursor factory.
     */
    public DatabaseHandler(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
        appPrefs = new AppPreferences(this.context);
    }

    /**
     * Runs when the database file does not exist yet, and again from onUpgrade after the drops; IF
     * NOT EXISTS in every statement keeps a statement from failing when its table is already
     * present.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_MY_LAST_LOCATION_TABLE);
        sqLiteDatabase.execSQL(CREATE_NOTIFICATION_TABLE);
        sqLiteDatabase.execSQL(CREATE_NOTIFICATION_TABLE);
        sqLiteDatabase.execSQL(CREATE_LANGUAGE_TABLE);
        sqLiteDatabase.execSQL(CREATE_CURRENT_BOOKING_TABLE);
    }

    /**
     * Called when the stored version is lower than DATABASE_VERSION, for example 3 to 4; every
     * table is dropped and rebuilt whatever oldVersion is, so all locations, notifications,
     * languages and bookings are lost on each version bump.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_LAST_LOCATION);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_LANGUAGE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRENT_BOOKING);

        // Creating tables again
        onCreate(sqLiteDatabase);
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////   MY LAST LOCATION TABLE
    /**
     * Add a last location to database.
     * If the last location is existed in database, it would only perform update operation only.
     *
     * @param driverToken
     * @param location
     * @return rowId
     */
    public long addMyLastLocation(String driverToken, Location location) {
        // Upsert by token: returns the new rowid after an insert, but 0 when a row already
        // existed, because the count returned by updateMyLastLocation is not kept; 0 is also the
        // result when the insert throws.
        SQLiteDatabase db = this.getWritableDatabase();
        long rowId = 0;

        try {
            // The exists check guards the primary key: inserting a token that already has a row
            // would make insertOrThrow throw instead of updating.
            boolean isExists = isMyLastLocationExists(driverToken);

            if (isExists) {
                this.updateMyLastLocation(driverToken, location);

            } else {

                ContentValues values = new ContentValues();
                values.put(KEY_MY_LAST_LOCATION_DRIVER_TOKEN, driverToken);
                // location must be non-null; a null location throws NullPointerException here,
                // which the generic catch below absorbs, leaving rowId at 0.
                values.put(KEY_MY_LAST_LOCATION_LAT, location.getLatitude());
                values.put(KEY_MY_LAST_LOCATION_LON, location.getLongitude());

                // insertOrThrow raises SQLException on a constraint failure instead of returning
                // -1 as insert does, so failures end in the catch blocks and the method returns 0.
                rowId = db.insertOrThrow(TABLE_MY_LAST_LOCATION, null, values);

                if (Constants.DEBUG_MODE) {
                    Log.d("YoYoTaxiDriver", "addMyLastLocation-data rowId: " + String.valueOf(rowId));
                }
            }

        } catch (SQLException e) {
            // Logging happens only when Constants.DEBUG_MODE is set; otherwise a failure leaves no
            // trace and the caller sees only the 0 return value.
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "SQLException: " + e.toString());
            }

        } catch (Exception e) {
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }

        return rowId;
    }

    public boolean isMyLastLocationExists(String driverToken) {
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds and, given the primary
        // key on the token, the count read is 0 or 1.
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT COUNT(*) FROM " + TABLE_MY_LAST_LOCATION
                + " WHERE " + KEY_MY_LAST_LOCATION_DRIVER_TOKEN + " = ?";

        // String.valueOf turns a null token into the text "null", so a null driverToken is
        // compared against that literal rather than against SQL NULL.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(driverToken)});

        int rowCount = 0;
        boolean isExists = false;

        try {
            if (cursor.moveToFirst()) {
                rowCount = cursor.getInt(0);

                if (rowCount > 0) {
                    isExists = true;
                } else {
                    isExists = false;
                }
            }

        } catch (NumberFormatException e) {
            isExists = false;
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "NumberFormatException: " + e.toString());
            }

        } catch (Exception e) {
            isExists = false;
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }

        } finally {
            // The finally block closes the cursor on every path, including when reading the count
            // throws.
            cursor.close();
        }

        return isExists;
    }

    /**
     * Update last location in database
     *
     * @param driverToken
     * @param location
     * @return rowId
     */
    public long updateMyLastLocation(String driverToken, Location location) {
        // db.update returns the number of rows changed, not a row id: 1 when the token has a row
        // and 0 when it has none, and nothing is inserted in the latter case.
        SQLiteDatabase db = this.getWritableDatabase();
        long rowId = 0;

        try {
            ContentValues values = new ContentValues();
            values.put(KEY_MY_LAST_LOCATION_LAT, location.getLatitude());
            values.put(KEY_MY_LAST_LOCATION_LON, location.getLongitude());

            // updating row
            rowId = db.update(TABLE_MY_LAST_LOCATION, values, KEY_MY_LAST_LOCATION_DRIVER_TOKEN + " = ?", new String[]{driverToken});

            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", "updateMyLastLocation-data rowId: " + String.valueOf(rowId));
            }

        } catch (SQLException e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "SQLException: " + e.toString());
            }

        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }

        return rowId;
    }

    public Location getMyLastLocationByDriverToken(String driverToken) {
        SQLiteDatabase db = this.getWritableDatabase();
        // When no row matches, the returned Location keeps its default latitude and longitude of
        // 0.0, so a missing row cannot be told apart from a stored point at 0,0 by the coordinates
        // alone.
        Location myLastLocation = new Location("");

        // Select Query
        String selectQuery = "SELECT * FROM " + TABLE_MY_LAST_LOCATION
                + " WHERE " + KEY_MY_LAST_LOCATION_DRIVER_TOKEN + " =?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(driverToken)});

        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "selectQuery: " + selectQuery);
            Log.d("YoYoTaxiDriver", "getMyLastLocationByDriverToken cursor.getCount(): " + cursor.getCount());
        }

        try {
            if (cursor.moveToFirst()) {
                // Only latitude and longitude are restored from the row; time, accuracy and the
                // other Location fields stay at their defaults.
                double lat = cursor.getDouble(cursor.getColumnIndex(KEY_MY_LAST_LOCATION_LAT));
                double lon = cursor.getDouble(cursor.getColumnIndex(KEY_MY_LAST_LOCATION_LON));

                myLastLocation.setLatitude(lat);
                myLastLocation.setLongitude(lon);
            }
        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        } finally {
            cursor.close();
        }

        return myLastLocation;
    }

    /**
     * Delete a last location
     *
     * @param driverToken
     */
    public void deleteMyLastLocation(String driverToken) {
        // No try block here, so an SQLException from delete reaches the caller, unlike the add,
        // update and get methods above.
        SQLiteDatabase db = this.getWritableDatabase();

        int rowDeleted = db.delete(TABLE_MY_LAST_LOCATION, KEY_MY_LAST_LOCATION_DRIVER_TOKEN + "=?", new String[]{driverToken});

        if (rowDeleted > 0 && Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "deleteMyLastLocation-data deleted: " + String.valueOf(rowDeleted));
        }
    }

    /**
     * Delete all last locations
     */
    public void deleteAllMyLastLocation() {
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause removes every row for every token; delete then returns the number of
        // rows removed.
        int rowDeleted = db.delete(TABLE_MY_LAST_LOCATION, null, null);

        if (rowDeleted > 0 && Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "deleteAllMyLastLocation-data deleted: " + String.valueOf(rowDeleted));
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////   NOTIFICATION TABLE
    /**
     * Add a notification to database.
     * If the notification is existed in database, it would only perform update operation only.
     *
     * @param notification
     * @param driverToken
     * @return rowId
     */
    public long addNotification(CustomNotification notification, String driverToken) {
        // Existence is judged by booking id plus token, not by the notification's own id, so a
        // later notification for the same booking overwrites the stored row. Example: booking B1
        // stored with type 1 and later passed with type 2 leaves a single row of type 2 that keeps
        // its original id.
        SQLiteDatabase db = this.getWritableDatabase();
        long rowId = 0;

        try {
            boolean isExists = isNotificationExists(notification, driverToken);

            if (isExists) {
                this.updateNotification(notification, driverToken);

            } else {

                // The id column is left out so AUTOINCREMENT assigns it; that generated id is what
                // getAllNotification exposes through setId and what deleteNotification later
                // matches.
                ContentValues values = new ContentValues();
                values.put(KEY_NOTIFICATION_DRIVER_TOKEN, driverToken);
                values.put(KEY_NOTIFICATION_BOOKING_ID, notification.getBookingId());
                values.put(KEY_NOTIFICATION_TYPE, notification.getType());
                values.put(KEY_NOTIFICATION_MESSAGE, notification.getMessage());
                values.put(KEY_NOTIFICATION_MESSAGE_ZH, notification.getMessageZH());
                values.put(KEY_NOTIFICATION_SOUND, notification.getSound());
                values.put(KEY_NOTIFICATION_TIMESTAMP, notification.getTimestamp());
                values.put(KEY_NOTIFICATION_COLLAPSE_KEY, notification.getCollapseKey());

                // On success this is the generated id, since an AUTOINCREMENT INTEGER PRIMARY KEY
                // column is the rowid.
                rowId = db.insertOrThrow(TABLE_NOTIFICATION, null, values);

                if (Constants.DEBUG_MODE) {
                    Log.d("YoYoTaxiDriver", "addNotification-data rowId: " + String.valueOf(rowId));
                }
            }

        } catch (SQLException e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "SQLException: " + e.toString());
            }

        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }

        return rowId;
    }

    public boolean isNotificationExists(CustomNotification notification, String driverToken) {
        // Only booking_id and driver_token are compared; type, message and the notification's own
        // id play no part in the match.
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT COUNT(*) FROM " + TABLE_NOTIFICATION
                + " WHERE " + KEY_NOTIFICATION_BOOKING_ID + " = ?"
                + " AND " + KEY_NOTIFICATION_DRIVER_TOKEN + " = ?";

        Cursor cursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(notification.getBookingId()), String.valueOf(driverToken)});

        int rowCount = 0;
        boolean isExists = false;

        try {
            if (cursor.moveToFirst()) {
                rowCount = cursor.getInt(0);

                if (rowCount > 0) {
                    isExists = true;
                } else {
                    isExists = false;
                }
            }

        } catch (NumberFormatException e) {
            isExists = false;
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "NumberFormatException: " + e.toString());
            }

        } catch (Exception e) {
            isExists = false;
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }

        } finally {
            cursor.close();
        }

        return isExists;
    }

    /**
     * Update notification in database
     *
     * @param notification
     * @param driverToken
     * @return rowId
     */
    public long updateNotification(CustomNotification notification, String driverToken) {
        // booking_id and driver_token are kept out of the values because they form the match key;
        // every row with that pair is rewritten, and the returned value is the number of rows
        // changed.
        SQLiteDatabase db = this.getWritableDatabase();
        long rowId = 0;

        try {
            ContentValues values = new ContentValues();
            values.put(KEY_NOTIFICATION_TYPE, notification.getType());
            values.put(KEY_NOTIFICATION_MESSAGE, notification.getMessage());
            values.put(KEY_NOTIFICATION_MESSAGE_ZH, notification.getMessageZH());
            values.put(KEY_NOTIFICATION_SOUND, notification.getSound());
            values.put(KEY_NOTIFICATION_TIMESTAMP, notification.getTimestamp());
            values.put(KEY_NOTIFICATION_COLLAPSE_KEY, notification.getCollapseKey());

            // updating row
            rowId = db.update(TABLE_NOTIFICATION, values,
                    KEY_NOTIFICATION_BOOKING_ID + " = ?" + " AND " + KEY_NOTIFICATION_DRIVER_TOKEN + "=?",
                    new String[]{String.valueOf(notification.getBookingId()), driverToken});

            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", "updateNotification-data rowId: " + String.valueOf(rowId));
            }

        } catch (SQLException e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "SQLException: " + e.toString());
            }

        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }

        return rowId;
    }

    public List<CustomNotification> getAllNotification(String driverToken) {
        // The result is never null: an empty list comes back when the token has no rows, and if
        // reading fails part way the rows already read are still returned. There is no ORDER BY,
        // so the order is whatever SQLite yields.
        SQLiteDatabase db = this.getWritableDatabase();

        List<CustomNotification> notificationList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATION
                + " WHERE " + KEY_NOTIFICATION_DRIVER_TOKEN + " =?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(driverToken)});

        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "selectQuery: " + selectQuery);
            Log.d("YoYoTaxiDriver", "getAllNotification cursor.getCount(): " + cursor.getCount());
        }

        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                // moveToFirst has already positioned the cursor on the first row, so the do-while
                // reads that row before advancing and stops when moveToNext returns false.
                do {
                    CustomNotification notification = new CustomNotification();
                    notification.setId(cursor.getInt(cursor.getColumnIndex(KEY_NOTIFICATION_ID)));
                    notification.setBookingId(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_BOOKING_ID)));
                    notification.setType(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_TYPE)));
                    notification.setMessage(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_MESSAGE)));
                    notification.setMessageZH(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_MESSAGE_ZH)));
                    notification.setSound(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_SOUND)));
                    notification.setTimestamp(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_TIMESTAMP)));
                    notification.setCollapseKey(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_COLLAPSE_KEY)));

                    notificationList.add(notification);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        } finally {
            cursor.close();
        }

        return notificationList;
    }

    public CustomNotification getNotificationByBookingId(String bookingId, String driverToken) {
        // Returns null when no row matches, unlike getLanguageById and getCurrentBookingById,
        // which return an empty object; if several rows match, only the first is read.
        SQLiteDatabase db = this.getWritableDatabase();
        CustomNotification notification = null;

        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATION
                + " WHERE " + KEY_NOTIFICATION_BOOKING_ID + " = ?"
                + " AND " + KEY_NOTIFICATION_DRIVER_TOKEN + " =?";

        Cursor cursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(bookingId), String.valueOf(driverToken)});

        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "selectQuery: " + selectQuery);
            Log.d("YoYoTaxiDriver", "getNotificationByBookingId cursor.getCount(): " + cursor.getCount());
        }

        try {

            if (cursor.moveToFirst()) {
                notification = new CustomNotification();
                notification.setId(cursor.getInt(cursor.getColumnIndex(KEY_NOTIFICATION_ID)));
                notification.setBookingId(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_BOOKING_ID)));
                notification.setType(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_TYPE)));
                notification.setMessage(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_MESSAGE)));
                notification.setMessageZH(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_MESSAGE_ZH)));
                notification.setSound(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_SOUND)));
                notification.setTimestamp(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_TIMESTAMP)));
                notification.setCollapseKey(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_COLLAPSE_KEY)));
            }
        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        } finally {
            cursor.close();
        }

        return notification;
    }

    /**
     * Gets the number of notifications of the given booking type.
     *
     * @param bookingType
     * @param driverToken
     * @return countType counts
     */
    public int getNotificationCountByBookingType(String bookingType, String driverToken) {
        // Counts rows matching both type and token, e.g. three stored rows of the given type for
        // this token give 3; the debug log of cursor.getCount() shows the single aggregate row,
        // not the count.
        SQLiteDatabase db = this.getWritableDatabase();
        int countType = 0;

        String selectQuery = "SELECT COUNT(*) FROM " + TABLE_NOTIFICATION
                + " WHERE " + KEY_NOTIFICATION_TYPE + " = ?"
                + " AND " + KEY_NOTIFICATION_DRIVER_TOKEN + " =?";

        Cursor cursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(bookingType), String.valueOf(driverToken)});

        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "selectQuery: " + selectQuery);
            Log.d("YoYoTaxiDriver", "getNotificationCountByBookingType cursor.getCount(): " + cursor.getCount());
        }

        try {
            if (cursor.moveToFirst()) {
                countType = cursor.getInt(0);
            }
        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        } finally {
            cursor.close();
        }

        return countType;
    }

    /**
     * Deletes a specific notification.
     *
     * @param id
     * @param driverToken
     */
    public void deleteNotification(int id, String driverToken) {
        // Matching on both the AUTOINCREMENT id and the token means an id taken from another
        // token's list deletes nothing.
        SQLiteDatabase db = this.getWritableDatabase();

        int rowDeleted = db.delete(TABLE_NOTIFICATION, KEY_NOTIFICATION_ID
                + "=?" + " AND " + KEY_NOTIFICATION_DRIVER_TOKEN + "=?", new String[]{String.valueOf(id), driverToken});

        if (rowDeleted > 0 && Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "deleteNotification-data deleted: " + String.valueOf(rowDeleted));
        }
    }

    /**
     * Deletes all notification.
     *
     * @param driverToken
     */
    public void deleteAllNotifications(String driverToken) {
        // Removes only this token's rows; notifications stored for other tokens stay in place.
        SQLiteDatabase db = this.getWritableDatabase();

        int rowDeleted = db.delete(TABLE_NOTIFICATION,
                KEY_NOTIFICATION_DRIVER_TOKEN + "=?", new String[]{driverToken});

        if (rowDeleted > 0 && Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "deleteAllNotifications-data deleted: " + String.valueOf(rowDeleted));
        }
    }

    /**
     * Deletes all new job notifications (type "1").
     *
     * @param driverToken
     */
    public void deleteAllNewJobNotifications(String driverToken) {
        // Constants.NOTIFICATION_TYPE_NEW_JOB is compared as text with the type column, so it must
        // equal exactly the string that addNotification stored from getType.
        SQLiteDatabase db = this.getWritableDatabase();

        int rowDeleted = db.delete(TABLE_NOTIFICATION, KEY_NOTIFICATION_TYPE
                + "=?" + " AND " + KEY_NOTIFICATION_DRIVER_TOKEN + "=?",
                new String[]{Constants.NOTIFICATION_TYPE_NEW_JOB, driverToken});

        if (rowDeleted > 0 && Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "deleteAllNewJobNotifications-data deleted: " + String.valueOf(rowDeleted));
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////   Language TABLE
    /**
     * Add a language to database.
     * If the language is existed in database, it would only perform update operation only.
     *
     * @param language
     * @return rowId
     */
    public long addLanguage(Language language) {
        // Upsert by the caller-supplied id. On the update path is_selected is not written, so a
        // language already marked selected stays selected when the list is added again; only a
        // first insert stores the passed flag. The update path returns 0.
        SQLiteDatabase db = this.getWritableDatabase();
        long rowId = 0;

        try {
            boolean isExists = isLanguageExists(language.getId());

            if (isExists) {
                this.updateLanguage(language);

            } else {

                ContentValues values = new ContentValues();
                values.put(KEY_LANGUAGE_ID, language.getId());
                values.put(KEY_LANGUAGE_CODE, language.getCode());
                values.put(KEY_LANGUAGE_NAME, language.getName());
                // Booleans are stored as 1 or 0, and the getters below map only the value 1 back
                // to true.
                values.put(KEY_LANGUAGE_IS_DEFAULT, (language.getIsDefault() ? 1 : 0));
                values.put(KEY_LANGUAGE_IS_SELECTED, (language.getIsSelected() ? 1 : 0));

                // Because _id aliases the rowid, a successful insert returns the language's own
                // id, e.g. id 2 returns 2.
                rowId = db.insertOrThrow(TABLE_LANGUAGE, null, values);

                if (Constants.DEBUG_MODE) {
                    Log.d("YoYoTaxiDriver", "addLanguage-data rowId: " + String.valueOf(rowId));
                }
            }

        } catch (SQLException e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "SQLException: " + e.toString());
            }

        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }

        return rowId;
    }

    public boolean isLanguageExists(int languageId) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The int is written straight into the SQL text rather than bound, e.g. id 3 gives WHERE
        // _id = 3.
        String selectQuery = "SELECT COUNT(*) FROM " + TABLE_LANGUAGE
                + " WHERE " + KEY_LANGUAGE_ID + " = " + languageId;

        Cursor cursor = db.rawQuery(selectQuery, null);

        int rowCount = 0;
        boolean isExists = false;

        try {
            if (cursor.moveToFirst()) {
                rowCount = cursor.getInt(0);

                if (rowCount > 0) {
                    isExists = true;
                } else {
                    isExists = false;
                }
            }

        } catch (NumberFormatException e) {
            isExists = false;
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "NumberFormatException: " + e.toString());
            }

        } catch (Exception e) {
            isExists = false;
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }

        } finally {
            cursor.close();
        }

        return isExists;
    }

    public long updateLanguage(Language language) {
        // Writes code, name and the default flag only; is_selected is set solely by the first
        // insert in addLanguage and by updateLanguageSelectedStatus.
        SQLiteDatabase db = this.getWritableDatabase();
        long rowId = 0;

        try {

            ContentValues values = new ContentValues();
            values.put(KEY_LANGUAGE_CODE, language.getCode());
            values.put(KEY_LANGUAGE_NAME, language.getName());
            values.put(KEY_LANGUAGE_IS_DEFAULT, (language.getIsDefault() ? 1 : 0));

            // updating row
            rowId = db.update(TABLE_LANGUAGE, values, KEY_LANGUAGE_ID + " = ?",
                    new String[]{String.valueOf(language.getId())});


            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", "updateLanguage-data rowId: " + String.valueOf(rowId));
            }

        } catch (SQLException e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "SQLException: " + e.toString());
            }

        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }

        return rowId;
    }

    public long updateLanguageSelectedStatus(int languageId, boolean isSelected) {
        // Two steps: every row's is_selected is first cleared, then the flag is set on the one id,
        // which leaves at most one selected language when isSelected is true and none when it is
        // false. Example with ids 1, 2 and 3 where 1 was selected: calling with 3 and true clears
        // all three rows, then sets row 3.
        SQLiteDatabase db = this.getWritableDatabase();
        long rowId = 0;
        long rowId2 = 0;

        try {

            ContentValues values = new ContentValues();
            // The update below has a null where clause, so it touches every row; its count, not
            // the count from the targeted update, is what this method returns.
            values.put(KEY_LANGUAGE_IS_SELECTED, 0);

            // updating row
            rowId = db.update(TABLE_LANGUAGE, values, null, null);

            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", "updateLanguageSelectedStatus-data rowId: " + String.valueOf(rowId));
            }


            ContentValues values2 = new ContentValues();
            // If languageId has no row, this second update changes nothing and every language is
            // left unselected.
            values2.put(KEY_LANGUAGE_IS_SELECTED, (isSelected ? 1 : 0));

            // updating row
            rowId2 = db.update(TABLE_LANGUAGE, values2, KEY_LANGUAGE_ID + " = ?",
                    new String[]{String.valueOf(languageId)});


            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", "updateLanguageSelectedStatus-data rowId2: " + String.valueOf(rowId2));
            }

        } catch (SQLException e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "SQLException: " + e.toString());
            }

        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }

        return rowId;
    }

    public Language getLanguageById(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns this fresh Language with no setters called when no row matches, so the method
        // never returns null and its fields hold whatever the Language constructor sets.
        Language language = new Language();

        String selectQuery = "SELECT * FROM " + TABLE_LANGUAGE
                + " WHERE " + KEY_LANGUAGE_ID + " =" + id;

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "selectQuery: " + selectQuery);
            Log.d("YoYoTaxiDriver", "getLanguageById cursor.getCount(): " + cursor.getCount());
        }

        try {

            if (cursor.moveToFirst()) {
                language.setId(cursor.getInt(cursor.getColumnIndex(KEY_LANGUAGE_ID)));
                language.setCode(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE_CODE)));
                language.setName(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE_NAME)));
                // Only the stored value 1 maps to true; 0 or any other integer gives false.
                language.setIsDefault((cursor.getInt(cursor.getColumnIndex(KEY_LANGUAGE_IS_DEFAULT)) == 1 ? true : false));
                language.setIsSelected((cursor.getInt(cursor.getColumnIndex(KEY_LANGUAGE_IS_SELECTED)) == 1 ? true : false));
            }
        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        } finally {
            cursor.close();
        }

        return language;
    }

    /**
     * Gets the selected language from the database.
     *
     * @return Language
     */
    public Language getSelectedLanguage() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Reads only the first row with is_selected = 1 and returns an empty Language when none
        // matches. updateLanguageSelectedStatus leaves at most one such row, but addLanguage
        // inserts can store the flag on several rows, and then the first row SQLite returns is
        // used.
        Language language = new Language();

        String selectQuery = "SELECT * FROM " + TABLE_LANGUAGE
                + " WHERE " + KEY_LANGUAGE_IS_SELECTED + " =" + 1;

        Cursor cursor = db.rawQuery(selectQuery, null);

        try {

            if (cursor.moveToFirst()) {
                language.setId(cursor.getInt(cursor.getColumnIndex(KEY_LANGUAGE_ID)));
                language.setCode(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE_CODE)));
                language.setName(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE_NAME)));
                language.setIsDefault((cursor.getInt(cursor.getColumnIndex(KEY_LANGUAGE_IS_DEFAULT)) == 1 ? true : false));
                language.setIsSelected((cursor.getInt(cursor.getColumnIndex(KEY_LANGUAGE_IS_SELECTED)) == 1 ? true : false));
            }
        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        } finally {
            cursor.close();
        }

        return language;
    }

    public List<Language> getAllLanguages() {
        // Reads every language with no filter or ordering; an empty table gives an empty list,
        // never null.
        SQLiteDatabase db = this.getWritableDatabase();

        List<Language> languageList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_LANGUAGE;

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "selectQuery: " + selectQuery);
            Log.d("YoYoTaxiDriver", "getAllLanguages cursor.getCount(): " + cursor.getCount());
        }

        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Language language = new Language();
                    language.setId(cursor.getInt(cursor.getColumnIndex(KEY_LANGUAGE_ID)));
                    language.setCode(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE_CODE)));
                    language.setName(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE_NAME)));
                    language.setIsDefault(cursor.getInt(cursor.getColumnIndex(KEY_LANGUAGE_IS_DEFAULT)) == 1);
                    language.setIsSelected(cursor.getInt(cursor.getColumnIndex(KEY_LANGUAGE_IS_SELECTED)) == 1);

                    languageList.add(language);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        } finally {
            cursor.close();
        }

        return languageList;
    }

    /**
     * Deletes a specific Language.
     *
     * @param languageId
     */
    public void deleteLanguage(int languageId) {
        // If the deleted language was the selected one, no row has is_selected = 1 afterwards and
        // getSelectedLanguage returns an empty Language.
        SQLiteDatabase db = this.getWritableDatabase();

        int rowDeleted = db.delete(TABLE_LANGUAGE, KEY_LANGUAGE_ID
                + "=?", new String[]{String.valueOf(languageId)});

        if (rowDeleted > 0 && Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "deleteLanguage-data deleted: " + String.valueOf(rowDeleted));
        }
    }

    /**
     * Deletes all Languages.
     *
     */
    public void deleteAllLanguages() {
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause clears the whole table, including the selected and default
        // languages.
        int rowDeleted = db.delete(TABLE_LANGUAGE, null, null);

        if (rowDeleted > 0 && Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "deleteAllLanguages-data deleted: " + String.valueOf(rowDeleted));
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////////////////////   Current Booking TABLE
    /**
     * Add current booking.
     *
     * @param currentBooking
     * @param driverToken
     * @return rowId
     */
    public long addCurrentBooking(Job currentBooking, String driverToken) {
        // Upsert keyed by booking id plus token, matching the table's composite primary key; as
        // with the other add methods, the update path returns 0 and only an insert returns a
        // rowid.
        SQLiteDatabase db = this.getWritableDatabase();
        long rowId = 0;

        try {
            boolean isExists = isCurrentBookingExists(currentBooking.getBookingId(), driverToken);

            if (isExists) {
                this.updateCurrentBooking(currentBooking, driverToken);

            } else {

                ContentValues values = new ContentValues();
                values.put(KEY_CURRENT_BOOKING_ID, currentBooking.getBookingId());
                values.put(KEY_CURRENT_BOOKING_DRIVER_TOKEN, driverToken);
                values.put(KEY_CURRENT_BOOKING_STATUS, currentBooking.getBookingStatus());
                // The value is stored in a REAL column.
                values.put(KEY_CURRENT_BOOKING_NO_SHOW_COUNT_DOWN_TIME_LEFT, currentBooking.getNoShowCountDownTimeLeft());
                // Stored as 1 or 0; getCurrentBookingById maps only 1 back to true.
                values.put(KEY_CURRENT_BOOKING_IS_NO_SHOW_ENABLED, (currentBooking.getIsNoShowEnabled() ? 1 : 0));

                // The exists check above keeps this insert from hitting the composite key; a
                // duplicate pair would make insertOrThrow throw and the method return 0.
                rowId = db.insertOrThrow(TABLE_CURRENT_BOOKING, null, values);

                if (Constants.DEBUG_MODE) {
                    Log.d("YoYoTaxiDriver", "addCurrentBooking-data rowId: " + String.valueOf(rowId));
                }
            }

        } catch (SQLException e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "SQLException: " + e.toString());
            }

        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }

        return rowId;
    }

    public boolean isCurrentBookingExists(String currentBookingId, String driverToken) {
        // The composite primary key means the count read here is 0 or 1 for a given booking id and
        // token.
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT COUNT(*) FROM " + TABLE_CURRENT_BOOKING
                + " WHERE " + KEY_CURRENT_BOOKING_ID + " = ?"
                + " AND " + KEY_CURRENT_BOOKING_DRIVER_TOKEN + " = ?";

        Cursor cursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(currentBookingId), String.valueOf(driverToken)});

        int rowCount = 0;
        boolean isExists = false;

        try {
            if (cursor.moveToFirst()) {
                rowCount = cursor.getInt(0);

                if (rowCount > 0) {
                    isExists = true;
                } else {
                    isExists = false;
                }
            }

        } catch (NumberFormatException e) {
            isExists = false;
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "NumberFormatException: " + e.toString());
            }

        } catch (Exception e) {
            isExists = false;
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }

        } finally {
            cursor.close();
        }

        return isExists;
    }

    public long updateCurrentBooking(Job currentBooking, String driverToken) {
        // Booking id and token are the match key and are not rewritten; the result is 1 when the
        // pair exists and 0 otherwise, and nothing is inserted when it is absent.
        SQLiteDatabase db = this.getWritableDatabase();
        long rowId = 0;

        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CURRENT_BOOKING_STATUS, currentBooking.getBookingStatus());
            values.put(KEY_CURRENT_BOOKING_NO_SHOW_COUNT_DOWN_TIME_LEFT, currentBooking.getNoShowCountDownTimeLeft());
            values.put(KEY_CURRENT_BOOKING_IS_NO_SHOW_ENABLED, (currentBooking.getIsNoShowEnabled() ? 1 : 0));

            // updating row
            rowId = db.update(TABLE_CURRENT_BOOKING, values,
                    KEY_CURRENT_BOOKING_ID + " =?" + " AND " + KEY_CURRENT_BOOKING_DRIVER_TOKEN + " =?",
                    new String[]{currentBooking.getBookingId(), driverToken});

            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", "updateCurrentBooking-data rowId: " + String.valueOf(rowId));
            }

        } catch (SQLException e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "SQLException: " + e.toString());
            }

        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }

        return rowId;
    }

    public Job getCurrentBookingById(String currentBookingId, String driverToken) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns this empty Job rather than null when the pair is absent, so callers cannot
        // detect a missing booking with a null check.
        Job currentBooking = new Job();

        String selectQuery = "SELECT * FROM " + TABLE_CURRENT_BOOKING
                + " WHERE " + KEY_CURRENT_BOOKING_ID + " = ?"
                + " AND " + KEY_CURRENT_BOOKING_DRIVER_TOKEN + " = ?";

        Cursor cursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(currentBookingId), String.valueOf(driverToken)});

        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "selectQuery: " + selectQuery);
            Log.d("YoYoTaxiDriver", "getCurrentBookingById cursor.getCount(): " + cursor.getCount());
        }

        try {

            if (cursor.moveToFirst()) {
                currentBooking.setBookingId(cursor.getString(cursor.getColumnIndex(KEY_CURRENT_BOOKING_ID)));
                currentBooking.setBookingStatus(cursor.getString(cursor.getColumnIndex(KEY_CURRENT_BOOKING_STATUS)));
                currentBooking.setNoShowCountDownTimeLeft(cursor.getInt(cursor.getColumnIndex(KEY_CURRENT_BOOKING_NO_SHOW_COUNT_DOWN_TIME_LEFT)));
                // Only the stored value 1 maps to true; 0 or any other integer gives false.
                currentBooking.setIsNoShowEnabled((cursor.getInt(cursor.getColumnIndex(KEY_CURRENT_BOOKING_IS_NO_SHOW_ENABLED)) == 1 ? true : false));
            }
        } catch (Exception e) {
            if (e != null && Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        } finally {
            cursor.close();
        }

        return currentBooking;
    }

    /**
     * Deletes a specific current booking.
     *
     * @param currentBookingId
     * @param driverToken
     */
    public void deleteCurrentBooking(String currentBookingId, String driverToken) {
        // Both the booking id and the token must match, so another token's row for the same
        // booking is left in place.
        SQLiteDatabase db = this.getWritableDatabase();

        int rowDeleted = db.delete(TABLE_CURRENT_BOOKING, KEY_CURRENT_BOOKING_ID
                + " =?" + " AND " + KEY_CURRENT_BOOKING_DRIVER_TOKEN + " =?", new String[]{currentBookingId, driverToken});

        if (rowDeleted > 0 && Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "deleteCurrentBooking-data deleted: " + String.valueOf(rowDeleted));
        }
    }

    /**
     * Deletes all Current Booking of this driver token.
     *
     * @param driverToken
     */
    public void deleteAllCurrentBooking(String driverToken) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Removes every booking stored for this token, whatever its status; other tokens' rows
        // remain.
        int rowDeleted = db.delete(TABLE_CURRENT_BOOKING,
                KEY_CURRENT_BOOKING_DRIVER_TOKEN + " =?", new String[]{driverToken});

        if (rowDeleted > 0 && Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "deleteAllCurrentBooking-data deleted: " + String.valueOf(rowDeleted));
        }
    }
}
