/*
 * When run, empties the node cache that AlbumNodeActivity holds as a static field.
 */
package com.qihoo.yunpan.album.activity;

final class ClearAlbumNodesRunnable implements Runnable
{
    @Override
    public void run()
    {
        AlbumNodeActivity.cachedNodes.clear();
    }
}
