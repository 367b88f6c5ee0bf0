package com.welnovo.solrolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.wxspmy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import unnamed.PermissionRequester;

/**
 * The start command (README, "Start"): runs the manifest's launcher activity with the backend
 * stand-in up and goes the way a new user goes, printing what each screen shows and saving a PNG
 * of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTour {

    private int shots;

    @Test
    public void tour() throws Exception {
        // In the whole suite another sandbox of this JVM (other graphics mode) may hold the
        // stand-in server already: the tour uses it then, else starts its own, with a splash ad for
        // the program's package, and frees the port after.
        boolean own = !listening();
        if (own) {
            BackendServer.ensureStarted().reset();
            BackendServer.ensureStarted().setSplashAd(RuntimeEnvironment.getApplication().getPackageName(), 1, 0);
        }
        try {
            walk();
        } finally {
            if (own) {
                BackendServer.shutdown();
            }
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 1000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void walk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionRequester.optionalPermissions);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        // First start: the privacy dialog; on acceptance a first run goes straight to the clone launch.
        Activity welcome = start(launcher);
        View privacy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        screen("privacy dialog", privacy);
        privacy.findViewById(R.id.privacy_accept).performClick();
        WelcomeTest.waitFor(welcome::isFinishing);
        screen("clone launch (first run)", start(shadowOf(welcome).getNextStartedActivity()).getWindow().getDecorView());

        // Next start: splash ad, guide pages, main screen, clone launch.
        welcome = start(launcher);
        Activity w = welcome;
        WelcomeTest.waitFor(() -> w.findViewById(R.id.g4).getVisibility() == View.VISIBLE);
        screen("splash ad", welcome.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ViewPager pager = welcome.findViewById(R.id.o_);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            screen("guide page " + (page + 1), welcome.getWindow().getDecorView());
        }
        welcome.findViewById(R.id.cz).performClick();
        Activity main = start(shadowOf(welcome).getNextStartedActivity());
        screen("main screen", main.getWindow().getDecorView());
        main.findViewById(R.id.main_clone).performClick();
        screen("clone launch", start(shadowOf(main).getNextStartedActivity()).getWindow().getDecorView());
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void screen(String name, View root) throws Exception {
        StringBuilder shown = new StringBuilder();
        texts(root, shown);
        File png = new File("target/screens", String.format("%02d-%s.png", ++shots, name.replaceAll("\\W+", "-")));
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + png + ")" + shown);
    }

    private static void texts(View view, StringBuilder out) {
        // Only what is on screen: a pager keeps its neighbouring pages attached off screen.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
