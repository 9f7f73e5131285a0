package com.example.durchflussregelung;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

// inheritance: class up1durchflussregelung is derived from class View

public class up1durchflussregelung extends View {

    /**
     * One Paint serves every drawing step. Color, text size and stroke width carry over between
     * sections and between onDraw calls, so each section sets what it needs before it draws.
     */
    Paint paint = new Paint();

    /*
    ----------------------------------------------------
    Konstruktor der Klasse up1durchflussregelung

    Argument context: Eigenschaften der View, in der
    gezeichnet werden soll (noetig fuer Androidbefehle)

    jede abgeleitete Klasse muss einen Konstruktor haben
    ----------------------------------------------------
     */
    public up1durchflussregelung(Context context) {
        super(context); // Konstruktor der Superklasse +
        // + notwendig bei Ableitung
    }

    /*
    ----------------------------------------------------
    onDraw ist die eigentliche Funktion, in der man die
    gewuenschten Zeichen-Operationen durchfuehren kann
    Sie wird von Android automatisch aufgerufen. Der
    Methodenname darf nicht geaendert werden!

    Argument canvas: Eigenschaften des Malobjekts
    ----------------------------------------------------
     */
    @Override
    protected void onDraw(Canvas canvas) { // Methode wird
        // ueberschrieben (@override) !
        // Bei Ableitung immer notwendig,
        //  aber diese Zeile darf nicht veraendert werden!

        super.onDraw(canvas); // Draw-Methode der
        //  Superklasse aufrufen
        //  +++ notwendig ++++

        /*
         ----------------------------------------------------
         Vorbereitungen fuer die gewuenschten Zeichen-Operationen
         ----------------------------------------------------
          */

        /*
          ----------------------------------------------------
          Hintergrund weiss
          ----------------------------------------------------
           */
        paint.setColor(Color.WHITE);

        // drawPaint fills the whole canvas, so everything from the previous frame is cleared
        // before the new drawing starts.
        canvas.drawPaint(paint); // Hintergrund mit der
        // gewaehlten Farbe zeichnen

        /*
         ----------------------------------------------------
         Einige Hilfsgroessen
         ----------------------------------------------------
          */

        /*
         ----------------------------------------------------
         Breite und Hoehe der Bildflaeche bestimmen
         ----------------------------------------------------
          */

        int width = canvas.getWidth(); // Breite in Pixel
        int height = canvas.getHeight(); // Hoehe in Pixel

        /*
        ----------------------------------------------------
        Breite und Hoehe in der Bildecke ausgeben
        ----------------------------------------------------
         */

        // Farbe und Schriftgroesse setzen
        paint.setColor(Color.BLACK);
        paint.setTextSize(12);

        // Breite und Hoehe ausgeben
        canvas.drawText(String.valueOf(width),
                canvas.getWidth()-30,20,paint);
        // Text y is the baseline, so 20 and 40 stack the two numbers near the top right corner.
        canvas.drawText(String.valueOf(height),
                canvas.getWidth()-30,40,paint);

        int dx = width/5; // Schrittweite x Intervall-Achse
        int dy = height/40; // Schrittweite y Intervall-Achse

        /*
        ----------------------------------------------------
        Parameter der Reglertypen (Kp, Tn) an das Intervall
        von W(s)-int pruefen und Begrenzung ggf. setzen
        ----------------------------------------------------
         */

        double Kp = up2durchflussregelung.Kp;
        // These are local copies, so the clamping below leaves the static fields unchanged. Static
        // doubles that were never assigned read 0.0, which the lower bound raises to 0.01.
        double Tn = up2durchflussregelung.Tn;

        /*
        ---------------------------------------------------
        Kp liegt im Bereich [0.01 100],
        Tn im Bereich [0.01 1000] fest
        ---------------------------------------------------
         */

        if (Kp<0.01) {
            Kp =0.01;
        }
        if (Kp>100) {
            Kp = 100;
        }
        // The lower Tn bound also keeps h/Tn in the controller step finite.
        if (Tn<0.01) {
            Tn =0.01;
        }
        if (Tn>1000) {
            Tn = 1000;
        }

        /*
        ---------------------------------------------------
        Parameter des Reglertyps ausgeben
        ---------------------------------------------------
         */

        paint.setColor(Color.BLACK); // Farbe
        paint.setTextSize(20); // Schriftgroesse
        String str1="Sprungantwort nach Sollwertsprung:";
        canvas.drawText(str1, 10,20, paint);
        canvas.drawText("Kp [1] = ", 10,45, paint);
        canvas.drawText(String.valueOf(Kp), 90,45, paint);
        canvas.drawText("Tn [s] = ", 160,45, paint);
        canvas.drawText(String.valueOf(Tn), 240,45, paint);

        /*
        ---------------------------------------------------
        Parameter der Regelstrecke
         ---------------------------------------------------
         */

        double Ks = 1.2;
        double T1 = 1.0;
        double T2 = 0.33;
        // Tt becomes a sample delay below: 0.45/0.01 + 0.5 truncates to 45. The +0.5 rounds to
        // nearest, so a quotient slightly under 45 cannot become 44.
        double Tt = 0.45;

        /*
        ---------------------------------------------------
        Schrittweite der Iteration
        ---------------------------------------------------
         */

        double h = 0.01;

        /*
        ---------------------------------------------------
        Totzeit als Index
        ---------------------------------------------------
         */

        int idTt = (int)(Tt/h+0.5);

        /*
        ---------------------------------------------------
        Arrays mit Werten der Regelgroesse und deren Verlaeufe
        ---------------------------------------------------
         */

        double w_alt = 2;
        double w_neu = 4;
        // Index i stands for time i*h, so 2001 samples run from 0 to 20 s, which matches the
        // 20-second time axis.
        double[] w = new double[2001];
        double[] x = new double[2001];
        double[] y = new double[2001];
        double[] xh1 = new double[2001];
        double[] xh2 = new double[2001];

        /*
        ---------------------------------------------------
        Arrays fuellen
        ---------------------------------------------------
         */

        for (int i = 0; i < 200 ; i++) {
            w[i] = w_alt;
        }

        // The setpoint steps from 2 to 4 at index 200, that is at t = 2 s.
        for (int i = 200; i < 2001 ; i++) {
            w[i] = w_neu;
        }

        // Start in steady state for w_alt: x = xh2 = 2 and xh1 = y = 2/Ks ≈ 1.667. The error is
        // then zero and nothing moves before the step. xh1[0..idTt] is never overwritten and keeps
        // this value as the dead-time history.
        for (int i = 0; i < 2001 ; i++) {
            x[i] = w_alt;
            xh2[i] = x[i];
            xh1[i] = xh2[i]/Ks;
            y[i] = xh1[i];
        }

        /*
        ---------------------------------------------------
        Iteration: PI-Regler, Totzeit und zwei
        Verzoegerungsglieder erster Ordnung
        ---------------------------------------------------
         */

        for (int i = 1; i < 2000; i++) {
            // PI controller in velocity form: the output changes by Kp*((1+h/Tn)*e[i] - e[i-1]).
            // Example with Kp=1, Tn=1 at i=200: e=2 and the previous e=0, so y rises by 2.02.
            y[i] = y[i-1]
                    + ((1 + h/Tn) * (w[i] - x[i]) - (w[i-1] - x[i-1]))
                     * Kp;
            // Dead time: y[i] reaches the plant idTt samples later. Targets beyond index 2000 are
            // dropped.
            if (i + idTt < 2001) {
                xh1[i + idTt] = y[i];
            }
            // Two first-order lags by explicit Euler. i+1 stays at or below 2000 because the loop
            // ends at 1999.
            xh2[i + 1] = xh2[i] + h / T1 * (xh1[i] * Ks - xh2[i]);
            x[i + 1] = x[i] + h / T2 * (xh2[i] - x[i]);
        }

        // The loop never computes y[2000], so without this copy it would keep its initial value.
        y[2000] = y[1999];

        /*
        ---------------------------------------------------
        Begrenzung der Regelgroesse x
        ---------------------------------------------------
         */

        for (int i = 0; i < 2001; i++) {
            // Clamp to the drawn range 0..10 so the red curve stays inside the grid. This runs
            // after the simulation, so the clamp does not feed back into it.
            if (x[i]<0) {
                x[i] = 0;
            }
            if (x[i]>10) {
                x[i] = 10;
            }
        }

        /*
         ----------------------------------------------------
         Diagramm vorbereiten: Rasterlinien, Stuetzstellen etc
         ----------------------------------------------------
          */

        /*
        ---------------------------------------------------
        Startpunkt X(0,0) und Schrittweiten
        in x- und y-Richtung
        ---------------------------------------------------
         */

        int X0 = canvas.getWidth()/10;
        // The grid has 20 columns of width/25 starting at width/10, and 10 rows of (height/2)/12
        // above the vertical centre. Example for 1000x1600: X0=100, dx2=40, right edge 900;
        // Y0=800, dy2=66, top line at 140.
        int dx2 = canvas.getWidth()/25;
        int Y0 = canvas.getHeight()/2;
        int dy2 = Y0/12;

        /*
        ---------------------------------------------------
        Raster-Linien hellgrau => koennen dabei je nach
        Helligkeit und Kontrastempfinden in Projektor-Augen
        unsichtbar bleiben!
        ---------------------------------------------------
         */

        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(0); // duenn, auch nach dem ersten Bild

        /*
        ---------------------------------------------------
        Senkrechtes Raster [0-20]
        ---------------------------------------------------
         */

        for (int i = 0; i <= 20 ; i++) {
            // One column per second of simulated time.
            canvas.drawLine(i*dx2+X0,Y0,i*dx2+X0,Y0-dy2*10,paint);
        }

        /*
        ---------------------------------------------------
        Waagerechtes Raster
        ---------------------------------------------------
         */

        for (int i = 0; i <= 10 ; i++) {
            canvas.drawLine(X0,Y0-i*dy2,dx2*20+X0,Y0-i*dy2,paint);
        }

        /*
        ---------------------------------------------------
        Hauptmarkierungen
        ---------------------------------------------------
         */

        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);

