/*
 * Picasso transformation that center-crops a bitmap to a square and draws it as an anti-aliased
 * circle on a new bitmap.
 */
package com.ralrevel.aikan.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

class CircleTransform : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        // For a 300x200 source, diameter is 200, left 50 and top 0, so the middle square is kept.
        val diameter = source.width.coerceAtMost(source.height)
        val left = (source.width - diameter) / 2
        val top = (source.height - diameter) / 2

        val output = Bitmap.createBitmap(source, left, top, diameter, diameter)
        // createBitmap can return the source itself when the crop covers all of it; the source is
        // recycled only when a distinct copy was made.
        if (output != source) {
            source.recycle()
        }

        val circleBitmap = Bitmap.createBitmap(diameter, diameter, output.config)
        val canvas = Canvas(circleBitmap)
        val paint = Paint()
        paint.shader = BitmapShader(output, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint)
        output.recycle()
        return circleBitmap
    }

    /**
     * Picasso uses this key to tell cached transformed results apart.
     */
    override fun key(): String {
        return "circle"
    }
}
