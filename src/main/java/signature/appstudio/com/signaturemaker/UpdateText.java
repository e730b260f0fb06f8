/*
 * Callback that passes one updated text string to the class that implements it.
 */
package signature.appstudio.com.signaturemaker;

public interface UpdateText {

    void onUpdateText(String text);
}
