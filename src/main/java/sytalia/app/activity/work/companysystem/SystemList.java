/*
 * Lists company regulations in three sections. One request fetches all regulations on create, and
 * its entries are sorted by result key into personnel, administration and finance lists. Each
 * non-empty list is then bound to its list view through one shared adapter class. Each row shows a
 * single label and a down arrow. Tapping a row opens the entry's attachments in an image viewer
 * when it has any, and otherwise opens the detail screen for its id. The three list fields are
 * filled by the network callback and read by bindAdapters and the adapters; they are only ever
 * appended to.
 */
package sytalia.app.activity.work.companysystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.work.approval.ShowAttachBigPage;
import sytalia.app.domain.DataBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.LListView;

/**
 * 规章制度列表
 */
@SuppressWarnings({"unchecked", "depre"})
public class SystemList extends BaseActivity {
    // Section views, each bound in bindAdapters to the list with the matching label below.
    private LListView financeListView;//财务
    private LListView personnelListView;//人事
    private LListView administrationListView;//行政
    // Filled in response order by loadRecords' success callback and handed by reference to the
    // adapters built in bindAdapters. They start empty and are never reset, so a second load would
    // add its entries after the existing ones.
    private List<DataBean> personnelList = new ArrayList<DataBean>();
    private List<DataBean> financeList = new ArrayList<DataBean>();
    private List<DataBean> administrationList = new ArrayList<DataBean>();

    // Gives each section a fresh adapter only when its list has entries. An empty section gets no
    // adapter set here.
    private void bindAdapters() {
        if (personnelList != null && personnelList.size() != 0) {
            DataBeanAdapter adapter = new DataBeanAdapter(personnelList, SystemList.this);
            personnelListView.setAdapter(adapter);
        }

        if (financeList != null && financeList.size() != 0) {
            DataBeanAdapter adapter = new DataBeanAdapter(financeList, SystemList.this);
            financeListView.setAdapter(adapter);
        }

        if (administrationList != null && administrationList.size() != 0) {
            DataBeanAdapter adapter = new DataBeanAdapter(administrationList, SystemList.this);
            administrationListView.setAdapter(adapter);
        }
    }

    // Adapter over one section's list. getItemId is just the position, so ids change if entries
    // shift.
    private class DataBeanAdapter extends BaseAdapter {
        private Context context;
        private List<DataBean> dataList;

