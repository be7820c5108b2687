/*
 * Text-editing screen for a group name: it shows the text passed in the data extra with the cursor
 * at its end, and on save returns the trimmed text with RESULT_OK.
 */
package sytalia.app.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import sytalia.app.R;

/** Edits the text handed in "data" and returns it in "data". */
public class EditActivity extends BaseActivity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ((TextView) findViewById(R.id.titleTextView)).setText("修改群名称");
        ((TextView) findViewById(R.id.rightTextViewBtn)).setText("保存");
        editText = (EditText) findViewById(R.id.edittext);
        editText.setText(getIntent().getStringExtra("data"));
        editText.setSelection(editText.length());
    }

    public void rightOclick(View view) {
        // Trimmed, so an entry of only spaces comes back as an empty string.
        setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString().trim()));
        finish();
    }
}
