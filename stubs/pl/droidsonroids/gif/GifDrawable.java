/*
 * Stand-in for GifDrawable of android-gif-drawable (pl.droidsonroids.gif), whose GIF decoder is
 * Android native code that can't load on the JVM: the GIF is decoded in Java by Glide's GIF decoder
 * (a served package), and the drawable shows its frames in turn, each for its delay divided by the
 * speed, while it is visible.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Runnable {

    private final GifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    private float speed = 1f;

    /** Throws IOException when the resource is not a GIF. */
    public GifDrawable(Resources res, int id) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = res.openRawResource(id)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
                // a released frame may still be on screen: the garbage collector takes it
            }
        });
        if (decoder.read(bytes.toByteArray()) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("Not a GIF: resource " + id);
        }
        decoder.resetFrameIndex(); // read() leaves it on the first frame, which advance() would skip
        nextFrame();
    }

    /** A factor of 2 plays twice as fast, 0.5 half as fast. */
    public void setSpeed(float factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Speed factor is not positive: " + factor);
        }
        speed = factor;
    }

    private void nextFrame() {
        decoder.advance();
        frame = decoder.getNextFrame();
    }

    private void scheduleNextFrame() {
        if (decoder.getFrameCount() > 1) {
            scheduleSelf(this, SystemClock.uptimeMillis() + (long) (decoder.getNextDelay() / speed));
        }
    }

    @Override
    public void run() {
        nextFrame();
        invalidateSelf();
        scheduleNextFrame();
    }

    /** Frames change only while the drawable is visible, as for an AnimationDrawable. */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        unscheduleSelf(this);
        if (visible) {
            scheduleNextFrame();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
