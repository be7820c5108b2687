/*
 * Shows a list of common phrases fetched from the server's dictionary endpoint and hands the label
 * of the tapped phrase back to the calling activity. onCreate inflates the layout and calls
 * initViews, which colours the top bar from a saved preference, starts the request and wires the
 * list and confirm button. The request callback fills the shared items list and attaches a
 * SingleChoiceAdapter, which stays null until then. Both the row click and the confirm button put
 * the label under the "string" extra, set RequestCodes.INPUT_RESULT and finish.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;

/**
 * 辅助输入：从常用语字典中选择一项并返回
 */
public class InputListPage extends BaseActivity {
    private ListView inputListView;

    private int currentPage = 1;
    private TextView confirmButton;
    private SingleChoiceAdapter adapter;
    /**
     * Filled only by the success callback, and handed to the adapter by reference, so the adapter
     * reads this same list.
     */
    private List<KindItem> items = new ArrayList<KindItem>();


    /**
     * Posts kind type "COMMON_WORD" in module "biz". On a success code each result entry's "LABEL"
     * becomes a KindItem with only its label set. On any other code the server message is toasted,
     * and the forbidden code also restarts the app after logout.
     */
    private void loadCommonWords() {
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl,
                ApiParams.forKindType("COMMON_WORD", "biz"), new ResponseHandler(this) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Failure is left entirely to the base handler; no toast or state change
                        // happens here.
                        super.onFailure(statusCode, headers, responseBody, error);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The body is decoded with the platform default charset before fastjson
                        // parses it.
                        JSONObject obj = JSONObject.parseObject(new String(responseBody));
                        String code = obj.getString("errorCode");
                        if (AppConfig.SUCCESS_CODE.equals(code)) {
                            JSONArray arr = obj.getJSONArray("result");
                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject infoObj = arr.getJSONObject(i);
                                KindItem item = new KindItem();
                                item.setLabel(infoObj.getString("LABEL"));
                                items.add(item);
                            }
                            // The adapter is created only once data arrives, which is why both
                            // click handlers must cope with a null adapter.
                            adapter = new SingleChoiceAdapter(items, InputListPage.this);
                            inputListView.setAdapter(adapter);

                        } else {
                            ToastUtils.show(obj.getString("message"));
                            // Reads errorCode again; it is the same value as code above.
                            if (AppConfig.FORBIDDEN_CODE.equals(obj.getString("errorCode"))) {
                                AppUtils.restartAppAfterLogout(InputListPage.this);
                            }
                        }
                    }
                });


    }

    public void initViews() {
        TextView title = (TextView) findViewById(R.id.titleTextView);
        title.setText("辅助输入");
        // The top bar colour comes from the "color" key in the "change_color" preferences, falling
        // back to the top_bar_normal_bg resource when unset.
        SharedPreferences preferencesBar = getSharedPreferences("change_color", MODE_PRIVATE);
        int bgcolors = preferencesBar.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
        RelativeLayout topbar = (RelativeLayout) findViewById(R.id.top_bar_main);
        topbar.setBackgroundColor(bgcolors);
        inputListView = (ListView) findViewById(R.id.input_list);
        confirmButton = (TextView) findViewById(R.id.btn_ok);

        // Called after inputListView is looked up, because the response callback sets the adapter
        // on it.
        loadCommonWords();

        // A tap marks the row selected and asks for a redraw, then returns that row's label at
        // once and closes the screen.
        inputListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
                KindItem item = (KindItem) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("string", item.getLabel());
                setResult(RequestCodes.INPUT_RESULT, intent);
                finish();
            }
        });
        // Returns the row recorded in checkedPosition; does nothing while the adapter is null or
        // no row has been checked yet (-1).
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getCheckedPosition() != -1) {
                    KindItem item = (KindItem) adapter.getItem(adapter.getCheckedPosition());
                    Intent intent = new Intent();
                    intent.putExtra("string", item.getLabel());
                    setResult(RequestCodes.INPUT_RESULT, intent);
                    finish();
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
        setContentView(R.layout.activity_input_list_page);
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Single-choice list adapter that tracks two positions, where -1 means none: selectedPosition
     * is set by the caller, and checkedPosition is copied from it during getView.
     */
    private class SingleChoiceAdapter extends BaseAdapter {

        private List<KindItem> items;
        private Context context;
        /**
         * Readable through getCheckedPosition; only changes when a row is drawn.
         */
        private int checkedPosition = -1;
        int selectedPosition = -1;

        public SingleChoiceAdapter(List<KindItem> items, Context context) {
            this.context = context;
            this.items = items;
        }


        public int getCheckedPosition() {
            return checkedPosition;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder holder = null;
            // The copy happens at draw time, so a new selection is visible through
            // getCheckedPosition only after a redraw. Example: setSelectedPosition(2) then
            // notifyDataSetChanged makes the next getView call set checkedPosition to 2.
            checkedPosition = selectedPosition;
            if (convertView == null) {
                // Rows are inflated with no parent and reuse the holder stored in the tag when a
                // view is recycled.
                convertView = LayoutInflater.from(context).inflate(R.layout.assets_list_item, null);
                holder = new OptionViewHolder();
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.ic_chose);
                holder.departmentText = (TextView) convertView.findViewById(R.id.bumen);
                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            KindItem item = items.get(position);
            holder.departmentText.setText(item.getLabel());
            // Each bind sets the radio button's view id to the row position.
            holder.radioButton.setId(position);
            // Set on every bind, so a recycled row never keeps a stale check and only the selected
            // position shows checked.
            holder.radioButton.setChecked(selectedPosition == position);

            return convertView;
        }


        class OptionViewHolder {
            RadioButton radioButton;
            TextView departmentText;
        }
    }

}
