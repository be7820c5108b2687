/*
 * Shows a single-choice list of asset-related options and returns the chosen one to the calling
 * screen through setResult. The intent extra "come" picks the mode: "buy" lists brands under the
 * DL id, "come" lists sources, "jiazhi" hides the list and shows a free-text field, and any other
 * value shows three tabs. In the tab mode, subtypes are fetched for each top-level category whose
 * name contains the tab label. Top-level categories and sources are cached as raw JSON in the
 * "kind_" preferences, so a fetch writes the cache and the init methods then parse it back. Every
 * list gets a fresh CategoryAdapter, and the result button reads its selection, or the text field
 * when there is no adapter.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.KindItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.LListView;

/**
 * 资产类别选择界面
 */
public class AssetsCategory2Activity extends BaseActivity {
    private TextView asstesBtn;
    private LListView listView1;
    private LinearLayout category_tab;
    /**
     * Top-level categories parsed from the cached "kind_guzilx" JSON; tab requests search it by
     * name, and the result button reads the parent id from it.
     */
    private List<KindItem> items1 = new ArrayList<>();

    /**
     * Source entries parsed from "kind_guzilaiyuan"; only filled in the "come" mode.
     */
    private List<KindItem> items2 = new ArrayList<>();
    /**
     * 0 in the tabbed default mode, 1 in the buy, come and jiazhi modes; it keeps okHttp3 from
     * loading tab subtypes and decides which extras the result carries.
     */
    private int is = 0;
    private ScrollView assets_scroll;
    private EditText number;

    private View thirdview_3_line;
    private View view_2_line;
    private View view_1_line;
    private TextView type_tv3;
    private TextView type_tv2;
    private TextView type_tv1;
    /**
     * Currently selected tab, 1 to 3; click ignores a tap on this tab, and the result uses type-1
     * as an index into items1.
     */
    int type=1;

    /**
     * Set to 1 when the caller passed a non-empty "to" extra; the result is then sent with
     * RESULT_EDIT instead of RESULT_SELECT.
     */
    int back_type=0;
    /**
     * Adapter of whatever list is showing; null after a tab switch until the new list arrives,
     * which sends the result button to its text-field branch.
     */
    private CategoryAdapter categoryAdapter;

    /**
     * Single-choice adapter: a tap stores a pending position, and the next getView copies it into
     * selectedPosition and checks only that row's radio button.
     */
    public class CategoryAdapter extends BaseAdapter {

        private Context       context;
        private List<KindItem> items;

        /**
         * Position the result button reads; starts at -1, meaning nothing chosen, and since each
         * list gets a new adapter, switching lists clears the choice.
         */
        private int selectedPosition = -1;
        /**
         * Pending position set by the item click listener; -1 until a row is tapped.
         */
        int ItemPos = -1;

        public CategoryAdapter(Context context, List<KindItem> items) {
            this.items = items;
            this.context = context;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Only records the position; getSelectedPosition changes once getView runs, which the
         * caller triggers with notifyDataSetChanged.
         */
        public void setPendingPosition(int pos) {
            this.ItemPos = pos;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Copies the pending tap into the readable selection on every row bind, so after a tap
            // at position 3 the next redraw makes getSelectedPosition return 3.
            selectedPosition = ItemPos;
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and reused; the holder keeps the widget references for
                // reused rows.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.assets_list_item, null);
                holder = new ViewHolder();

                holder.radioButton = (RadioButton) convertView.findViewById(R.id.ic_chose);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.bumen);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameTextView.setText(items.get(position).getName());
            // The radio button's view id is replaced with the row position, so later lookups go
            // through the holder rather than findViewById.
            holder.radioButton.setId(position);
            // Only the pending row is checked; every other reused row is unchecked here.
            holder.radioButton.setChecked(ItemPos == position);

            return convertView;
        }

        class ViewHolder {

            RadioButton radioButton;
            TextView nameTextView;
        }
    }

