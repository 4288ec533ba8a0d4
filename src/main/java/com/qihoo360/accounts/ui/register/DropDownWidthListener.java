/*
 * Sizes the email account field's drop-down list once layout has measured its container: on the
 * first pre-draw pass with a nonzero width it copies that width and a fixed dimension height into
 * the drop-down, then unregisters itself.
 */
package com.qihoo360.accounts.ui.register;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.qihoo.resources.DimenIds;

class DropDownWidthListener implements ViewTreeObserver.OnPreDrawListener {

    final RegisterEmailView owner;

    final RelativeLayout layout;

    DropDownWidthListener(RegisterEmailView owner, RelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        // Zero means layout has not run yet, so the listener stays registered and tries again on
        // the next pass.
        if (layout.getMeasuredWidth() != 0) {
            owner.accountEdit.setDropDownWidth(layout.getMeasuredWidth());
            owner.accountEdit.setDropDownHeight((int) owner.getResources()
                    .getDimension(DimenIds.qihoo_accounts_autocompletetext_dropdown_height));
            layout.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Returning true never cancels the draw.
        return true;
    }

}
