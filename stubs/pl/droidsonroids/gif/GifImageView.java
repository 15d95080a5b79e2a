/*
 * Stand-in for GifImageView of android-gif-drawable (pl.droidsonroids.gif), whose GIF decoder is
 * Android native code that can't load on the JVM: an ImageView that shows a GIF resource as a
 * GifDrawable (see there) and any other image as ImageView does.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        try {
            setImageDrawable(new GifDrawable(getResources(), resId));
        } catch (IOException | Resources.NotFoundException notAGif) {
            super.setImageResource(resId);
        }
    }
}
