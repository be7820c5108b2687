/*
 * Lets the user collect image attachments from an album picker or the camera, shows them in a
 * grid, and returns them to the caller. The list starts from paths the caller passes in. The same
 * list object is shared with the grid adapter, so a deletion in the grid changes what is returned.
 * Album and camera requests go through the permission library, whose proxy calls the annotated
 * handlers by request code. Confirming returns the list under result code 100, but only while it
 * holds five paths or fewer.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.picasso.Picasso;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.other.PhotoAlbumsSelectPage;
import sytalia.app.utils.DisplayOptionsFactory;
import sytalia.app.utils.ToastUtils;

public class AddAttachCollectionPage extends BaseActivity {

    private ArrayList<String> attachPaths = new ArrayList<String>();

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private AttachImageAdapter attachAdapter;
    private TextView modifyButton;
    /**
     * Whether delete badges are shown. The modify button keeps the adapter's copy of this flag in
     * step with this one. New results reset it to false before a fresh adapter is built.
     */
    private boolean editMode = false;

    /**
     * File the camera writes into. It is rebuilt from the saved URI when the activity is
     * recreated, because the camera result may arrive in a new instance.
     */
    private String photoPath;

    /**
     * Runs when storage permission is granted under code 2. It starts the album picker with
     * request code 100, and onActivityResult also expects result code 100 from the picker.
     */
    @PermissionGrant(2)
    public void openAlbum() {
        startActivityForResult(new Intent(this, PhotoAlbumsSelectPage.class), 100);
    }

    /**
     * Builds the literal prefix IMG, the date as yyyyMMdd, an underscore, the time as HHmmss, then
     * .jpg.
     */
    private String createImageFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = sdf.format(date) + ".jpg";
        return filename;
    }

    @PermissionDenied(2)
    public void onAlbumPermissionDenied() {
        ToastUtils.showToast(getString(R.string.NoPermissions));
    }

    // storage granted, now ask for the camera
    @PermissionGrant(4)
    public void requestCameraPermission() {
        MPermissions.requestPermissions(this, 3, "android.permission.CAMERA");
    }

    @PermissionDenied(4)
    public void onStoragePermissionDenied() {
        ToastUtils.showToast(getString(R.string.NoPermissions));
    }

    /**
     * Creates the officeapp folder on external storage if it is missing. It points the capture
     * intent's output at a new file there and starts the camera with request code 1000. The URI is
     * kept so onSaveInstanceState can persist it.
     */
    @PermissionGrant(3)
    public void openCamera() {
        try {
            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File url = new File(Environment.getExternalStorageDirectory() + "/officeapp/");
            // 文件夹是否已经存在

            if (!url.exists()) {
                url.mkdirs();
            }
            photoPath = Environment.getExternalStorageDirectory() + "/officeapp/"
                    + createImageFileName();
            Uri imageUri = Uri.fromFile(new File(photoPath));
            cameraImageUri = imageUri;
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent1, 1000);
        } catch (Exception e1) {
        }
    }

    @PermissionDenied(3)
    public void onCameraPermissionDenied() {
        ToastUtils.showToast(getString(R.string.NoPermissions));
    }


    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Restores both the URI and the file path, so a camera result delivered after recreation still
     * finds the photo.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("cameraImageUri")) {
            cameraImageUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
            photoPath = cameraImageUri.getPath();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraImageUri != null) {
            outState.putString("cameraImageUri", cameraImageUri.toString());
        }
    }

    private Uri cameraImageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Album results need both codes to be 100. The picked paths are appended to the existing
        // list, then a new adapter in non-edit mode replaces the old one.
        if (resultCode == 100 && requestCode == 100) {
            ArrayList<String> paths = data.getStringArrayListExtra("selectlist");
            attachPaths.addAll(paths);
            if (attachPaths != null && attachPaths.size() > 0) {
                editMode = false;
                modifyButton.setText(getString(R.string.editing));
                attachAdapter = new AttachImageAdapter(attachPaths, this, editMode);
                attachGrid.setAdapter(attachAdapter);
            }
        }
        // Camera results are matched on the request code alone. File.length() is 0 for a missing
        // or empty file, so a cancelled capture adds nothing and only a written photo is appended.
        if (requestCode == 1000) {
            File file = new File(photoPath);
            long len = file.length();
            if (len!= 0){
                attachPaths.add(photoPath);
                if (attachPaths != null && attachPaths.size() > 0) {
                    editMode = false;
                    modifyButton.setText(getString(R.string.editing));
                    attachAdapter = new AttachImageAdapter(attachPaths, this, editMode);
                    attachGrid.setAdapter(attachAdapter);
                }
            }
            Log.e("flie","路径:"+photoPath);
        }
    }

    private GridView attachGrid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attach_collection_page);
        // With type 1 the list arrives as one string: "a.jpg;b.jpg" becomes two entries, and an
        // empty or missing string adds none.
        int type = getIntent().getIntExtra("type", -1);
        if (type == 1) {//编辑界面传递过来的数据
            String attachsTemp = getIntent().getStringExtra("attachs");
            if (!TextUtils.isEmpty(attachsTemp)) {
                String[] arrs = attachsTemp.split(";");
                for (int i = 0; i < arrs.length; i++) {
                    attachPaths.add(arrs[i]);
                }
            }
        }
        // A non-empty selectlist extra is appended after any entries from the attachs string.
        ArrayList<String> temp = getIntent().getStringArrayListExtra("selectlist");
        if (!(temp == null || temp.size() == 0)) {
            attachPaths.addAll(temp);
        }
        TextView rightTButton= (TextView) findViewById(R.id.rightTextViewBtn);
        rightTButton.setText(getResources().getString(R.string.ok));
        ((TextView) findViewById(R.id.titleTextView)).setText("添加附件");
        // 定义配置
        imageLoader = ImageLoader.getInstance();
        // Configures the shared image loader. LIFO order makes the most recently requested
        // thumbnails load first, and memoryCacheExtraOptions limits the size of images decoded
        // into the memory cache to 96 by 120.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheExtraOptions(96, 120)
                .build();
        imageLoader.init(config);
        imageOptions = DisplayOptionsFactory.createDefault();
        // The album button requests storage under code 2; the grant handler opens the picker.
        findViewById(R.id.selectattchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MPermissions.requestPermissions(AddAttachCollectionPage.this, 2,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        });
        findViewById(R.id.paizhaoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // storage is asked first, the camera follows once it is granted
                if (ContextCompat.checkSelfPermission(AddAttachCollectionPage.this,
                        "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // Without storage permission, code 4 asks for it first and its grant handler
                    // chains to the camera request. Otherwise the code skips straight to the
                    // camera request under code 3.
                    MPermissions.requestPermissions(AddAttachCollectionPage.this, 4,
                            "android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                    MPermissions.requestPermissions(AddAttachCollectionPage.this, 3,
                            "android.permission.CAMERA");
                }
            }
        });
