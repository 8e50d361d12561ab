package com.norletor.korisnik.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: launches the app the way the launcher does, under Robolectric with the
 * backend stand-in running, and writes a picture of the screen to target/start.png.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Pomoc.pokreni();
        try {
            Intent pokretac = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> klasa = Class.forName(pokretac.getComponent().getClassName()).asSubclass(Activity.class);
            Activity ekran = Robolectric.buildActivity(klasa, pokretac).setup().visible().get();
            View prozor = ekran.getWindow().getDecorView();
            Bitmap slika = Bitmap.createBitmap(prozor.getWidth(), prozor.getHeight(), Bitmap.Config.ARGB_8888);
            prozor.draw(new Canvas(slika));
            File fajl = new File("target/start.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(fajl)) {
                slika.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Ekran: " + fajl);
        } finally {
            Pomoc.zaustavi();
        }
    }
}
