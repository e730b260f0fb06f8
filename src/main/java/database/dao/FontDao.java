package database.dao;

import java.util.List;

import model.Font;

/**
 * Font storage used by AutoSignActivity's font tasks. The fonts themselves come from assets/fonts.
 */
public interface FontDao {
    List<Font> getAllFonts();

    void deleteAll();

    void insertAllFont(List<Font> fonts);
}
