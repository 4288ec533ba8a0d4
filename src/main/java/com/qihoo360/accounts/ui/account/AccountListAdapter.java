/*
 * Adapts a list of accounts to a ListView. Each row shows the account's display name, and row
 * views are reused through a holder kept in the view's tag. A tapped row passes its account back
 * to the owning SelectAccountActivity.
 */
package com.qihoo360.accounts.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo.resources.ResourceIds;
import com.qihoo.resources.LayoutRes;

import java.util.ArrayList;

class AccountListAdapter extends BaseAdapter
  implements AdapterView.OnItemClickListener
{
  public ArrayList<QihooAccount> accounts;
  final SelectAccountActivity owner;

  /**
   * Keeps the given list itself rather than a copy, so removeAccount also changes the caller's
   * list.
   */
  public AccountListAdapter(SelectAccountActivity activity, ArrayList accounts)
  {
    super();
    this.owner = activity;
    this.accounts = accounts;
  }

  public void removeAccount(QihooAccount account)
  {
    // Removal matches with equals on QihooAccount, and notifyDataSetChanged makes the list redraw
    // without that row.
    this.accounts.remove(account);
    notifyDataSetChanged();
  }

   @Override
  public int getCount()
  {
    // A null list shows as zero rows instead of throwing.
    return this.accounts != null ? this.accounts.size() : 0;
  }

   @Override
  public Object getItem(int position)
  {
    // A position past the end gives null rather than an exception.
    if ((this.accounts != null) && (position < this.accounts.size())) {
      return this.accounts.get(position);
    }
    return null;
  }

   @Override
  public long getItemId(int position)
  {
    return position;
  }

   @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    AccountViewHolder holder;
    // Reuses a recycled row only when it carries a holder; otherwise it inflates a new row and
    // attaches a holder, so findViewById runs once per row.
    if ((convertView != null) && (convertView.getTag() != null)) {
      holder = (AccountViewHolder)convertView.getTag();
    } else {
      convertView = View.inflate(this.owner.getApplicationContext(), LayoutRes.qihoo_accounts_select_account_item, null);

      holder = new AccountViewHolder();
      holder.usernameView = ((TextView)convertView.findViewById(ResourceIds.select_item_username_textview));

      convertView.setTag(holder);
    }

    holder.usernameView.setText((this.accounts.get(position)).getDisplayName());

    return convertView;
  }

   @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position indexes the list directly, so the adapter and the list must not go out of step
    // between drawing and clicking.
    QihooAccount account = this.accounts.get(position);

    this.owner.selectAccount(account);
  }
}
