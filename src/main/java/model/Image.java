/*
 * Describes a stored image by id, location and manual-or-auto type.
 */
package model;

public interface Image {
    int getId();
    String getImageUrl();
    String getType();

    enum Type{
        MANUAL,
        AUTO
    }
}
