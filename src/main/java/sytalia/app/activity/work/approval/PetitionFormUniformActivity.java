/*
 * Opens a generic form screen that only inflates activity_petition_form_uniform, with no data
 * loading or event handling.
 */
package sytalia.app.activity.work.approval;

import android.os.Bundle;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;

/**
 * 通用表单
 *
 */
public class PetitionFormUniformActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petition_form_uniform);


    }
}
