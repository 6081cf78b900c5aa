/*
 * Scales a bitmap to targetWidth with its aspect ratio kept, and recycles the source whenever a
 * different bitmap is returned.
 */
package com.ralrevel.aikan.utils

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

class ScaleAndCropTransformation(private val targetWidth: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        // A zero side would break the ratio computed below, so such a bitmap is returned
        // untouched.
        if (source.width == 0 || source.height == 0) {
            return source
        }

        val aspectRatio = source.height.toDouble() / source.width.toDouble()
        // For example, a 400x600 source with targetWidth 200 gives a ratio of 1.5 and a height of
        // 300; fractions are truncated, so 333x500 also gives 300.
        val scaledHeight = (targetWidth * aspectRatio).toInt()

        // 根据计算出的高度，等比例缩放图片
        val scaledBitmap = Bitmap.createScaledBitmap(source, targetWidth, scaledHeight, false)

        // 如果缩放后的图片正好符合我们的尺寸，直接返回
        if (scaledBitmap.width == targetWidth && scaledBitmap.height == scaledHeight) {
            // The scaling call may return the source itself, which must not then be recycled.
            if (source != scaledBitmap) {
                source.recycle()
            }
            return scaledBitmap
        }

        // 尺寸不符时，居中裁剪
        val cropX = (scaledBitmap.width - targetWidth) / 2
        val cropY = (scaledBitmap.height - scaledHeight) / 2
        val croppedBitmap = Bitmap.createBitmap(scaledBitmap, cropX, cropY, targetWidth, scaledHeight)

        if (scaledBitmap != source) {
            source.recycle()
        }
        scaledBitmap.recycle()

        return croppedBitmap
    }

    /**
     * The key names targetWidth, so images cached at one width are not handed out for another.
     */
    override fun key(): String {
        return "scaleAndCrop($targetWidth)"
    }
}
