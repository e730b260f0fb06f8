/*
 * Lets a screen save a drawn signature image by passing an ImageEntity to the SignRepo singleton.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import database.AppDatabase;
import database.entity.ImageEntity;

import repository.SignRepo;

public class SignViewModel extends AndroidViewModel {
    SignRepo signRepo;
    public SignViewModel(@NonNull Application application) {
        super(application);

        // The repository is shared through getInstance.
        signRepo = SignRepo.getInstance(AppDatabase.getDb(application));
    }


    public void addImage(ImageEntity imageEntity){
        signRepo.addImage(imageEntity);
    }
}
