/*
 * Collects recipient addresses and an optional note, builds an HTML mail subject and body for a
 * shared file list or a share link, and asks the node manager to send it. The start and
 * startWithLink methods put the launch data in intent extras, and onCreate copies them into url,
 * password, message, shareType and nodes. onCreate then builds the views and registers for action
 * 196608001, whose recent-address lists reach recentlyList through actionPerformed; onResume
 * requests that list each time the screen returns. The send button adds the address still being
 * typed to emails and picks one of three body builders by shareType and by the class of the first
 * node. It then passes the result, with the user and sendCallback, to requestSendMail.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.phone.widget.ContactSelectListener;
import com.qihoo.yunpan.phone.widget.EMailEditText;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class SendEmailActivity extends ActivityBase implements View.OnClickListener, View.OnFocusChangeListener
														, View.OnTouchListener, ActionListener{
	
	com.qihoo.yunpan.core.manager.GlobalManager coreManager;
	private User user ;
	LinearLayout inputLayout ;
	ListView emailList;	

	EMailEditText emailInput;
	RecipientAdapter emailAdapter;
	/**
	 * Starts as TYPE_NODE and is overwritten from the "type" extra whenever extras exist;
	 * Bundle.getInt yields 0, which is TYPE_NODE, if the key is absent.
	 */
	private int shareType = TYPE_NODE;
	/**
	 * These are the values stored under "type"; onClick only tests for TYPE_LINK, so any other
	 * value takes the file-list path.
	 */
	public static int TYPE_NODE = 0, TYPE_LINK = 1;
	/**
	 * For a file share, url holds the share token and password is printed after the link in the
	 * body. For a link share, url holds the path and message holds the link text. fileCountText is
	 * only assigned in buildNodesMail when there is more than one node.
	 */
	private String url = "",password="",fileCountText = "", message = "";
	/**
	 * Recipients handed to requestSendMail; onActivityResult and the send button both append to it
	 * without checking for duplicates.
	 */
	ArrayList<String> emails ;
	private ArrayList<FileNode> nodes;
	/**
	 * Caps how many file names a mail body lists: once 10 names have been written, a "..." line is
	 * added and the loop stops.
	 */
	private static int maxEmailCount = 10;
	/**
	 * Both heights are pixel values read once in onCreate and used only by updateListHeight.
	 */
	private int maxListHeight = 0;
	private int listItemHeight = 0;
	private ListView recentlyList;
	private ImageView contactButton;
	private SendEmailContactAdapter recentAdapter;
	private ContactSelectListener inputCallback;
	
	DialogInterface.OnClickListener progressCancelListener = new SendEmailDismissListener(this);
	SimpleTaskCallback sendCallback = new SendEmailCallback(this);
	View.OnClickListener emailItemClickListener = new SendEmailItemClickListener(this);
	View.OnClickListener clickListener = new SendEmailRecipientAddListener(this);
	private EditText messageInput;
	
	/**
	 * Every value goes in through putSerializable, but onCreate reads them back with getString and
	 * getInt; this works because the objects are a String and an Integer. The node list is
	 * serialized under "NodeList".
	 */
	public static void start(Context context , String stoken, String password,  ArrayList<FileNode> nodes ){
		Intent intent = new Intent(context,SendEmailActivity.class);
		Bundle args = new Bundle();
		args.putSerializable("url", stoken);
		args.putSerializable("password", password);
		args.putSerializable("NodeList", nodes);
		args.putSerializable("type", TYPE_NODE);
		intent.putExtras(args);
		context.startActivity(intent);
	}
	
	/**
	 * Stores the link under "msg" and the path under "url", fixes the password to "0" and adds no
	 * "NodeList", so nodes stays empty and onClick must take the TYPE_LINK branch.
	 */
	public static void startWithLink(Context context, String link, String path,
			int shareIndex) {
		Intent intent = new Intent(context, SendEmailActivity.class);
		Bundle args = new Bundle();
		
		args.putSerializable("url", path);
		args.putSerializable("password", "0");
		args.putSerializable("type", TYPE_LINK);
		args.putSerializable("msg", link);
		
		intent.putExtras(args);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_email);
		emails = new ArrayList<String>();
		nodes = new ArrayList<FileNode>();
		// getDimension returns a float in pixels; the int cast drops the fraction.
		maxListHeight = (int)getResources().getDimension(R.dimen.mail_list_max_height);
		listItemHeight = (int)getResources().getDimension(R.dimen.mail_list_item_height);
		
		Bundle extras = getIntent().getExtras();
		// Without extras the defaults stay in place: TYPE_NODE, empty strings and an empty node
		// list.
		if (extras != null) {
			shareType = extras.getInt("type");
			url = extras.getString("url");
			password = extras.getString("password");
			// Only startWithLink supplies "msg"; otherwise message stays "".
			if( extras.getString("msg") != null){
				message = extras.getString("msg");
			}
			if(extras.getSerializable("NodeList") != null){
				// The passed list is copied into this activity's own list rather than kept.
				nodes.addAll((ArrayList<FileNode>)extras.getSerializable("NodeList"));
			}
		}
		
		
		// Views must exist before the listener is registered, because actionPerformed touches
		// recentlyList, emailInput and recentAdapter.
		initViews();
		coreManager = com.qihoo.yunpan.core.manager.GlobalManager.getInstance();
		coreManager.getNodeManager().addListener(this, 
				new int[] {
				196608001
			});
		// The user is read once here; buildNodesMail reads its username and requestSendMail
		// receives it.
		user = coreManager.getUser();
	}
	

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the reply arrives in actionPerformed as action 196608001.
        coreManager.getNodeManager().requestLoadRecentlyEmails();
    }
	
	@Override
	protected void onDestroy() {
		
	    // The listener is removed only when the core manager reports it is not shut down.
	    if(coreManager != null && !coreManager.isShutdown()){
	        coreManager.getNodeManager().removeListener(this);
	    }
	    
	    if (emailInput != null) {
	    	emailInput.release();
		}
	    
		super.onDestroy();
	}

	private void initViews() {
		((TextView)findViewById(R.id.title_text)).setText(R.string.send_email);
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);
		
		emailList=(ListView)findViewById(R.id.emailList);
		// Inflated with no parent and added as the list footer, so the address input sits below
		// the recipient rows and scrolls with them.
		LinearLayout footer = (LinearLayout)
				LayoutInflater.from(this).inflate(R.layout.email_list_more, null);
		emailList.addFooterView(footer);
		
		emailAdapter = new RecipientAdapter(this, this);
		emailList.setAdapter(emailAdapter);
		
		// The input is looked up inside the footer, not in the activity layout.
		emailInput = (EMailEditText) footer.findViewById(R.id.etEmails);
		
		inputLayout = (LinearLayout)findViewById(R.id.inputLayout);
		ViewTreeObserver vto = inputLayout.getViewTreeObserver(); 
		vto.addOnPreDrawListener(new SendEmailPreDrawListener(this));
		
		inputCallback = new SendEmailContactSelectedListener(this);
		emailInput.setInputCallback(inputCallback);
		
		contactButton = (ImageView)findViewById(R.id.btnContact);
		contactButton.setOnClickListener(this);
		
		messageInput = (EditText) findViewById(R.id.etMessage);
		
		recentlyList=(ListView)findViewById(R.id.recentlyList);
		LinearLayout headerView = (LinearLayout)
				LayoutInflater.from(this).inflate(R.layout.send_email_list_header, null);
		((TextView)headerView.findViewById(R.id.title)).setText(R.string.contact_recently);
		recentlyList.addHeaderView(headerView);
		recentAdapter = new SendEmailContactAdapter(this, this);
		recentlyList.setAdapter(recentAdapter);
		recentlyList.setOnTouchListener(this);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
			
		case R.id.btnContact:
			startActivityForResult(new Intent(SendEmailActivity.this, ContactsEmailActivity.class), 1);
			break;

		case R.id.btnSend:
			// Text still in the input counts as a recipient even if it was never confirmed; an
			// empty string is not added.
			if(emailInput != null){
				String type = emailInput.getCurrentInputEmail();
				if(!TextUtils.isEmpty(type)){
					emails.add(type);
				}
			}
			if (emails.isEmpty()) { // 没有有效的邮箱
				// With no recipients, the input shakes and the method stops before any progress
				// dialog is shown.
				Animation shakeAnimation = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				emailInput.startAnimation(shakeAnimation);

				break;
			}
			
		
			// The progress dialog appears before the content is built and stays up until
			// sendCallback or progressCancelListener handles it.
			setProgressDialogVisibility(true, progressCancelListener);
			Pair<String, String> data = null;
			
			// On the file path, nodes must be non-empty, because nodes.get(0) throws
			// IndexOutOfBoundsException on an empty list. Only the first node's class is checked,
			// yet buildNodeText casts every node to ExtendedNode.
			if (shareType == TYPE_LINK) {
				data = buildLinkMailWithNote(message,url);
				
			} else if (nodes.get(0) instanceof ExtendedNode){
				data = buildNodeText(nodes);
			}else{
				data = buildNodesMail(nodes);
			}
			
			// The subject, body, recipients and user go to the node manager, and the outcome is
			// reported through sendCallback.
			coreManager.getNodeManager().requestSendMail(data.first, new String(data.second), emails,
						user,
						sendCallback
					);
			break;
		}

	}
	
	/**
	 * 构建分享邮件
	 * @return <标题,正文>
	 */
	public static Pair<String, String> buildMailContent(Context context,String uid,String url,
			String ecode,final ArrayList<FileNode> nodes) {
		// Chooses the builder by the first node's class, as onClick does, but uses the static
		// builder that takes uid, url and ecode as arguments instead of this activity's fields.
		if (nodes.get(0) instanceof ExtendedNode){
			return buildNodeText(nodes);
		}else{
			return buildNodesMailWithContext(context, uid, url, ecode, nodes);
		}
	}
	
	/**
	 * Example: uid "a" and url "u" give the body a&nbsp;链接：<br><br><a href="u"> u
	 * </a><br><br>感谢使用360云盘. The subject is a fixed string.
	 */
	public static Pair<String, String> buildLinkMail(String uid,String url){
		StringBuilder sb = new StringBuilder();
		sb.append(uid);
		sb.append("&nbsp;链接：");
		sb.append("<br><br>");
		sb.append("<a href=\"").append(url).append("\"> ");
		sb.append(url).append(" </a>");
		sb.append("<br><br>感谢使用360云盘");
		return new Pair<String, String>("请把照片文件发给我", sb.toString());
		
	}
	/**
	 * Same layout as buildLinkMail plus the trimmed text of messageInput in quotes. That read
	 * makes this an instance method, and it needs initViews to have run first.
	 */
	public Pair<String, String> buildLinkMailWithNote(String uid,String url){
		StringBuilder sb = new StringBuilder();
		sb.append(uid);
		sb.append("&nbsp;链接：");
		sb.append("<br><br>");
		sb.append("<a href=\"").append(url).append("\"> ");
		sb.append(url).append(" </a>");
		sb.append("<br><br>好友附言：“").append(messageInput.getEditableText().toString().trim()).append("”");
		sb.append("<br><br>感谢使用360云盘");
		return new Pair<String, String>("请把照片文件发给我", sb.toString());
		
	}
	/**
	 * Concatenates each node's subtitle with no separator, under a fixed subject; a node that is
	 * not an ExtendedNode throws ClassCastException.
	 */
	private static Pair<String, String> buildNodeText(final ArrayList<FileNode> nodes){
		StringBuilder sb = new StringBuilder();
		for (FileNode node: nodes) {
			ExtendedNode exnode=(ExtendedNode)node;
			sb.append(exnode.subtitle);
		}
		return new Pair<String, String>("来自360云盘的分享", sb.toString());
	}
	
	private Pair<String, String> buildNodesMail(final ArrayList<FileNode> nodes) {
		StringBuffer strBuffer = new StringBuffer();
		StringBuffer mSubject = new StringBuffer();
		// With several nodes the subject comes from share_title with the first name and the count;
		// a single node uses its name. Either form is then wrapped in
		// send_link_to_friend_mail_title.
		if(nodes.size() > 1){
			mSubject.append(getString(R.string.share_title,nodes.get(0).name,nodes.size()));
		}else{
			mSubject.append(nodes.get(0).name);
		}
		int count = 0 ;
		for (FileNode node : nodes) {
			
			// Example with 12 nodes: nodes 1 to 10 raise count to 10, and on the 11th the "..."
			// line is added and the loop ends. Nodes whose type is neither 0 nor 1 still use up a
			// slot but print nothing.
			if(count == maxEmailCount){
				strBuffer.append("..."+"<br>");
				break;
			}else{
				count++;
			}
			
			// A type 1 node is listed with a "(文件夹)" suffix, a type 0 node by name alone.
			if (node.type == 1L) {
				strBuffer.append(FileUtils.getFileName(node.name)).append("(").append("文件夹").append(")<br>");
			} else if (node.type == 0L) {
				strBuffer.append(FileUtils.getFileName(node.name)).append("<br>");
			}
		}

		// The note is trimmed; an empty note still produces the empty quotes line.
		String $content = messageInput.getEditableText().toString().trim();
		StringBuilder sb = new StringBuilder();
		int filecount = nodes.size();
		// Example: 3 nodes give "文件(共3项)"; with one node the field keeps its earlier value, "" at
		// start.
		if(filecount>1){
			fileCountText = "文件(共"+filecount+"项)";
		}
		// The body carries the sender's username, the file list, url as both href and link text,
		// the password after four spaces, and the note.
		sb.append("Hi，尊敬的用户：<br><br>")
		.append("您的好友：").append(user.username)
		.append("&nbsp;通过360云盘给您分享了").append(fileCountText).append("：")
		.append("<br><br>")
		.append(strBuffer.toString())
		.append("<br><br>")
		.append("文件下载地址：<a href=\"").append(url).append("\"> ").
				append(url).append(" </a>&nbsp;&nbsp;&nbsp;&nbsp;").
				append(password)
		.append("<br><br>好友附言：“").append($content).append("”")
		.append("<br><br>感谢使用360云盘");
		return new Pair<String, String>(
				getString(R.string.send_link_to_friend_mail_title, mSubject
						.toString()), sb.toString());
	}

	/**
	 * 构建分享文件邮件（不含好友附言）
	 */
	private static Pair<String, String> buildNodesMailWithContext(
			Context context,String uid,String url,
			String ecode,final ArrayList<FileNode> nodes) {
		StringBuffer strBuffer = new StringBuffer();
		StringBuffer mSubject = new StringBuffer();
		if(nodes.size() > 1){
			mSubject.append(context.getString(R.string.share_title,nodes.get(0).name,nodes.size()));
		}else{
			mSubject.append(nodes.get(0).name);
		}
		int count = 0 ;
		for (FileNode node : nodes) {
			
			// Same 10-name cap and type rules as buildNodesMail.
			if(count == maxEmailCount){
				strBuffer.append("..."+"<br>");
				break;
			}else{
				count++;
			}
			
			if (node.type == 1L) {
				strBuffer.append(FileUtils.getFileName(node.name)).append("(").append("文件夹").append(")<br>");
			} else if (node.type == 0L) {
				strBuffer.append(FileUtils.getFileName(node.name)).append("<br>");
			}
		}
		
		int filecount = nodes.size();
		// A local variable, so this static builder never touches the activity's fileCountText
		// field.
		String fileCountText = "";
		if(filecount>1){
			fileCountText = "文件(共"+filecount+"项)";
		}

		StringBuilder sb = new StringBuilder();
		// uid takes the place of the username and ecode the place of the password.
		sb.append("Hi，尊敬的用户：<br><br>")
		.append("您的好友：").append(uid)
		.append("&nbsp;通过360云盘给您分享了").append(fileCountText).append("：")
		.append("<br><br>")
		.append(strBuffer.toString())
		.append("<br><br>")
		.append("文件下载地址：<a href=\"").append(url).append("\"> ").
				append(url).append(" </a>&nbsp;&nbsp;&nbsp;&nbsp;").
				append(ecode)
		.append("<br><br><br>感谢使用360云盘");
		
		return new Pair<String, String>(
				context.getString(R.string.send_link_to_friend_mail_title, mSubject
						.toString()), sb.toString());
	}

	@Override
	public Object actionPerformed(int action, Object... param) {
		Boolean result=true;
		switch (action) {
		case 196608001:
			// param[0] is cast to a raw ArrayList; a null list is ignored and still returns true.
			ArrayList contacts = (ArrayList)param[0];
			// An empty list hides the recent-contacts list and moves focus to the address input. A
			// non-empty list shows the list and hands the contacts to recentAdapter. Actions other
			// than 196608001 return null.
			if (contacts == null) {
				break;
			}else if(contacts.isEmpty()){
				CommonUtils.setVisibilityIfChanged(recentlyList, View.GONE);
				emailInput.requestFocus();
			}else{
				//这里处理邮件联系人更新，更新邮件列表界面
				CommonUtils.setVisibilityIfChanged(recentlyList, View.VISIBLE);
				recentAdapter.setContacts(contacts);
				
			}
			break;

		default:
			result = null;
			break;
		}
		return result;
	}
	
	/**
	 * Every touch on recentlyList hides the soft keyboard. Returning true consumes the event, so
	 * the list's own touch handling does not run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		SystemUtil.hideSoftInput(this, emailInput.getWindowToken());
		return true;
	}
	
	/**
	 * 更新列表高度
	 */
	final void updateListHeight() {
		// The height is one row per adapter item plus one extra row, capped at maxListHeight.
		// Example: 3 items at 50px give 200px, cut to 180px if that is the maximum.
		int listheight = 0;
		for (int i = 0; i < emailAdapter.getCount(); i++) {
			listheight += listItemHeight;
		}
		ViewGroup.LayoutParams params = emailList.getLayoutParams();
		params.height =  listheight + listItemHeight;
		if(params.height > maxListHeight){
			params.height = maxListHeight;
		}
		emailList.setLayoutParams(params);
	}
	
	/**
	 * 处理选人界面返回的联系人
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked. A RESULT_OK reply must carry a non-null intent whose
		// "emails" extra is a list, because isEmpty() is called on it directly.
		if(resultCode == RESULT_OK){ 
			ArrayList<UserContactInfo> infos = (ArrayList<UserContactInfo>) data.getSerializableExtra("emails");
			if(!infos.isEmpty()){
				
				for (UserContactInfo userContactInfo : infos) {
					emails.add(userContactInfo.email);
				}
				
				updateListHeight();
				emailAdapter.notifyDataSetChanged();
			}

		}
	}
}
