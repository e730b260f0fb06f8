/*
 * Serves the stored image list and deletes images by id. A single shared instance wraps
 * AppDatabase and reads the image list from the DAO once, at construction. Deletion runs the DAO
 * call on an AsyncTask and logs the row count back on the main thread.
 */
package repository;

import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import database.AppDatabase;
import database.entity.ImageEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class GalleryRepo {
    private static GalleryRepo sInstance;
    private ExecutorService executorService;

    private final AppDatabase mDatabase;
    private LiveData<List<ImageEntity>> listImages;

    /**
     * The DAO query runs only here, so every getImages call hands back this same LiveData object.
     */
    public GalleryRepo(AppDatabase database) {
        this.mDatabase = database;
        listImages = this.mDatabase.getImageDao().getAllImages();

    }

    /**
     * The outer check skips locking once the repo exists, and the inner check stops two racing
     * threads from each building one. Later calls ignore their database argument.
     */
    public static GalleryRepo getInstance(final AppDatabase database) {
        if (sInstance == null) {
            synchronized (GalleryRepo.class) {
                if (sInstance == null) {
                    sInstance = new GalleryRepo(database);
                }
            }
        }
        return sInstance;
    }

    public LiveData<List<ImageEntity>> getImages() {
        return listImages;
    }

    public void deleteImages(int[] ids) {
        new DeleteImages(ids).execute(ids);
    }

    /**
     * Deletes the ids passed to the constructor on a background thread. onPostExecute then logs
     * the count that deleteByIds returned.
     */
    public class DeleteImages extends AsyncTask<int[], Void, Integer> {
        int[] ids;
        public DeleteImages(int[] ids) {
            this.ids = ids;
        }

        @Override
        protected Integer doInBackground(int[]... ids) {

            return mDatabase.getImageDao().deleteByIds(this.ids);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            Log.d("del count", ""+integer);
        }
    }
}
