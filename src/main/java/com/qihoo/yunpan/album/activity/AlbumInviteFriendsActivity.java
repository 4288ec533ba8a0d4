package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.phone.activity.ActivityBase;

// SKELETON-ALBUM
public class AlbumInviteFriendsActivity extends ActivityBase {
}