        /*
        ---------------------------------------------------
        senkrechte Hauptmarkierungen alle 10 Abschnitte
        ---------------------------------------------------
         */

        for (int i = 0; i <= 2; i++) {
            // i*10 gives the lines at 0, 10 and 20 s.
            canvas.drawLine(i*10*dx2+X0,Y0,
                    i*10*dx2+X0,Y0-dy2*10,paint);
        }

        /*
        ---------------------------------------------------
        waagerechte Hauptmarkierungen alle 5 Abschnitte
        ---------------------------------------------------
         */

        for (int i = 0; i <= 2; i++) {
            // i*5 gives the lines at values 0, 5 and 10.
            canvas.drawLine(X0,Y0-i*5*dy2,dx2*20+X0,
                    Y0-i*5*dy2,paint);
        }

        /*
        ---------------------------------------------------
        Beschriftungen
        ---------------------------------------------------
         */

        paint.setColor(Color.BLACK);
        paint.setTextSize(20);

        /*
        ---------------------------------------------------
        senkrechte Beschriftungen alle 10 Abschnitte
        Zeitachse
        ---------------------------------------------------
         */

        canvas.drawText("0s", X0-4, Y0+18, paint);
        // Small x offsets roughly centre each label on its line. The baseline sits 18 px below the
        // axis.
        canvas.drawText("10s", 10*dx2+X0-9, Y0+18,
                paint);
        canvas.drawText("20s", 20*dx2+X0-9, Y0+18,
                paint);
        canvas.drawText("t[s]", 14*dx2+X0, Y0+18,
                paint);

