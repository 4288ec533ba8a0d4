/*
 * Deletes safe-box file nodes after the user confirms. start logs the request, rejects an empty
 * list or a missing network, then scans the nodes. A top-level node whose name matches the
 * auto-backup or browser-save folder gets a warning dialog first; otherwise a confirm dialog is
 * picked by node count. The OK button of every dialog routes into confirmListener, which shows
 * progress and asks SafeBoxManager to delete the whole target list. On success it dispatches an
 * event with that list, reports onSuccess and toasts the deleted name.
 */
package com.qihoo.yunpan.safebox.biz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeListOperation;
import com.qihoo.yunpan.phone.helper.adapter.DeleteDialogAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SafeboxDeleteOperation extends NodeListOperation {

    public SafeboxDeleteOperation(Context context, List<FileNode> list, EmptyNodeListCallback emptynodelistcallback) {
        super(context, list, emptynodelistcallback);
    }
    
    /**
     * Wraps one node in a list so that single-file deletes share the list-based flow.
     */
    public SafeboxDeleteOperation(Context context, FileNode filenode, EmptyNodeListCallback emptynodelistcallback) {
        super(context, singletonList(filenode), emptynodelistcallback);
    }

    public SafeboxDeleteOperation(Context context, List<FileNode> list) {
        super(context, list);
    }

    /**
     * Called with the dialog that asked for confirmation. That dialog is dismissed first, then the
     * delete runs for all of getTarget(), not only the node shown in the dialog.
     */
    final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        public void onClick(final DialogInterface dialoginterface, int i)
        {
            dialoginterface.dismiss();
            setProgressDialogVisibility(true, R.string.del_operation, null);
            mGlobalManager.getSafeBoxManager().deleteFiles(new SimpleTaskCallback() {
            	public Object taskFinished(Object obj) {
                    // The event is sent before progress is hidden and onSuccess runs, and it
                    // carries the target list as its only argument.
                    mGlobalManager.getSafeBoxManager().dispatch(327680002, new Object[] {
                        getTarget()
                    });
                    setProgressDialogVisibility(false);
                    onSuccess(getTarget());
                    String s = null;
                    // For the toast, one node shows its name. Three nodes starting with "a.txt"
                    // use the total_files string with "a.txt" and 3.
                    if(getTarget().size() == 1)
                        s = getTarget().get(0).name;
                    else
                        s = mContext.getString(R.string.total_files, getTarget().get(0).name, Integer.valueOf(getTarget().size()));
                    CommonUtils.showToast(mContext, mContext.getString(R.string.del_success, s));
                    return Boolean.valueOf(true);
                }
                
            	public Object taskFailed(Object obj) {
	                setProgressDialogVisibility(false);
	                String s;
                    ApiException apiexception;
	                
	                // A null failure object shows nothing. An ApiException with no response, or
	                // with error code 0, is treated as a network problem. Any other code is turned
	                // into text by the table schema, with the server message passed alongside.
	                if(obj != null)
	                {
		                apiexception = (ApiException)obj;
		                if(apiexception == null || apiexception.response == null || apiexception.response.errorCode == 0)
		                    CommonUtils.showToastRes(mContext, R.string.network_disabled);
		                else
		                {
		                    s = mGlobalManager.getTableSchema().getErrorMessage(String.valueOf(apiexception.response.errorCode), apiexception.response.errorMessage);
		                    CommonUtils.showToast(mContext, s);
		                }
	                }
	                dialoginterface.dismiss();
	                return Boolean.valueOf(true);
	            }
            }, getTarget());
            
        }
    };
    /**
     * Set by the single and multi confirm dialogs just before they are shown. Their cancel buttons
     * dismiss it and reset it to null, and their OK buttons pass it to confirmListener.
     */
    Dialog dialog;

    private static List<FileNode> singletonList(FileNode filenode)
    {
        // Returns a new mutable ArrayList holding just the given node, which may be null.
        ArrayList arraylist = new ArrayList();
        arraylist.add(filenode);
        return arraylist;
    }
    
    public void start() {
        List<FileNode> list = getTarget();
        Logger.logFromThread((new StringBuilder()).append("user-action").append("f").toString(), (new StringBuilder()).append("\u5220\u9664").append(" - ").append(CommonUtils.formatContactList(list)).toString());
        
        // i stays the total node count and drives the choice of dialog once the iterator runs out.
        int i = list.size(); 
        if(i == 0)
        	CommonUtils.showToastRes(mContext, R.string.cloud_file_del_nums_no);
        else if(NetworkMonitor.isConnected(mContext))
        {        	 
        	Iterator<FileNode> iterator = list.iterator();
            FileNode filenode;
        	do
            {
                // The loop exits only by break: either through a warning dialog for a node found
                // during iteration or, after the last node, through one confirm dialog.
                if(!iterator.hasNext())
                {
                	// A count of 1 gives the single dialog with size and time details, and 2 or 3
                	// give the list dialog. More than 3 gives the single dialog with a summary
                	// line, no detail and the first node's icon; for example, 5 nodes show the
                	// total_files text for the first name and 5.
                	if(i <= 1)
                	{
                		filenode = list.get(0);
                        // 设置修改日期
                        Date date = new Date();
                        StringBuilder stringbuilder = new StringBuilder();
                        // The size is prefixed only when type is 0; type 1 is drawn as a folder in
                        // showSingleDeleteDialog.
                        if(filenode.type == 0L)
                        {
                            stringbuilder.append(CommonUtils.formatFileSize(filenode.countSize));
                            stringbuilder.append("  ");
                        }
                        // modifyTime is in seconds and Date expects milliseconds, hence the factor
                        // of 1000.
                        date.setTime(filenode.modifyTime * 1000L);
                        stringbuilder.append(CommonUtils.FORMAT_MINUTE.format(date));
                        showSingleDeleteDialog(mContext.getString(R.string.del_unifile), filenode.name, stringbuilder.toString(), filenode);
                        break;
                    } 
                	else
                	{
                		 if(i > 3){
                			 showSingleDeleteDialog(mContext.getString(R.string.del_multifile), mContext.getString(R.string.total_files, list.get(0).name, i), "", list.get(0));
                		 } 
                		 else 
                		 {
                             showMultiDeleteDialog(list);
                         }
                		 break;
                	}
                } 
                else
                {
                    filenode = iterator.next();
                }
                
                // Only top-level nodes, whose pid is "0", are checked for the special folders. The
                // first match wins, and no confirm dialog follows.
                if("0".equals(filenode.pid)){
                	if(filenode.name.contains(mContext.getString(R.string.autobackup_folder_default)))
	                {
	                    // Takes everything after the first hyphen, so "x-y" gives "y". With no
	                    // hyphen, indexOf returns -1 and the whole name is kept. Both names are
	                    // wrapped in font tags so that Html.fromHtml colours them.
	                    String s = filenode.name.substring(1 + filenode.name.indexOf("-"), filenode.name.length());
	                    showWarningDialog(Html.fromHtml(mContext.getString(R.string.del_aoto_backup, (new StringBuilder()).append("<font color=#c33636>").append(filenode.name).append("</font>").toString(), (new StringBuilder()).append("<font color=#c33636>").append(s).append("</font>").toString())));
	                    break;
	                } 
	                else if(filenode.name.contains(mContext.getString(R.string.df_browser)))
	                {
	                    showWarningDialog(Html.fromHtml(mContext.getString(R.string.del_save, (new StringBuilder()).append("<font color=#c33636>").append(filenode.name).append("</font>").toString())));
	                    break;
	                }
                }
                
            } while(true);
        } 
        else 
        {
            CommonUtils.showToastRes(mContext, R.string.network_disabled);
            return;
        }
        
    }
    
    private void showSingleDeleteDialog(String title, String message, String detail, FileNode file) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.dialog_delete, null);
        ((TextView) layout.findViewById(R.id.title)).setText(title);
        ((TextView) layout.findViewById(R.id.txt)).setText(message);
        ((TextView) layout.findViewById(R.id.del_tip)).setText(R.string.safebox_del_tip);
        
        TextView detailText = (TextView)layout.findViewById(R.id.detail);
        // An empty detail, as for more than three nodes, hides the detail row instead of showing
        // blank text.
        if ("".equals(detail))
            CommonUtils.setVisibilityIfChanged(detailText, View.GONE);
        else
            detailText.setText(detail);     
        ImageView fileIcon = (ImageView)layout.findViewById(R.id.icon);
        // Icon choice: type 1 is a folder, and fileCategory 1 uses ImageHelper for a thumbnail or
        // img_default. Anything else maps the name's extension to a category icon resource.
        if(file.type == 1L) {
            fileIcon.setImageResource(R.drawable.ic_type_folder);
        }
        else if(file.fileCategory == 1){
        	if (!ImageHelper.isThumbReady(file, 1))
        	{
        		ImageHelper.displayThumb1(file, fileIcon, null);
        	}
        	else
        	{
        		fileIcon.setImageResource(R.drawable.img_default);
        	}
        }else {
            int iconId = FileUtils.getFileCategory(FileUtils.getFileExtension(file.name));
            fileIcon.setImageResource(iconId);
        }
        layout.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                // dialog is assigned at the end of this method, before any click can arrive, so
                // the listener receives the shown dialog.
                confirmListener.onClick(dialog, R.id.btnOK);
            }
        });
        layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                if(dialog != null)
                {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        dialog = DialogFactory.createViewDialog(mContext, layout);
        dialog.show();
	}


    private void showMultiDeleteDialog(List<FileNode> nodeList) {
    	LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.dialog_delete_multi, null);

        TextView tipInfo = (TextView) layout.findViewById(R.id.del_tip);
        tipInfo.setText(R.string.safebox_del_tip);
        ((TextView) layout.findViewById(R.id.title)).setText(mContext.getString(R.string.del_two_or_three, nodeList.size()));
        ListView fileListView = (ListView) layout.findViewById(R.id.listView);
        ListAdapter adapter = new DeleteDialogAdapter(mContext, nodeList);
        fileListView.setAdapter(adapter);

        layout.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                confirmListener.onClick(dialog, R.id.btnOK);
            }
        });
        layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                if(dialog != null)
                {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        dialog = DialogFactory.createViewDialog(mContext, layout);
        dialog.show();
    }
    
    private void showWarningDialog(Spanned message) {
		// This local dialog shadows the field, so the confirm dialogs' cancel handling never
		// touches it. OK passes this one to confirmListener.
		final Dialog dialog = new Dialog(mContext, R.style.menuUploadDialog);
		LayoutInflater layoutinflater = LayoutInflater.from(mContext);
		View backupView = layoutinflater.inflate(R.layout.dialog_double_warning, null);
		((TextView) backupView.findViewById(R.id.message))
				.setText(message);
		((TextWithDrawable) backupView.findViewById(R.id.btnOK))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}

				});
		((TextWithDrawable) backupView.findViewById(R.id.btnCancel))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						dialog.dismiss();
					}

				});
		dialog.setContentView(backupView);
		// The window is anchored to the bottom and also closes on an outside touch, without
		// deleting anything.
		dialog.setCanceledOnTouchOutside(true);
		DialogFactory.setBottomWindow(dialog);
		dialog.show();
	}

}
