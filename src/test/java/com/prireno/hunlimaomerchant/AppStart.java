package com.prireno.hunlimaomerchant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test suite): starts the app at LaunchActivity the
 * way the host does, points it at the server given by -Dserver=127.0.0.1:PORT through the app's
 * own setting, follows the activities it starts, prints the texts of the screen it reaches and
 * writes target/start.png. Outside hosts (uploads, images) go through the same server as the
 * JVM's proxy.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        String server = System.getProperty("server", "127.0.0.1:18080");
        System.setProperty("http.proxyHost", server.substring(0, server.indexOf(':')));
        System.setProperty("http.proxyPort", server.substring(server.indexOf(':') + 1));
        Activity screen = AppTestBase.startApp(server);
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String text : AppTestBase.texts(root)) System.out.println("  " + text);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
