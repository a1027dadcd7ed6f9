/*
 * Two static helpers: one plays an animation resource on a view, the other shows a long Toast.
 */
package lib.maps.core.helpers;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

/**
 * Starts an animation on a view; shows a message.
 */
public class ViewHelper {

    public static void startAnimation(Context context, View view, int animation) {
        // animation is an anim resource id; loadAnimation throws Resources.NotFoundException for
        // an unknown id.
        view.startAnimation(AnimationUtils.loadAnimation(context, animation));
    }

    public static void showMessage(Context context, View view, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
