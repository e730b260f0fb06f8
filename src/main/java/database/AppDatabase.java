package database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import database.dao.ImageDao;
import database.entity.ImageEntity;

/**
 * The app's Room database of saved signature images.
 */
@Database(entities = {ImageEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase sInstance;

    public abstract ImageDao getImageDao();

    /**
     * One shared instance, built on the application context so that it keeps no Activity alive.
     */
    public static AppDatabase getDb(Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "signature_maker.db").build();
                }
            }
        }
        return sInstance;
    }
}
