/*
 * Converts JSON arrays and cached JSON strings into model lists for flows, categories and
 * contacts. The three contact parsers share one header rule. The first letter of the spelling that
 * CharacterParser gives for the name is uppercased, and "#" is used when that letter is not A–Z.
 * All three contact parsers drop entries whose name is empty. Only parseAndSaveUsers has a side
 * effect: it also inserts or updates each contact in the local user store through UserDaoHelper.
 */
package sytalia.app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sytalia.app.model.ApprovalItem;
import sytalia.app.model.KindItem;
import sytalia.app.db.UserDaoHelper;
import sytalia.app.db.Users;
import sytalia.app.domain.User;
import sytalia.app.utils.AppConfig;
import sytalia.app.widget.view.sort.CharacterParser;

public class ListParser {

	/**
	 * 解析流程Json
	 */
	public static List<ApprovalItem> parseFlowItems(JSONArray jarray) {
		// Copies each object's fields one to one; fastjson's getString returns null for a missing
		// key rather than failing.
		List<ApprovalItem> approvals = new ArrayList<ApprovalItem>();
		for (int i = 0; i < jarray.size(); i++) {
			JSONObject subobj = jarray.getJSONObject(i);
			ApprovalItem approval = new ApprovalItem();
			approval.setId(subobj.getString("id"));
			approval.setFlowId(subobj.getString("flowId"));
			approval.setType(subobj.getString("type"));
			approval.setTableName(subobj.getString("tableName"));
			approval.setSubject(subobj.getString("subject"));//标题
			approval.setCtime(subobj.getString("ctime"));//时间
			approval.setStatus(subobj.getString("status"));
			approval.setBizTypeId(subobj.getString("bizTypeId"));//单据id		
			approval.setSubtitle(subobj.getString("subtitle"));//子标题
			approval.setWcontent(subobj.getString("wcontent"));//内容
			approvals.add(approval);
		}
		return approvals;

	}

	/**
	 * 解析分类json
	 */
	public static List<KindItem> loadKinds(String flatName, Context context) {
		// Reads the JSON string cached under flatName in the kind_ preferences and maps each entry
		// of its result array, whose keys are the upper-case ID and LABEL.
		List<KindItem> kinds = new ArrayList<KindItem>();
		// Any failure, such as nothing cached or malformed JSON, is swallowed, and the items added
		// so far are returned, possibly none.
		try {
			SharedPreferences sp = context.getSharedPreferences("kind_",Context.MODE_PRIVATE);
			String jsonKinds = sp.getString(flatName, "");
			JSONObject jobj = JSONObject.parseObject(jsonKinds);
			JSONArray jarray = jobj.getJSONArray("result");
			for (int i = 0; i < jarray.size(); i++) {
				JSONObject subobj = jarray.getJSONObject(i);
				KindItem kind = new KindItem();
				kind.setId(subobj.getString("ID"));
				kind.setLabel(subobj.getString("LABEL"));
				kinds.add(kind);
			}

		} catch (Exception e) {
		}
		return kinds;
	}
	
