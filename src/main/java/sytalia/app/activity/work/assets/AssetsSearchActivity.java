/*
 * Shows the asset search layout only; it binds no views and loads no data.
 */
package sytalia.app.activity.work.assets;

import android.os.Bundle;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;

public class AssetsSearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_search);
    }
}
