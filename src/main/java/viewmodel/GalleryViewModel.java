/*
 * Holds the gallery's image list and the user's current selection, and deletes the selection
 * through the GalleryRepo singleton. The LiveData comes from the repository once, when the view
 * model is created, and is returned unchanged to observers. deleteImages turns the selected
 * Integer list into an int array before passing it to the repository.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import database.AppDatabase;
import database.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import repository.GalleryRepo;

public class GalleryViewModel extends AndroidViewModel {

    /**
     * Field initializers run after super(application) in the constructor, so getApplication()
     * already returns the application here.
     */
    private GalleryRepo mRepository= GalleryRepo.getInstance(AppDatabase.getDb(getApplication()));
    private LiveData<List<ImageEntity>> mImageList = mRepository.getImages();
    List<Integer> selectedItems = new ArrayList<>();

    public void setSelectedItems(List<Integer> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public List<Integer> getSelectedItems() {
        return selectedItems;
    }

    public GalleryViewModel(Application application) {
        super(application);
    }


    public LiveData<List<ImageEntity>> getImages() { return mImageList; }


    public void deleteImages(){
        // Deletes whatever integers are in selectedItems when called; the list is not cleared
        // afterwards.
        mRepository.deleteImages(convertIntegers(selectedItems));
    }
    public static int[] convertIntegers(List<Integer> integers)
    {
        int[] ret = new int[integers.size()];
        for (int i=0; i < ret.length; i++)
        {
            // Unboxing a null element throws NullPointerException.
            ret[i] = integers.get(i).intValue();
        }
        return ret;
    }
}
