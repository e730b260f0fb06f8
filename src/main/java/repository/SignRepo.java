/*
 * Writes signature images to the database and removes them, keeping DAO calls off the main thread.
 * One shared instance wraps AppDatabase. addImage and deleteImages each start a fresh one-shot
 * AsyncTask that calls the image DAO. Deletion logs how many rows were removed.
 */
package repository;

import android.os.AsyncTask;
import android.util.Log;

import database.AppDatabase;
import database.entity.ImageEntity;

import java.util.concurrent.ExecutorService;

public class SignRepo {
    private static SignRepo sInstance;
    private ExecutorService executorService;

    private final AppDatabase mDatabase;

    public SignRepo(AppDatabase database) {
        this.mDatabase = database;
    }

    /**
     * Double-checked locking: the unlocked test avoids the lock after creation, and the locked
     * test keeps two threads from each creating a repo. Only the first call's database is kept.
     */
    public static SignRepo getInstance(final AppDatabase database) {
        if (sInstance == null) {
            synchronized (SignRepo.class) {
                if (sInstance == null) {
                    sInstance = new SignRepo(database);
                }
            }
        }
        return sInstance;
    }

    /**
     * A new AddSign is built on each call because an AsyncTask instance can execute only once.
     */
    public void addImage(ImageEntity imageEntity) {
        new AddSign().execute(imageEntity);
    }

    public class AddSign extends AsyncTask<ImageEntity, Void, Void> {
        @Override
        protected Void doInBackground(ImageEntity... imageEntities) {
            // Inserts only the first entity handed to execute; with no argument this index throws.
            mDatabase.getImageDao().insertImage(imageEntities[0]);
            return null;
        }
    }

    public void deleteImages(int[] ids) {
        new DeleteImages(ids).execute(ids);
    }

    /**
     * Works on the array stored by the constructor. The count that deleteByIds returns reaches
     * onPostExecute on the main thread and is logged there.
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
