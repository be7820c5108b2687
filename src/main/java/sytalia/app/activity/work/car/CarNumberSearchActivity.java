/*
 * Shows a screen titled with a fixed greeting, whose list is bound to a ContactIndexAdapter over a
 * user list created empty here.
 */
package sytalia.app.activity.work.car;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.ContactIndexAdapter;
import sytalia.app.domain.User;

public class CarNumberSearchActivity extends BaseActivity {

    private TextView titleText;
    private ListView resultList;
    private List<User> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_number_search);
        resultList = (ListView) this.findViewById(R.id.lv_car_data);
        titleText = (TextView) findViewById(R.id.titleTextView);
        titleText.setText("你好");
        users = new ArrayList<User>();
        // Nothing in this class adds users afterwards, so the adapter stays backed by the empty
        // list.
        ContactIndexAdapter adapter = new ContactIndexAdapter(this, users);
        resultList.setAdapter(adapter);
    }
}
