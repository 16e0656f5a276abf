package com.meldelix.solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.meldelix.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.facebook.AppStartRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The program's start under Robolectric, its host (not a test; surefire's default run leaves it
 * out): the stand-in game server on 127.0.0.1, then the app as a device starts it (the manifest's
 * content providers, PelrorexApplication), MainActivity through create, start and resume, the main
 * looper run until the opening deal has landed, and the window written to target/screen.png.
 */
@RunWith(AppStartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back through server.port().
        GameServer server = GameServer.start(0, Paths.get(GameServer.DATA));
        // The property is set before the activity is built, so anything that reads game.server
        // during start finds the local server.
        System.setProperty("game.server", "http://127.0.0.1:" + server.port());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The looper clock is moved forward five seconds so that posted and delayed work, such as
        // the deal, runs before the screen is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        View root = activity.getWindow().getDecorView();
        // At xhdpi's 2x density, the 360x640 dp qualifier gives a screen of about 720x1280 px, and
        // the bitmap takes the decor view's measured size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
