/*
 * Application class that gives access to the database and to a gallery repository built on that
 * database.
 */
package signature.appstudio.com.signaturemaker;

import android.app.Application;

import database.AppDatabase;

import repository.GalleryRepo;

public class SignMakerApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public AppDatabase getDatabase() {
        return AppDatabase.getDb(this);
    }

    public GalleryRepo getGalleryRepository() {
        return GalleryRepo.getInstance(this.getDatabase());
    }
}
