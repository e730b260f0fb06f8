/*
 * Holds a font's file name under the app's fonts assets, plus a numeric id.
 */
package model;

public class Font {
    private int id;
    private String fontName;

    public int getId() {
        return id;
    }

    public String getFontName() {
        return fontName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Font(String fontName) {
        this.fontName = fontName;
    }
}
