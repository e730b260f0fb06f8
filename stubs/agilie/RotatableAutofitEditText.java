/*
 * Stand-in for the agilie RotatableAutofitEditText library, which no registry here serves: a plain
 * edit text. The app calls only setText, setTypeface and setTextColor, which it inherits.
 */
package agilie;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RotatableAutofitEditText extends AppCompatEditText {
    public RotatableAutofitEditText(Context context) {
        super(context);
    }

    public RotatableAutofitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotatableAutofitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
