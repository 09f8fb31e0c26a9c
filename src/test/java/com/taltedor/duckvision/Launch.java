/*
 * Finds the activity the manifest marks as the launcher, or MainActivity when none resolves,
 * starts it under Robolectric and draws its window into a black 1080 by 1920 bitmap. If a dialog
 * is showing afterwards, its window is measured to its natural size, drawn centred over a
 * translucent dark wash, and its texts are printed after the screen's. draw does the measure,
 * layout and offset painting for both windows, and printTexts walks their view trees.
 */
package com.taltedor.duckvision;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host: Robolectric starts the manifest's LAUNCHER activity, writes what
 * the screen shows to target/screen.png and prints its texts. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The query filters by this package and the launcher category; if several activities
        // match, only the first is used.
        String name = found.isEmpty() ? MainActivity.class.getName() : found.get(0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        draw(root, canvas, width, height, 0, 0);
        System.out.println("== " + name);
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            // AT_MOST lets the dialog take its natural size, capped at 90% of the width (972 of
            // 1080 px) and the full height. That size then centres it, at x = (1080 - w) / 2.
            decor.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            int w = decor.getMeasuredWidth(), h = decor.getMeasuredHeight();
            // Half-transparent black painted over the finished screen dims it behind the dialog.
            canvas.drawColor(0x88000000);
            draw(decor, canvas, w, h, (width - w) / 2, (height - h) / 2);
            System.out.println("== dialog");
            printTexts(decor);
        }
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screen written to " + out.getAbsolutePath());
    }

    /**
     * Measures and lays out the view at exactly the given size, then draws it shifted by x and y.
     * save and restore keep the shift from leaking into later draws.
     */
    private static void draw(View view, Canvas canvas, int width, int height, int x, int y) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        canvas.save();
        canvas.translate(x, y);
        view.draw(canvas);
        canvas.restore();
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped with its whole subtree, so hidden texts are never
        // printed; empty texts are skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
