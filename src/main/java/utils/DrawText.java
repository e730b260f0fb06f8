/*
 * A custom image view that paints one line of black text over its image, at a movable point, and
 * keeps a touch listener that drags or rotates an attached view. The text and its position change
 * through setTexto and setXY, and each of these calls invalidate, which leads to onDraw painting
 * the current text. The onTouch handler reads the shared fields mode, newRot, d and scalediff to
 * pick between dragging and rotating.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class DrawText extends AppCompatImageView implements View.OnTouchListener {

    /**
     * Touch modes stored in mode, which onTouch checks on ACTION_MOVE to choose between dragging
     * and rotating.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    float scaleFactor = 1.0f;
    /**
     * Text size in pixels that onDraw passes to Paint.setTextSize.
     */
    float defaultSize = 30;
    float zoomLimit = 5;
    Canvas canvas = new Canvas();
    private Paint paint;
    public String text = "";
    /**
     * Start of the text baseline in view coordinates; setXY replaces it.
     */
    float pointX = 50;
    float pointY = 50;
    float scalediff;
    private int mode = NONE;
    private float oldDist = 1.0f;
    float d = 0.0f;
    float newRot = 0.0f;
    // Never assigned, so it stays null
    private RelativeLayout.LayoutParams layoutParams;


    public DrawText(Context context) {
        super(context);
        setup();
    }

    public DrawText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }


    // This doesn't actually do anything beyond the default measurement.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is rebuilt on every draw, so colour, size and anti-aliasing always come from
        // these lines and not from earlier state.
        paint = new Paint();
        canvas.save();
        paint.setColor(Color.BLACK);
        paint.setTextSize(defaultSize);
        paint.setAntiAlias(true);
        // The text is drawn after super.onDraw, so it sits on top of the image; pointY is the
        // baseline, so with the default 50 and size 30 the glyphs rise to about y = 20.
        canvas.drawText(text, pointX, pointY, paint);
        canvas.restore();
    }

    void setup() {
    }


    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // The listener expects to be attached to an ImageView whose drawable is a BitmapDrawable;
        // any other view or drawable makes these casts throw ClassCastException.
        ImageView view = (ImageView) v;
        ((BitmapDrawable) view.getDrawable()).setAntiAlias(true);

        // Masking removes the pointer index bits, so multi-touch actions such as ACTION_POINTER_UP
        // match their plain constants.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int mWidth = layoutParams.width;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float x = motionEvent.getRawX();
                    float y = motionEvent.getRawY();
                    layoutParams.leftMargin = (int) x;

                } else if (mode == ZOOM) {
                    if (motionEvent.getPointerCount() == 2) {
                        // The rotation step is the difference of the two angles; for example,
                        // newRot 30 and d 10 rotate the view by 20 degrees.
                        float r = newRot - d;

                        float x = motionEvent.getRawX();
                        float y = motionEvent.getRawY();


                        // A zero duration makes the rotation apply at once on each move event
                        // instead of animating.
                        view.animate().
                                rotationBy(r).
                                setDuration(0).
                                setInterpolator(new LinearInterpolator()).
                                start();


                        layoutParams.leftMargin = (int) (x + scalediff);
                    }
                }
                break;
        }
        
        // Returning true consumes every event, so later events of the same gesture keep coming to
        // this listener.
        return true;
    }

    public void setTexto(String str){
        // Storing the text and then invalidating makes onDraw paint the new string on the next
        // frame.
        this.text = str;
        this.invalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void setXY(float x, float y) {
        this.pointX = x;
        this.pointY = y;
        System.out.println("ON TOUCH");
        // Both values are floats, so this prints their sum and not the pair; x 10 and y 20 print
        // 30.0.
        System.out.println(x+y);
        this.invalidate();
    }
}
