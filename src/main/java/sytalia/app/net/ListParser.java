package sytalia.app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.a.a.b_2;
import com.a.a.e_2;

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
	public static List<ApprovalItem> parseFlowItems(b_2 jarray) {
		List<ApprovalItem> approvals = new ArrayList<ApprovalItem>();
		for (int i = 0; i < jarray.size(); i++) {
			e_2 subobj = jarray.a(i);
			ApprovalItem approval = new ApprovalItem();
			approval.setId(subobj.l("id"));
			approval.setFlowId(subobj.l("flowId"));
			approval.setType(subobj.l("type"));
			approval.setTableName(subobj.l("tableName"));
			approval.setSubject(subobj.l("subject"));//标题
			approval.setCtime(subobj.l("ctime"));//时间
			approval.setStatus(subobj.l("status"));
			approval.setBizTypeId(subobj.l("bizTypeId"));//单据id		
			approval.setSubtitle(subobj.l("subtitle"));//子标题
			approval.setWcontent(subobj.l("wcontent"));//内容
			approvals.add(approval);
		}
		return approvals;

	}

	/**
	 * 解析分类json
	 */
	public static List<KindItem> loadKinds(String flatName, Context context) {
		List<KindItem> kinds = new ArrayList<KindItem>();
		try {
			SharedPreferences sp = context.getSharedPreferences("kind_",Context.MODE_PRIVATE);
			String jsonKinds = sp.getString(flatName, "");
			e_2 jobj = e_2.b(jsonKinds);
			b_2 jarray = jobj.e("result");
			for (int i = 0; i < jarray.size(); i++) {
				e_2 subobj = jarray.a(i);
				KindItem kind = new KindItem();
				kind.setId(subobj.l("ID"));
				kind.setLabel(subobj.l("LABEL"));
				kinds.add(kind);
			}

		} catch (Exception e) {
		}
		return kinds;
	}
	
	/**
	 * 解析并保存联系人
	 */
	public static ArrayList<User> parseAndSaveUsers(b_2 subArray){
		ArrayList<User> users = new ArrayList<User>();
		for (int i = 0; i < subArray.size(); i++) {
    		if (i == 500) {
    			return users;
    		}
    		e_2 subobj = subArray.a(i);
    		User user= new User();
    		user.setId(subobj.l("id"));
    		if (user.getId().equals(AppConfig.getUid())) {
				continue;
			}
    		
    		String nick=subobj.l("name");
    		if (!TextUtils.isEmpty(nick)) {
    			user.setName(nick);
    			
    			String pin=subobj.l("PIN");
    			TextUtils.isEmpty(pin);
    			user.setPIN(pin);
    			String pin_=CharacterParser.getInstance().getSelling(nick);
				String hl=pin_.substring(0, 1).toUpperCase();
        		
        		if(hl.matches("[A-Z]")){
        			user.setHeader(hl.toUpperCase());
        		}else{
        			user.setHeader("#");
        		}
    			
    			user.setIcon(subobj.l("photo"));//头像链接地址
    			user.setIsFriend(subobj.l("isFriend"));//是否是我的好友
    			user.setPhone(subobj.l("phone"));
    			try {
					Users users2;
					List<Users> mUsers = UserDaoHelper.queryUsersId(subobj.l("id"));
					if (mUsers==null||mUsers.size()==0||TextUtils.isEmpty(mUsers.get(0).getUid())) {
						 users2 = new Users();
					}else {
						 users2 = UserDaoHelper.queryUsersId(subobj.l("id")).get(0);
					}
					if (!TextUtils.isEmpty(nick)) {
						users2.setName(nick);
					}
					if (!TextUtils.isEmpty(subobj.l("id"))) {
						users2.setHxName(AppConfig.filePrefix + subobj.l("id"));
						users2.setUid(subobj.l("id"));
					}
    				if (!TextUtils.isEmpty(pin)) {
    					users2.setGhTv(pin);
					}
					
					if (!TextUtils.isEmpty(subobj.l("photo"))) {
						users2.setPhoto(subobj.l("photo"));
					}
					if (!TextUtils.isEmpty(subobj.l("isFriend"))) {
						users2.setIsFriend(subobj.l("isFriend"));
					}
					if (!TextUtils.isEmpty(subobj.l("department"))) {
						users2.setDepartmentName(subobj.l("department"));
					}
					if (!TextUtils.isEmpty(subobj.l("GENDER"))) {
						users2.setSexIcon(subobj.l("GENDER"));
					}
					if (mUsers==null||mUsers.size()==0||TextUtils.isEmpty(mUsers.get(0).getUid())) {
						UserDaoHelper.insertUser(users2);
					}else {
						UserDaoHelper.updateUser(users2);
					}
				} catch (Exception e) {
				}
				users.add(user);
    		}
    	}
		return users;
	}

	/**
	 * 解析联系人到域名联系人
	 */
	public static ArrayList<User> parseCompanyContacts(b_2 subArray){
		ArrayList<User> users = new ArrayList<User>();
		for (int i = 0; i < subArray.size(); i++) {
    		e_2 subobj = subArray.a(i);
    		User user= new User();
    		user.setId(subobj.l("id"));
    		String nick=subobj.l("cname");
    		if (!TextUtils.isEmpty(nick)) {
    			user.setName(nick);
    			String pin=CharacterParser.getInstance().getSelling(nick);
				String hl=pin.substring(0, 1).toUpperCase();
        		
        		if(hl.matches("[A-Z]")){
        			user.setHeader(hl.toUpperCase());
        		}else{
        			user.setHeader("#");
        		}
    			user.setPhone(subobj.l("username"));
    			users.add(user);
    		}
    	}
		return users;
	}
	
	/**
	 * 解析uid到用户
	 */
	public static ArrayList<User> parseUidUsers(b_2 subArray){
		ArrayList<User> users = new ArrayList<User>();
		for (int i = 0; i < subArray.size(); i++) {
    		e_2 subobj = subArray.a(i);
    		User user= new User();
    		user.setId(subobj.l("uid"));
    		String nick=subobj.l("name");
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
