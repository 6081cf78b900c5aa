/*
 * Picasso transformation that keeps the centered square of a bitmap, so 200x300 becomes 200x200
 * taken from y 50, and recycles the source when a new bitmap was made.
 */
package com.ralrevel.aikan.utils

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

class CropSquareTransformation : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val size = Math.min(source.width, source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val result = Bitmap.createBitmap(source, x, y, size, size)
        if (result != source) {
            source.recycle();
        }
        return result
    }

    override fun key(): String {
        return "cropSquare()"
    }
}
