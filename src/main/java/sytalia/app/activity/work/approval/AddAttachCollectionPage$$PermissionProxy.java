/*
 * Routes permission results for AddAttachCollectionPage by request code. Code 2 is the album
 * storage request, code 4 the storage request made before the camera, and code 3 the camera
 * request. A grant on code 4 chains into the code 3 request, whose grant opens the camera.
 * needShowRationale returns false for every code, and rationale does nothing.
 */
package sytalia.app.activity.work.approval;

import com.zhy.m.permission.PermissionProxy;

// Generated code. Do not modify!
public class AddAttachCollectionPage$$PermissionProxy implements PermissionProxy<AddAttachCollectionPage> {

  @Override
  public void grant(AddAttachCollectionPage target, int requestCode) {
    switch (requestCode) {
      case 2:
        target.openAlbum();
        break;
      case 4:
        target.requestCameraPermission();
        break;
      case 3:
        target.openCamera();
        break;
      default: 
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 2:
        return false;
      default: 
        return false;
    }
  }

  @Override
  public void rationale(AddAttachCollectionPage target, int requestCode) {
    switch (requestCode) {
      case 2:


        break;
      default: 
        break;
    }
  }

  @Override
  public void denied(AddAttachCollectionPage target, int requestCode) {
    switch (requestCode) {
      case 2:
        target.onAlbumPermissionDenied();
        break;
      case 3:
        target.onCameraPermissionDenied();
        break;
      case 4:
        target.onStoragePermissionDenied();
        break;
      default: 
        break;
    }
  }
}
