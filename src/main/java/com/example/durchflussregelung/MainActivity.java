/*
 * Builds the start screen in code: two decimal input fields, a draw button and the chart view
 * below them. A click parses both fields into the static Kp and Tn of up2durchflussregelung, where
 * a field that cannot be parsed keeps its old value, and then redraws the chart.
 */
package com.example.durchflussregelung;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/*
----------------------------------------------------
Startbildschirm: Eingabe von Kp und Tn, darunter das
Diagramm der Sprungantwort (up1durchflussregelung)
----------------------------------------------------
 */
public class MainActivity extends Activity {

    EditText kpFeld;
    EditText tnFeld;
    up1durchflussregelung diagramm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        kpFeld = zahlenFeld("Kp [1]");
        tnFeld = zahlenFeld("Tn [s]");
        layout.addView(kpFeld);
        layout.addView(tnFeld);

        Button zeichnen = new Button(this);
        zeichnen.setText("Zeichnen");
        // The lambda uses diagramm, which is assigned only further down. This works because a
        // click can arrive only after onCreate has returned.
        zeichnen.setOnClickListener(v -> {
            // leeres oder unlesbares Feld: Parameter bleibt wie er war
            up2durchflussregelung.Kp = zahl(kpFeld, up2durchflussregelung.Kp);
            up2durchflussregelung.Tn = zahl(tnFeld, up2durchflussregelung.Tn);
            diagramm.invalidate(); // onDraw liest Kp und Tn neu
        });
        layout.addView(zeichnen);

        // Diagramm fuellt den Rest des Bildschirms
        diagramm = new up1durchflussregelung(this);
        // Height 0 with weight 1 gives the chart all the vertical space left over.
        layout.addView(diagramm, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(layout);
    }

    EditText zahlenFeld(String hinweis) {
        EditText feld = new EditText(this);
        feld.setHint(hinweis);
        // The decimal flag allows a point on the keyboard, e.g. 3.5.
        feld.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return feld;
    }

    /**
     * parseDouble throws for "" or "3,5", so bisher comes back unchanged in those cases.
     */
    static double zahl(EditText feld, double bisher) {
        try {
            return Double.parseDouble(feld.getText().toString());
        } catch (NumberFormatException e) {
            return bisher;
        }
    }
}