        /*
        ---------------------------------------------------
        waagerechte Beschriftungen alle 5 Abschnitte
        Wertachse
        ---------------------------------------------------
         */

        canvas.drawText("0", X0-14, Y0+3,
                paint);
        canvas.drawText("5", X0-14, Y0-5*dy2+5,
                paint);
        canvas.drawText("10", X0-23, Y0-10*dy2+5,
                paint);

        /*
        ---------------------------------------------------
        Kennzeichnung der Kurven, links ausserhalb
        der Zeichenflaeche
        W(s) 1. Kurve
        X(s) 2. Kurve
        ---------------------------------------------------
         */

        paint.setColor(Color.GREEN);
        // The legend sits left of the grid in the same colors as the curves.
        canvas.drawText("W", X0-22, Y0-dy2*8,
                paint);

        paint.setColor(Color.RED);
        canvas.drawText("X", X0-20, Y0-dy2*7,
                paint);

        /*
        ---------------------------------------------------
        Kurven darstellen
        ---------------------------------------------------
         */

        paint.setColor(Color.GREEN);

        /*
         ----------------------------------------------------
         Dicke der Linien:
         ----------------------------------------------------
          */

        paint.setStrokeWidth(3);

        /*
        ---------------------------------------------------
        1. Kurve w(t) gruen
        ---------------------------------------------------
         */

