/*
 * Empties the owner's email input and hides the delete button; INVISIBLE keeps the button's space
 * in the layout.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * 清空邮件地址输入框
 */
class DeleteClickListener implements View.OnClickListener {
    final EMailEditText owner;

    DeleteClickListener(EMailEditText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.emailInput.setText("");
        owner.deleteButton.setVisibility(View.INVISIBLE);
    }
}
