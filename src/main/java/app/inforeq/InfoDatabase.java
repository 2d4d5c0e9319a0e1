/*
 * Keeps one shared writable SQLite database, opened through InfoResponseDbHelper and created
 * lazily by the synchronized getInstance. Code that closes the database must also set instance
 * back to null so that the next call opens a new one.
 */
package app.inforeq;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

public final class InfoDatabase
{
    public final SQLiteDatabase database;
    public final InfoResponseDbHelper dbHelper;
    public static InfoDatabase instance;

    public InfoDatabase(Activity activity)
    {
        this.dbHelper = new InfoResponseDbHelper(activity);
        this.database = this.dbHelper.getWritableDatabase();
    }

    public static synchronized InfoDatabase getInstance(Activity activity)
    {
        if (InfoDatabase.instance == null)
        {
            InfoDatabase.instance = new InfoDatabase(activity);
        }

        return InfoDatabase.instance;
    }
}
