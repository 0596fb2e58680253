/*
 * The bitmap is painted through a clamped shader, so a rounded rect drawn with the paint is filled
 * with the bitmap's pixels. draw scales the canvas from bitmap size to bounds and draws a
 * bitmap-sized rect, so the shader maps the pixels one to one. Alpha and colour filter go straight
 * to the paint.
 */
package graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** A bitmap drawn with rounded corners (setCornerRadius, in pixels). */
public class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;
    /**
     * Anti-aliasing smooths the curved corner edges.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundedDrawable(Resources resources, Bitmap bitmap) {
        this.bitmap = bitmap;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        bounds.set(getBounds());
        canvas.save();
        canvas.scale(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight(), bounds.left, bounds.top);
        // The canvas is scaled, so the radius is divided by the same factor on each axis. With
        // bounds 200 wide, a bitmap 100 wide and radius 20, the radius is 20 × 100 / 200 = 10
        // bitmap units, which shows as 20 pixels. The max with 1 avoids dividing by zero for empty
        // bounds.
        canvas.drawRoundRect(new RectF(bounds.left, bounds.top, bounds.left + bitmap.getWidth(), bounds.top + bitmap.getHeight()),
                cornerRadius * bitmap.getWidth() / Math.max(1f, bounds.width()),
                cornerRadius * bitmap.getHeight() / Math.max(1f, bounds.height()), paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
