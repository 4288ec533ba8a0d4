/*
 * Handles the server reply to a registration sent by registerPackage, stores the result in the
 * owner's shared blacklist map and then writes the whole map to disk. A first item whose id
 * matches becomes a CertInfo built from its fields. An empty or null list, or a mismatched id,
 * stores a kind-one CertInfo for the package instead.
 */
package com.qihoo360.accounts.sso.svc.impl;

import com.qihoo360.accounts.operations.ResultCallback;
import com.qihoo360.accounts.api.response.AuthServerInfo;
import com.qihoo360.accounts.api.response.ItemEntry;
import com.qihoo360.accounts.sso.signature.CertInfo;

import java.util.List;

class BlacklistCallback implements ResultCallback {
    final ServiceManagerService owner;
    private AuthServerInfo entry = null;

    public BlacklistCallback(ServiceManagerService owner, AuthServerInfo entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public void onResult(List<ItemEntry> result) {
        if (result == null || result.size() <= 0) {
            fallback();
            return;
        }

        ItemEntry en = result.get(0);
        if (entry.id != en.id) {
            fallback();
            return;
        }

        CertInfo cert = new CertInfo(en.id, en.flags, en.values, en.body);
        owner.blacklist.put(entry.pkg, cert);
        owner.saveBlacklist(owner.context, owner.blacklist);
    }

    /**
     * Errors change nothing, so the package keeps whatever entry authClient stored.
     */
    @Override
    public void onError(int error, int subError, String errMsg) {
    }

    private void fallback() {
        CertInfo cert = CertInfo.createKindOne(entry.pkg);
        owner.blacklist.put(entry.pkg, cert);
        owner.saveBlacklist(owner.context, owner.blacklist);
    }
}
