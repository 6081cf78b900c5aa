package com.ralrevel.aikan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start on its host (not a test; the test command does not run it): starts the
 * stand-in servers, launches the manifest's launcher activity, lets the main looper run, then
 * writes a screenshot of the windows and their visible texts to target/.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        TestEnv.start()
        val context = TestEnv.context
        // Fails here if the manifest declares no launcher activity for the package.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume, as a launch would.
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Runs the main looper for 3000 ms so start-up work and its dialogs are in place before
        // the shot.
        TestEnv.runFor(3000)

        val base = activity.window.decorView
        // The activity's window first, then the dialogs above it.
        val roots = listOf(base) + windowRoots().filter { it.isShown && it !== base }
        // createBitmap rejects a size of 0, which a never laid out decor view would give.
        val shot = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(shot)
        canvas.drawColor(Color.WHITE)
        val texts = StringBuilder()
        for (root in roots) {
            canvas.save()
            // Dialog windows are centred over the activity, as the window manager places them.
            if (root !== base) {
                // Dims what lies under each dialog.
                canvas.drawColor(0x66000000)
                canvas.translate((base.width - root.width) / 2f, (base.height - root.height) / 2f)
            }
            root.draw(canvas)
            canvas.restore()
            texts.append("== ").append(root.javaClass.simpleName).append('\n')
            collectTexts(root, texts)
        }
        val out = File("target").apply { mkdirs() }
        File(out, "start-screen.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "start-texts.txt").writeText(texts.toString())
        println(texts)
        TestEnv.stop()
    }

    private fun windowRoots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // WindowManagerGlobal keeps the root view of every window in its private mViews list. It
        // is copied so a window opening or closing later cannot change the list while it is
        // walked.
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return ArrayList(field.get(instance) as List<View>)
    }

    private fun collectTexts(view: View, out: StringBuilder) {
        // A hidden view's children are skipped with it.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.append(view.text).append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
