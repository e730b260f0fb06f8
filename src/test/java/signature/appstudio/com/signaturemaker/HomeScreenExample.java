package signature.appstudio.com.signaturemaker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's example: Robolectric, the host here, starts the app as the manifest joins it
 * and this prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {
    @Test
    public void start() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(home.getApplication().getClass().getSimpleName() + " started; "
                + home.getTitle() + " shows:");
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.buttonAutoSign).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            System.out.println("  [" + ((TextView) child).getText() + "]");
        }
    }
}
