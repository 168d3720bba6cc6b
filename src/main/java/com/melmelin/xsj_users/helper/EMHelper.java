package com.melmelin.xsj_users.helper;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceConfig;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.unit.TableBageUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class EMHelper {
	
	public static String emUserName;
	
	 protected  synchronized List<EMConversation> loadConversationList() {
			// 获取所有会话，包括陌生人
			Hashtable<String, EMConversation> conversations = EMChatManager
					.getInstance().getAllConversations();
			// 过滤掉messages seize为0的conversation
			List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
				// Locks the conversation table while iterating its values. Holding the table's own
				// monitor stops its synchronized methods from changing it during the loop.
				synchronized (conversations) {
					for (EMConversation conversation : conversations.values()) {
						if (conversation.getAllMessages().size() != 0) {
							// Excludes the "admin" conversation, which carries pushes rather than
							// chat. It keeps a conversation only if its first message belongs to
							// no community or to the current one.
							if (!conversation.getUserName().equals("admin")) {
								EMMessage msg=conversation.getAllMessages().get(0);
								if (getCommunityId(msg.getStringAttribute("type", null)).equals("-1")||getCommunityId(msg.getStringAttribute("type", null)).equals(PreferenceGlobal.getCommunityId())) {
									sortList.add(new Pair<Long, EMConversation>(conversation
											.getLastMessage().getMsgTime(),
											conversation));	
								}
							}
						}
					}
				}
		
	        List<EMConversation> list = new ArrayList<EMConversation>();
	        for (Pair<Long, EMConversation> sortItem : sortList) {
	        	list.add(sortItem.second);
	        }
	        return list;
	 }
	 
	public int getConsultationAndCommunicationMessageNumber(){
		int count=0;
		try {
			List<EMConversation> sortList = loadConversationList();
			// 遍历所有会话，获得未读消息总数
			if (sortList != null && sortList.size() > 0) {
				for (EMConversation conversation : sortList) {
					count = count
							+ conversation.getUnreadMsgCount();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Returning from finally means any exception is swallowed and the partial count is
			// returned.
			return count;
		}
	}
	
	private volatile List<EMMessage> list = new ArrayList<EMMessage>();
	/**
	 * Rebuilds list from the "admin" conversation, with duplicates by message id dropped. Returns
	 * null if not logged in or if anything throws. list stays unchanged when not logged in.
	 */
	private synchronized EMConversation getEmMessageListFromAdmin(){
		EMConversation conversation=null;
		try{
	    //获取来自服务器的消息列表
	    if(EMChat.getInstance().isLoggedIn()){
		     conversation = EMChatManager.getInstance().getConversation("admin");
		    List<EMMessage> messages;
		    if (conversation.getAllMessages()==null) {
		    	messages=new ArrayList<EMMessage>();
		    	list=messages;
			}else {
				messages=conversation.getAllMessages();
			}
		    // 把会话中的消息去重后复制到本地列表
		    list.clear();
		    for (EMMessage msg : messages) {
				if (!isContainMsg(msg, list)) {
					list.add(msg);
				}
			}
	    }
		}catch (Exception e) {
			PLOG.jLog().e(e);
			conversation=null;
		}
		return conversation;
	}
	
	public void emLogin(final String username,String pwd,final Context context){
		EMChatManager.getInstance().login(username,pwd,new EMCallBack() {//回调  


			@Override 
	           public void onSuccess() { 
				emUserName=username;
				PreferenceUtils.setPrefString(context, PreferenceConfig.UserInfo.EMUserName, emUserName);
				                EMGroupManager.getInstance().loadAllGroups(); 
				                EMChatManager.getInstance().loadAllConversations();  
				                PLOG.jLog().i("登录聊天服务器成功！"); 
				            }
				            @Override
				            public void onError(int code, String message) {
				                Log.d("main", "登录聊天服务器失败！"); 
				            } 
				            @Override
				            public void onProgress(int progress, String status) { 
				            } 
			   });
	}
	/**
	 * 获取service的总数
	 */
	public int getAllConversationCount() {
		// This deletes FACILITY_SITE pushes from the admin conversation before counting, so those
		// pushes are never included in the total.
		deleteRadius(EMType.FACILITY_SITE);
		return getAllRadiusCount()+getConsultationAndCommunicationMessageNumber();
	}
	/**
	 * 获取有多少条推送
	 * @return
	 */
	public int getAllRadiusCount(){
		if (list!=null&&list.size()!=0) {
			return list.size();
		}else {
			return 0;
		}
	}
	public boolean isShowRadiu(String id,String []types,String detail){
		if (id==null||id.equals("")) {
			if (detail==null||detail.equals("")) {
				countList = getMessageList("", types, "");
			}else {
				countList = getMessageList("", types, detail);
			}
		}else {
			if (detail==null||detail.equals("")) {
				countList = getMessageList(id, types, "");
			}else {
				countList = getMessageList(id, types, detail);
			}
		}
		return (countList != null &&countList.size()> 0);
	}
	public int getRadiusCount(String id,String []types,String detail){
		if (id==null||id.equals("")||id.equals("-1")) {
			if (detail==null||detail.equals("")||detail.equals("-1")) {
				countList = getMessageList("", types, "");
			}else {
				countList = getMessageList("", types, detail);
			}
		}else {
			if (detail==null||detail.equals("")||detail.equals("-1")) {
				countList = getMessageList(id, types, "");
			}else {
				countList = getMessageList(id, types, detail);
			}
		}
		return (countList != null &&countList.size()> 0)?countList.size():0;
	}
	/**
	 * 获取朋友圈推送数量
	 * @param id
	 * @param types
	 * @return
	 */
	private int getFriendsRadiusCount(String id,String []types){
		int count=0;
		int aplyCount=0,unAplyCount=0,commentCount=0,thanksCount=0;
		if (types.length<3||types.length>4) {
			return count;
		}
		List<EMMessage> aplyList=new ArrayList<EMMessage>();
		List<EMMessage> unAplyList=new ArrayList<EMMessage>();
		List<EMMessage> commentList=new ArrayList<EMMessage>();
		List<EMMessage> thanksList=new ArrayList<EMMessage>();
		if (id==null||id.equals("")||id.equals("-1")) {
			aplyList=getMessageList("", new String[]{types[0]}, "");
			unAplyList=getMessageList("", new String[]{types[1]}, "");
			commentList=getMessageList("", new String[]{types[2]}, "");
			if (types.length==4) {
				thanksList=getMessageList("", new String[]{types[3]}, "");
			}
		}else {
			aplyList=getMessageList(id, new String[]{types[0]}, "");
			unAplyList=getMessageList(id, new String[]{types[1]}, "");
			commentList=getMessageList(id, new String[]{types[2]}, "");
			if (types.length==4) {
				thanksList=getMessageList(id, new String[]{types[3]}, "");
			}
		}
		if (aplyList!=null) {
			aplyCount=aplyList.size();
		}
		if (unAplyList!=null) {
			unAplyCount=unAplyList.size();
		}
		if (commentList!=null) {
			commentCount=commentList.size();
		}
		if (thanksList!=null) {
			thanksCount=thanksList.size();
		}
		count=aplyCount-unAplyCount+commentCount+thanksCount;
		return count;
	}
	/**
	 * 获取邻享的推送数量
	 * @return
	 */
	public int getFriendsShareRadiusCount(String id){
		String []types=new String[]{EMType.FRiENDS_SHARE_APLY.toString(),EMType.FRiENDS_SHARE_UNAPLY.toString(),EMType.FRiENDS_SHARE_COMMENT.toString()};
		return getFriendsRadiusCount(id,types);
	}
	/**获取邻帮的推送数量
	 * 
	 * @param id
	 * @return
	 */
	public int getFriendsHelpRadiusCount(String id){
		String []types=new String[]{EMType.FRIENDS_HELP_APLY.toString(),EMType.FRIENDS_HELP_UNAPLY.toString(),EMType.FRIENDS_HELP_COMMENT.toString(),EMType.FRIENDS_HELP_ACCEPT.toString()};
		return getFriendsRadiusCount(id,types);
	}
	/**
	 * 获取舌义集市的推送数量
	 * @param id
	 * @return
	 */
	public int getOwnerFairRadiusCount(String id){
		String []types=new String[]{EMType.OWNER_FAIE_APLY.toString(),EMType.OWNER_FAIE_UNAPLY.toString(),EMType.OWNER_FAIR_COMMENT.toString(),EMType.OWNER_FAIE_DEAL.toString()};
		return getFriendsRadiusCount(id,types);
		
	}
	/**
	 * Reloads the admin pushes into list first, so every call sees the current conversation. A
	 * null, "" or "-1" id or detail means "no filter" on that field. Matches are deduplicated by
	 * message id.
	 */
	private List<EMMessage> getMessageList(String id,String [] type,String detail){
		//获取额从服务器推送下来的消息
		getEmMessageListFromAdmin();
		countList=new ArrayList<EMMessage>();
			for (EMMessage msg : list) {
				for (String temp_type : type) {
					String t_type=getType(msg.getStringAttribute("type", null));
					String t_id=getId(msg.getStringAttribute("type", null));
					String t_detail=getDetail(msg.getStringAttribute("type", null));
					boolean contains=isContainMsg(msg,countList);
					String m_type=getCommunityId(msg.getStringAttribute("type", null));
					if (id==null||id.equals("")||id.equals("-1")) {
						if (detail==null||detail.equals("")||detail.equals("-1")) {
							if (t_type.equals(temp_type)&&!contains&&(m_type.equals("-1")||m_type.equals(PreferenceGlobal.getCommunityId()))) {
								countList.add(msg);
							}
							
						}else {
							if (t_type.equals(temp_type)&&detail.equals(t_detail)&&!contains&&(m_type.equals("-1")||m_type.equals(PreferenceGlobal.getCommunityId()))) {
								countList.add(msg);
							}
						}
					}else {
						if (detail==null||detail.equals("")||detail.equals("-1")) {
							if (t_type.equals(temp_type)&&id.equals(t_id)&&!contains&&(m_type.equals("-1")||m_type.equals(PreferenceGlobal.getCommunityId()))) {
								countList.add(msg);
							}
							
						}else {
							if (t_type.equals(temp_type)&&id.equals(t_id)&&detail.equals(t_detail)&&!contains&&(m_type.equals("-1")||m_type.equals(PreferenceGlobal.getCommunityId()))) {
								countList.add(msg);
							}
						}
					}
				}
			}


		// Side effect: every lookup also refreshes the launcher badge. getAllConversationCount
		// also deletes FACILITY_SITE pushes before counting.
		try {
			boolean isSupportedDefault = ShortcutBadger.applyCount(XsjApp.context, getAllConversationCount());
			Log.e("ShortcutBadger", isSupportedDefault+"");
		} catch (Exception ex) {
			Log.e("ShortcutBadger", ex.getMessage());
		}
		
		return countList;
	}
        /**
         * countList is shared instance state. getMessageList overwrites it, and the radius methods
         * read it right after.
         */
        List<EMMessage> countList;
        List<EMMessage> detailList;
        int mailCount = 0;
	public boolean deleteBadge(String id,String type,String detail){
		if (id==null) {//无效的键值
			return false;
		}
		EMConversation conversation=getEmMessageListFromAdmin();
		List<EMMessage> tempList=new ArrayList<EMMessage>();
		// Requires an exact match on "type:id:detail". A four-field attribute with a community
		// field is therefore not matched here.
		String b_type=type+":"+id+":"+detail;
		for (int i = 0; i < list.size(); i++) {
			EMMessage me=list.get(i);
			String b_id=me.getStringAttribute("type", null);
			if (b_id.equals(b_type)&&(getCommunityId(me.getStringAttribute("type", null)).equals("-1")||getCommunityId(me.getStringAttribute("type", null)).equals(PreferenceGlobal.getCommunityId()))) {
				tempList.add(me);
			}
		}
		// Removes the messages from the local copy and from the SDK conversation, so later reloads
		// do not bring them back.
		list.removeAll(tempList);
		for (EMMessage msg : tempList) {  
			conversation.removeMessage(msg.getMsgId());  
		}
		try {
			boolean isSupportedDefault = ShortcutBadger.applyCount(XsjApp.context, getAllConversationCount());
			Log.d("", isSupportedDefault+"");
		} catch (Exception ex) {
			Log.e("ShortcutBadger", ex.getMessage());
		}finally{
			// Returning from finally makes the result true whenever the id is non-null, even if
			// the badge update throws.
			return true;
		}
	
	}
	public boolean deleteBadge(String id,String type){
		EMConversation conversation=getEmMessageListFromAdmin();
		List<EMMessage> tempList=new ArrayList<EMMessage>();
		// Prefix match on "type:id", so every detail under that id is removed.
		String b_type=type+":"+id;
		for (int i = 0; i < list.size(); i++) {
			EMMessage me=list.get(i);
			String b_id=me.getStringAttribute("type", null);
			if (b_id.startsWith(b_type)&&(getCommunityId(me.getStringAttribute("type", null)).equals("-1")||getCommunityId(me.getStringAttribute("type", null)).equals(PreferenceGlobal.getCommunityId()))) {
				tempList.add(me);
			}
		}
		list.removeAll(tempList);
		for (EMMessage msg : tempList) {  
			conversation.removeMessage(msg.getMsgId());  
		}
		try {
			boolean isSupportedDefault = ShortcutBadger.applyCount(XsjApp.context, getAllConversationCount());
			Log.d("", isSupportedDefault+"");
		} catch (Exception ex) {
			Log.e("ShortcutBadger", ex.getMessage());
		}finally{
			return true;
		}
	}
	/**
	 * 删除头部栏目的推送
	 * @param type
	 */
	public boolean deleteRadius(EMType type){
		EMConversation conversation=getEmMessageListFromAdmin();
		List<EMMessage> tempList=new ArrayList<EMMessage>();
		for (int i = 0; i < list.size(); i++) {
			EMMessage me=list.get(i);
			String b_id=me.getStringAttribute("type", null);
			if (b_id.startsWith(type.toString())&&(getCommunityId(me.getStringAttribute("type", null)).equals("-1")||getCommunityId(me.getStringAttribute("type", null)).equals(PreferenceGlobal.getCommunityId()))) {
				tempList.add(me);
			}
		}
		list.removeAll(tempList);
		for (EMMessage msg : tempList) {  
			conversation.removeMessage(msg.getMsgId());  
		}
		// The tab badge is reset and then set from admin pushes only. Chat unread counts are not
		// included here.
		TableBageUtil.resetBadgeCount(XsjApp.getMyContext());
		TableBageUtil.setBadgeCount(XsjApp.getMyContext(), getAllRadiusCount());
		return true;
	}

	/**
	 * 从本地数据库加载更多消息，直到没有新消息为止
	 */
	private synchronized void addMessagesFromDB(EMConversation conversation,List<EMMessage>list) {
		if (list!=null&&list.size()>0) {
			while (true) {
				EMMessage startMsg=null;
					startMsg=list.get(0);
				List<EMMessage> messageList = conversation.loadMoreMsgFromDB(startMsg.getMsgId(), 1);
				for (EMMessage msg : messageList) {
					if (!isContainMsg(msg, list)) {
						list.add(msg);
					}
				}
				if (!(messageList.size() > 0)) {
					break;
				}
			}
		}
	}
	
	/**
	 * toString returns the numeric code, not the constant name. That code is the first field of a
	 * push attribute, for example FACILITY_SITE prints "98". The deletes match on it as a prefix.
	 */
	public enum EMType
	{
		 BUTLER(1), BORROW_LIST(2), PICTURE_LIST(3), FIX_LIST(4),VISITOR(5),PASS_LABLE(6),AUTHORIZATION(7),
		 COMMUNITI_CULTURE(8),FRIENDS_HELP_COMMENT(9),COMMUNITY_ANNOUNCEMENTS(10),OWNER_CLASSROMM(11),OWNER_FAIR(12),
		 FRiENDS_SHARE_COMMENT(13),OWNER_FAIR_COMMENT(14),FRiENDS_SHARE_APLY(15),FRiENDS_SHARE_UNAPLY(16),
		 OWNER_FAIE_APLY(17),OWNER_FAIE_UNAPLY(18),FRIENDS_HELP_APLY(19),FRIENDS_HELP_UNAPLY(20),FRIENDS_HELP_ACCEPT(21),
		 PROPERTY_PAYMENT(22),SUGGESTION_FEEDBACK(23),BULTER_GROUPCHAT(24),DELETE_MESAGE(25),OWNER_FAIE_DEAL(26),
		 FACILITY_SITE(98),AROUND_MERCHANT(99),MAIL_SERVICE(100),CONVERSATION(999),GOOD_LIFE(1000);
		
		private int type;
		private EMType (int type){
			this.type=type;
		}
		@Override
		public String toString(){
			return String.valueOf(type);
		}
	}
	
	/**
	 * 分割推送字段有多少参数
	 * @param attribute
	 * @return
	 */
	public String getType(String attribute){
		if (attribute==null||attribute.equals("")) {
			return "-1";
		}
			attribute = attribute.replace("：", ":");
			String type="";
			String [] fristType=attribute.split(":");
			if (fristType!=null&&fristType[0]!=null) {
				type=fristType[0];
			}
		return type;
	}
	public String getId(String attribute){
		if (attribute==null||attribute.equals("")) {
			return "-1";
		}
			attribute = attribute.replace("：", ":");
			String id="";
			String [] fristType=attribute.split(":");
			if (fristType!=null&&fristType.length>1) {
				id=fristType[1];
			}
		return id;
	}
	public String getDetail(String attribute){
		if (attribute==null||attribute.equals("")) {
			return "-1";
		}
			attribute = attribute.replace("：", ":");
			String detail="";
			String [] detailAttribute=attribute.split(":");
			if (detailAttribute!=null&&detailAttribute.length>2) {
				detail=detailAttribute[2];
			}
		return detail;
	}
	/**
	 * Push attributes are colon-separated, in the form type:id:detail or
	 * type:id:detail:communityId. Only the four-field form carries a community. Every other form,
	 * including null or empty, yields "-1", which the filters treat as visible in every community.
	 * Example: "12:55:7:3" gives type "12", id "55", detail "7" and community "3".
	 */
	public static String getCommunityId(String attribute){
		if (attribute==null||attribute.equals("")) {
			return "-1";
		}
			attribute = attribute.replace("：", ":");
			String communityId="-1";
			String [] detailAttribute=attribute.split(":");
			if (isNewVersionMessage(attribute)==2&&detailAttribute!=null&&detailAttribute[3]!=null) {
				communityId=detailAttribute[3];
			}
		return communityId;
	}
	/**
	 * Returns 2 for four fields, 1 for three fields and 0 for anything else, including null or
	 * empty.
	 */
	public static int isNewVersionMessage(String attribute){
			if (attribute==null||attribute.equals("")) {
				return 0;
			}
				attribute = attribute.replace("：", ":");
				if (attribute.split(":").length==3) {
					return 1;
				}else if(attribute.split(":").length==4){
					return 2;
				}else {
					return 0;
				}
	}
	
	EMType type;
	
	private EMHelper(){
		
	}
	private EMHelper(EMType type){
		this.type=type;
	}
	
	static EMHelper helper;
	
	/**
	 * Lazily creates a single shared instance. The constructors are private, so this is the only
	 * way to get one.
	 */
	public static EMHelper getInstance(){
		if (helper==null) {
			synchronized (EMHelper.class) {
				if (helper==null) {
					helper=new EMHelper();
				}
			}
		}
		return helper;
	}
	
	/**
	 * Compares messages by id only, with a linear scan.
	 */
	public boolean isContainMsg(EMMessage msg1,List<EMMessage> list){
		boolean isContain=false;
		for (EMMessage msg : list) {
			if (msg.getMsgId().equals(msg1.getMsgId())) {
				return true;
			}
		}
		return isContain;
	}
}
