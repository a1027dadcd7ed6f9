/*
 * A static onBack hook for the map screen's back presses; its body runs no code.
 */
package com.solvavan.hurenetr.ui.activity.map;

/**
 * Told of each back press on the map screen.
 */
public class BackNavigation {

    public static void onBack() {
    }
}
