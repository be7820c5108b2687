/*
 * Dispatches permission results for AssetsSMActivity through MPermissions. Request code 260 is the
 * same value as REQUECT_CODE_CAMERA (0X0104), and it calls requestSdcardSuccess when granted and
 * requestSdcardFailed when denied. Every other code is ignored.
 */
package sytalia.app.activity.work.assets;

import com.zhy.m.permission.PermissionProxy;

public class AssetsSMActivity$$PermissionProxy implements PermissionProxy<AssetsSMActivity> {

    @Override
    public void grant(AssetsSMActivity target, int requestCode) {
        switch (requestCode) {
            case 260:
                target.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(AssetsSMActivity target, int requestCode) {
        switch (requestCode) {
            case 260:
                target.requestSdcardFailed();
                break;
        }

    }

    @Override
    public void rationale(AssetsSMActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 260:
                return false;
        }
        return false;
    }


}
