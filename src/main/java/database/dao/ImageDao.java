package database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import database.entity.ImageEntity;

import java.util.List;

@Dao
public interface ImageDao {
    /**
     * Every stored image, newest first.
     */
    @Query("SELECT * FROM images ORDER BY id DESC")
    LiveData<List<ImageEntity>> getAllImages();

    @Insert
    void insertImage(ImageEntity imageEntity);

    /**
     * Returns how many rows were deleted.
     */
    @Query("DELETE FROM images WHERE id IN (:ids)")
    int deleteByIds(int[] ids);
}
