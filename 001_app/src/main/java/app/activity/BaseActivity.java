package app.activity;

import androidx.activity.ComponentActivity;

/**
 * The activity's declared superclass, which the Hilt base ComponentActivityBase extends.
 */
public abstract class BaseActivity extends ComponentActivity {
}
