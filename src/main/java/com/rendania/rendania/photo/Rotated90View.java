/*
 * A view that draws its bitmap turned 90 degrees clockwise about its centre and stretched to fill
 * the view. setBitmap stores the bitmap and invalidates the view, so onDraw repaints with it.
 */
package com.rendania.rendania.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class Rotated90View extends View
{
  public Bitmap bitmap = null;

  public Rotated90View(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    invalidate();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    // With no bitmap, nothing extra is drawn and only the base view's drawing runs.
    if (this.bitmap != null) {
      canvas.save();
      Point center = new Point(getWidth() / 2, getHeight() / 2);
      canvas.rotate(90.0F, center.x, center.y);
      Rect destRect = new Rect();
      // The destination rectangle is the view's rectangle with width and height swapped around the
      // same centre, so once rotated it covers the view: for a 400x800 view the centre is
      // (200,400), giving left -200, right 600, top 200, bottom 600, an 800x400 rectangle that
      // becomes 400x800 after rotation.
      destRect.left = (center.x - center.y);
      destRect.right = (center.x + center.y);
      destRect.top = (center.y - center.x);
      destRect.bottom = (center.y + center.x);

      // A null source rectangle draws the whole bitmap, scaled into destRect without keeping its
      // aspect ratio.
      canvas.drawBitmap(this.bitmap, null, destRect, null);
      // restore undoes the rotation, so super.onDraw draws unrotated.
      canvas.restore();
    }
    super.onDraw(canvas);
  }
}
