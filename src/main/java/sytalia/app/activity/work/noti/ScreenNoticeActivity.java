/*
 * Lets the user pick a type from a spinner and type a theme and a title, then returns them to the
 * caller and closes. onCreate decides the mode once: a non-empty "titleName" extra selects the
 * minutes names and ids and puts that name in the heading; anything else selects the notice lists.
 * screen() maps the spinner position back to an id through typeIds, so each names array and its
 * ids array must keep the same order and length.
 */
package sytalia.app.activity.work.noti;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;

/** Filter of the notices (of the meeting minutes when titleName is passed): type, theme and title, handed back with result 4096. */
public class ScreenNoticeActivity extends BaseActivity {
    /**
     * Index i here goes with index i of NOTICE_NAMES; picking the third name (index 2) sends type
     * "732". Adding a name without its id shifts every later lookup.
     */
    private static final String[] NOTICE_IDS = {"", "731", "732", "733", "809", "810", "1937"};
    private static final String[] NOTICE_NAMES = {"全部", "人事公告", "行政公告", "财务公告", "公司通知", "部门通知", "公示"};
    /**
     * Same pairing rule for the minutes lists, which hold three entries each.
     */
    private static final String[] MINUTES_IDS = {"", "1039", "1040"};
    private static final String[] MINUTES_NAMES = {"全部", "公司会议", "部门会议"};
    /**
     * Points at the ids array that matches the names shown in the spinner. screen() reads it, so
     * onCreate must have set it first.
     */
    private String[] typeIds;
    private Spinner typeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_notice);
        String titleName = getIntent().getStringExtra("titleName");
        // TextUtils.isEmpty is true for both null and "", so a missing extra and an empty one both
        // give the notice mode.
        boolean minutes = !TextUtils.isEmpty(titleName);
        ((TextView) findViewById(R.id.titleTextView)).setText((minutes ? titleName : "通知公告") + "筛选");
        // Chosen with the same flag as the adapter names below, so spinner position i always maps
        // to typeIds[i].
        typeIds = minutes ? MINUTES_IDS : NOTICE_IDS;
        typeSpinner = (Spinner) findViewById(R.id.sp_type);
        typeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, minutes ? MINUTES_NAMES : NOTICE_NAMES));
    }

    public void screen(View v) {
        // The spinner starts on position 0, so the first id is sent when the user never touches
        // it. Both text fields are trimmed, so input made only of spaces comes back as "".
        setResult(4096, new Intent().putExtra("type", typeIds[typeSpinner.getSelectedItemPosition()])
                .putExtra("theme", ((EditText) findViewById(R.id.et_theme)).getText().toString().trim())
                .putExtra("title", ((EditText) findViewById(R.id.et_title)).getText().toString().trim()));
        // Called after setResult so the caller's onActivityResult receives code 4096 with these
        // extras.
        finish();
    }
}
