/*
 * Routes runtime permission results for request code 2 to PetitionFormPersonnelActivity, calling
 * openAttachment on grant and onAttachmentPermissionDenied on denial. Any other code is ignored,
 * and needShowRationale returns false, so rationale does nothing.
 */
package sytalia.app.activity.work.approval;

import com.zhy.m.permission.PermissionProxy;

public class PetitionFormPersonnelActivity$$PermissionProxy implements PermissionProxy<PetitionFormPersonnelActivity> {
    @Override
    public void grant(PetitionFormPersonnelActivity target, int requestCode) {
        if (requestCode != 2) return;
        target.openAttachment();
    }

    @Override
    public void denied(PetitionFormPersonnelActivity target, int requestCode) {
        if (requestCode != 2) return;
        target.onAttachmentPermissionDenied();
    }

    @Override
    public void rationale(PetitionFormPersonnelActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
