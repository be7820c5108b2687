/*
 * Shows a list of departments handed in through the launching intent and lets the user mark one
 * with a radio button. The selection lives in the adapter: a row tap records its position and
 * triggers a redraw, and getView copies that position into the value both buttons read through
 * getInt. One button opens AssetSearchActivity with the chosen department and closes this screen.
 * The other posts the department id to the server and, if sub-departments come back, opens a new
 * instance of this same activity with them, so the user drills down one level per screen.
 */
package sytalia.app.activity.work.assets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.Department;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.view.ProgressHUD;

public class AssetsListActivity extends BaseActivity{
    private ListView assetslist;
    private TextView asstesBtn;
    private TextView asstesBtn1;
    private Gson gson;
    /**
     * Starts empty and is replaced by the list carried in the "bun" bundle, which
     * getDepartMentList fills when it opens the next level.
     */
    private ArrayList<Department> list;
    private AssetListAdapter adapter;
    private String id;
    private ProgressHUD dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_list);
        asstesBtn= (TextView) findViewById(R.id.asstes_Btn);
        asstesBtn1= (TextView) findViewById(R.id.asstes_Btn1);
        assetslist= (ListView) findViewById(R.id.assets_list);

        TextView titleV= (TextView) findViewById(R.id.titleTextView);
        titleV.setText(getResources().getString(R.string.xuanzebumen));
        list=new ArrayList<>();
        gson=new Gson();


        if(getIntent()!=null){
            Bundle bundle=getIntent().getBundleExtra("bun");
            if(bundle!=null){
                // Key names "bun" and "list" must match those written in getDepartMentList's
                // success branch.
                list = (ArrayList<Department>) bundle.getSerializable("list");
                adapter=new AssetListAdapter(this,this,list);
                assetslist.setAdapter(adapter);
            }


        }

        assetslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // notifyDataSetChanged makes the list rebind its visible rows; that rebind is what
                // copies the new index into the value getInt returns.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
            }
        });

        asstesBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // -1 is the adapter's initial value, meaning no row has been picked yet.
                if(adapter.getInt()!=-1) {
                    Department department = (Department) adapter.getItem(adapter.getInt());
                    Intent intent = new Intent(AssetsListActivity.this, AssetSearchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Department", department);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    // Only this level is finished; earlier levels opened by getDepartMentList stay
                    // on the back stack beneath the search screen.
                    AssetsListActivity.this.finish();
                }else{
                    ToastUtils.showToast("未选择部门");
                }

            }
        });

        asstesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter.getInt()!=-1){
                    Department department=(Department)adapter.getItem(adapter.getInt());
                    getDepartMentList(department.getId());
                }else{
                    ToastUtils.showToast("未选择部门");
                }

            }
        });

    }

    /**
     * Posts the selected org id with the user's id and token, shows a progress HUD while waiting,
     * and dismisses it in both the failure and success callbacks. On success it turns each
     * "result" entry's "id" and "orgName" into a Department and opens a child level if any were
     * found.
     */
    private void getDepartMentList(String id){
        dialog = ProgressHUD.showNoMessage(AssetsListActivity.this);
        String url = ApiEndpoints.selectNextOrgUrl;
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("orgId",id);
        params.put("isDepartment","1");
        HttpRequestManager.getInstance().post(AssetsListActivity.this, url, params, new ResponseHandler(AssetsListActivity.this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                AppUtils.showRequestErrorOrCheckNetwork(AssetsListActivity. this, statusCode);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject json = JSONObject.parseObject(new String(response));
                    String errorCode = json.getString("errorCode");
                    // A response without errorCode makes equals throw, which is caught below and
                    // shows the exception toast instead.
                    if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
                        ArrayList<Department> list=new ArrayList<>();
                        JSONArray array = json.getJSONArray("result");
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object= array.getJSONObject(i);
                            Department department=new Department();
                            department.setId(object.getString("id"));
                            department.setName(object.getString("orgName"));
                            list.add(department);
                        }
                        // An empty result only shows a toast, so the user stays on the current
                        // level and can pick another department.
                        if(list!=null&&list.size()==0){
                            ToastUtils.showToast("没有下一级部门");
                        }
                        if(list!=null&&list.size()>0){
                            // The current screen is not finished here, so pressing back on the
                            // child level returns to this parent level.
                            Intent intent=new Intent(AssetsListActivity.this,AssetsListActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("list",list);
                            intent.putExtra("bun",bundle);
                            startActivity(intent);
                        }
                    } else if(AppConfig.FORBIDDEN_CODE.equals(errorCode)){
                        AppUtils.restartAppAfterLogout(AssetsListActivity.this);
                    }else {
                        ToastUtils.showToast(json.getString("message"));
                    }
                } catch (Exception e) {
                    ToastUtils.showExceptionToast(AssetsListActivity.this);
                } if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    @Override
    public void back(View view) {
        this.finish();
    }

    /**
     * Holds two selection fields: selectedIndex is written by row taps, while temp is copied from
     * it on each getView call and read through getInt.
     */
    public  class AssetListAdapter extends BaseAdapter{
        private List<Department>list;
        private Context context;
        private Activity activity;
        private int temp=-1;   //保存选中按钮的id
        int selectedIndex = -1;

        public AssetListAdapter(Activity activity, Context context, List<Department> list) {
            this.list = list;
            this.context = context;
            this.activity=activity;
        }

        @Override
        public int getCount() {
            return list.size();
        }
        /**
         * Lags behind setSelectedIndex: tapping row 2 sets selectedIndex to 2, but getInt still
         * returns the old value until a getView call copies 2 into temp.
         */
        public int  getInt(){
            return temp;
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they carry no meaning beyond the current list order.
            return position;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Assigned on every bind, so any redraw syncs the value read by getInt with the latest
            // tap.
            temp=selectedIndex;
            ViewHodler hodler=null;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
            // row view is first inflated.
            if(convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.assets_list_item,null);
                hodler=new ViewHodler();
                hodler.imageView= (RadioButton) convertView.findViewById(R.id.ic_chose);
                hodler.bumen= (TextView) convertView.findViewById(R.id.bumen);
                convertView.setTag(hodler);
            }else{
                hodler=(ViewHodler) convertView.getTag();
            }
            hodler.bumen.setText(list.get(position).getName());
            // The radio button's view id is overwritten with the row position each time the row is
            // bound.
            hodler.imageView.setId(position);
            // Both branches are needed because a recycled row may still show the check from the
            // position it displayed before.
            if(selectedIndex == position){
                hodler.imageView.setChecked(true);
            }else{
                hodler.imageView.setChecked(false);
            }
            return convertView;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * Caches a row's radio button and name text so rebinding only updates their contents.
         */
        class ViewHodler{
            RadioButton imageView;
            TextView  bumen;

        }
    }
}
