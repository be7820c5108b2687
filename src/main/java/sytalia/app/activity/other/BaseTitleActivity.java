package sytalia.app.activity.other;

import sytalia.app.activity.im.BaseActivity;

/** A screen with the app's title bar (back button). */
public class BaseTitleActivity extends BaseActivity {
}
