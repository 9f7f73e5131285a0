/*
 * Robolectric tests start MainActivity through the package's launch intent, type text into both
 * fields, click the button and render the chart into a bitmap. They check the static Kp and Tn,
 * compare whole images, and read back a plotted value from the red curve's pixel rows. Kp and Tn
 * are static, so each test starts by resetting them.
 */
package com.example.durchflussregelung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    Intent start;
    MainActivity activity;

    @Before
    public void starten() {
        Context context = RuntimeEnvironment.getApplication();
        start = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // setup() runs the lifecycle through onCreate, so the fields, the button and the chart
        // exist before any test uses them.
        activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Static values survive between tests in the same JVM, so they are reset after the
        // activity is built.
        up2durchflussregelung.Kp = 0;
        up2durchflussregelung.Tn = 0;
    }

    void eingeben(String kp, String tn) {
        activity.kpFeld.setText(kp);
        activity.tnFeld.setText(tn);
        zeichnenKnopf().performClick();
    }

    Button zeichnenKnopf() {
        // Index 2 follows the addView order: Kp field, Tn field, button, chart. A view inserted
        // earlier shifts this index.
        return (Button) ((LinearLayout) activity.diagramm.getParent()).getChildAt(2);
    }

    // 1000x1600: X0 = 100, dx2 = 40, Y0 = 800, dy2 = 66
    Bitmap zeichnen() {
        // Native graphics mode yields real pixels, so sameAs compares actual drawings.
        Bitmap bild = Bitmap.createBitmap(1000, 1600, Bitmap.Config.ARGB_8888);
        activity.diagramm.draw(new Canvas(bild));
        return bild;
    }

    @Test
    public void startintentZeigtFelderKnopfUndDiagramm() {
        assertEquals("com.example.durchflussregelung/.MainActivity",
                start.getComponent().flattenToShortString());
        assertEquals("Kp [1]", activity.kpFeld.getHint().toString());
        assertEquals("Tn [s]", activity.tnFeld.getHint().toString());
        assertEquals("Zeichnen", zeichnenKnopf().getText().toString());
        assertTrue(activity.diagramm.isShown());
    }

    @Test
    public void eingabeSetztKpTnUndZeichnetNeu() {
        eingeben("1", "1");
        assertEquals(1.0, up2durchflussregelung.Kp, 0);
        assertEquals(1.0, up2durchflussregelung.Tn, 0);
        Bitmap vorher = zeichnen();
        assertTrue(vorher.sameAs(zeichnen())); // gleiche Werte, gleiches Bild

        eingeben("3.5", "0.8");
        assertEquals(3.5, up2durchflussregelung.Kp, 0);
        assertEquals(0.8, up2durchflussregelung.Tn, 0);
        assertFalse(vorher.sameAs(zeichnen()));
    }

    @Test
    public void werteAusserhalbZeichnenWieDieGrenzen() {
        // The test expects Kp 500 to draw exactly like 100 and Tn 0 like 0.01. Below, it expects
        // Tn 5000 to draw like 1000 and Kp 0 like 0.01.
        eingeben("500", "0");
        Bitmap aussen = zeichnen();
        eingeben("100", "0.01");
        assertTrue(aussen.sameAs(zeichnen()));

        eingeben("0", "5000");
        aussen = zeichnen();
        eingeben("0.01", "1000");
        assertTrue(aussen.sameAs(zeichnen()));
    }

    @Test
    public void leeresFeldLaesstWertStehen() {
        eingeben("2", "3");
        // The empty Kp field leaves 2 in place, while Tn still takes 5.
        eingeben("", "5");
        assertEquals(2.0, up2durchflussregelung.Kp, 0);
        assertEquals(5.0, up2durchflussregelung.Tn, 0);
    }

    @Test
    public void kurveXEndetBeiKp1Tn1AufDemSollwert4() {
        eingeben("1", "1");
        Bitmap bild = zeichnen();
        // rote Pixel in der letzten Spalte vor 20 s
        int summe = 0, anzahl = 0;
        for (int zeile = 0; zeile < 800; zeile++) {
            // Column 898 lies just left of 100 + 20 × 40 = 900. Only rows above 800 are scanned.
            if (bild.getPixel(898, zeile) == Color.RED) {
                summe += zeile;
                anzahl++;
            }
        }
        assertTrue(anzahl > 0);
        // The average red row maps back to a value through (800 − row) / 66. For example, row 536
        // gives 264 / 66 = 4.0.
        assertEquals(4.0, (800.0 - summe / (double) anzahl) / 66, 0.05);
    }
}
