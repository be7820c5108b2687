/*
 * Dispatches permission results for ContactMemberInfo by request code: on grant, 272 calls
 * callPhone and 288 calls sendSms; on denial, 272 and 288 call the matching denied handler, and
 * any other code does nothing.
 */
package sytalia.app.activity.other;

import com.zhy.m.permission.PermissionProxy;

public class ContactMemberInfo$$PermissionProxy
        implements
        PermissionProxy<ContactMemberInfo> {

    @Override
    public boolean needShowRationale(
            int requestCode) {
        // No request code asks for a rationale, so this always returns false and rationale never
        // acts.
        switch (requestCode) {
            default:
                return false;
        }
    }

    @Override
    public void grant(ContactMemberInfo target,
                int requestCode) {
        switch (requestCode) {
            case 272:
                target.callPhone();
                break;
            case 288:
                target.sendSms();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(ContactMemberInfo target,
                int requestCode) {
        switch (requestCode) {
            case 272:
                target.onCallPermissionDenied();
                break;
            case 288:
                target.onSmsPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(ContactMemberInfo target,
                int requestCode) {
        switch (requestCode) {
            default:
                break;
        }
    }
}
