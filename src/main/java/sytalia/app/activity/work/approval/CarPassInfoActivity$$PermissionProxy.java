/*
 * Routes permission results for the attachment request back to the activity: on code 2 a grant
 * calls openAttachments and a denial calls onAttachPermissionDenied, while every other code is
 * ignored.
 */
package sytalia.app.activity.work.approval;

import com.zhy.m.permission.PermissionProxy;

public class CarPassInfoActivity$$PermissionProxy implements PermissionProxy<CarPassInfoActivity> {

    @Override
    public void grant(CarPassInfoActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.openAttachments();
                break;
        }
    }

    @Override
    public void denied(CarPassInfoActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.onAttachPermissionDenied();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returns false for code 2 and for any other code, so no rationale is ever asked for and
        // rationale() has nothing to do.
        switch (requestCode) {
            case 2: {
                return false;
            }
        }
        return false;
    }

    @Override
    public void rationale(CarPassInfoActivity source, int requestCode) {
        switch (requestCode) {
            case 2: {
                break;
            }
        }
    }
}