        public DataBeanAdapter(List<DataBean> dataList, Context context) {
            this.dataList = dataList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // View-holder reuse: a row is inflated and its three child views cached in the tag
            // only when no recycled view is given. Recycled rows reuse the cached holder, so every
            // field below must be set on each call. Inflating with a null parent means the row
            // root's layout params are not applied.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.row_item_simple2, null);

                holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
                holder.rightImageView = (ImageView) convertView.findViewById(R.id.rightImageView);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.avatarView.setVisibility(View.GONE);
            holder.rightImageView.setImageResource(R.drawable.sys_list_down);
            // The row label is the bean's id field, while a click without attachments passes its
            // nid field, which loadRecords sets from the entry's "id".
            holder.nameView.setText(dataList.get(position).id);
            // A new listener is attached on every bind and captures this position, so a recycled
            // row opens the entry it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> attachlist = dataList.get(position).list;

                    // An entry with at least one URL opens the attachment viewer at index 0 with
                    // the full list. loadRecords builds each list as an ArrayList, which the cast
                    // below relies on. Entries with no URLs open SystemInfoActivity with nid as
                    // the "nid_" extra it reads.
                    if (attachlist != null && attachlist.size() > 0) {
                        Intent intent = new Intent(SystemList.this, ShowAttachBigPage.class);
                        intent.putExtra("attchimageurl", attachlist.get(0));
                        intent.putStringArrayListExtra("attchimagelisturl", (ArrayList<String>) attachlist);
                        intent.putExtra("posid", 0);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(SystemList.this, SystemInfoActivity.class).putExtra("nid_", dataList.get(position).nid));
                    }

                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView avatarView;
            ImageView rightImageView;
            TextView nameView;
        }
    }

    // Posts one page request for all regulations, sending hackName and the page index (as a
    // decimal string) through ApiParams.forPage. The flag given to ResponseHandler is true only
    // when pageidx is 1; onCreate's call with 1 passes true.
    private void loadRecords(String hackName, int pageidx) {
        boolean bLoadMore = pageidx == 1 ? true : false;

        HttpRequestManager.getInstance().post(this, ApiEndpoints.selectRegulationAllUrl, ApiParams.forPage(hackName, pageidx + ""),
                new ResponseHandler(this, bLoadMore) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        AppUtils.showErrorToast(statusCode);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        // Parsing is not guarded here. A malformed body or a missing errorCode
                        // throws before bindAdapters below is reached.
                        JSONObject json = JSONObject.parseObject(new String(responseBody));
                        String errorCode = json.getString("errorCode");
                        if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
                            JSONObject result = json.getJSONObject("result");

                            // 人事
                            if (!TextUtils.isEmpty(result.getString("726"))) {
                                JSONArray jsonArray = result.getJSONArray("726");
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Each entry's fileList is reduced to its non-blank httppath
                                    // values; for example, paths "a", "" and "b" give [a, b]. With
                                    // no fileList the bean gets an empty list, which makes its row
                                    // open the detail screen instead of the viewer.
                                    JSONArray jsonArray2 = object.getJSONArray("fileList");
                                    List<String> list = new ArrayList<>();
                                    if (jsonArray2 != null && jsonArray2.size() > 0) {
                                        for (int j = 0; j < jsonArray2.size(); j++) {
                                            if (!TextUtils.isEmpty(jsonArray2.getJSONObject(j).getString("httppath"))) {
                                                list.add(jsonArray2.getJSONObject(j).getString("httppath"));
                                            }
                                        }

                                    }

                                    // The bean takes the title and the URL list, and nid is set
                                    // separately from the entry's "id" for the row click to pass
                                    // on.
                                    DataBean bean = new DataBean(object.getString("title"), list);
                                    bean.nid = object.getString("id");
                                    personnelList.add(bean);
                                }
                            }
                            // 行政
                            if (!TextUtils.isEmpty(result.getString("727"))) {
                                // Same parsing as the personnel block, appending to
                                // administrationList.
                                JSONArray jsonArray = result.getJSONArray("727");
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    JSONArray jsonArray2 = object.getJSONArray("fileList");
                                    List<String> list = new ArrayList<>();
                                    if (jsonArray2 != null && jsonArray2.size() > 0) {
                                        for (int j = 0; j < jsonArray2.size(); j++) {
                                            if (!TextUtils.isEmpty(jsonArray2.getJSONObject(j).getString("httppath"))) {
                                                list.add(jsonArray2.getJSONObject(j).getString("httppath"));
                                            }
                                        }

                                    }
                                    DataBean bean = new DataBean(object.getString("title"), list);
                                    bean.nid = object.getString("id");
                                    administrationList.add(bean);
                                }
                            }
                            // 财务
                            if (!TextUtils.isEmpty(result.getString("730"))) {
                                // Same parsing again, appending to financeList.
                                JSONArray jsonArray = result.getJSONArray("730");
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    JSONArray jsonArray2 = object.getJSONArray("fileList");
                                    List<String> list = new ArrayList<>();
                                    if (jsonArray2 != null && jsonArray2.size() > 0) {
                                        for (int j = 0; j < jsonArray2.size(); j++) {
                                            if (!TextUtils.isEmpty(jsonArray2.getJSONObject(j).getString("httppath"))) {
                                                list.add(jsonArray2.getJSONObject(j).getString("httppath"));
                                            }
                                        }
                                    }
                                    DataBean bean = new DataBean(object.getString("title"), list);
                                    bean.nid = object.getString("id");
                                    financeList.add(bean);
                                }
                            }
                        } else {
                            // On a server error the message is shown, and the forbidden code also
                            // logs the user out. bindAdapters still runs below with whatever the
                            // lists already held.
                            ToastUtils.show(json.getString("message"));
                            if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                AppUtils.restartAppAfterLogout(SystemList.this);
                            }
                        }

                        bindAdapters();
                    }

                });
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemlist);

        financeListView = (LListView) this.findViewById(R.id.lv_caiwu);
        administrationListView = (LListView) this.findViewById(R.id.lv_xingzheng);
        personnelListView = (LListView) findViewById(R.id.lv_renshi);

        ((TextView) findViewById(R.id.titleTextView)).setText("规章制度");

        RelativeLayout topbarLayout = (RelativeLayout) this.findViewById(R.id.top_bar_main);
        // The top bar colour comes from the "color" key of the "change_color" preferences, falling
        // back to the normal top-bar colour resource when none is stored.
        SharedPreferences mySharedPreferences = getSharedPreferences("change_color", Activity.MODE_PRIVATE);
        int bg = mySharedPreferences.getInt("color", this.getResources().getColor(R.color.top_bar_normal_bg));
        topbarLayout.setBackgroundColor(bg);

        personnelListView.setFocusable(false);
        // Starts the single load with an empty hackName and page 1. The lists fill only when its
        // callback runs.
        loadRecords("", 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
