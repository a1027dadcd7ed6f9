package a.b.k;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

/**
 * Starts an animation on a view; shows a message.
 */
public class x {

    public static void a(Context context, View view, int animation) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animation));
    }

    public static void a(Context context, View view, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
