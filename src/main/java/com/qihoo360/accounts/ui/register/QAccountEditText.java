/*
 * Wraps an AutoCompleteTextView and rebuilds its drop-down after every edit, completing whatever
 * follows the '@' from a fixed domain list. Picking an entry reports the full address to a
 * SelectedCallback. The getters and setters pass straight through to the inner input, which is
 * found or inflated in onFinishInflate, so they work only after inflation has finished.
 */
package com.qihoo360.accounts.ui.register;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.qihoo.resources.LayoutRes;
import com.qihoo.resources.ResourceIds;

/** An account input that offers the common mail domains while an email address is typed. */
public class QAccountEditText extends RelativeLayout implements AdapterView.OnItemClickListener {
    /**
     * The order here is the order in which suggestions appear.
     */
    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "gmail.com", "360.cn"};

    private AutoCompleteTextView input;
    private SelectedCallback selectedCallback;

    public QAccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // A layout may supply its own inner input; the default child layout is inflated into this
        // view only when none is found.
        super.onFinishInflate();
        input = (AutoCompleteTextView) findViewById(ResourceIds.qaet_autoComplete);
        if (input == null) {
            inflate(getContext(), LayoutRes.qihoo_accounts_qaet_view, this);
            input = (AutoCompleteTextView) findViewById(ResourceIds.qaet_autoComplete);
        }
        input.setOnItemClickListener(this);
        input.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                suggest(s.toString());
            }
        });
    }

    final void suggest(String text) {
        int at = text.indexOf('@');
        if (at <= 0) {
            return;
        }
        String name = text.substring(0, at);
        String typed = text.substring(at + 1);
        java.util.ArrayList<String> list = new java.util.ArrayList<String>();
        for (String d : DOMAINS) {
            if (d.startsWith(typed)) {
                list.add(name + "@" + d);
            }
        }
        input.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, list));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The callback is optional; with none set, a pick only fills the input.
        if (selectedCallback != null) {
            selectedCallback.onSelected(String.valueOf(parent.getItemAtPosition(position)));
        }
    }

    public Editable getText() {
        return input.getText();
    }

    public void setText(CharSequence text) {
        input.setText(text);
    }

    public void setHintText(int resId) {
        input.setHint(resId);
    }

    public void setTextColor(int color) {
        input.setTextColor(color);
    }

    public void setSelectedCallback(SelectedCallback callback) {
        selectedCallback = callback;
    }

    public void setDropDownWidth(int width) {
        input.setDropDownWidth(width);
    }

    public void setDropDownHeight(int height) {
        input.setDropDownHeight(height);
    }

    public AutoCompleteTextView getTextView() {
        return input;
    }
}
