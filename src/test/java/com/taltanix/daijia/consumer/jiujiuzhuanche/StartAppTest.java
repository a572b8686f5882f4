/*
 * Runs a cold start under Robolectric. It resolves the launcher activity from the package
 * manager's launch intent, checks that this activity hands off to JiuJiuMain and finishes, then
 * builds JiuJiuMain from the intent it handed over. Once the advert is showing, the visible texts
 * are gathered by a recursive walk of the decor view. After the advert is closed, the decor is
 * drawn into a bitmap and written as a PNG. The AppServer is started before any activity is built.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.jiujiuzhuanche.view.JiuJiuMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher would: the manifest's launcher activity, then the screen it opens.
 * Prints the texts shown and, with the advert closed, saves the screen to target/start-screen.png (the README's
 * start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherOpensMainScreen() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The intent the splash started is reused below, so JiuJiuMain receives whatever extras
        // the splash put on it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(JiuJiuMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final Activity main = Robolectric.buildActivity(JiuJiuMain.class, next).setup().get();
        // The advert layout turns visible only after later main-looper work, so the test polls for
        // it instead of checking right after setup.
        TestSupport.waitFor(() -> main.findViewById(R.id.advert_layout).getVisibility() == View.VISIBLE);
        View decor = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Texts shown: " + texts);
        assertTrue(texts.contains(main.getString(R.string.use_car_now)));

        main.findViewById(R.id.advert_close).performClick();
        // Advancing the looper clock by 500 ms lets delayed work posted by the close click run
        // before the visibility check.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, main.findViewById(R.id.advert_layout).getVisibility());
        // The bitmap takes its size from the laid-out decor, and native graphics mode makes draw
        // produce real pixels in it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips a whole subtree when its root is not VISIBLE, so text under a
     * GONE or INVISIBLE parent is never collected. Empty texts are skipped as well.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
