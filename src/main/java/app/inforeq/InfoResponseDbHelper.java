/*
 * Opens "infoResponse.db" at schema version 1. On first creation it builds the infoResponse table
 * with an auto-increment _id, RCode, Symbol, Raw, and a Create_datetime column that defaults to
 * CURRENT_TIMESTAMP.
 */
package app.inforeq;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class InfoResponseDbHelper extends SQLiteOpenHelper
{

    public InfoResponseDbHelper(Activity activity)
    {
        super(activity, "infoResponse.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE infoResponse( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "RCode INTEGER," +
                "Symbol TEXT," +
                "Raw TEXT," +
                "Create_datetime DATETIME default CURRENT_TIMESTAMP )");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    @Override
    public final void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
    }
}
