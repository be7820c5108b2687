/*
 * Keeps a list of SelectedUser entries, seeded from the launching intent's "data" extra, extended
 * with picks returned by PatrolPeopleActivity, and shortened when a row is tapped. Every change
 * goes through add(), which merges users whose uid is not held yet and then rebuilds the adapter
 * from users. The adapter rows therefore mirror the list in order, and a row position is always an
 * index into users. The right button returns the whole list under "data" with result 123456, the
 * same code this screen waits for from the picker.
 */
package sytalia.app.activity.work.patrolmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.SelectedUser;
import sytalia.app.utils.RequestCodes;

/** 奖惩申请 -> 人员: the chosen people (tap one to drop it), more added from PatrolPeopleActivity, handed back as "data". */
public class ChoseUserActivity extends BaseActivity {

    /**
     * The list the rows mirror. The adapter holds only each userName, in the same order.
     */
    private ArrayList<SelectedUser> users = new ArrayList<SelectedUser>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_user);
        ((TextView) findViewById(R.id.titleTextView)).setText("奖惩人员");
        ((TextView) findViewById(R.id.rightTextViewBtn)).setText(R.string.ok);
        // Created without a list of its own; add() fills it after each change.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.lv_user);
        listView.setAdapter(adapter);
        // Without a "data" extra this is null, which add() treats as nothing to merge, so the
        // screen opens empty.
        add((List<SelectedUser>) getIntent().getSerializableExtra("data"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is also the index in users, because add() rebuilds the rows
                // in list order.
                users.remove(position);
                // Passing null merges nothing and only redraws the rows from the shortened list.
                add(null);
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ChoseUserActivity.this, PatrolPeopleActivity.class), RequestCodes.PICK_REQUEST);
            }
        });
    }

    /**
     * Merges by uid and skips any user already held. users grows during the loop, so duplicates
     * inside more are dropped too. Example: holding A (uid 1) and given [A, B (uid 2), B], A is
     * skipped, the first B is added and the second B is skipped, leaving [A, B].
     */
    private void add(List<SelectedUser> more) {
        for (SelectedUser u : more == null ? new ArrayList<SelectedUser>() : more) {
            boolean known = false;
            for (SelectedUser k : users) {
                // Keeps scanning after a match; the outcome is the same as stopping at the first
                // equal uid.
                known |= k.uid.equals(u.uid);
            }
            if (!known) {
                users.add(u);
            }
        }
        // Clears and refills the adapter on every call, so a removal, a merge or a no-op all leave
        // the rows matching users.
        adapter.clear();
        for (SelectedUser u : users) {
            adapter.add(u.userName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 123456 is merged. A cancelled pick returns another code and is ignored,
        // so data is not read in that case.
        if (resultCode == 123456) {
            add((List<SelectedUser>) data.getSerializableExtra("data"));
        }
    }

    public void rightOclick(View view) {
        // Puts the users list itself into the result as a Serializable ArrayList.
        setResult(123456, new Intent().putExtra("data", users));
        finish();
    }
}
