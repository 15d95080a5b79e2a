package com.zalvolio.brawlclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, doing the host's part only: it starts the stand-in servers,
 * builds the manifest's launcher activity under the app's Application, then follows each activity
 * that the app starts, as Android's activity manager would. For each screen it prints the class and
 * the visible texts and writes a PNG under target/screens/.
 * Run: mvn -B test -Dtest=LaunchApp [-Dlaunch.seconds=3] [-Dlaunch.screens=8]
 * (the name doesn't end in Test, so a plain `mvn test` leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = HostMediaPlayer.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        intent.setClassName(app, app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        long seconds = Long.getLong("launch.seconds", 3);
        int screens = Integer.getInteger("launch.screens", 8);
        ActivityController<? extends Activity> front = null;
        for (int screen = 1; intent != null && screen <= screens; screen++) {
            ActivityController<? extends Activity> next = Host.build(intent);
            Host.putBehind(front, intent);
            front = next;
            Host.run(seconds * 1000);
            show(screen, front.get());
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The same start in a JVM of its own: mvn -B test-compile exec:exec@launch */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
