package android.support.v7.a;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in: the shrunk name under which the code uses appcompat's AppCompatActivity. It hands
 * everything on to the real class of com.android.support:appcompat-v7.
 */
public class e extends AppCompatActivity {
}
