/*
 * Exercises attachments on the asset-repair detail page. A camera shot and an album photo are
 * added through the attachment collection screen, sent with an approval, recorded on the flow and
 * uploaded, then listed and opened large. A provider registered under the media authority feeds
 * the album one temporary image. Every result between screens is handed back with receiveResult. A
 * second test checks that the page finishes at once when started with no extras.
 */
package sytalia.app.centre;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

import backend.Backend;

import sytalia.app.R;
import sytalia.app.activity.other.PhotoAlbumsSelectPage;
import sytalia.app.activity.work.approval.*;

/** Attachments: picked from the album for an asset repair, uploaded to the stand-in with the decision, then shown. */
public class AttachmentTest extends CentreTest {

    @Test
    public void albumPhotoUploadedWithDecisionAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the attachment screens' permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File photo = File.createTempFile("screen", ".jpg");
        Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
        // The cursor has only a file path column and a bucket name column. The provider returns it
        // for any query, so the album lists one photo in one bucket.
        MatrixCursor images = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
        images.addRow(new Object[] { photo.getPath(), "Camera" });
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return images; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });

        signIn("zhouba", "123456");
        // Type 1 with its title opens the waiting list directly, without going through the centre.
        MyApprovalListPage todo = start(MyApprovalListPage.class, new Intent().putExtra("type", 1).putExtra("title", "待我审批"));
        ListView list = (ListView) todo.findViewById(R.id.listView1);
        waitFor(() -> rows(list).contains("孙七的固定资产维修申请"));
        click(list, "孙七的固定资产维修申请");
        // The intent is peeked rather than consumed. next can still take it, and it is reused at
        // the end to reopen the page after the decision.
        Intent open = shadowOf(todo).peekNextStartedActivity();
        PetitionBuyInfoPage buy = next(todo, PetitionBuyInfoPage.class);
        // The detail load is complete once the page relabels this button, so clicks before then
        // could act on an empty form.
        waitFor(() -> "编辑".equals(text(buy, R.id.unagereeBtn)));
        buy.findViewById(R.id.attachlayout).performClick();
        IntentForResult toAdd = shadowOf(buy).getNextStartedActivityForResult();
        AddAttachCollectionPage add = start(AddAttachCollectionPage.class, toAdd.intent);
        add.findViewById(R.id.paizhaoBtn).performClick();
        IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        // The camera intent carries the output file Uri. The test writes two bytes there so a file
        // exists where the shot is expected.
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(shot.toPath(), new byte[] { 4, 5 });
        // RESULT_OK with null data: the collection screen takes the shot from the output path it
        // chose, not from the result.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        add.findViewById(R.id.selectattchBtn).performClick();
        IntentForResult toAlbum = shadowOf(add).getNextStartedActivityForResult();
        PhotoAlbumsSelectPage album = start(PhotoAlbumsSelectPage.class, toAlbum.intent);
        GridView photos = (GridView) album.findViewById(R.id.photoGridView);
        waitFor(() -> photos.getAdapter() != null);
        // The adapter builds the cell view, which is passed with the click so the album can mark
        // position 0 as chosen.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        album.rightOclick(null);
        // Result code 100 is passed back as the album's result. The grid then counts 2
        // attachments, the shot plus the album photo.
        shadowOf(add).receiveResult(toAlbum.intent, 100, shadowOf(album).getResultIntent());
        assertEquals(2, ((GridView) add.findViewById(R.id.selectattchView)).getAdapter().getCount());
        add.rightOclick(null);
        // The collection screen's result reaches the detail page the same way, and its counter
        // then reads 2.
        shadowOf(buy).receiveResult(toAdd.intent, 100, shadowOf(add).getResultIntent());
        assertEquals("2", text(buy, R.id.attachcounts_tv));

        type(buy, R.id.doremarkEdittext, "同意维修");
        // Approving uploads both files along with the decision. Afterwards flow 110 has status 3,
        // its attachment text names both file names, and the upload table holds 2 rows.
        buy.findViewById(R.id.agreeBtn).performClick();
        waitFor(buy::isFinishing);
        assertEquals("3", flow("110").getString("status"));
        String attachment = flow("110").getJSONObject("flowObject").getString("attachment");
        assertTrue(attachment.contains(shot.getName()) && attachment.contains(photo.getName()));
        assertEquals(2, Backend.table("upload").size());

        // Reopening with the peeked intent loads the saved flow. Its attachment area becomes
        // visible once the load completes.
        PetitionBuyInfoPage done = start(PetitionBuyInfoPage.class, open);
        waitFor(() -> done.findViewById(R.id.attachlayout_).getVisibility() == android.view.View.VISIBLE);
        done.findViewById(R.id.attachlayout_).performClick();
        AttachListPage attachments = next(done, AttachListPage.class);
        GridView grid = (GridView) attachments.findViewById(R.id.photoGridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second of 2 attachments, so the large view's counter reads 2/2.
        grid.performItemClick(null, 1, 0);
        assertEquals("2/2", text(next(attachments, ShowAttachBigPage.class), R.id.catatv));
    }

    @Test
    public void buyInfoOpenedWithoutAFormClosesQuietly() {
        // Only created, not set up. With no extras the page is already finishing after onCreate,
        // and destroy ends the controller.
        ActivityController<PetitionBuyInfoPage> page = Robolectric.buildActivity(PetitionBuyInfoPage.class, new Intent()).create();
        assertTrue(page.get().isFinishing());
        page.destroy();
    }
}
