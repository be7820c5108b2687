/*
 * Lets the user check one or more states from a dictionary list and returns the chosen titles and
 * ids to the caller. The dictionary reply is cached in the "kind_" preferences under
 * "kind_guzizt". onCreate builds from that cache through getDataZT, or fetches first through
 * getKindZT, which stores the reply and then calls getDataZT. A select-all box and row clicks stay
 * in step with each other, and the confirm button requires at least one checked row before
 * btnOperateList sends the result back.
 */
package sytalia.app.activity.work.assets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.adapter.DataBeanAdapter;
import sytalia.app.domain.DataBean;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.LListView;

public class AssetsStateActivity extends BaseActivity {
    private CheckBox statequanxuan;
    private LListView listview;
    /**
     * Filled only by getDataZT, which appends without clearing, and then handed to the adapter as
     * its data.
     */
    private List<DataBean> listZT = new ArrayList<>();
    /**
     * Stays null until getDataZT parses a qualifying cached reply. The button handlers check it
     * for null, and row clicks can only happen once rows exist.
     */
    private DataBeanAdapter mAdapter;
    private TextView asstes_Btn;

    /**
     * Builds the list from the cached reply only and never fetches. An empty cache shows an error
     * toast and leaves the list empty. Rows are added only when message equals the expected
     * literal, each built from an entry's ID and LABEL. A missing key throws JSONException, which
     * is logged, and mAdapter stays null.
     */
    private void getDataZT() {
        String str = "";
        if (!TextUtils.isEmpty(getSharedPreferences("kind_", 0).getString("kind_guzizt", ""))) {
            str = getSharedPreferences("kind_", 0).getString("kind_guzizt", "");
        } else {
            ToastUtils.showValue("\u9519\u8bef");
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(str);
                JSONArray jsonArry = null;
                if (!TextUtils.isEmpty(json.getString("message"))) {
                    if ("\u67e5\u8be2\u6210\u529f".equals(json.getString("message"))) {
                        jsonArry = json.getJSONArray("result");
                        DataBean db;
                        for (int i = 0; i < jsonArry.length(); i++) {
                            db = new DataBean(jsonArry.getJSONObject(i).getString("ID"), jsonArry.getJSONObject(i).getString("LABEL"));
                            listZT.add(db);
                        }
                        mAdapter = new DataBeanAdapter(this, listZT);
                        listview.setAdapter(mAdapter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void init() {
        statequanxuan = (CheckBox) findViewById(R.id.state_quanxuan);
        listview = (LListView) findViewById(R.id.list);
        asstes_Btn = (TextView) findViewById(R.id.asstes_Btn);
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_state);

        init();

        ((TextView) findViewById(R.id.titleTextView)).setText("\u9009\u62e9\u72b6\u6001");

        // A reply cached by an earlier getKindZT skips the network. Nothing in this class removes
        // or refreshes that cache.
        if (!TextUtils.isEmpty(getSharedPreferences("kind_", 0).getString("kind_guzizt", ""))) {
            getDataZT();
        } else {
            getKindZT();
        }

        statequanxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state when the click listener runs, so checking
                // the box selects every row and unchecking it clears them all.
                if (statequanxuan.isChecked()) {
                    btnSelectAllList();
                } else {
                    btnNoList();
                }
            }
        });
        asstes_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts checked rows only when the adapter exists and is editable. Otherwise the
                // count stays 0 and the toast appears instead of returning a result.
                int selectCount = 0;
                if (null != mAdapter) {
                    if (mAdapter.editable) {
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            if (((DataBean) mAdapter.getItem(i)).isCheck) {
                                selectCount++;
                            }
                        }
                    }
                }
                if (selectCount != 0) {
                    btnOperateList();
                } else {
                    ToastUtils.show("\u672a\u9009\u62e9\u72b6\u6001");
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (((DataBean) mAdapter.getItem(position)).isCheck) {
                    ((DataBean) mAdapter.getItem(position)).isCheck = false;
                } else {
                    ((DataBean) mAdapter.getItem(position)).isCheck = true;
                }
                mAdapter.notifyDataSetChanged();
                int selectCount = 0;
                if (null != mAdapter) {
                    if (mAdapter.editable) {
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            if (((DataBean) mAdapter.getItem(i)).isCheck) {
                                selectCount++;
                            }
                        }
                    }
                    // Keeps the select-all box in step with the rows. With 3 states, checking the
                    // third gives 3 == 3 and ticks the box, while unchecking one gives 2 and
                    // clears it. setChecked does not fire the box's click listener, so this does
                    // not trigger select-all or clear.
                    if (selectCount == mAdapter.getCount()) {
                        statequanxuan.setChecked(true);
                    } else {
                        statequanxuan.setChecked(false);
                    }
                }
            }
        });
    }

    //不选
    public void btnNoList() {
        if (null != mAdapter) {
            if (mAdapter.editable) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    ((DataBean) mAdapter.getItem(i)).isCheck = false;
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    //多选
    public void btnOperateList() {
        // list and listId are filled in adapter order, so entry i of each belongs to the same
        // state.
        ArrayList<String> list = new ArrayList<String>();
        ArrayList<String> listId = new ArrayList<String>();
        if (mAdapter.editable) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (((DataBean) mAdapter.getItem(i)).isCheck) {
                    list.add(((DataBean) mAdapter.getItem(i)).title);
                    listId.add(((DataBean) mAdapter.getItem(i)).id);
                }
            }
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putStringArrayList("list", list);
            b.putStringArrayList("listId", listId);
            intent.putExtra("listB", b);
            // STATE_SELECT is passed as the result code, and the two lists travel in a Bundle
            // under "listB". If the adapter is not editable, no result is set and the screen stays
            // open.
            setResult(RequestCodes.STATE_SELECT, intent);

            finish();
        }
    }

    //全选
    public void btnSelectAllList() {
        if (null != mAdapter) {
            if (mAdapter.editable) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    ((DataBean) mAdapter.getItem(i)).isCheck = true;
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    public void getKindZT() {
        // Fetches dictionary kind GDZCZT with "biz" as its type argument, and caches the reply
        // only when errorCode is the success code.
        HttpRequestManager.getInstance().request(this,ApiEndpoints.findDictByKindUrl,
                ApiParams.forKindType("GDZCZT", "biz"),
                new ResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject response = JSON.parseObject(new String(responseBody));
                        String errorCode = response.getString("errorCode");
                        if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                            SharedPreferences sp = AssetsStateActivity.this.getSharedPreferences("kind_", 0);
                            SharedPreferences.Editor editor = sp.edit();
                            // Stores the whole raw body rather than just the result array, because
                            // getDataZT parses it again and checks its message before reading
                            // result.
                            editor.putString("kind_guzizt", new String(responseBody)).apply();
                            // Reads back what was just written. apply() updates the in-memory
                            // preferences at once, so getDataZT sees the new value straight away.
                            getDataZT();
                        } else {
                            ToastUtils.show(response.getString("message"));
                            // After showing the message, a forbidden code also logs out and
                            // restarts the app through AppUtils.
                            if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                AppUtils.restartAppAfterLogout(AssetsStateActivity.this);
                            }
                        }

                    }
                });
    }
}
