/*
 * Routes runtime permission results to PetitionFormInfoPage: for request code 2, a grant calls
 * openAttachment and a denial calls onAttachPermissionDenied. Other codes are ignored, and no
 * rationale is ever shown.
 */
package sytalia.app.activity.work.approval;

import com.zhy.m.permission.PermissionProxy;

public class PetitionFormInfoPage$$PermissionProxy implements PermissionProxy<PetitionFormInfoPage> {
    @Override
    public void grant(PetitionFormInfoPage target, int requestCode) {
        if (requestCode != 2) return;
        target.openAttachment();
    }

    @Override
    public void denied(PetitionFormInfoPage target, int requestCode) {
        if (requestCode != 2) return;
        target.onAttachPermissionDenied();
    }

    @Override
    public void rationale(PetitionFormInfoPage target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
