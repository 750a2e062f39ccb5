package app.prayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view into a bitmap, for sharing it as an image.
 */
public class ViewCapture {

    private static final ViewCapture INSTANCE = new ViewCapture();

    public static ViewCapture getInstance() {
        return INSTANCE;
    }

    /** A bitmap of the view as it is laid out now. */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
