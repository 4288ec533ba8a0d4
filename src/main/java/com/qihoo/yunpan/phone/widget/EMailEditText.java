/*
 * Shows an email input with a delete button, inflated from a layout, and offers address
 * suggestions built from the user's contact emails and a fixed list of mail domains. The
 * constructor registers this view with the node manager for one action id and asks it to load
 * contact emails. actionPerformed then refills contactEmails from the delivered contact list.
 * Editor, focus, text, delete and dropdown events go to helper listener objects that are given
 * this view. updateSuggestions rebuilds the suggestion list, and submitEmail passes a valid
 * address to inputCallback. release undoes the constructor's registration.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class EMailEditText extends LinearLayout implements ActionListener {

    /**
     * Domain endings offered after the local part. A suffix is offered when it starts with "@"
     * plus whatever the user has typed after "@".
     */
    private final String[] emailSuffixes = {"@163.com", "@126.com", "@hotmail.com", "@gmail.com",
            "@sina.com", "@sohu.com", "@qq.com", "@yahoo.com.cn", "@yahoo.cn",
            "@yeah.net", "@live.cn", "@tom.com"};
    private final String atSign = "@";
    private Context context = null;
    /**
     * Holds only the latest delivered list, because actionPerformed clears it before refilling it.
     */
    private ArrayList<String> contactEmails = new ArrayList<String>();
    AutoCompleteTextView emailInput = null;
    ImageButton deleteButton = null;
    ArrayAdapter<String> suggestionAdapter = null;
    /**
     * Cleared and rebuilt on every updateSuggestions call.
     */
    ArrayList<String> suggestions = new ArrayList<String>();
    String currentInput = "";
    /**
     * Becomes true once setDropDownWidth has configured the dropdown.
     */
    Boolean dropDownSet = false;
    /**
     * While this is null, submitEmail neither reports nor clears anything.
     */
    private ContactSelectListener inputCallback = null;
    private GlobalManager coreManager;

    public void setInputCallback(ContactSelectListener acb) {
        inputCallback = acb;
    }

    public EMailEditText(Context context) {
        this(context, null);
    }

    public EMailEditText(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public EMailEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        coreManager = GlobalManager.getInstance();
        // listen for the contact list event
        coreManager.getNodeManager().addListener(this, 196608001);
        // The listener is registered before the load request so that a reply to this request can
        // reach actionPerformed.
        coreManager.getNodeManager().requestLoadContactsEmail();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        RelativeLayout rl = (RelativeLayout) layoutInflater.inflate(R.layout.email_qaet_view, null);
        emailInput = (AutoCompleteTextView) rl.findViewById(R.id.qaet_autoComplete);
        emailInput.setHint(R.string.send_link_to_friend_mail_address);
        emailInput.setHintTextColor(getResources().getColor(R.color.qet_hint_color));
        emailInput.setTextSize(15f);
        // A null drawable leaves the suggestion dropdown without a background.
        emailInput.setDropDownBackgroundDrawable(null);
        deleteButton = (ImageButton) rl.findViewById(R.id.qaet_delete);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        emailInput.setOnEditorActionListener(new EditorActionListener(this));
        emailInput.setOnFocusChangeListener(new FocusChangeListener(this));
        EmailTextWatcher emailTextWatcher = new EmailTextWatcher(this, context);
        emailInput.addTextChangedListener(emailTextWatcher);
        emailInput.setOnItemClickListener(new DropDownItemClickListener(this));
        // The layout was inflated with a null parent, so it is added here with this LinearLayout's
        // default layout params.
        this.addView(rl);

    }

    /**
     * The listener is removed only when the manager reports it is not shut down.
     */
    public void release() {
        if (coreManager != null && !coreManager.isShutdown()) {
            coreManager.getNodeManager().removeListener(this);
        }
    }

    /**
     * Returns the text only if it is a valid email, and clears the field in that case, so a second
     * call returns null. Empty or invalid text is left in place and yields null.
     */
    public String getCurrentInputEmail() {
        if (emailInput != null) {
            String input = emailInput.getText().toString();
            if (!TextUtils.isEmpty(input) && FileUtils.isValidEmail(input)) {
                emailInput.setText("");
                return input;
            }
        }
        return null;
    }

    /**
     * Does nothing without a callback or with empty text. Invalid text shows a toast and stays in
     * the field. A valid address goes to the callback, then the field is cleared and the delete
     * button hidden. Any exception, including one from the callback, is printed and swallowed.
     */
    final void submitEmail(String str) {
        try {
            if (inputCallback != null) {
                if (!TextUtils.isEmpty(str)) {
                    if (FileUtils.isValidEmail(str)) {
                        inputCallback.onContactSelected(str);
                        emailInput.setText("");
                        deleteButton.setVisibility(View.INVISIBLE);
                    } else {
                        CommonUtils.showToastRes(context, R.string.valid_email_address);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void updateSuggestions(String input) {
        suggestions.clear();
        int pos = input.indexOf(atSign);
        String preInput = input;
        String suffix = "";
        if (pos > 0) {
            preInput = input.substring(0, pos);
            suffix = input.substring(pos + 1, input.length());
        }
        // only plain single-byte input gets suggestions
        if (input.getBytes().length == input.length()) {
            int i = 0;
            String temp;
            int size = contactEmails.size();
            for (i = 0; i < size; i++) {
                temp = contactEmails.get(i);
                // Before an "@" is typed every contact is offered; after it, only contacts whose
                // address starts with the whole input.
                if (pos <= 0 || temp.startsWith(input)) {
                    suggestions.add(temp);
                }
            }
            // Reuses i and size for the suffix array, resetting size to its length.
            for (i = 0, size = emailSuffixes.length; i < size; i++) {
                temp = emailSuffixes[i];
                if (temp.startsWith(atSign + suffix)) {
                    temp = preInput + temp;
                    suggestions.add(temp);
                }
            }
        }
    }

    /**
     * Applies the mail_pop_max_height dimension as the dropdown height, with zero vertical offset,
     * and records that setup in dropDownSet.
     */
    public void setDropDownWidth(int w) {
        emailInput.setDropDownHeight((int) this.getResources()
                .getDimension(R.dimen.mail_pop_max_height));
        emailInput.setDropDownVerticalOffset(0);
        dropDownSet = true;
    }

    @Override
    public Object actionPerformed(int actionId, Object... args) {
        switch (actionId) {
            case 196608001: {
                // Cleared first, so a null or empty list leaves no contact suggestions.
                contactEmails.clear();
                // args[0] must be a List of UserContactInfo; the cast is unchecked, so a wrong
                // element type only fails when info is read.
                List<UserContactInfo> contacts = (List<UserContactInfo>) args[0];
                if (contacts != null && !contacts.isEmpty()) {
                    for (UserContactInfo info : contacts) {
                        // Contacts with an empty email are skipped.
                        if (!TextUtils.isEmpty(info.email)) {
                            contactEmails.add(info.email);
                        }
                    }
                }
            }
            break;
        }
        // Returns null for every action id.
        return null;
    }
}
