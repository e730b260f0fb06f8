package database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import model.Image;

/**
 * A saved signature as stored in the images table: its PNG path and its type, "auto" or "manual".
 */
@Entity(tableName = "images")
public class ImageEntity implements Image {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String imageUrl;
    private String type;

    public ImageEntity(String imageUrl, String type) {
        this.imageUrl = imageUrl;
        this.type = type;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getType() {
        return type;
    }
}
