/*
 * Tests the Me tab of MainActivity against Backend. The setup resets Backend, gives user 1 a pin,
 * signs in and waits until that pin shows, which means the user was loaded. Helpers find the tab's
 * fragment, read its TextViews and click its entries, returning the next activity the main screen
 * starts. The tests cover the tab's links, and the scheduling row that shows for sunqi only after
 * 新建申请 has kept a shift id. They also cover the avatar upload and crop paths entered through
 * onActivityResult, and the return to sign-in after the token expires.
 */
package sytalia.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import sytalia.app.AppTest;
import sytalia.app.R;
import sytalia.app.activity.MyCenterFragment;
import sytalia.app.activity.im.MainActivity;
import sytalia.app.activity.other.AboutUS;
import sytalia.app.activity.other.LoginActivity;
import sytalia.app.activity.other.ReBack;
import sytalia.app.activity.other.Setting;
import sytalia.app.activity.work.approval.AddApprovalActivity;
import sytalia.app.activity.work.approval.ChoseTicketActivity;
import sytalia.app.activity.work.car.MyCarActivity;
import sytalia.app.activity.work.daym.DayManagerPage;
import sytalia.app.activity.work.daym.DayManagerPage2;
import sytalia.app.activity.work.diningroom.DiningFirstActivity;
import sytalia.app.activity.work.patrolmanagement.MyPatrolActivity;
import sytalia.app.activity.work.salary.RecordActivity;
import sytalia.app.activity.work.train.TrainListActivity;
import sytalia.app.domain.RecordBean;

/** The main screen's Me tab: the signed-in user from the stand-in, the avatar change, the screens it opens. */
public class MeTabTest extends AppTest {
    private MainActivity main;
    private MyCenterFragment me;

    @Before
    public void signedIn() {
        Backend.reset();
        // The pin is set before signing in, so the userPhone field can only show 2001 after the
        // user was fetched.
        Backend.user("1").put("pin", "2001");
        signIn("zhangsan", "123456");
        meTab();
        waitFor(() -> "2001".equals(text(R.id.userPhone)));
    }

    private void meTab() {
        main = start(MainActivity.class, new Intent());
        // This empty loop drains the activities MainActivity started by itself, so open later sees
        // only starts caused by the tab.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.tab_me).performClick();
        // me is reassigned on each call, so the helpers always use the fragment of the latest
        // MainActivity.
        me = (MyCenterFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private String text(int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    private Intent open(int id) {
        me.getView().findViewById(id).performClick();
        // Peeking waits without taking the intent off the queue; the next call then takes it, so
        // the following open starts from an empty queue.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheUserAndOpensTheScreensOfTheTab() {
        assertEquals("张三", text(R.id.userName));
        assertEquals("人事经理", text(R.id.jobName));
        assertEquals("行政人事部", text(R.id.departmentName));
        // Each pair holds a clicked view id and the activity it must start, and the pairs are
        // checked one after the other.
        Object[][] links = {{R.id.ll_tucao, ReBack.class}, {R.id.ll_two, AboutUS.class}, {R.id.ll_kaoqin, DayManagerPage.class},
                {R.id.settingIcon, Setting.class}, {R.id.ll_piaojuan, ChoseTicketActivity.class}, {R.id.ll_my_car_goout, MyCarActivity.class},
                {R.id.ll_jiangcheng, MyPatrolActivity.class},
                {R.id.ll_peixun, TrainListActivity.class}, {R.id.ll_my_dining_room, DiningFirstActivity.class}};
        for (Object[] link : links) {
            assertEquals(((Class<?>) link[1]).getName(), open((Integer) link[0]).getComponent().getClassName());
        }

        Intent salary = open(R.id.ll_xinchou);
        assertEquals(RecordActivity.class.getName(), salary.getComponent().getClassName());
        // The salary entry passes the records as a serializable list. Its size must match user 1's
        // wageRecord rows and be more than one.
        List<RecordBean> records = (List<RecordBean>) salary.getSerializableExtra("beans");
        assertEquals(Backend.where("wageRecord", "uid", "1").size(), records.size());
        assertTrue(records.size() > 1);
    }

    @Test
    public void scheduleRowForTheUserOfTheScheduledShift() {
        // zhangsan sees no scheduling row. sunqi then signs in and opens 新建申请, which must store a
        // shift id in the kao_qin preferences.
        assertEquals(View.GONE, me.getView().findViewById(R.id.ll_my_scheduling).getVisibility());
        signIn("sunqi", "123456");
        ListView work = (ListView) start(MainActivity.class, new Intent()).findViewById(R.id.work_list);
        work.performItemClick(null, rows(work, String::valueOf).indexOf("新建申请"), 0);
        Activity add = start(AddApprovalActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(() -> !add.getSharedPreferences("kao_qin", Context.MODE_PRIVATE).getString("id", "").isEmpty()); // its shift, kept
        // A fresh MainActivity and Me tab are started, and the name check waits for sunqi's data
        // before the scheduling row is checked.
        meTab();
        waitFor(() -> "孙七".equals(text(R.id.userName)));
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.ll_my_scheduling).getVisibility());
        assertEquals(DayManagerPage2.class.getName(), open(R.id.ll_my_scheduling).getComponent().getClassName());
    }

    @Test
    public void changesTheAvatarThroughTheStandIn() {
        me.getView().findViewById(R.id.userIcon).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Request code 1 with a bitmap under data takes the upload path. The user's photo must
        // then end in _photo.jpg, and the last upload must be recorded under moKuai photo.
        me.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String photo = Backend.user("1").getString("photo");
        assertTrue(photo, photo.endsWith("_photo.jpg"));
        assertEquals("photo", Backend.table("upload").get(Backend.table("upload").size() - 1).getString("moKuai"));
    }

    @Test
    public void cropsTheImagePickedForTheAvatar() throws Exception {
        File photo = File.createTempFile("IMG_", ".jpg");
        // The media authority is answered by a provider whose every query returns one row: id 7
        // with the temp file's name and path.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor images = new MatrixCursor(new String[] {"_id", MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA});
                images.addRow(new Object[] {7, photo.getName(), photo.getPath()});
                return images;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Request code 3 with a content URI must start a crop on the image's external content URI,
        // ending in id 7.
        me.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", crop.getAction() + " " + crop.getData());
    }

    @Test
    public void anExpiredSignInReturnsToTheSignInScreen() {
        // Only Backend's copy of the token changes, so the next request made after switching tabs
        // away and back is answered as expired.
        Backend.user("1").put("token", "expired");
        main.findViewById(R.id.tab_work).performClick();
        main.findViewById(R.id.tab_me).performClick();
        waitFor(() -> main.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // getBoolean defaults to true here, so reading false shows the login flag was written as
        // false.
        assertFalse(main.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("login", true));
    }
}
