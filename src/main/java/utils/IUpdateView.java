/*
 * Callback contract asking an implementer to refresh one position.
 */
package utils;

public interface IUpdateView {
    void updateView(int position);
}
