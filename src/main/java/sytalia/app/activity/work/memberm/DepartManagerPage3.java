/*
 * Lists the sub-departments passed in the "d_list" extra, and opens DepartManagerPage2 for a
 * tapped one with request 100. A result of 100 from that page, or a call to search, sets result
 * 100 and finishes, so the close signal travels back up the page stack. The "gid" extra scopes the
 * search page.
 */
package sytalia.app.activity.work.memberm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.DepartmentAdapter;
import sytalia.app.model.Department;

/**
 * 
 * 下级部门列表页
 *
 */
public class DepartManagerPage3 extends BaseActivity {
	private ListView listView;
	private DepartmentAdapter adapter;
	private List<Department> departments;
	private TextView searchText;
	private String gid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_depart_manager_list_page);
		// The serialized list that DepartManagerPage2 sends from its department tab.
		departments = (List<Department>) getIntent().getSerializableExtra("d_list");
		this.gid = getIntent().getStringExtra("gid");
		initViews();
		// Built once from the received list; this page loads nothing itself.
		adapter=new DepartmentAdapter(departments, DepartManagerPage3.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// The child page's title comes from the tapped department's name.
				startActivityForResult(new Intent(DepartManagerPage3.this, DepartManagerPage2.class).
						putExtra("gid", departments.get(position).getId()).
						putExtra("d_name",departments.get(position).getName()), 100);
			}
		});

	}

	private void initViews() {
		((TextView) findViewById(R.id.titleTextView)).setText("组织架构");
		((ImageView) findViewById(R.id.rightImageViewBtn))
				.setImageResource(R.drawable.close_);
		listView = (ListView) findViewById(R.id.listview);
		searchText = (TextView) this.findViewById(R.id.departSearchEditText);
		searchText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DepartManagerPage3.this,DepartMentSearchByGidActivity.class).putExtra("gid", gid));
			}
		});
	}

	@Override
	public void back(View v) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes a deeper page's close signal on to the caller.
		if (100==resultCode) {
			setResult(100);
			finish();
		}

	}


	/**
	 * Finishes with result 100 just as a deeper close does, so the calling page unwinds too.
	 */
	public void search(View v) {
		setResult(100);
		finish();
	}
}