	/**
	 * 解析并保存联系人
	 */
	public static ArrayList<User> parseAndSaveUsers(JSONArray subArray){
		ArrayList<User> users = new ArrayList<User>();
		for (int i = 0; i < subArray.size(); i++) {
    		// Stops when index 500 is reached, so at most entries 0 to 499 are examined. Skipped
    		// entries still count toward that limit.
    		if (i == 500) {
    			return users;
    		}
    		JSONObject subobj = subArray.getJSONObject(i);
    		User user= new User();
    		user.setId(subobj.getString("id"));
    		// The logged-in user's own entry is skipped.
    		if (user.getId().equals(AppConfig.getUid())) {
				continue;
			}
    		
    		String nick=subobj.getString("name");
    		if (!TextUtils.isEmpty(nick)) {
    			user.setName(nick);
    			
    			String pin=subobj.getString("PIN");
    			TextUtils.isEmpty(pin);
    			user.setPIN(pin);
    			String pin_=CharacterParser.getInstance().getSelling(nick);
				// Header example: a spelling starting with "w" gives "W", while one starting with
				// a digit such as "3" gives "#".
				String hl=pin_.substring(0, 1).toUpperCase();
        		
        		if(hl.matches("[A-Z]")){
        			user.setHeader(hl.toUpperCase());
        		}else{
        			user.setHeader("#");
        		}
    			
    			user.setIcon(subobj.getString("photo"));//头像链接地址
    			user.setIsFriend(subobj.getString("isFriend"));//是否是我的好友
    			user.setPhone(subobj.getString("phone"));
    			try {
					Users users2;
					// An existing row with a non-empty uid is updated. Otherwise a new row is
					// built and inserted, and the same test is repeated at the save step.
					List<Users> mUsers = UserDaoHelper.queryUsersId(subobj.getString("id"));
					if (mUsers==null||mUsers.size()==0||TextUtils.isEmpty(mUsers.get(0).getUid())) {
						 users2 = new Users();
					}else {
						 users2 = UserDaoHelper.queryUsersId(subobj.getString("id")).get(0);
					}
					// Each stored field is overwritten only by a non-empty value, so blank server
					// fields keep what the row already held.
					if (!TextUtils.isEmpty(nick)) {
						users2.setName(nick);
					}
					if (!TextUtils.isEmpty(subobj.getString("id"))) {
						// The chat name is the id with AppConfig.filePrefix in front of it.
						users2.setHxName(AppConfig.filePrefix + subobj.getString("id"));
						users2.setUid(subobj.getString("id"));
					}
    				if (!TextUtils.isEmpty(pin)) {
    					users2.setGhTv(pin);
					}
					
					if (!TextUtils.isEmpty(subobj.getString("photo"))) {
						users2.setPhoto(subobj.getString("photo"));
					}
					if (!TextUtils.isEmpty(subobj.getString("isFriend"))) {
						users2.setIsFriend(subobj.getString("isFriend"));
					}
					if (!TextUtils.isEmpty(subobj.getString("department"))) {
						users2.setDepartmentName(subobj.getString("department"));
					}
					if (!TextUtils.isEmpty(subobj.getString("GENDER"))) {
						users2.setSexIcon(subobj.getString("GENDER"));
					}
					if (mUsers==null||mUsers.size()==0||TextUtils.isEmpty(mUsers.get(0).getUid())) {
						UserDaoHelper.insertUser(users2);
					}else {
						UserDaoHelper.updateUser(users2);
					}
				} catch (Exception e) {
				}
				// This is reached even if the database step threw, so the returned list does not
				// depend on the save succeeding.
				users.add(user);
    		}
    	}
		return users;
	}

	/**
	 * 解析联系人到域名联系人
	 */
	public static ArrayList<User> parseCompanyContacts(JSONArray subArray){
		// Uses the same header rule, but reads the name from cname and takes username as the
		// phone; nothing is saved.
		ArrayList<User> users = new ArrayList<User>();
		for (int i = 0; i < subArray.size(); i++) {
    		JSONObject subobj = subArray.getJSONObject(i);
    		User user= new User();
    		user.setId(subobj.getString("id"));
    		String nick=subobj.getString("cname");
    		if (!TextUtils.isEmpty(nick)) {
    			user.setName(nick);
    			String pin=CharacterParser.getInstance().getSelling(nick);
				String hl=pin.substring(0, 1).toUpperCase();
        		
        		if(hl.matches("[A-Z]")){
        			user.setHeader(hl.toUpperCase());
        		}else{
        			user.setHeader("#");
        		}
    			user.setPhone(subobj.getString("username"));
    			users.add(user);
    		}
    	}
		return users;
	}
	
	/**
	 * 解析uid到用户
	 */
	public static ArrayList<User> parseUidUsers(JSONArray subArray){
		// Builds users from uid and name only, with no phone, icon or storage.
		ArrayList<User> users = new ArrayList<User>();
		for (int i = 0; i < subArray.size(); i++) {
    		JSONObject subobj = subArray.getJSONObject(i);
    		User user= new User();
    		user.setId(subobj.getString("uid"));
    		String nick=subobj.getString("name");
    		if (!TextUtils.isEmpty(nick)) {
    			user.setName(nick);
    			String pin=CharacterParser.getInstance().getSelling(nick);
				String hl=pin.substring(0, 1).toUpperCase();
        		
        		if(hl.matches("[A-Z]")){
        			user.setHeader(hl.toUpperCase());
        		}else{
        			user.setHeader("#");
        		}
    			users.add(user);
    		}
    	}
		return users;
	}
}
