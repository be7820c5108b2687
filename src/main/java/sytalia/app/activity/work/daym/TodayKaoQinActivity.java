/*
 * Shows one user's raw attendance clock records for a single day and lets the user add, change or
 * delete them. onCreate takes the user id and day from the intent, falling back to the logged-in
 * uid and today. loadRecords then fetches the day's entries into the shared records list that
 * RecordAdapter renders. Tapping a row opens showItemPopup, and its delete and modify actions,
 * like the add action in rightOclick, each pass through a confirmation dialog before a request
 * whose success reloads the list. Leaving by either back path returns the current day to the
 * caller with RESULT_BACK.
 */
package sytalia.app.activity.work.daym;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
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
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.DeleteMessageDialog;
import sytalia.app.widget.DeleteMessageDialog.ClickListenerInterface;
import sytalia.app.widget.OptionCircle;
import sytalia.app.widget.TimeSelectPopWindow;
import sytalia.app.widget.wheel.DateInterface;

public class TodayKaoQinActivity extends BaseActivity {
	
	/**
	 * User id sent with every server call and passed by the delete confirmation. It comes from the
	 * "id" extra, or else from AppConfig.getUid().
	 */
	private String recordId;
	/**
	 * Day taken from the "data" extra, or else DateUtils.getCurrentDate(). It is used for loading,
	 * as the prefix when a picked time is turned into a full timestamp, and as the value handed
	 * back to the caller.
	 */
	private String date;
	
	/**
	 * Rows for the current day. This same list object is passed to each RecordAdapter and indexed
	 * by the row click listener, so list view positions match positions here.
	 */
	private List<KindItem> records = new ArrayList<KindItem>();
	private ListView listView;
	/**
	 * Held in a field so the row action listeners can dismiss it and onDestroy can close it if it
	 * is still showing.
	 */
	private PopupWindow popup;
	
	/**
	 * Both the title-bar back button and the system back key end here, so the caller always gets
	 * the day under "backDate" with RESULT_BACK rather than a plain cancel.
	 */
	private void returnResult(){
		Intent intent = new Intent();
		intent.putExtra("backDate", date);
		setResult(RequestCodes.RESULT_BACK, intent);
		finish();
	}
	
	@Override
	public void back(View view) {
		returnResult();
	}

