/*
 * Routes permission results for AssetsList. Request code 260 calls requestSdcardSuccess when
 * granted and requestSdcardFailed when denied, and any other code is ignored. No rationale is ever
 * shown, because needShowRationale always returns false.
 */
package sytalia.app.activity.work.assets;

import com.zhy.m.permission.PermissionProxy;

public class AssetsList$$PermissionProxy implements PermissionProxy<AssetsList> {
  @Override
  public void grant(AssetsList target, int requestCode) {
    switch (requestCode) {
      case 260:
        target.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(AssetsList target, int requestCode) {
    switch (requestCode) {
      case 260:
        target.requestSdcardFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }

  @Override
  public void rationale(AssetsList target, int requestCode) {
  }
}
