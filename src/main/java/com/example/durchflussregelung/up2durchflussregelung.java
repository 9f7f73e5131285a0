/*
 * Shares Kp and Tn as static fields; the plotting view reads them on each draw and clamps its
 * local copies.
 */
package com.example.durchflussregelung;

public class up2durchflussregelung {

    /*
     ----------------------------------------------------
     Parameter der Reglertypen (Kp, Tn)
     ----------------------------------------------------
     */
    static double Kp;
    static double Tn;
}
