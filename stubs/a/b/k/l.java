// Stand-in for AppCompat's activity base (obfuscated name): fragment manager and action bar access.
package a.b.k;

import android.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

public class l extends AppCompatActivity {
    public a.l.a.j i() {
        return getSupportFragmentManager();
    }

    public a_2 n() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a_2(bar);
    }
}
