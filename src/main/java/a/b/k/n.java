package a.b.k;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base activity of the screens.
 */
public class n extends AppCompatActivity {

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** The screen, whose c() and d() set up its action bar; null without one. */
    public n w() {
        return getSupportActionBar() == null ? null : this;
    }

    public void c(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    public void d(boolean enabled) {
        getSupportActionBar().setDisplayShowHomeEnabled(enabled);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return A();
    }

    /** The up-arrow hook. */
    public boolean A() {
        return super.onSupportNavigateUp();
    }
}