        for (int i = 0; i < 2000; i++) {
            int x1, x2, y1, y2;
            // Maps the sample index to a pixel: 2000 samples over 20*dx2 is 100 samples per
            // column, so i=1000 lands on the 10 s line. The division is done in double so the
            // fraction is not lost before truncation.
            x1 = X0+(int)(20.0*i*dx2/2000.0);
            // Screen y grows downward, so values are subtracted from Y0.
            y1 = Y0-(int)(w[i]*dy2);
            x2 = X0+(int)(20.0*(i+1)*dx2/2000.0);
            y2 = Y0-(int)(w[i+1]*dy2);
            canvas.drawLine(x1, y1, x2, y2, paint);
        }

        /*
        ---------------------------------------------------
        2. Kurve x(t) rot
        ---------------------------------------------------
         */

        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        for (int i = 0; i < 2000; i++) {
            int x3, x4, y3, y4;
            x3 = X0+(int)(20.0*i*dx2/2000.0);
            // Same mapping as the green curve. x is already limited to 0..10.
            y3 = Y0-(int)(x[i]*dy2);
            x4 = X0+(int)(20.0*(i+1)*dx2/2000.0);
            y4 = Y0-(int)(x[i+1]*dy2);
            canvas.drawLine(x3, y3, x4, y4, paint);
        }

        /*
         ----------------------------------------------------
         Zusaetzliche Informationen in schwarz unter dem
         Diagramm
         ----------------------------------------------------
          */

        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        String s1 = "Weitere Informationen findet man, wenn";
        // The text block starts 75 px below the time axis, with 25 px line spacing.
        canvas.drawText(s1, 10,Y0+75, paint);
        String s2 = "man unter www.google.de den String";
        canvas.drawText(s2, 10,Y0+100, paint);
        String s3 = "'iterative Optimierung der Reglerparameter'";
        canvas.drawText(s3, 10,Y0+125, paint);
        String s4 = "eingibt. Die gesuchte Versuchsanleitung findet";
        canvas.drawText(s4, 10,Y0+150, paint);
        String s5 = "man dann unter ' pdf ... Versuch 1'";
        canvas.drawText(s5, 10,Y0+175, paint);
        String s6 = "... Labor Regelungstechnik ... www.university.example ...";
        canvas.drawText(s6, 10,Y0+200, paint);
    }
}
