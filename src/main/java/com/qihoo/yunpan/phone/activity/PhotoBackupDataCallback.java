/*
 * Receives the grouped photo data for PhotoBackupWarningActivity and fills its adapter, choosing
 * state 1 for an empty list and state 3 otherwise, then selects everything. A failed load shows a
 * fixed error toast and closes the screen.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.database.DateGroupBuilder;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class PhotoBackupDataCallback implements SimpleTaskCallback
{
    final PhotoBackupWarningActivity activity;
    
    PhotoBackupDataCallback( PhotoBackupWarningActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public Object taskFinished( Object data )
    {
        // Results that arrive after the activity has begun finishing are ignored, so the views of
        // a closing screen are not touched.
        if ( activity.isFinishing() )
            return null;
        // data must be a DateGroupBuilder; a null value is passed to setData unchanged.
        final DateGroupBuilder group = (DateGroupBuilder) data;
        activity.adapter.setData( group );
        activity.adapter.refresh();
        if ( activity.adapter.getCount() == 0 )
        {
            activity.setState( 1 );
        }
        else
        {
            activity.setState( 3 );
        }
        activity.adapter.selectAll();
        return null;
    }
    
    @Override
    public Object taskFailed( Object data )
    {
        if ( activity.isFinishing() )
            return null;
        CommonUtils.showToast( activity, "数据加载出错" );
        activity.finish();
        return null;
    }
    
}
