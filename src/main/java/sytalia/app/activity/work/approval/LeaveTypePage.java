/*
 * Opens a picker whose contents depend on the "title" extra: onCreate maps the title string to an
 * index, and the index picks the data source. Index 0 uses a dedicated all-dictionary request for
 * leave types, 15 builds two fixed local items, and the remaining listed indices go through
 * loadDictionary with a kind key and module. Every path that loads data replaces the items list
 * and attaches a new TypeAdapter to listView. A progress HUD shown at start is dismissed and
 * nulled by whichever callback or branch reaches it first. Tapping a row returns its id and label,
 * plus the memo for leave types, under result code 1001 and finishes.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.view.ProgressHUD;

/**
 * 按传入的标题加载对应的字典类型，并返回所选项
 */
public class LeaveTypePage extends BaseActivity {


    private ListView listView;
    private TypeAdapter adapter;
    /**
     * Replaced with a new list on each load; the adapter holds whichever list was current when it
     * was built.
     */
    private List<KindItem> items;
    /**
     * Set to null once dismissed, so the several dismissal points each become a no-op after the
     * first one runs.
     */
    private ProgressHUD progressHud;

    /**
     * Posts the given dictionary key and module to the by-kind endpoint. On success it maps each
     * entry's upper-case "ID" and "LABEL" into KindItems. Otherwise it dismisses the HUD, toasts
     * the server message and, for the forbidden code, restarts the app after logout.
     */
    private void loadDictionary(String dictionaryKey, String moduleName) {
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl, ApiParams.forKindType(dictionaryKey, moduleName), new ResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Dismisses the HUD and shows a toast chosen from the HTTP status code.
                if (progressHud != null) {
                    if (progressHud.isShowing()) progressHud.dismiss();
                    progressHud = null;
                }
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The success branch does not dismiss the HUD itself, so for that case dismissal
                // is left to this callback.
                if (progressHud != null) {
                    if (progressHud.isShowing()) progressHud.dismiss();
                    progressHud = null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject obj = JSONObject.parseObject(new String(responseBody));
                String code = obj.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(code)) {
                    JSONArray arr = obj.getJSONArray("result");
                    items = new ArrayList<KindItem>();
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject infoObj = arr.getJSONObject(i);
                        KindItem item = new KindItem();
                        // This endpoint's entries use upper-case keys, unlike the lower-case
                        // "id"/"label"/"memo" read in the leave-type branch.
                        item.setId(infoObj.getString("ID"));
                        item.setLabel(infoObj.getString("LABEL"));
                        items.add(item);
                    }
                    adapter = new TypeAdapter(items, LeaveTypePage.this);
                    listView.setAdapter(adapter);
                } else {
                    if (progressHud != null) {
                        if (progressHud.isShowing()) progressHud.dismiss();
                        progressHud = null;
                    }
                    ToastUtils.show(obj.getString("message"));
                    if (AppConfig.FORBIDDEN_CODE.equals(code)) {
                        AppUtils.restartAppAfterLogout(LeaveTypePage.this);
                    }
                }
            }
        });
    }


    @Override
    public void back(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_type_page);
        // The title drives both the heading and the data source; it is final so the row click
        // listener can read it later.
        final String title = getIntent().getStringExtra("title");
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText(title);
        listView = (ListView) findViewById(R.id.typeListView);


        //进度条
        progressHud = ProgressHUD.showNoMessage(this);

        // Any title not listed below leaves i at -1, which matches no case in the second switch,
        // so nothing is loaded and adapter stays null.
        int i = -1;
        // Maps titles to indices. For example "请假类型" maps to 0, the dedicated leave request, while
        // "吐槽类型" maps to 1 and "举报类型" to 14, and both of those reach FEEDBACK_TYPE.
        switch (title) {
            case "吐槽类型":
                i = 1;
                break;
            case "请假类型":
                i = 0;
                break;
            case "提醒类型":
                i = 7;
                break;
            case "是否匿名":
                i = 12;
                break;
            case "奖惩类型":
                i = 4;
                break;
            case "亲属关系":
                i = 6;
                break;
            case "未打卡类型":
                i = 5;
                break;
            case "事务类型":
                i = 2;
                break;
            case "菜品类型":
                i = 3;
                break;
            case "是否通过":
                i = 11;
                break;
            case "状态类别":
                i = 10;
                break;
            case "课程类别":
                i = 9;
                break;
            case "培训类别":
                i = 8;
                break;
            case "举报类型":
                i = 14;
                break;
            case "举报状态":
                i = 13;
                break;
            case "病假类型":
                i = 15;
                break;
        }
        switch (i) {
            case 0:
                // Leave types come from selectDictAllUrl with ApiParams.forLeave rather than the
                // by-kind endpoint, and each entry also carries a memo.
                HttpRequestManager.getInstance().post(this, ApiEndpoints.selectDictAllUrl, ApiParams.forLeave(), new ResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        if (progressHud != null) {
                            if (progressHud.isShowing()) progressHud.dismiss();
                            progressHud = null;
                        }
                        AppUtils.showErrorToast(statusCode);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (progressHud != null) {
                            if (progressHud.isShowing()) progressHud.dismiss();
                            progressHud = null;
                        }
                    }

                    @Override
                    public void onStart() {
                        // No extra start work; the HUD was already shown in onCreate.
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        // Parsing is wrapped so that a malformed body or missing result array
                        // lands in the catch, which dismisses the HUD and shows a generic error
                        // toast.
                        try {
                            String result = new String(bytes);
                            // The raw response is logged as JSON before parsing.
                            Logger.json(result);
                            JSONObject obj = JSONObject.parseObject(result);
                            String code = obj.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(code)) {
                                JSONArray arr = obj.getJSONArray("result");
                                items = new ArrayList<KindItem>();
                                // The loop uses i2 because i is already this callback's status
                                // code parameter.
                                for (int i2 = 0; i2 < arr.size(); i2++) {
                                    JSONObject infoObj = arr.getJSONObject(i2);
                                    // An entry is kept only when its id is non-empty and differs
                                    // from the excluded value.
                                    String id = infoObj.getString("id");
                                    // 跳过 id 为 964 的假期类型
                                    if (!TextUtils.isEmpty(id) && !id.equals("964")) {
                                        KindItem item = new KindItem();
                                        item.setId(id);
                                        item.setLabel(infoObj.getString("label"));
                                        // The memo is kept so the click listener can return it for
                                        // leave types.
                                        item.setMemo(infoObj.getString("memo"));
                                        items.add(item);
                                    }
                                }
                                adapter = new TypeAdapter(items, LeaveTypePage.this);
                                listView.setAdapter(adapter);
                            } else {
                                if (progressHud != null) {
                                    if (progressHud.isShowing()) progressHud.dismiss();
                                    progressHud = null;
                                }
                                // On the forbidden code the app restarts and the method returns
                                // before any toast, the reverse order of loadDictionary, which
                                // toasts first.
                                if (AppConfig.FORBIDDEN_CODE.equals(code)) {
                                    AppUtils.restartAppAfterLogout(LeaveTypePage.this);
                                    return;
                                }
                                ToastUtils.show(obj.getString("message"));
                            }

                        } catch (Exception e) {
                            if (progressHud != null) {
                                if (progressHud.isShowing()) progressHud.dismiss();
                                progressHud = null;
                            }
                            ToastUtils.showError(LeaveTypePage.this);
                        }
                    }
                });
                break;
            case 2:
                loadDictionary("ROUTINE_TYPE", "biz");
                break;
            case 3:
                loadDictionary("CLASSIFY_TYPE", "biz");
                break;
            case 4:
                loadDictionary("AWARD_PUNISH", "biz");
                break;
            case 5:
                loadDictionary("NOSIGN_TYPE", "biz");
                break;
            case 6:
                loadDictionary("QSLX", "biz");
                break;
            case 7:
                loadDictionary("CAR_MESSAGE_TYPE", "biz");
                break;
            case 8:
                loadDictionary("TRAIN_PROJECT_GROUP", "biz");
                break;
            case 9:
                loadDictionary("TRAIN_COURSE_TYPE", "biz");
                break;
            case 10:
                loadDictionary("COURSE_STATUS", "biz");
                break;
            case 11:
                loadDictionary("TRAIN_TEST", "biz");
                break;
            case 12:
                loadDictionary("YESORNOT", "sys");
                break;
            case 13:
                loadDictionary("DEAL_STATUS", "biz");
                break;
            case 14:
            // Case 14 falls through to 1, so both titles load the same FEEDBACK_TYPE dictionary.
            case 1:
                loadDictionary("FEEDBACK_TYPE", "biz");
                break;
            case 15:
                // No request is made for this case, so the HUD has to be dismissed here directly.
                if (progressHud != null) {
                    if (progressHud.isShowing()) progressHud.dismiss();
                    progressHud = null;
                }
                // Two fixed choices are built locally; their ids are what the caller receives as
                // "tid".
                items = new ArrayList<KindItem>();
                KindItem item1 = new KindItem();
                item1.setId("10010");
                item1.setLabel("按天");
                items.add(item1);
                KindItem item2 = new KindItem();
                item2.setId("10086");
                item2.setLabel("按小时");
                items.add(item2);
                adapter = new TypeAdapter(items, this);
                listView.setAdapter(adapter);
                break;
        }
        // Registered for every title. A tap returns "tid" and "tname", and adds "memo" only for
        // the leave-type title when the item has a non-empty memo.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KindItem item = (KindItem) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("tid", item.getId()).putExtra("tname", item.getLabel());
                if (!TextUtils.isEmpty(title) && title.equals("请假类型")) {
                    if (!TextUtils.isEmpty(item.getMemo())) {
                        intent.putExtra("memo", item.getMemo());
                    }
                }
                // The caller receives the fixed result code 1001 rather than a named constant.
                setResult(1001, intent);
                finish();
            }
        });
    }


    /**
     * Plain list adapter with one TextView per row showing the item's label; it reuses a recycled
     * view and its tagged holder when one is supplied.
     */
    class TypeAdapter extends BaseAdapter {
        private List<KindItem> items;
        Context context;
        LayoutInflater inflater;

        public TypeAdapter(List<KindItem> items, Context context) {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RoomViewHolder holder;
            // Starts null and is set either to a newly inflated row or to the recycled view passed
            // in.
            View convertView = null;
            if (view == null) {
                holder = new RoomViewHolder();
                // Inflated with no parent; the holder is stored in the tag so recycled rows skip
                // findViewById.
                convertView = inflater.inflate(R.layout.popwindow_liverooms_item, null);
                holder.roomNameView = (TextView) convertView.findViewById(R.id.roomnums);
                convertView.setTag(holder);
            } else {
                convertView = view;
                holder = (RoomViewHolder) convertView.getTag();
            }
            holder.roomNameView.setText(items.get(i).getLabel());
            return convertView;
        }

        class RoomViewHolder {
            TextView roomNameView;
        }
    }


}
