/*
 * Builds a dialog with a title, a custom content area, an optional scrolling message, and OK and
 * Cancel buttons that stay hidden until their text is set. The constructor builds the views from
 * the custom_dialog layout, and callers then fill the title, message, buttons or custom views
 * before showing it. showUnique and dismiss share a static set of tags, so only one dialog per tag
 * is shown at a time. A static currentDialog lets dismissByTag close the last shown dialog from
 * anywhere.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpannew.R;

import java.util.HashSet;

public class CustomDialog extends Dialog {
   /**
    * Holds the tags of dialogs shown through showUnique. A tag leaves the set when its dialog is
    * dismissed through dismiss(), or at once when showUnique could not show it.
    */
   private static HashSet<String> shownTags = new HashSet<>();
   /**
    * Last dialog shown through show(), shared by all instances. dismissByTag acts only on this
    * dialog, and dismiss() clears it.
    */
   private static CustomDialog currentDialog = null;
   private Context context;
   private View.OnClickListener buttonClickListener;
   /**
    * Set only by showUnique, so it stays null for dialogs shown with plain show(). For those
    * dialogs dismiss() leaves shownTags alone.
    */
   private String m_strDialogTag;
   private FrameLayout m_customLayout;
   /**
    * Default listener for the int-only setOkButton and setCancelButton overloads; it only
    * dismisses the dialog.
    */
   private DialogInterface.OnClickListener m_defaultDismissListener;
   private TextView titleTextView;
   private TextView m_messageTextView;
   private TextView btnOK;
   private TextView btnCancel;
   /**
    * Stored by setOkButton and setCancelButton. The buttons themselves are wired to the shared
    * buttonClickListener in setupViews.
    */
   android.content.DialogInterface.OnClickListener m_OkClickedListener;
   android.content.DialogInterface.OnClickListener m_CancelClickedListener;

   public CustomDialog(Context context) {
      super(context);
      // Both listeners are created before setupViews because setupViews attaches
      // buttonClickListener to both buttons.
      this.m_defaultDismissListener = new DismissButtonListener(this);
      this.buttonClickListener = new DialogButtonClickListener(this);
      this.context = context;
      this.setupViews();
   }

   private final void setupViews() {
      this.getContext().setTheme(R.style.dialog);
      this.getWindow().setSoftInputMode(32);
      this.setContentView(R.layout.custom_dialog);
      View m_rootView = this.findViewById(R.id.dialog_root);
      // The width is the shorter screen side less 20 on each side, so the dialog has the same
      // width in either orientation. For example, a 720 by 1280 screen gives 720 - 40 = 680.
      int width = Math.min(AppConfig.screenWidth, AppConfig.screenHeight);
      width -= 2 * 20;
      m_rootView.getLayoutParams().width = width;
      this.titleTextView = (TextView)this.findViewById(R.id.title);
      this.m_customLayout = (FrameLayout)this.findViewById(R.id.custom);
      this.btnOK = (TextView)this.findViewById(R.id.btnOK);
      this.btnOK.setOnClickListener(this.buttonClickListener);
      // Both buttons start hidden; setOkButton and setCancelButton make them visible.
      this.btnOK.setVisibility(View.GONE);
      this.btnCancel = (TextView)this.findViewById(R.id.btnCancel);
      this.btnCancel.setBackgroundResource(R.drawable.bottom_dialog_item_selector);
      this.btnCancel.setOnClickListener(this.buttonClickListener);
      this.btnCancel.setVisibility(View.GONE);
      this.setCanceledOnTouchOutside(true);
   }

   /**
    * Removes both buttons and re-adds Cancel at index 0 and OK at the end, so Cancel comes first
    * and OK last whatever order the layout had. Calling this again gives the same order.
    */
   public void reorderButtons() {
      ViewGroup buttonPanel = (ViewGroup)this.findViewById(R.id.buttonPanel);
      buttonPanel.removeView(this.btnOK);
      buttonPanel.removeView(this.btnCancel);
      buttonPanel.addView(this.btnCancel, 0);
      buttonPanel.addView(this.btnOK);
   }

   public TextView getCancelButton() {
      return this.btnCancel;
   }

   @Override
   public void setTitle(int resId) {
      this.titleTextView.setText(resId);
   }

   @Override
   public void setTitle(CharSequence title) {
      this.titleTextView.setText(title);
   }

   public void hideTitle() {
      this.titleTextView.setVisibility(View.GONE);
      // The divider under the title is hidden together with the title.
      this.findViewById(R.id.title_line).setVisibility(View.GONE);
   }

   public void hideButtonPanel() {
      this.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
   }

   public void hideTitleAndButtons() {
      this.hideTitle();
      this.hideButtonPanel();
   }

   /**
    * values fill the format arguments of the string resource.
    */
   public void setMessage(int resId, Object... values) {
      String message = this.getContext().getResources().getString(resId, values);
      this.setMessage(message);
   }

   public void setMessage(int resId) {
      String message = this.getContext().getResources().getString(resId);
      this.setMessage(message);
   }

   /**
    * Works only after setMessage has created the message view; before that m_messageTextView is
    * null.
    */
   public void setMessageGravity(int gravity) {
      this.m_messageTextView.setGravity(gravity);
   }

   public void hook() {
   }

   /**
    * The first call builds a TextView inside a ScrollView in the custom area, and later calls only
    * replace its text. Because of that, a message and a custom layout share the same FrameLayout.
    */
   public void setMessage(CharSequence message) {
      if (this.m_messageTextView == null) {
         ScrollView scrollView = new ScrollView(this.getContext());
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
         scrollView.setLayoutParams(params);
         this.m_messageTextView = new TextView(this.getContext());
         this.m_messageTextView.setTextColor(-13355980);
         this.m_messageTextView.setTextSize(16.0F);
         this.m_messageTextView.setGravity(Gravity.CENTER);
         // Padding scales with screen density: a density of 2.0 gives 60 above and 60 below the
         // text.
         int padding = (int)(30.0F * AppConfig.screenDensity);
         this.m_messageTextView.setPadding(0, padding, 0, padding);
         scrollView.addView(this.m_messageTextView);
         this.m_customLayout.addView(scrollView);
      }

      this.m_messageTextView.setText(message);
   }

   public void setOkButton(int resId, DialogInterface.OnClickListener listener) {
      String text = this.context.getResources().getString(resId);
      this.setOkButton(text, listener);
   }

   /**
    * Uses the default listener, so pressing OK only dismisses the dialog.
    */
   public void setOkButton(int resId) {
      String text = this.context.getResources().getString(resId);
      this.setOkButton(text, this.m_defaultDismissListener);
   }

   public void setOkButton(String text, DialogInterface.OnClickListener listener) {
      this.btnOK.setText(text);
      this.btnOK.setVisibility(View.VISIBLE);
      this.m_OkClickedListener = listener;
   }

   /**
    * Disabling OK also sets a fixed text color, and enabling it restores dlg_blue. Either way this
    * replaces any color set earlier through setOkTextColor.
    */
   public void setOkEnabled(boolean enable) {
      this.btnOK.setEnabled(enable);
      if (!enable) {
         this.btnOK.setTextColor(-7829368);
      } else {
         this.btnOK.setTextColor(this.context.getResources().getColor(R.color.dlg_blue));
      }

   }

   public void setOkTextColor(int color) {
      this.btnOK.setTextColor(color);
   }

   public void setCancelButton(int resId, DialogInterface.OnClickListener listener) {
      String text = this.context.getResources().getString(resId);
      this.setCancelButton(text, listener);
   }

   public void setCancelButton(int resId) {
      this.setCancelButton(resId, this.m_defaultDismissListener);
   }

   public void setCancelVisibility(int visible) {
      this.btnCancel.setVisibility(visible);
   }

   public void setCancelButton(String text, DialogInterface.OnClickListener listener) {
      this.btnCancel.setText(text);
      this.btnCancel.setVisibility(View.VISIBLE);
      this.m_CancelClickedListener = listener;
   }

   /**
    * Inflates into the custom area, appending to whatever is already there, such as the message
    * view.
    */
   public void setCustomLayout(int layoutResID) {
      LayoutInflater inflater = this.getLayoutInflater();
      inflater.inflate(layoutResID, this.m_customLayout);
   }

   public void addCustomView(View view) {
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
      this.addCustomView(view, params);
   }

   public void addCustomView(View view, FrameLayout.LayoutParams params) {
      this.m_customLayout.addView(view, params);
   }

   // A value of -1 leaves that dimension unchanged.
   public final void setMinimumSize(int minWidth, int minHeight) {
      View m_rootView = this.findViewById(R.id.dialog_root);
      if (minWidth != -1) {
         m_rootView.setMinimumWidth(minWidth);
      }

      if (minHeight != -1) {
         m_rootView.setMinimumHeight(minHeight);
      }

   }

   // Shows the dialog only if no dialog with the same tag is currently shown.
   public void showUnique(String tag) {
      this.m_strDialogTag = tag;
      // If the tag is already in shownTags the call does nothing, so a second dialog with that tag
      // cannot appear until the first is dismissed.
      if (!shownTags.contains(this.m_strDialogTag)) {
         try {
            shownTags.add(this.m_strDialogTag);
            this.show();
         } catch (Exception e) {
            e.printStackTrace();
         }
         // A dialog that did not show (its activity finishing, or show() threw) gives its tag back.
         if (!this.isShowing()) {
            shownTags.remove(this.m_strDialogTag);
         }
      }

   }

   /**
    * True from a successful showUnique with this tag until that dialog is dismissed.
    */
   public static boolean isTagShown(String tag) {
      return shownTags.contains(tag);
   }

   @Override
   public void show() {
      // The construction context must be an Activity for this cast. If that Activity is finishing,
      // nothing is shown and currentDialog stays as it was.
      if (!((Activity)this.context).isFinishing()) {
         currentDialog = this;
         super.show();
      }

   }

   /**
    * Dismisses the current dialog when it was shown with this tag; a different current dialog
    * stays open.
    */
   public static void dismissByTag(String tag) {
      if (shownTags.contains(tag) && currentDialog != null && TextUtils.equals(tag, currentDialog.m_strDialogTag)) {
         // This dismiss() also removes the tag from shownTags.
         currentDialog.dismiss();
         currentDialog = null;
      }

   }

   @Override
   public void dismiss() {
      // A dialog without a tag skips the set, since only showUnique assigns m_strDialogTag.
      if (!TextUtils.isEmpty(this.m_strDialogTag) && shownTags.contains(this.m_strDialogTag)) {
         shownTags.remove(this.m_strDialogTag);
      }

      super.dismiss();
      // Cleared after every dismiss, so dismissByTag finds no current dialog until the next
      // show().
      currentDialog = null;
   }
}