	@Override
	public void onBackPressed() {
		returnResult();
	}
	
	
	/**
	 * Builds the full-screen action popup for one record. itemId and itemDateTime are captured by
	 * the listeners, so each action targets the row that was tapped.
	 */
	private void showItemPopup(int popupwindowResource, final String itemId, final String itemDateTime){
		final View popupView = LayoutInflater.from(this)
				.inflate(popupwindowResource, null);
		 
		popup = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		
		TextView deleteTv = (TextView) popupView.findViewById(R.id.deleteTv);
		TextView modifyTv = (TextView) popupView.findViewById(R.id.modifyTv);
		RelativeLayout main = (RelativeLayout) popupView.findViewById(R.id.rl_popup_main);
	
		// Delete asks for confirmation and posts deleteRecord with the record id and the user id
		// field only on confirm. The action popup is dismissed at once whichever button is later
		// pressed.
		deleteTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final DeleteMessageDialog dialog = new DeleteMessageDialog(TodayKaoQinActivity.this, R.style.dialog, "确定删除此条记录吗");
				dialog.setCancelable(false);
				dialog.show();
				dialog.setClicklistener(new ClickListenerInterface() {
					@Override
					public void doConfirm() {
						deleteRecord(itemId,recordId);
						dialog.dismiss();
					}
					@Override
					public void doCancel() {
						dialog.dismiss();
					}
				});
				popup.dismiss();
				
				
				
			}
		});
		// Modify opens the time picker seeded with the record's current time, parsed as yyyy-MM-dd
		// HH:mm:ss.
		modifyTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Date selectdt = DateUtils.parseDate(itemDateTime, "yyyy-MM-dd HH:mm:ss");
				TimeSelectPopWindow timePopup = new TimeSelectPopWindow(TodayKaoQinActivity.this,selectdt, new DateInterface() {
					@Override
					public void getdatastring(final String dateObj) {
						final DeleteMessageDialog dialog = new DeleteMessageDialog(TodayKaoQinActivity.this, R.style.dialog, "确定修改时间"+TodayKaoQinActivity.this.date+" "+dateObj+"吗");
						dialog.setCancelable(false);
						dialog.show();
						dialog.setClicklistener(new ClickListenerInterface() {
							@Override
							public void doConfirm() {
								// Rebuilds a full timestamp from the day field, a space, the
								// picked time and a fixed ":00" seconds part. If the picker gives
								// 08:30, the sent value ends in "08:30:00", the same shape parsed
								// above. The old time is sent along with the new one.
								updateRecord(TodayKaoQinActivity.this.date+" "+dateObj+":00",recordId,itemId,itemDateTime);
								dialog.dismiss();
							}
							@Override
							public void doCancel() {
								dialog.dismiss();
							}
						});						
					}
				});
				// The picker is anchored to the activity's root layout at the bottom, and the
				// action popup closes once the picker is up.
				timePopup.showAtLocation(findViewById(R.id.ll_today_main), Gravity.BOTTOM, 0,0);
				popup.dismiss();
			}
		});
		// The popup's root layout covers the screen once width and height become MATCH_PARENT
		// below, so a tap anywhere outside the two actions closes it.
		main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popup.dismiss();
			}
		});
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.MATCH_PARENT);
		popup.setTouchable(true);
		// ARGB 0xb0000000 is black at alpha 176 of 255, about 69% opaque, which dims the list
		// behind the actions.
		ColorDrawable mColorDrawable = new ColorDrawable(0xb0000000);
		popup.setBackgroundDrawable(mColorDrawable);
		popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
				0);  
	}
	
    /**
     * Renders each record as its date-time text next to a circular badge holding the row number
     * counted from one. It reads the list it is given, which is the activity's records list.
     */
    private class RecordAdapter extends BaseAdapter {		
		
		private List<KindItem> records;
		private Context context;

		RecordAdapter(Context context, List<KindItem> records) {
			this.records = records;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			
			// The row layout is inflated only when no recycled view is passed in. The ViewHolder
			// stored as the tag avoids repeating findViewById when a view is reused.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.item_assets_frist, null);	
				
				holder.icon = (OptionCircle) view.findViewById(R.id.iv_icon);
				holder.label = (TextView) view.findViewById(R.id.item_assets_first_name);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.label.setText(records.get(position).getDateTime());
			int[] COLORS = {R.color.assets_color_1,R.color.assets_color_2,R.color.assets_color_3,R.color.assets_color_4,R.color.assets_color_5,R.color.assets_color_6,R.color.assets_color_7,R.color.assets_color_8,R.color.assets_color_9,R.color.assets_color_10,R.color.assets_color_11,R.color.assets_color_12,R.color.assets_color_13,R.color.assets_color_14,R.color.assets_color_15};
			int [] Color = {ViewHelper.parseColor("#ffE58700"),ViewHelper.parseColor("#ffA5BD4E"),ViewHelper.parseColor("#ff1A95D9"),ViewHelper.parseColor("#ffCBCB9F"),ViewHelper.parseColor("#ff6693B1"),ViewHelper.parseColor("#ffF15E26"),ViewHelper.parseColor("#ff87D1E6"),ViewHelper.parseColor("#ffE5F9A1"),ViewHelper.parseColor("#ffFFD512"),ViewHelper.parseColor("#ff74B100"),ViewHelper.parseColor("#ff0662B1"),ViewHelper.parseColor("#ffEDE9C7"),ViewHelper.parseColor("#ffCD3200"),ViewHelper.parseColor("#ffD1DFE7"),ViewHelper.parseColor("#ff52D5CB"),ViewHelper.parseColor("#ff3498db")};
			holder.icon.setRadius(15);
			holder.icon.setColorBackground(ViewHelper.parseColor("#ffffffff"));
			holder.icon.setTextSize(14);
			holder.icon.setColorText(ViewHelper.parseColor("#ff2571E6"));
			// The badge text is position+1 followed by a list mark, so the first row shows 1.
			holder.icon.setText((position+1)+"、");
			return view;
		}
	}
    
    class ViewHolder{
		OptionCircle icon;
		TextView label;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_kao_qin);
		
		listView = (ListView) findViewById(R.id.lv_today_list);
		((TextView) findViewById(R.id.rightTextViewBtn)).setText("新增");
		((TextView) findViewById(R.id.titleTextView)).setText("原始考勤记录");
		
		// After these fallbacks both values are non-null, but the load still runs only when
		// neither is empty.
		recordId = getIntent().getStringExtra("id");
		date = getIntent().getStringExtra("data");
		if (recordId == null) recordId = AppConfig.getUid();
		if (date == null) date = DateUtils.getCurrentDate();
		
		if(!TextUtils.isEmpty(recordId) && !TextUtils.isEmpty(date)){
			loadRecords(recordId,date);
		}
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // Row data is looked up in records by position, which lines up because the
				 // adapter shows that same list.
				 showItemPopup(R.layout.popupwindow_today_kaoqin,records.get(position).getId(),records.get(position).getDateTime());
			}
		});
		
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a popup still on screen so it does not outlive the activity's window.
		if (popup != null) {
			if (popup.isShowing())
				popup.dismiss();
			popup = null;
		}
	}
	
	/**
	 * Add action. It is public with a single View parameter, the signature a layout click
	 * attribute needs. Unlike modify, the picker opens without a preset time.
	 */
	public void rightOclick(View view){
		TimeSelectPopWindow timePopup = new TimeSelectPopWindow(TodayKaoQinActivity.this, new DateInterface() {
			@Override
			public void getdatastring(final String dateObj) {
				final DeleteMessageDialog dialog = new DeleteMessageDialog(TodayKaoQinActivity.this, R.style.dialog, "确定添加"+TodayKaoQinActivity.this.date+" "+dateObj+"吗");
				dialog.setCancelable(false);
				dialog.show();
				dialog.setClicklistener(new ClickListenerInterface() {
					@Override
					public void doConfirm() {
						// Uses the same timestamp shape as modify: day, space, picked time, then
						// ":00". Only the user id and the new time are sent.
						addRecord(TodayKaoQinActivity.this.date+" "+dateObj+":00",recordId);
						dialog.dismiss();
					}
					@Override
					public void doCancel() {
						dialog.dismiss();
					}
				});						
			}
		});
		timePopup.showAtLocation(findViewById(R.id.ll_today_main), Gravity.BOTTOM, 0,0);
	}
	
	/**
	 * When records holds rows, it is cleared in place and the current adapter is refreshed before
	 * the request, so old rows vanish while loading. If the request fails or the server returns an
	 * error code, the list stays empty.
	 */
	private void loadRecords(String recordId, String time) {
		if(records != null && records.size() > 0) {
			records.removeAll(records);
			if (listView.getAdapter() != null) {
				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			}
		}
		HttpRequestManager.getInstance().post(this, ApiEndpoints.findOriginalRecordUrl, ApiParams.forUserDate(recordId,time),	new ResponseHandler(TodayKaoQinActivity.this, true) {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				AppUtils.showErrorToast(statusCode);
			}
	
			@Override
			public void onFinish() {
				super.onFinish();
			}
	
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {		
				super.onSuccess(statusCode, headers, responseBody);     
				JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));			
				String errorCode = jsonObject.getString("errorCode");
				// Each result entry becomes a KindItem carrying its id and csdatetime. A new
				// adapter over the same list is attached once all rows are added.
				if(AppConfig.SUCCESS_CODE.equals(errorCode)) {  
					JSONArray list =  jsonObject.getJSONArray("result");
					int size = list.size();
					for(int i = 0; i < size; i++) {
						KindItem record = new KindItem();					
						JSONObject object =  list.getJSONObject(i);
						record.setId(object.getString("id"));
						record.setDateTime(object.getString("csdatetime"));
						records.add(record);
					}
					RecordAdapter adapter = new RecordAdapter(TodayKaoQinActivity.this,records);
					listView.setAdapter(adapter);
				} else {		
					ToastUtils.show(jsonObject.getString("message"));
					if(AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
						AppUtils.restartAppAfterLogout(TodayKaoQinActivity.this);
					}
				}	
			}
		});	  
	}
	
	//修改打卡记录
	private void updateRecord(String date,String recordId,String id,String oldopendate) {
		// The date and recordId parameters shadow the fields, which is why the reload on success
		// names the fields through TodayKaoQinActivity.this. The new time, user id, record id and
		// old time are all sent.
		HttpRequestManager.getInstance().post(this, ApiEndpoints.updateOriginalRecordUrl, ApiParams.forUidDate(recordId,date,id,oldopendate),	new ResponseHandler(TodayKaoQinActivity.this, true) {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				AppUtils.showErrorToast(statusCode);
			}
	
			@Override
			public void onFinish() {
				super.onFinish();
			}
	
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {		
				super.onSuccess(statusCode, headers, responseBody);     
				JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));			
				String errorCode = jsonObject.getString("errorCode");
				if(AppConfig.SUCCESS_CODE.equals(errorCode)) {  
					ToastUtils.show(jsonObject.getString("message"));
					loadRecords(TodayKaoQinActivity.this.recordId,TodayKaoQinActivity.this.date);
				} else {		
					ToastUtils.show(jsonObject.getString("message"));
					if(AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
						AppUtils.restartAppAfterLogout(TodayKaoQinActivity.this);
					}
				}	
			}
		});	  
	}
	
	//删除打卡记录
	private void deleteRecord(String id,String uid) {
		// No parameter shadows recordId or date here, so the reload on success uses the activity's
		// fields.
		HttpRequestManager.getInstance().post(this, ApiEndpoints.deleteOriginalRecordUrl, ApiParams.forListUid(id,uid),	new ResponseHandler(TodayKaoQinActivity.this, true) {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				AppUtils.showErrorToast(statusCode);
			}
	
			@Override
			public void onFinish() {
				super.onFinish();
			}
	
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {		
				super.onSuccess(statusCode, headers, responseBody);     
				JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));			
				String errorCode = jsonObject.getString("errorCode");
				if(AppConfig.SUCCESS_CODE.equals(errorCode)) {  
					ToastUtils.show(jsonObject.getString("message"));
					loadRecords(recordId,date);
				} else {		
					ToastUtils.show(jsonObject.getString("message"));
					if(AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
						AppUtils.restartAppAfterLogout(TodayKaoQinActivity.this);
					}
				}	
			}
		});	  
	}
	
	//添加打卡记录
	private void addRecord(String date,String uid) {
		// The date parameter shadows the field, so the reload passes the field explicitly.
		// recordId still refers to the field, because the user id arrives as uid.
		HttpRequestManager.getInstance().post(this, ApiEndpoints.saveOriginalRecordUrl, ApiParams.forDateOfUser(uid,date),	new ResponseHandler(TodayKaoQinActivity.this, true) {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				AppUtils.showErrorToast(statusCode);
			}
	
			@Override
			public void onFinish() {
				super.onFinish();
			}
	
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {		
				super.onSuccess(statusCode, headers, responseBody);     
				JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));			
				String errorCode = jsonObject.getString("errorCode");
				if(AppConfig.SUCCESS_CODE.equals(errorCode)) {  
					ToastUtils.show(jsonObject.getString("message"));
					loadRecords(recordId,TodayKaoQinActivity.this.date);
				} else {		
					ToastUtils.show(jsonObject.getString("message"));
					if(AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
						AppUtils.restartAppAfterLogout(TodayKaoQinActivity.this);
					}
				}	
			}
		});	  
	}
}
