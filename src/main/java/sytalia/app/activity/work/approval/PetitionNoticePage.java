/*
 * Displays a notice-announcement approval page whose content is all fixed in code or layout.
 * onCreate inflates the layout, then initViews sets the fixed title and binds the flow controls
 * and the five row groups of the notice section. No data is loaded and no listeners are attached
 * to these widgets here; back just finishes the activity.
 */
package sytalia.app.activity.work.approval;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;

public class PetitionNoticePage extends BaseActivity {
    //流程相关布局
    private LinearLayout instructionLayout;
    private LinearLayout buttonLayout;
    private TextView agreeButton;
    private TextView rejectButton;
    private TextView replyView;
    private EditText reasonInput;
    private LinearLayout pdfLayout;
    private ImageView inputImageView;
    //通知公告
    private LinearLayout noticeInfoLayout;
    private TextView noticeInfoNameView;
    private TextView noticeInfoIdView;
    private LinearLayout noticeThemeLayout;
    private TextView noticeThemeNameView;
    private TextView noticeThemeIdView;
    private LinearLayout noticeTitleLayout;
    private TextView noticeTitleNameView;
    private TextView noticeTitleIdView;
    private LinearLayout noticeTypeLayout;
    private TextView noticeTypeNameView;
    private TextView noticeTypeIdView;
    private LinearLayout noticeCodeLayout;
    private TextView noticeCodeNameView;
    private TextView noticeCodeIdView;

    /**
     * Must run after setContentView, because every lookup here searches the inflated
     * activity_from_notice_page layout; the title text is fixed rather than taken from the intent.
     */
    private void initViews() {
        ((TextView)findViewById(R.id.titleTextView)).setText("通知公告");
        inputImageView = (ImageView) findViewById(R.id.input);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        agreeButton = (TextView) findViewById(R.id.agreeBtn);
        rejectButton = (TextView) findViewById(R.id.unagereeBtn);
        replyView = (TextView) findViewById(R.id.huipi);
        instructionLayout = (LinearLayout) findViewById(R.id.shenpi_shuoming);
        pdfLayout = (LinearLayout) findViewById(R.id.go_to_pdf);
        reasonInput = (EditText) findViewById(R.id.resion);
        // 通知公告
        noticeInfoLayout = (LinearLayout) findViewById(R.id.ll_notice_info);
        noticeInfoIdView = (TextView) findViewById(R.id.notice_info_id);
        noticeInfoNameView = (TextView) findViewById(R.id.notice_info_name);
        noticeThemeLayout = (LinearLayout) findViewById(R.id.ll_notice_theme);
        noticeThemeIdView = (TextView) findViewById(R.id.notice_theme_id);
        noticeThemeNameView = (TextView) findViewById(R.id.notice_theme_name);
        noticeTitleLayout = (LinearLayout) findViewById(R.id.ll_notice_title);
        noticeTitleIdView = (TextView) findViewById(R.id.notice_title_id);
        noticeTitleNameView = (TextView) findViewById(R.id.notice_title_name);
        noticeTypeLayout = (LinearLayout) findViewById(R.id.ll_notice_type);
        noticeTypeIdView = (TextView) findViewById(R.id.notice_type_id);
        noticeTypeNameView = (TextView) findViewById(R.id.notice_type_name);
        noticeCodeLayout = (LinearLayout) findViewById(R.id.ll_notice_code);
        noticeCodeIdView = (TextView) findViewById(R.id.notice_code_id);
        noticeCodeNameView = (TextView) findViewById(R.id.notice_code_name);
    }

    /**
     * Adds nothing beyond the superclass cleanup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Overrides the BaseActivity back handler, which takes the clicked View, and closes this page
     * without setting a result.
     */
    @Override
    public void back(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews so that its lookups find their views.
        setContentView(R.layout.activity_from_notice_page);
        initViews();
    }
}
