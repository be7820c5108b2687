/*
 * Routes permission results for a Notice screen. Request code 2 sends grants to
 * onStoragePermissionGranted and denials to onStoragePermissionDenied. Other codes do nothing, and
 * needShowRationale always returns false, so no rationale is ever shown.
 */
package sytalia.app.activity.work.noti;

import com.zhy.m.permission.PermissionProxy;

public class Notice$$PermissionProxy implements PermissionProxy<Notice>
{
    @Override
    public boolean needShowRationale(int requestCode)
    {
        return false;
    }

    @Override
    public void rationale(Notice target, int requestCode)
    {
    }

    @Override
    public void grant(Notice target, int requestCode)
    {
        switch (requestCode)
        {
            case 2:
                target.onStoragePermissionGranted();
                break;
        }
    }

    @Override
    public void denied(Notice target, int requestCode)
    {
        switch(requestCode)
        {
            case 2:
                target.onStoragePermissionDenied();
                break;
        }
    }

}