//        处理图片GridView的显示
        attachGrid = (GridView) findViewById(R.id.selectattchView);
        // The grid only gets an adapter when paths arrived with the intent. Otherwise the first
        // album or camera result creates one.
        if (attachPaths != null && attachPaths.size() > 0) {
            attachAdapter = new AttachImageAdapter(attachPaths, this, editMode);
            attachGrid.setAdapter(attachAdapter);
        }
        attachGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Opens the preview with the tapped path, the whole list and the tapped position.
                Intent intent = new Intent(AddAttachCollectionPage.this, ShowAttachBigPage.class);
                intent.putExtra("attchimageurl", attachPaths.get(position));
                intent.putStringArrayListExtra("attchimagelisturl", attachPaths);
                intent.putExtra("posid", position);
                startActivity(intent);
            }
        });

        modifyButton = (TextView) findViewById(R.id.modifyBtn);
        modifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Toggles edit mode and the button label. With no adapter yet, only the flag and
                // the label change.
                editMode = !editMode;
                if (editMode) {
                    modifyButton.setText(getResources().getString(R.string.ok));
                } else {
                    modifyButton.setText(getString(R.string.editing));
                }
                if (attachAdapter != null) {
                    attachAdapter.setEditMode(editMode);
                    attachAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission library gets the result first and calls the annotated grant or denied
        // method for the request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Six or more paths produce a toast and keep the screen open. Otherwise the list is returned
     * with its size as a string, for example "3", or an empty counts string when the list is
     * empty.
     */
    public void rightOclick(View v) {
        Intent intent = new Intent();
        String counts = "";
        if (attachPaths != null && attachPaths.size() > 0) {
            if (attachPaths.size() > 5) {
                ToastUtils.showToast("最多可选择五张图片");
                return;
            }
            counts = "" + attachPaths.size();
        } else {
            counts = "";
        }
        intent.putExtra("counts", counts);
        intent.putStringArrayListExtra("selectlist", attachPaths);
        setResult(100, intent);
        finish();
    }

    /**
     * Grid adapter over the shared path list. Its own editMode copy decides whether each cell
     * shows a delete badge.
     */
    public class AttachImageAdapter extends BaseAdapter {
        private boolean editMode = false;
        private ArrayList<String> paths;
        private LayoutInflater inflater;

        public AttachImageAdapter(ArrayList<String> paths, Context context, boolean editMode) {
            this.paths = paths;
            this.editMode = editMode;
            inflater = LayoutInflater.from(context);
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled cells reuse the holder stored in their tag, so the two child lookups only
            // run when a cell is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.album_item_images_item_view_delete, parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
                viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.delete_image_);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (paths.get(position).contains("http://")) {
                Picasso.with(AddAttachCollectionPage.this).load(paths.get(position)).config(Bitmap.Config.RGB_565).fit().centerCrop()
                        .error(R.drawable.icon_zhanwei)
                        .into(viewHolder.imageView);
            } else {
                imageLoader
                        .displayImage("file://" + paths.get(position),
                                viewHolder.imageView,
                                imageOptions);

            }

            if (editMode) {
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteView.setVisibility(View.GONE);
            }
            // The listener captures the position the cell was bound with. Removing from the list
            // and calling notifyDataSetChanged rebinds every cell, so later taps use fresh
            // positions.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editMode) {
                        attachPaths.remove(position);
                        notifyDataSetChanged();
                        // When the last attachment is removed, the activity's flag and the button
                        // label return to the non-edit state.
                        if (attachPaths.size() == 0) {
                            AddAttachCollectionPage.this.editMode = false;
                            modifyButton.setText(getString(R.string.editing));
                        }

                    }
                }
            });

            return convertView;
        }

        final class ViewHolder {
            ImageView imageView;
            ImageView deleteView;
        }
    }

}