    /**
     * 获取资产大类下的小类或品牌
     */
    private void okHttp(String D, final String type) {
        // Loads the children of parent id D: type "1" reads each entry's typeName, any other value
        // reads brandName. Only a response with errorCode 200 is read, and a new adapter replaces
        // the list only when at least one entry came back, so an empty result leaves the current
        // list, or none, in place. When several parents match a tab, one request runs per parent
        // and the last response to arrive fills the list.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findAssetTypeUrl, ApiParams.forDtype(D, type), new ResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
                super.onFailure(statusCode, headers, responseBody, arg3);
            }
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                try {
                    JSONObject response_Object = new JSONObject(new String(bytes));
                    int error_Code = response_Object.getInt("errorCode");
                    if (error_Code == 200) {
                        JSONArray result_Array = response_Object.getJSONArray("result");
                        List<KindItem> items3 = new ArrayList<KindItem>();
                        for (int i1 = 0; i1 < result_Array.length(); i1++) {
                            JSONObject object = (JSONObject) result_Array.get(i1);
                            KindItem item1 = new KindItem();
                            if ("1".equals(type)) {
                                item1.setName(object.getString("typeName"));
                            } else {
                                item1.setName(object.getString("brandName"));
                            }
                            item1.setId(object.getString("id"));
                            items3.add(item1);
                        }
                        if (items3 != null && items3.size() != 0) {
                            categoryAdapter = new CategoryAdapter(AssetsCategory2Activity.this, items3);
                            listView1.setAdapter(categoryAdapter);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key drops the whole response and leaves the list
                    // unchanged.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 初始化视图
     */
    private void initview() {
        ((TextView) findViewById(R.id.titleTextView)).setText("选择类别");
        asstesBtn = (TextView) findViewById(R.id.asstes_Btn);
        listView1 = (LListView) findViewById(R.id.category_list);
        category_tab = (LinearLayout) findViewById(R.id.category_tab);


        thirdview_3_line = findViewById(R.id.view3);
        view_2_line = findViewById(R.id.view2);
        view_1_line = findViewById(R.id.view1);

        type_tv3 = (TextView) findViewById(R.id.type_tv3);
        type_tv2 = (TextView) findViewById(R.id.type_tv2);
        type_tv1 = (TextView) findViewById(R.id.type_tv1);
    }

    /**
     * 获取资产类型
     */
    private void initItem1() {

        // Parses the cached category JSON into items1, appending without clearing it first. The
        // cache counts only when its message equals "查询成功"; otherwise items1 stays as it was, and
        // an empty cache shows an error toast instead.
        SharedPreferences preferences = this.getSharedPreferences("kind_", MODE_PRIVATE);
        String string = preferences.getString("kind_guzilx", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                if (!TextUtils.isEmpty(jsonObject.getString("message")) && "查询成功".equals(jsonObject.getString("message"))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        KindItem item1 = new KindItem();

                        // Each result entry needs ID and LABEL keys; a missing one throws, ending
                        // the loop with the entries read so far kept in items1.
                        item1.setId(jsonArray.getJSONObject(i).getString("ID"));
                        item1.setName(jsonArray.getJSONObject(i).getString("LABEL"));
                        items1.add(item1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showMessage("错误");
        }
    }

    /**
     * 获取资产来源
     */
    private void initItem2() {
        // Same parsing as initItem1 for the source cache, but it also shows the parsed items2 list
        // at once, even when it is empty.
        SharedPreferences preferences = this.getSharedPreferences("kind_", MODE_PRIVATE);
        String string = preferences.getString("kind_guzilaiyuan", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                if (!TextUtils.isEmpty(jsonObject.getString("message")) && "查询成功".equals(jsonObject.getString("message"))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        KindItem item2 = new KindItem();
                        item2.setId(jsonArray.getJSONObject(i).getString("ID"));
                        item2.setName(jsonArray.getJSONObject(i).getString("LABEL"));
                        items2.add(item2);
                    }
                    categoryAdapter = new CategoryAdapter(AssetsCategory2Activity.this, items2);
                    listView1.setAdapter(categoryAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showMessage("错误");
        }
    }

    @Override
    public void back(View v) {
        // Closes without calling setResult, so the caller receives RESULT_CANCELED and no chosen
        // item.
        finish();
    }

    /**
     * 资产种类分类
     */
    public void okHttp3(){
        // Runs only when onCreate finds the category cache empty.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl, ApiParams.forKindType("GDZCLX", "biz"), new ResponseHandler(this) {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // The raw body is cached first and initItem1 then parses it back from preferences;
                // apply updates the in-memory value at once, so that read sees it.
                SharedPreferences preferences = AssetsCategory2Activity.this.getSharedPreferences("kind_", MODE_PRIVATE);
                preferences.edit().putString("kind_guzilx",new String(bytes)).apply();
                initItem1();
                // A body that yields no categories is removed so the next launch fetches again
                // instead of reusing it.
                if (items1.isEmpty()) {
                    preferences.edit().remove("kind_guzilx").apply();
                }
                // This is the tab mode's first load when there was no cache: while is is still 0,
                // each category whose name contains the first tab's label has its subtypes
                // requested.
                for (KindItem item : items1) {
                    if (is == 0 && item.getName().contains(type_tv1.getText().toString())) {
                        okHttp(item.getId(), "1");
                    }
                }
            }
        });
    }
    /**
     * 资产来源
     */
    public void okHttp2() {
        // Fetches the source dictionary every time the "come" mode opens, unlike okHttp3, which
        // only runs without a cache.
        HttpRequestManager.getInstance().post(this, ApiEndpoints.findDictByKindUrl, ApiParams.forKindType("GDZCLYQD", "biz"), new ResponseHandler(this) {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                SharedPreferences preferences = AssetsCategory2Activity.this.getSharedPreferences("kind_", MODE_PRIVATE);
                // commit writes synchronously and returns whether it succeeded; initItem2 runs
                // only on success, and an empty parse removes the cached body.
                boolean commit = preferences.edit().putString("kind_guzilaiyuan", new String(bytes)).commit();
                if (commit) {
                    initItem2();
                }
                if (items2.isEmpty()) {
                    preferences.edit().remove("kind_guzilaiyuan").apply();
                }
            }
        });
    }

    // 分类标签点击事件
    public void click(View v) {
        // Each tab case does nothing when that tab is already selected; otherwise it highlights
        // the tab, shows only its underline, drops the current list and adapter, and requests
        // subtypes for every category whose name contains the tab's label.
        switch (v.getId()) {
            case R.id.type_tv1:
                //原来已经选中的就不处理了
                if(type!=1){
                    type_tv1.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    type_tv2.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    type_tv3.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    view_1_line.setVisibility(View.VISIBLE);
                    view_2_line.setVisibility(View.INVISIBLE);
                    thirdview_3_line.setVisibility(View.INVISIBLE);
                    type=1;
                    // Clearing the adapter first means a choice from the previous tab cannot be
                    // returned while the new request is pending.
                    listView1.setAdapter(null);
                    categoryAdapter = null;
                    // With no categories loaded yet there is nothing to match, so the list stays
                    // empty.
                    if(items1 == null || items1.size() == 0){
                        return;
                    }
                    for (int i = 0; i < items1.size(); i++) {
                        if(!items1.get(i).getName().contains(type_tv1.getText().toString())){
                            continue;
                        }
                        okHttp(items1.get(i).getId(), "1");
                    }
                }
                break;
            case R.id.type_tv2:
                if(type!=2) {
                    type_tv2.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    type_tv1.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    type_tv3.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    view_1_line.setVisibility(View.INVISIBLE);
                    thirdview_3_line.setVisibility(View.INVISIBLE);
                    view_2_line.setVisibility(View.VISIBLE);
                    type = 2;
                    listView1.setAdapter(null);
                    categoryAdapter = null;
                    if(items1 == null || items1.size() == 0){
                        return;
                    }
                    for (int i = 0; i < items1.size(); i++) {
                        if(!items1.get(i).getName().contains(type_tv2.getText().toString())){
                            continue;
                        }
                        okHttp(items1.get(i).getId(), "1");
                    }
                }
                break;
            case R.id.type_tv3:
                if(type!=3) {
                    type_tv3.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    type_tv1.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    type_tv2.setTextColor(getResources().getColor(R.color.grid_state_focused));
                    view_1_line.setVisibility(View.INVISIBLE);
                    view_2_line.setVisibility(View.INVISIBLE);
                    thirdview_3_line.setVisibility(View.VISIBLE);
                    type = 3;
                    listView1.setAdapter(null);
                    categoryAdapter = null;
                    if(items1 == null || items1.size() == 0){
                        return;
                    }
                    for (int i = 0; i < items1.size(); i++) {
                        if(!items1.get(i).getName().contains(type_tv3.getText().toString())){
                            continue;
                        }
                        okHttp(items1.get(i).getId(), "1");
                    }
                }
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_category2);

        asstesBtn = (TextView) findViewById(R.id.asstes_Btn);
        assets_scroll = (ScrollView) findViewById(R.id.assets_scroll);
        listView1 = (LListView) findViewById(R.id.category_list);

        number = (EditText) findViewById(R.id.numEdit);

        category_tab = (LinearLayout) findViewById(R.id.category_tab);

        thirdview_3_line = findViewById(R.id.view3);
        view_2_line = findViewById(R.id.view2);
        view_1_line = findViewById(R.id.view1);

        type_tv3 = (TextView) findViewById(R.id.type_tv3);
        type_tv2 = (TextView) findViewById(R.id.type_tv2);
        type_tv1 = (TextView) findViewById(R.id.type_tv1);
        SharedPreferences preferences = this.getSharedPreferences("kind_", MODE_PRIVATE);
        String string = preferences.getString("kind_guzilx", "");
        // An empty cache starts an async fetch whose callback loads the first tab; otherwise
        // items1 is filled now and the default branch below does that load.
        if ("".equals(string)) {
            okHttp3();
        } else {
            initItem1();
        }

        // initview finds the same views again and sets the default title, which the mode branches
        // below then replace.
        initview();

        if (getIntent() != null) {
            Intent intent = getIntent();
            String sta = intent.getStringExtra("come");
            String back_title = intent.getStringExtra("to");
            // Any non-empty "to" extra makes the result an edit result.
            if(!TextUtils.isEmpty(back_title)){
                back_type=1;
            }
            // Brand mode: the "DL" extra is the parent id passed to okHttp with type "2".
            if ("buy".equals(sta)) {
                is = 1;
                category_tab.setVisibility(View.GONE);
                String dl = intent.getStringExtra("DL");
                ((TextView) findViewById(R.id.titleTextView)).setText("选择品牌");
                okHttp(dl, "2");
            } else if ("come".equals(sta)) {
                is = 1;
                ((TextView) findViewById(R.id.titleTextView)).setText("选择来源");
                category_tab.setVisibility(View.GONE);
                okHttp2();
            } else if ("jiazhi".equals(sta)) {
                is = 1;
                // Free-text mode: no list is loaded, so categoryAdapter stays null and the result
                // button reads the text field, which only returns a result when back_type is 1.
                String title = intent.getStringExtra("title");

                ((TextView) findViewById(R.id.titleTextView)).setText(title);
                category_tab.setVisibility(View.GONE);
                assets_scroll.setVisibility(View.GONE);
                number.setVisibility(View.VISIBLE);
                number.setHint(intent.getStringExtra("title"));
                // inputType 1 limits the field to numbers, 2 to text, and any other value keeps
                // the layout's setting.
                if (intent.getIntExtra("inputType", 0) == 1) {
                    number.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (intent.getIntExtra("inputType", 0) == 2){
                    number.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            } else if (items1 != null && items1.size() != 0) {
                for (int i = 0; i < items1.size(); i++) {
                    if(!items1.get(i).getName().contains(type_tv1.getText().toString())){
                        continue;
                    }
                    okHttp(items1.get(i).getId(), "1");
                }
            }
        }

        listView1.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stores the tap and redraws, so getView copies it into the selection the result
                // button reads.
                categoryAdapter.setPendingPosition(position);
                categoryAdapter.notifyDataSetChanged();
            }

        });

        // 选择结果按钮
        asstesBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            // With an adapter, the selected row is returned; -1 means no row was tapped since this
            // list was shown.
            if(categoryAdapter!=null){
                if(categoryAdapter.getSelectedPosition()==-1){
                    ToastUtils.show("未选择内容");
                    return;
                }
                Intent intent;
                    KindItem kindItem = (KindItem) categoryAdapter.getItem(categoryAdapter.getSelectedPosition());
                    // Edit result: only name and id are returned, with RESULT_EDIT.
                    if (back_type == 1) {
                        intent = new Intent(AssetsCategory2Activity.this, AssetsEditActivity.class);
                        intent.putExtra("name", kindItem.getName());
                        intent.putExtra("id", kindItem.getId());
                        setResult(RequestCodes.RESULT_EDIT, intent);
                    } else {
                        // The component class is only carried along; the intent goes back to the
                        // caller through setResult and is not started.
                        if (is == 1) {
                            intent = new Intent(AssetsCategory2Activity.this, AssetsBuyActivity.class);
                        } else {
                            intent = new Intent(AssetsCategory2Activity.this, AssetsApplyActivity.class);
                            // Tab mode also returns the parent category taken from items1 at index
                            // type-1, so tab 2 returns items1's second entry; this needs items1 to
                            // hold at least type entries.
                            intent.putExtra("DLId", items1.get(type-1).getId());
                            intent.putExtra("DLName", items1.get(type-1).getName());
                        }
                        intent.putExtra("name", kindItem.getName());
                        intent.putExtra("XLId", kindItem.getId());
                        setResult(RequestCodes.RESULT_SELECT, intent);
                    }
                }else {
                    // Without an adapter, only the edit flow returns anything; otherwise the tap
                    // does nothing and the screen stays open.
                    if(back_type!=1)return;

                    Intent intent = new Intent(AssetsCategory2Activity.this, AssetsEditActivity.class);
                    // An empty text field shows a toast and keeps the screen open.
                    if(!TextUtils.isEmpty(number.getText().toString())){
                        intent.putExtra("name", number.getText().toString());
                    }else {
                        ToastUtils.show("请填写内容");
                        return;
                    }
                    setResult(RequestCodes.RESULT_EDIT, intent);
                }
                // Reached only after setResult, so each close through this button hands back a
                // result.
                finish();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
