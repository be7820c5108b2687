/*
 * Shows a notice screen in one of two modes, chosen by the "title" intent extra. When the extra is
 * non-empty, loadNotices pages through friend and workflow notices shown by NoticeAdapter. When it
 * is empty, loadAnnouncements pages through type 2 announcements shown by AnnouncementAdapter. An
 * optional "list" extra of KindItem also builds a tab strip over a ViewPager of
 * MessageListFragment pages, and each page loads when it is selected. Both list modes share
 * noticeList, the pageIndex counter and lastResponse: pull-to-refresh clears the list and requests
 * page 1, load-more bumps pageIndex, and failed or empty loads roll it back. Tapping unread rows
 * calls markAsRead, and leaving the screen then returns RESULT_CHANGED.
 */
package sytalia.app.activity.work.noti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.util.DensityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.activity.other.ReBackInfoActivity;
import sytalia.app.activity.work.approval.CarPassInfoActivity;
import sytalia.app.activity.work.approval.PetitionFormInfoPage;
import sytalia.app.activity.work.approval.PetitionFormPersonnelActivity;
import sytalia.app.activity.work.approval.PetitionFromChangeActivity;
import sytalia.app.activity.work.approval.PetitionFromEntryActivity;
import sytalia.app.activity.work.approval.PetitionFromQuitActivity;
import sytalia.app.activity.work.approval.PetitionFromRegularActivity;
import sytalia.app.activity.work.approval.PetitionFromRenewActivity;
import sytalia.app.activity.work.approval.PetitionTrainInfoPage;
import sytalia.app.activity.work.patrolmanagement.PatrolInfoActivity;
import sytalia.app.model.KindItem;
import sytalia.app.model.MessageItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.DateUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.TimeUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.DeleteMessageDialog;
import sytalia.app.widget.PullRefreshListView;

/**
 *
 * 公司通知
 */
public class Notification extends BaseActivity{
    /**
     * Page number sent with the next list request. Load-more increments it before requesting and
     * refresh resets it to 1. An empty, failed or unparsable response decrements it again (never
     * below 1), so the next load-more asks for the same page once more.
     */
    private int pageIndex = 1; // 请求页数
    /**
     * Holds whichever adapter the current mode creates; both loaders swap its adapter when page 1
     * arrives and report refresh or load-more completion back to it in onFinish.
     */
    private PullRefreshListView listView; // 主ListView pullRefreshListView
    /**
     * Created on the first successful page-1 announcement load; later pages only notify it, so a
     * page above 1 assumes this is already set.
     */
    private AnnouncementAdapter announcementAdapter;
    /**
     * Created on the first successful page-1 notice load and then reused for appended pages;
     * markAsRead and refresh notify it only when it is non-null.
     */
    private NoticeAdapter noticeAdapter;

    /**
     * Shared row data: both adapters hold this same list object, so items added, removed or
     * updated here show up after notifyDataSetChanged without building a new adapter.
     */
    private List<MessageItem> noticeList;
    private String title;
    private int startPage = 1;

    private LinearLayout tabContainer, titleTabLayout, tabLineLayout;
    private TextView secondTypeText, firstTypeText;
    private ViewPager viewPager;
    /**
     * KindItem categories from the "list" extra; tab i, indicator i and pagerFragments i all
     * belong to typeList entry i.
     */
    private List<KindItem> typeList;
    private List<MessageListFragment> pagerFragments;
    /**
     * The three colours are filled in onCreate before initViews runs, because initTabs paints tabs
     * with them; typeId is only set to 2 in announcement mode and is sent as the announcement
     * type.
     */
    private int grayColor, whiteColor, blueColor, typeId;
    /**
     * Index of the selected pager page, kept so the top bar's right button can act on the fragment
     * the user is looking at.
     */
    private int currentPosition = 0;

    private String noticeTypeIds = "968,969,970,1379,1380,1381,1382,2098";
    private String approvalTypeIds = "921,923,924,925,926,927,928,929";
    private String flowTypeIds = "1183,1387,1860,2156,2158,2259,2260,2261,2262,2263";
    private String mailTypeId = "1212";
    /**
     * Passed as the categoryName argument of every loadNotices call in this class; nothing in the
     * class reassigns it.
     */
    private String searchKeyword = "";


    /**
     * Raw body of the latest response that reached onSuccess and parsed, kept so onFinish can
     * reparse it and decide whether load-more stays enabled. It is not cleared between requests,
     * so after a network failure onFinish judges paging from the previous response.
     */
    String lastResponse = "";
    /**
     * Set by markAsRead before its request is sent, so RESULT_CHANGED is returned on exit even if
     * the server call later fails.
     */
    private boolean needsResult = false;
    /**
     * 获取通知公告列表
     */
    private void loadAnnouncements(final int requestCode, final int page, String typeId) {
        // Request code 1 means pull-to-refresh (page 1, with a blocking dialog); code 2 means
        // load-more, which runs without the dialog.
        final boolean dialog = (requestCode == 1);
        // The page sent is the pageIndex field rather than the page parameter; both call sites
        // pass pageIndex, so the two match when the request is built.
        HttpRequestManager.getInstance().post(Notification.this, ApiEndpoints.selectMessageUrl, ApiParams.forPageType("" + pageIndex, typeId), new ResponseHandler(
                this, dialog) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                super.onSuccess(statusCode, headers, data);
                try {
                    // Parsing comes before lastResponse is stored, so a body that fails to parse
                    // never replaces the previous lastResponse and goes straight to the catch
                    // block.
                    JSONObject jsonObject = JSONObject.parseObject(new String(data));
                    lastResponse = new String(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        String result = jsonObject.getString("result");
                        // A missing or empty "result" adds nothing and leaves the adapter
                        // untouched, though onFinish still ends the refresh or load-more
                        // indicator.
                        if (!TextUtils.isEmpty(result)) {
                            JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray(
                                    "resultList");

                            // Example: pageIndex is 3 and page 3 comes back empty, so pageIndex
                            // drops to 2 and a no-data toast shows. On refresh (code 1) the method
                            // returns before the adapter is rebuilt; on load-more it falls
                            // through, the loop adds nothing and the existing adapter is notified.
                            if (jsonArray.size() <= 0) {
                                if (pageIndex != 1) {
                                    pageIndex--;
                                }
                                ToastUtils.showNoData();
                                if (requestCode == 1) {
                                    return;
                                }
                            }
                            // Each entry of resultList becomes one MessageItem appended to the
                            // shared noticeList, after whatever earlier pages already put there.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject itemObject = jsonArray
                                        .getJSONObject(i);
                                MessageItem noticeItem = new MessageItem();
                                noticeItem.setHttpPath(itemObject
                                        .getString("httppath"));//获取公告页面地址
                                noticeItem.setTitle(itemObject.getString("title"));//公告标题
                                noticeItem.setCTime(itemObject.getString("cTime"));//发布时间
                                noticeItem.setId(itemObject.getString("id"));//id
                                // Announcements take their read state from "status", whereas
                                // loadNotices reads "isshow" into the same field.
                                noticeItem.setStatus(itemObject.getString("status"));//状态
                                noticeItem.setCuser(itemObject.getString("cuser"));//发布人
                                noticeItem.setType(itemObject.getString("type"));
                                noticeItem.setReceive(itemObject.getString("receive"));

                                noticeList.add(noticeItem);
                            }
                            // Later pages only notify the adapter already bound to the shared
                            // list. Page 1 builds a new adapter and attaches it, which also
                            // scrolls the list back to its start.
                            if (page > 1) {
                                announcementAdapter.notifyDataSetChanged();
                            } else {
                                announcementAdapter = new AnnouncementAdapter(noticeList, Notification.this);
                                listView.setAdapter(announcementAdapter);
                            }
                        }
                    } else {
                        // A server-side error rolls the page back the same way as an empty page,
                        // shows the server's message, and on the forbidden code logs the user out
                        // through AppUtils.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        String message = jsonObject
                                .getString("message");
                        ToastUtils.showToast(message);
                        if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                            // 强制退出应用
                            AppUtils.restartAppAfterLogout(Notification.this);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the JSON, such as a non-object "result" or a
                    // missing key object, is treated as a failed page: pageIndex rolls back and a
                    // generic load error toast shows.
                    if (pageIndex != 1) {
                        pageIndex--;
                    }
                    ToastUtils.showLoadError(Notification.this);
                }
            }

           @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                // Transport failures (no response or an HTTP error) also undo the page increment,
                // so the next load-more retries the same page number.
                if (pageIndex != 1) {
                    pageIndex--;
                }
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the matching indicator: the footer spinner for load-more pages and the pull
                // header for page 1.
                if (page > 1) {
                    listView.onLoadMoreComplete();
                } else {
                    listView.onRefreshComplete();
                }
                // onFinish runs after both success and failure, so paging is decided here from the
                // last stored successful body rather than inside onSuccess.
                if(!TextUtils.isEmpty(lastResponse)){
                    JSONObject jsonObject = JSONObject.parseObject(lastResponse);
                    String errorCode = jsonObject.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        String result = jsonObject.getString("result");
                        if (!TextUtils.isEmpty(result)) {
                            // Load-more is disabled when this page held fewer rows than pageSize
                            // or its endRow reached rowCount. Example: fristRow 20, endRow 30,
                            // pageSize 10, rowCount 45 gives 10 rows (not below 10) and 30 ≠ 45,
                            // so more loading stays on. With fristRow 40 and endRow 45 it is 5 <
                            // 10, so it stops.
                            if (jsonObject.getJSONObject("result").getIntValue("endRow") - jsonObject.getJSONObject("result").getIntValue("fristRow") < jsonObject.getJSONObject("result").getIntValue("pageSize")
                                    || jsonObject.getJSONObject("result").getIntValue("endRow") == jsonObject.getJSONObject("result").getIntValue("rowCount")) {
                                listView.setEndText("没有更多数据");
                                listView.setCanLoadMore(false);
                            } else {
                                listView.setCanLoadMore(true);
                            }
                        }
                    }
                }

            }
        });
    }


    /**
     * 标记消息为已读
     *
     * @param id 消息id
     * @param index 点击的消息index
     */
    private void markAsRead(String id, final int index) {
        // Flagged before the request so that the caller is told the list changed even if this
        // request fails.
        needsResult=true;//通知刷新通知列表
        // Runs with the blocking dialog. The response is parsed without a try block, so a
        // malformed body is not caught in this handler.
        HttpRequestManager.getInstance().post(Notification.this, ApiEndpoints.updateNoticeStatusHxUrl, ApiParams.forNoticeId(id), new ResponseHandler(
                this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] errorResponse) {
                super.onSuccess(statusCode, headers, errorResponse);
                JSONObject jsonObject = JSONObject.parseObject(new String(errorResponse));
                String errorCode = jsonObject.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                    // index must still point at the same row in noticeList when the response
                    // arrives. Status "3" is the value NoticeAdapter draws with the read icon.
                    MessageItem item = noticeList.get(index);
                    item.setStatus("3");
                    noticeList.set(index , item);
                    // Only NoticeAdapter is refreshed, since markAsRead is only reached from
                    // NoticeAdapter's click handlers.
                    if (noticeAdapter != null)
                        noticeAdapter.notifyDataSetChanged();
                } else {
                    String message = jsonObject.getString("message");
                    ToastUtils.showToast(message);
                    if (AppConfig.FORBIDDEN_CODE
                            .equals(errorCode)) {
                        // 强制退出应用
                        AppUtils.restartAppAfterLogout(Notification.this);
                    }
                }
            }
        });
    }

    /**
     * Looks up the views, builds tab pages from the "list" extra, picks notice or announcement
     * mode from the "title" extra, and wires the list's refresh and load-more callbacks to the
     * loader of that mode.
     */
    private void initViews() {
        titleTabLayout = (LinearLayout)findViewById(R.id.title_tab);
        tabLineLayout = (LinearLayout)findViewById(R.id.ll_line);
        secondTypeText = (TextView)findViewById(R.id.type_tv2);
        firstTypeText = (TextView)findViewById(R.id.type_tv1);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        tabContainer = (LinearLayout)findViewById(R.id.scrollView);

        // The extra is read as a serialized List of KindItem; when it is absent or empty, no
        // fragments or tabs are created and the ViewPager keeps no adapter.
        typeList = (List<KindItem>)getIntent().getSerializableExtra("list");
        pagerFragments = new ArrayList<>();
        if(typeList != null && typeList.size() > 0){
            for(int i = 0; i < typeList.size(); i++){
                // One fragment per category, in typeList order, so the fragment index equals the
                // tab index used by selectTab and onPageSelected.
                MessageListFragment fragment = MessageListFragment.newInstance(typeList.get(i).getCategory());

                pagerFragments.add(fragment);
            }
            initTabs();
        }

        // A non-empty title selects notice mode, with loadNotices and a right button labelled to
        // mark the page read. An empty or missing title selects announcement mode with a fixed
        // heading.
        title = this.getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            ((TextView)findViewById(R.id.titleTextView)).setText(title);
            ((TextView)findViewById(R.id.rightTextViewBtn)).setText("本页已读");
        }else{
            // Announcement mode always requests type 2, passed as a string through typeId + "".
            typeId = 2;//具体类型-通知公告
            ((TextView)findViewById(R.id.titleTextView)).setText("通知公告");
        }


        listView = (PullRefreshListView) findViewById(R.id.list);
        listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; the loaders subtract it again on empty, failed
                // or unparsable results, so a retry asks for the same page.
                pageIndex++;
                if(!TextUtils.isEmpty(title)){//列表
                    // Code 2 marks a load-more call: no blocking dialog, and on success rows are
                    // appended to the existing adapter.
                    loadNotices(2, pageIndex,searchKeyword);
                }else{//分类

                    loadAnnouncements(2, pageIndex,typeId + "");
                }

            }
        });
        listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //清空列表
                if (noticeList != null && noticeList.size() != 0) {
                    // removeAll with the list itself empties it in place, so the adapters keep the
                    // same list object and simply see zero rows.
                    noticeList.removeAll(noticeList);
                }
                // Notifying before the reload clears stale rows at once instead of leaving them
                // until page 1 returns.
                if (announcementAdapter != null)
                    announcementAdapter
                            .notifyDataSetChanged();
                if (noticeAdapter != null) {
                    noticeAdapter.notifyDataSetChanged();
                }
                // Reset after clearing so the page-1 request and the rollback rules (which never
                // go below 1) start from a clean state.
                pageIndex = 1;

                if(!TextUtils.isEmpty(title)){//列表
                    loadNotices(1, pageIndex, searchKeyword);
                }else{//分类

                    loadAnnouncements(1, pageIndex, typeId + "");
                }
            }
        });
    }

    /**
     * 好友通知列表
     */
    private void loadNotices(final int requestCode, final int page,String categoryName) {
        // Same request-code rules as loadAnnouncements, but this request sends the page parameter
        // and the category name given by the caller.
        final boolean dialog = (requestCode == 1);
        HttpRequestManager.getInstance().post(Notification.this, ApiEndpoints.findFriendNoticePageHxUrl, ApiParams.forPageTypes("" + page, categoryName), new ResponseHandler(
                this, dialog) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                super.onSuccess(statusCode, headers, data);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(new String(data));
                    // Stored only after a successful parse, exactly as in loadAnnouncements, so
                    // onFinish judges paging from the latest good body.
                    lastResponse = new String(data);
                    String errorCode = jsonObject.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        String result = jsonObject.getString("result");
                        if (!TextUtils.isEmpty(result)) {
                            JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray(
                                    "resultList");
                            // An empty page rolls pageIndex back and shows the no-data toast; on
                            // refresh it returns early, and on load-more it falls through with
                            // nothing to add.
                            if (jsonArray.size() <= 0) {
                                if (pageIndex != 1) {
                                    pageIndex--;
                                }
                                ToastUtils.showNoData();
                                if (requestCode == 1) {
                                    return;
                                }
                            }
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject itemObject = jsonArray
                                        .getJSONObject(i);
                                MessageItem noticeItem = new MessageItem();
                                noticeItem.setHttpPath(itemObject
                                        .getString("httppath"));
                                noticeItem.setTitle(itemObject.getString("title"));
                                noticeItem.setCTime(itemObject.getString("cTime"));//发布时间

                                noticeItem.setId(itemObject.getString("id"));
                                // The read state comes from "isshow". NoticeAdapter treats "3" as
                                // read, calls markAsRead on click when it is "4", and for type
                                // "921" treats "363" as already handled.
                                noticeItem.setStatus(itemObject.getString("isshow"));//已读状态
                                noticeItem.setCuser(itemObject.getString("cuser"));
                                noticeItem.setType(itemObject.getString("type"));
                                noticeItem.setReceive(itemObject.getString("receive"));
                                // The three content fields drive NoticeAdapter's click routing:
                                // content_id decides whether a detail screen opens at all,
                                // content_app_type picks the screen, and content_type picks the
                                // int flag extra.
                                noticeItem.setContentAppType(itemObject.getString("content_app_type"));
                                noticeItem.setContentId(itemObject.getString("content_id"));
                                noticeItem.setContentType(itemObject.getString("content_type"));

                                noticeList.add(noticeItem);
                            }
                            // Later pages notify the adapter already bound to noticeList; page 1
                            // replaces it with a new NoticeAdapter over the same list.
                            if (page > 1) {
                                noticeAdapter.notifyDataSetChanged();
                            } else {
                                noticeAdapter = new NoticeAdapter(noticeList, Notification.this);
                                listView.setAdapter(noticeAdapter);
                            }
                        }
                    } else {
                        // A server error rolls back like an empty page, shows the server message,
                        // and on the forbidden code forces a logout.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        String message = jsonObject
                                .getString("message");
                        ToastUtils.showToast(message);
                        if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                            // 强制退出应用
                            AppUtils.restartAppAfterLogout(Notification.this);
                        }
                    }
                } catch (Exception e) {
                    // A parse or field error counts as a failed page and undoes the page
                    // increment.
                    if (pageIndex != 1) {
                        pageIndex--;
                    }
                    ToastUtils.showLoadError(Notification.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                // A network failure undoes the page increment before the status code is turned
                // into a toast.
                if (pageIndex != 1) {
                    pageIndex--;
                }
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the footer spinner for appended pages and the pull header for page 1, on
                // every outcome.
                if (page > 1) {
                    listView.onLoadMoreComplete();
                } else {
                    listView.onRefreshComplete();
                }

                // Reparses the stored body and compares endRow minus fristRow with pageSize, and
                // endRow with rowCount, as in loadAnnouncements, to turn load-more on or off.
                if (!TextUtils.isEmpty(lastResponse)) {
                    JSONObject jsonObject = JSONObject.parseObject(lastResponse);
                    String errorCode = jsonObject.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        String result = jsonObject.getString("result");
                        if (!TextUtils.isEmpty(result)) {
                            if (jsonObject.getJSONObject("result").getIntValue("endRow") - jsonObject.getJSONObject("result").getIntValue("fristRow") < jsonObject.getJSONObject("result").getIntValue("pageSize")
                                    || jsonObject.getJSONObject("result").getIntValue("endRow") == jsonObject.getJSONObject("result").getIntValue("rowCount")) {
                                listView.setEndText("没有更多数据");
                                listView.setCanLoadMore(false);
                            } else {
                                listView.setCanLoadMore(true);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds one text tab and one indicator strip per category, binds the pager to pagerFragments,
     * and loads the first fragment directly. It is only called from initViews after the fragments
     * exist.
     */
    public void initTabs() {
        if(pagerFragments == null ||  typeList == null){
            return;
        }

        //设置tab
        LinearLayout subLayout = new LinearLayout(this);
        // All tabs go into this one horizontal row, which is added to tabContainer once the loop
        // finishes.
        subLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        subLayout.setOrientation(LinearLayout.HORIZONTAL);
        subLayout.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Every tab and every indicator gets the same weight, so they share the row width evenly
        // and indicator i sits under tab i.
        subParams.weight = 1;
        for(int i = 0; i < typeList.size(); i++){
            final TextView tabView = new TextView(this);
            final View indicator = new View(this);
            // Indents each indicator by 10dp on both sides, converted to pixels for the current
            // screen density.
            ViewHelper.setViewMargins(indicator, DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
            tabView.setText(typeList.get(i).getName());
            tabView.setTextColor(grayColor);
            indicator.setBackgroundColor(whiteColor);
            tabView.setGravity(Gravity.CENTER);
            final int index = i;
            // A tap colours this tab blue and moves the pager. The pager's onPageSelected then
            // runs selectTab, which greys the other tabs and loads the fragment.
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tabView.setTextColor(blueColor);
                    indicator.setBackgroundColor(blueColor);
                    viewPager.setCurrentItem(index);
                }
            });
            // Tab views and indicators are appended in the same order, so both lists stay
            // index-aligned with typeList; selectTab depends on that.
            tabTitleViews.add(tabView);
            tabIndicatorViews.add(indicator);
            tabLineLayout.addView(indicator, subParams);
            subLayout.addView(tabView, subParams);

            // These divider settings apply to the whole row, placing a 10dp-padded divider between
            // neighbouring tabs.
            subLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            subLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
            subLayout.setDividerPadding(DensityUtil.dip2px(this, 10));
        }
        //设置默认选中的tab
        if(tabTitleViews != null && tabTitleViews.size() > 0){
            tabTitleViews.get(0).setTextColor(blueColor);
            tabIndicatorViews.get(0).setBackgroundColor(blueColor);
        }
        tabContainer.addView(subLayout);
        // The adapter holds the same pagerFragments list, so getItem returns the fragment
        // instances created in initViews.
        viewPager.setAdapter(new NotiPagerAdapter(getSupportFragmentManager(), (ArrayList) pagerFragments));
        //初始化点击第一个选项卡
        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so it is not told about page 0; that
        // page is loaded at the end of this method instead.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }
            @Override
            public void onPageSelected(int i) {
                // Recorded before loading, so rightOclick targets the newly selected page.
                currentPosition = i;
                //设置选中效果
                selectTab(i);
                // Each selection passes the fragment its category again, so switching back to a
                // tab loads its list once more.
                pagerFragments.get(i).setCategoryAndLoad(typeList.get(i).getCategory(),"mViewPager", Notification.this);
            }
            @Override
            public void onPageScrollStateChanged(int i) { }
        });
        //初始化界面
        if(pagerFragments != null && pagerFragments.size() > 0){
            // Loads page 0 explicitly, because the page-change listener was attached too late to
            // fire for it.
            currentPosition = 0;
            ((MessageListFragment)((NotiPagerAdapter)viewPager.getAdapter()).getItem(0)).setCategoryAndLoad(typeList.get(0).getCategory(),"item",this);

        }
    }

    //tab存储
    private List<TextView> tabTitleViews = new ArrayList<>();
    /**
     * Parallel to tabTitleViews: index i holds the indicator under tab i, and both fill only
     * through initTabs.
     */
    private List<View> tabIndicatorViews  = new ArrayList<>();
    /**
     * Greys every tab and whitens every indicator, then highlights index current. current must be
     * below the tab count, or the get calls throw.
     */
    public void selectTab(int current){
        // When called from onPageSelected the pager is already on current, so this line only
        // matters for direct callers.
        viewPager.setCurrentItem(current);
        //恢复之前的tab
        for(int i = 0 ; i < tabTitleViews.size(); i++){
            tabTitleViews.get(i).setTextColor(grayColor);
            tabIndicatorViews.get(i).setBackgroundColor(whiteColor);
        }
        //设置选中当前的tab
        tabTitleViews.get(current).setTextColor(blueColor);
        tabIndicatorViews.get(current).setBackgroundColor(blueColor);
    }

    /**
     * topbar右侧按钮的点击事件
     * @param v
     */
    public void rightOclick(View v){
        // Forwards the right button to the fragment of the visible page. Any failure, including
        // having no pager adapter because no tabs were built, ends in a generic error toast
        // instead of a crash.
        try{
            ((MessageListFragment)((NotiPagerAdapter)viewPager.getAdapter()).getItem(currentPosition)).rightOclick();
        }catch (Exception e){
            ToastUtils.showToast("消息处理出错");
        }
    }

    /**
     * Serves the prebuilt MessageListFragment instances by index; the page count is the size of
     * the list it was given.
     */
    public class NotiPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private ArrayList<MessageListFragment> fragments;
        public NotiPagerAdapter(FragmentManager fm, ArrayList<MessageListFragment> fragments) {
            super(fm);
            this.fragmentManager = fm;
            this.fragments = fragments;
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE makes the pager treat every page as changed on
            // notifyDataSetChanged and rebuild them.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the stored instance rather than building a new one, which is why rightOclick
            // and initTabs can cast getItem's result and call it.
            return fragments.get(i);
        }
    }

    /**
     * 处理好友请求
     * @param action 是否同意 同意：926，不同意：927
     * @param senderId 发送者id
     * @param noticeId 消息的id
     */
    public void respondFriendRequest(final String action,String senderId, String noticeId){
        // Sends the reply for one friend request to the server, using the notice id, the sender
        // and the action code.
        HttpRequestManager.getInstance().post(Notification.this, ApiEndpoints.addFriendSendMagHxUrl, ApiParams.forNoticeReply(noticeId, senderId, action), new ResponseHandler(
                this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] errorResponse) {
                super.onSuccess(statusCode, headers, errorResponse);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(new String(errorResponse));
                    String errorCode = jsonObject.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        // Only "926" counts as acceptance and broadcasts ACTION_FRIEND_ADDED; any
                        // other action value shows the rejection toast.
                        if("926".equals(action)){
                            ToastUtils.showToast("同意添加成功");
                            Intent intent = new Intent();
                            //action与接收器中的action要一致
                            intent.setAction(RequestCodes.ACTION_FRIEND_ADDED);
                            sendBroadcast(intent);
                        }else{
                            ToastUtils.showToast("拒绝添加成功");
                        }
                        // After a successful reply the notice list is cleared and page 1 is
                        // reloaded with the dialog, so the handled request shows its new
                        // server-side state.
                        if (noticeList != null && noticeList.size() != 0) {
                            noticeList.removeAll(noticeList);
                        }
                        pageIndex = 1;
                        loadNotices(1, pageIndex, searchKeyword);
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtils.showToast(message);
                        if (AppConfig.FORBIDDEN_CODE
                                .equals(errorCode)) {
                            // 强制退出应用
                            AppUtils.restartAppAfterLogout(Notification.this);
                        }
                    }

                } catch (Exception e) {
                    // A body that does not parse, or a missing field, shows the load error toast
                    // and skips the reload.
                    ToastUtils.showLoadError(Notification.this);
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                // Transport failures only show a toast; the list and pageIndex are left unchanged.
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    class AnnouncementAdapter extends BaseAdapter {
        /**
         * Same list object as the activity's noticeList, so refresh and load-more change what this
         * adapter shows.
         */
        private List<MessageItem> items;
        private Context context;
        private LayoutInflater inflater;

        public AnnouncementAdapter(List<MessageItem> itemList, Context ctx) {
            items = itemList;
            context = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final NoticeViewHolder holder;
            // Inflates item_notice once per new row and caches its views in a tag; recycled rows
            // reuse the cached views.
            if (convertView == null) {
                holder = new NoticeViewHolder();
                convertView = inflater.inflate(R.layout.item_notice, null);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.textView1);
                holder.readIcon = (ImageView) convertView
                        .findViewById(R.id.notice_read);
                holder.titleText = (TextView)convertView.findViewById(R.id.textView2);
                holder.contentText = (TextView) convertView
                        .findViewById(R.id.textView3);
                holder.extraText = (TextView)convertView.findViewById(R.id.textView4);
                holder.typeIcon = (ImageView)convertView.findViewById(R.id.notice_icon);
                holder.actionText = (TextView)convertView.findViewById(R.id.urlTo);
                // Read from the freshly inflated view before any recolouring, so the default
                // branch can restore the original colour on a recycled row.
                holder.defaultTitleColor = holder.titleText.getCurrentTextColor();
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }

            // Guards against the framework asking for a row after the shared list shrank; such a
            // row is returned without being rebound.
            if (position < items.size()) {
                MessageItem item = items.get(position);
                String time = item.getCTime();
                // cTime is turned into milliseconds by TimeUtils and formatted by DateUtils. An
                // empty time clears the field so a recycled row does not keep an older date.
                if (!TextUtils.isEmpty(time))
                    holder.timeText.setText("发布时间：" + DateUtils.formatDate(new Date(TimeUtils.parseTime(time))));
                else
                    holder.timeText.setText("");

                String ctype = item.getContentType();
                if ("1".equals(ctype)) {
                    holder.readIcon.setImageResource(R.drawable.notice_icon_read);
                } else {
                    holder.readIcon.setImageResource(R.drawable.notice_icon_read);
                }
                // Both the title and the content field show the item title in this adapter.
                holder.contentText.setText(item.getTitle());
                // Concatenating with "" turns a null type into "null", which falls to the default
                // branch; switching on a null String would throw.
                String type = "" + item.getType();
                holder.titleText.setText(item.getTitle());
                // Each branch sets both the icon and the title colour, and the default branch
                // clears the icon and restores the default colour, so recycled rows never keep the
                // previous row's style.
                switch (type) {
                    case "930"://人事公告
                        holder.typeIcon.setImageResource(R.drawable.notice_icon_2);
                        holder.titleText.setTextColor(blueColor);
                        break;
                    case "931"://行政公告
                        holder.typeIcon.setImageResource(R.drawable.notice_icon_3);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_renshi));
                        break;
                    case "932"://财务公告
                        holder.typeIcon.setImageResource(R.drawable.notice_icon_1);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_caiwu));
                        break;
                    default:
                        holder.typeIcon.setImageDrawable(null);
                        holder.titleText.setTextColor(holder.defaultTitleColor);
                        break;
                }
                // A new listener is set on every bind so it captures this row's current position
                // rather than one from an earlier use of the view.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is read at click time from the shared list. An empty path only
                        // shows a toast; otherwise the URL opens in NotiTwoInfoActivity.
                        String httpPath = items.get(position).getHttpPath();
                        if (TextUtils.isEmpty(httpPath)) {
                            ToastUtils.showToast("暂无详情");
                            return;
                        }
                        Intent intent = new Intent(Notification.this, NotiTwoInfoActivity.class);
                        intent.putExtra("url", httpPath);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

    //好友申请通知
    class NoticeAdapter extends BaseAdapter {
        /**
         * Same shared noticeList object as the activity, filled by loadNotices and cleared by
         * refresh or after a friend request reply.
         */
        private List<MessageItem> items;
        private Context context;
        private LayoutInflater inflater;

        /**
         * Binds notice rows, giving each type its own title, icon, colour and action text, plus a
         * click handler that marks the row read and opens the matching detail screen or dialog.
         */
        NoticeAdapter(List<MessageItem> itemList, Context ctx) {
            items = itemList;
            context = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Same inflate-once and tag-reuse pattern as AnnouncementAdapter, using the same row
            // layout and holder type.
            final NoticeViewHolder holder;
            if (convertView == null) {
                holder = new NoticeViewHolder();
                convertView = inflater.inflate(R.layout.item_notice, null);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.textView1);
                holder.readIcon = (ImageView) convertView
                        .findViewById(R.id.notice_read);
                holder.titleText = (TextView)convertView.findViewById(R.id.textView2);
                holder.contentText = (TextView) convertView
                        .findViewById(R.id.textView3);
                holder.extraText = (TextView)convertView.findViewById(R.id.textView4);
                holder.typeIcon = (ImageView)convertView.findViewById(R.id.notice_icon);
                holder.actionText = (TextView)convertView.findViewById(R.id.urlTo);
                holder.defaultTitleColor = holder.titleText.getCurrentTextColor();
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }

            if (position < items.size()) {
                MessageItem item = items.get(position);
                String time = item.getCTime();
                if (!TextUtils.isEmpty(time))
                    holder.timeText.setText("发送时间：" + DateUtils.formatDate(new Date(TimeUtils.parseTime(time))));
                else
                    holder.timeText.setText("");
                // Status "3" (set by markAsRead or sent by the server) shows the read icon; any
                // other value shows the unread one.
                if("3".equals(item.getStatus())){
                    holder.readIcon.setImageResource(R.drawable.notice_icon_read);
                }else{
                    holder.readIcon.setImageResource(R.drawable.notice_icon_noread);
                }
                holder.contentText.setText(item.getTitle());
                String type = "" + item.getType();
                // The item title is the default heading; each known type below replaces it, while
                // unknown types keep it.
                holder.titleText.setText(item.getTitle());
                // txt depends only on contentId, and detailText counts a row as detailed when
                // either the link or contentId is present. The meeting, department and approval
                // types below use txt, and the announcement types use detailText.
                String httpPath = items.get(position).getHttpPath();
                String contentId = items.get(position).getContentId();
                String txt = "";
                if(!TextUtils.isEmpty(contentId)){
                    txt = "查看详情";
                }else{
                    txt = "暂无详情";
                }
                //公告类：链接和内容id都为空时才显示暂无详情
                String detailText = TextUtils.isEmpty(httpPath) && TextUtils.isEmpty(contentId) ? "暂无详情" : "查看详情";
                // A "921" row whose status is not "363" is an open friend request: it always shows
                // the unread icon and opens an accept or reject dialog when tapped.
                if("921".equals(type)&& !"363".equals(item.getStatus())){
                    holder.titleText.setText("好友申请通知");
                    holder.actionText.setText("点击处理");
                    holder.readIcon.setImageResource(R.drawable.notice_icon_noread);
                    holder.typeIcon.setImageResource(R.drawable.noi_add);
                    holder.titleText.setTextColor(getResources().getColor(R.color.text_friend));
                    // The click marks the row read only when its status is "4", and then asks the
                    // user to accept or reject regardless.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MessageItem item = items.get(position);
                            if(!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("4")){//标记为已读
                                markAsRead(item.getId(), position);
                            }
                            // DeleteMessageDialog is reused here as a two-button prompt: confirm
                            // sends "926" (accept) and cancel sends "927" (reject), each with the
                            // row's cuser as sender and its id as notice id.
                            DeleteMessageDialog dialog1 = new DeleteMessageDialog(context, R.style.dialog, "是否同意添加好友", "同意", "拒绝");
                            dialog1.setCancelable(true);
                            dialog1.show();
                            dialog1.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {
                                @Override
                                public void doCancel() {
                                    respondFriendRequest("927", items.get(position).getCuser(), items.get(position).getId());
                                    dialog1.dismiss();
                                }

                                @Override
                                public void doConfirm() {
                                    respondFriendRequest("926", items.get(position).getCuser(), items.get(position).getId());
                                    dialog1.dismiss();
                                }
                            });
                        }
                    });
                }else if("921".equals(type) && "363".equals(item.getStatus())){
                    // A "921" row with status "363" keeps its own read icon and only shows a toast
                    // when tapped, after the same mark-as-read rule.
                    holder.titleText.setText("好友申请通知");
                    holder.actionText.setText("无需处理");
                    holder.typeIcon.setImageResource(R.drawable.noi_add);

                    holder.titleText.setTextColor(getResources().getColor(R.color.text_friend));
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MessageItem item = items.get(position);
                            if(!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("4")){//标记为已读
                                markAsRead(item.getId(), position);
                            }
                            ToastUtils.showToast("无需处理");
                        }
                    });
                }else{
                    // Every other type gets a fixed title, icon, colour and action text; the final
                    // else clears the action text and icon and restores the default colour for
                    // unknown types.
                    if("923".equals(type)){//解除好友
                        holder.titleText.setText("解除好友通知");
                        holder.actionText.setText("无需处理");
                        holder.typeIcon.setImageResource(R.drawable.noi_add);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_friend));
                    }else if("924".equals(type)){//离开群组
                        holder.titleText.setText("离开群组通知");
                        holder.actionText.setText("无需处理");
                        holder.typeIcon.setImageResource(R.drawable.noi_add);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_friend));
                    }else if("925".equals(type)){//加入群组
                        holder.titleText.setText("加入群组通知");
                        holder.actionText.setText("无需处理");
                        holder.typeIcon.setImageResource(R.drawable.noi_add);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_friend));
                    }else if("926".equals(type)){//通过好友申请
                        holder.titleText.setText("通过好友申请通知");
                        holder.actionText.setText("无需处理");
                        holder.typeIcon.setImageResource(R.drawable.noi_add);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_friend));
                    }else if("927".equals(type)){//拒绝好友
                        holder.titleText.setText("拒绝好友通知");
                        holder.actionText.setText("无需处理");
                        holder.typeIcon.setImageResource(R.drawable.noi_add);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_friend));
                    }else if("928".equals(type)){//移出群组
                        holder.titleText.setText("移出群组通知");
                        holder.actionText.setText("无需处理");
                        holder.typeIcon.setImageResource(R.drawable.noi_add);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_friend));
                    }else if("929".equals(type)){//解散群组
                        holder.titleText.setText("解散群租通知");
                        holder.actionText.setText("无需处理");
                        holder.typeIcon.setImageResource(R.drawable.noi_add);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_friend));
                    }else if("930".equals(type)){//人事公告
                        // The announcement types say "查看详情" when either a link or a content id
                        // exists, matching what the click handler below can open.
                        holder.actionText.setText(detailText);
                        holder.typeIcon.setImageResource(R.drawable.notice_icon_2);
                        holder.titleText.setText("人事公告");
                        holder.titleText.setTextColor(blueColor);
                    }else if("931".equals(type)){//行政公告
                        holder.actionText.setText(detailText);
                        holder.typeIcon.setImageResource(R.drawable.notice_icon_3);
                        holder.titleText.setText("行政公告");
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_renshi));
                    }else if("932".equals(type)){//财务公告
                        holder.actionText.setText(detailText);
                        holder.typeIcon.setImageResource(R.drawable.notice_icon_1);
                        holder.titleText.setText("财务公告");
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_caiwu));
                    }else if("1938".equals(type)){//公示
                        holder.actionText.setText(detailText);
                        holder.typeIcon.setImageResource(R.drawable.icon_gongshi);
                        holder.titleText.setText("公示");
                        holder.titleText.setTextColor(getResources().getColor(R.color.red_F1011E));
                    }else if("933".equals(type)){//部门通知
                        holder.typeIcon.setImageResource(R.drawable.notice_bumen);
                        holder.titleText.setText("部门通知");
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_bumen));
                        // Meeting and department notices base their action text on contentId
                        // alone.
                        holder.actionText.setText(txt);
                    }else if("1052".equals(type)){//公司通知
                        holder.typeIcon.setImageResource(R.drawable.notice_gongsi);
                        holder.titleText.setText("公司通知");
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_gongsi));
                        holder.actionText.setText(txt);
                    }else if("1051".equals(type)){//公司会议
                        holder.typeIcon.setImageResource(R.drawable.notice_gongsi);
                        holder.titleText.setText("公司会议");
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_gongsi));
                        holder.actionText.setText(txt);
                    }else if("1055".equals(type)){//部门会议
                        holder.typeIcon.setImageResource(R.drawable.notice_bumen);
                        holder.titleText.setText("部门会议");
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_bumen));
                        holder.actionText.setText(txt);
                    }else if("968".equals(type)){//审核通知
                        holder.typeIcon.setImageResource(R.drawable.notice_send);
                        holder.titleText.setText("申请流程审批通知");
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_caiwu));
                        holder.actionText.setText(txt);
                    }else if("969".equals(type)){//通过审核通知
                        holder.typeIcon.setImageResource(R.drawable.notice_pass);
                        holder.titleText.setText("通过流程审批通知");
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_bumen));
                        holder.actionText.setText(txt);
                    }else if("970".equals(type)){//未通过审核通知
                        holder.typeIcon.setImageResource(R.drawable.notice_nopass);
                        holder.titleText.setText("未通过流程审批通知");
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_gongsi));
                        holder.actionText.setText(txt);
                    }else if("1183".equals(type)){//未打卡
                        holder.typeIcon.setImageResource(R.drawable.icon_notice_noka);
                        holder.titleText.setText("未打卡通知");
                        holder.titleText.setTextColor(getResources().getColor(R.color.icon_tv_notice_noka));
                        // Types "1183" and "1212" say no action is needed; their click handler
                        // also shows the no-action toast when they have no link.
                        holder.actionText.setText("无需处理");
                    }else if("1860".equals(type)){
                        holder.titleText.setText("车辆管理通知");
                        holder.actionText.setText("无需处理");
                        holder.typeIcon.setImageResource(R.drawable.notice_send);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_caiwu));
                    }else if("2098".equals(type)){
                        holder.titleText.setText("培训管理签呈通知");
                        holder.actionText.setText("无需处理");
                        holder.typeIcon.setImageResource(R.drawable.notice_send);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_caiwu));
                    }else if("2158".equals(type)){
                        holder.titleText.setText("培训管理待培训通知");
                        holder.actionText.setText("无需处理");
                        holder.typeIcon.setImageResource(R.drawable.notice_send);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_caiwu));
                    }else if("1212".equals(type)){
                        holder.typeIcon.setImageResource(R.drawable.icon_notice_mail);
                        holder.titleText.setText("邮件提醒通知");
                        holder.titleText.setTextColor(getResources().getColor(R.color.icon_tv_notice_mail));
                        holder.actionText.setText("无需处理");
                    }else if("1387".equals(type)){
                        holder.titleText.setText("是否转正通知");
                        holder.actionText.setText("无需处理");
                        holder.typeIcon.setImageResource(R.drawable.notice_send);
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_caiwu));

                    }else if("2156".equals(type)){
                        holder.typeIcon.setImageResource(R.drawable.notice_yijian);
                        holder.titleText.setText("举报信箱处理通知");
                        holder.titleText.setTextColor(getResources().getColor(R.color.text_caiwu));
                        holder.actionText.setText("无需处理");
                    }else{
                        // Unknown types keep the item title as heading and clear what a recycled
                        // row may have shown before.
                        holder.actionText.setText("");
                        holder.typeIcon.setImageDrawable(null);
                        holder.titleText.setTextColor(holder.defaultTitleColor);
                    }
                    // Type "2156" opens ReBackInfoActivity with contentId as "id", or shows the
                    // no-details toast when contentId is empty.
                    if("2156".equals(type)){//举报信箱
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageItem item = items.get(position);
                                if(!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("4")){//标记为已读
                                    markAsRead(item.getId(), position);
                                }
                                String reportId = item.getContentId();
                                if(!TextUtils.isEmpty(reportId)){
                                    startActivity(new Intent(Notification.this, ReBackInfoActivity.class).putExtra("id", reportId));
                                    return;
                                }
                                ToastUtils.showToast("暂无详情");
                            }
                        });
                    }else{
                        // All remaining types share one handler: a non-empty contentId routes to a
                        // form screen, and otherwise the row's link opens in a web page activity.
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageItem item = items.get(position);
                                if(!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("4")){//标记为已读
                                    markAsRead(item.getId(), position);
                                }
                                String toUrl;
                                String toId = item.getContentId();
                                // toId and id both hold contentId; toId picks the route and id is
                                // sent as the "Id" extra.
                                String id = item.getContentId();
                                // Once contentId is present the handler always returns inside this
                                // block, so the httpPath fallback is never tried for such a row.
                                if(!TextUtils.isEmpty(toId)){
                                    String flag = "1";
                                    String fragmentTitle = "";
                                    // A null content type becomes "" so the contains checks below
                                    // cannot throw; an empty content type also stops any screen
                                    // from opening further down.
                                    String contentType = item.getContentType() == null ? "" : item.getContentType();
                                    String contentAppType = item.getContentAppType();
                                    // When content_app_type is present it decides the target: the
                                    // first group sets a fragmentTitle and keeps flag "1"
                                    // (PetitionFormInfoPage), and the rest pick flags "2" to "10"
                                    // for the other screens.
                                    if(!TextUtils.isEmpty(contentAppType)){
                                        String title = item.getTitle();
                                        if("1022".equals(contentAppType)){//请假
                                            fragmentTitle = "flow_leave";
                                        }else if("1023".equals(contentAppType)){//调休
                                            fragmentTitle = "flow_rest";
                                        }else if("1024".equals(contentAppType)){//补卡
                                            fragmentTitle = "flow_nosign";
                                        }else if("1025".equals(contentAppType)){//加班
                                            fragmentTitle = "flow_overtime";
                                        }else if("1026".equals(contentAppType)){//公出
                                            fragmentTitle = "flow_trip";
                                        }else if("1072".equals(contentAppType)){//公告
                                            fragmentTitle = "biz_notice";
                                        }else if("1073".equals(contentAppType)){//会议纪要
                                            fragmentTitle = "biz_meeting_minutes";
                                        }else if("1363".equals(contentAppType)){//入职
                                            flag = "6";

                                        }else if("1364".equals(contentAppType)){//离职
                                            flag = "7";
                                        }else if("1367".equals(contentAppType)){//转正
                                            flag = "8";

                                        }else if("2315".equals(contentAppType)){//续签
                                            flag = "9";
                                        }else if("2314".equals(contentAppType)){//变更
                                            flag = "10";
                                        }else if("1430".equals(contentAppType)){//巡查
                                            flag = "3";

                                        }else if("2099".equals(contentAppType)){//培训签呈
                                            flag = "4";

                                        }else if("1859".equals(contentAppType)){//车辆管理
                                            flag = "5";

                                        }else if(!"1431".equals(contentAppType) && !title.contains("销假") && !title.contains("公休") && contentType.contains("138")){
                                            flag = "2";
                                        }else{
                                            flag = "1";

                                        }
                                    }else{
                                        // Without content_app_type the route is guessed from
                                        // keywords in the title. Titles that match none of them
                                        // and lack "销假" go to flag "2", and those containing "销假"
                                        // go to flag "1" with no fragmentTitle.
                                        String title = item.getTitle();
                                        if(title.contains("请假签呈")){
                                            fragmentTitle = "flow_leave";
                                            flag = "1";
                                        }else if(title.contains("未打卡签呈")){
                                            fragmentTitle = "flow_nosign";
                                            flag = "1";
                                        }else if(title.contains("加班签呈")){
                                            fragmentTitle = "flow_overtime";
                                            flag = "1";
                                        }else if(title.contains("调休签呈")){
                                            fragmentTitle = "flow_rest";
                                            flag = "1";
                                        }else if(title.contains("公出签呈")){
                                            fragmentTitle = "flow_trip";
                                            flag = "1";
                                        }else if(title.contains("通知公告签呈")){
                                            fragmentTitle = "biz_notice";
                                            flag = "1";
                                        }else if(title.contains("会议纪要签呈")){
                                            fragmentTitle = "biz_meeting_minutes";
                                            flag = "1";
                                        }else if(!title.contains("销假")){
                                            flag = "2";
                                        }else{
                                            flag = "1";
                                        }
                                    }
                                    // The int extra "flag" is separate from the String flag that
                                    // picks the screen. It is 2 only for a content type equal to
                                    // "1020" or "1384", otherwise 1. Example: "1384" contains
                                    // "138" and equals "1384", so 2; "1385" gives 1; "1020" gives
                                    // 2.
                                    int f = 1;
                                    if(!contentType.contains("138")){
                                        if("1020".equals(contentType)){
                                            f = 2;
                                        }
                                    }else{
                                        if("1384".equals(contentType)){
                                            f = 2;
                                        }
                                    }
                                    // Every target screen receives the same three extras: the int
                                    // "flag", the fragmentTitle as "title", and contentId as "Id".
                                    Intent intent = new Intent();
                                    intent.putExtra("flag", f)
                                            .putExtra("title", fragmentTitle)
                                            .putExtra("Id", id);
                                    // The String flag picks exactly one screen, but only when
                                    // contentType is non-empty; otherwise nothing opens and the
                                    // method still returns.
                                    if(!TextUtils.isEmpty(contentType) && "1".equals(flag)){
                                        Intent intent1 = intent.setClass(Notification.this, PetitionFormInfoPage.class);
                                        startActivity(intent1);
                                    }else if(!TextUtils.isEmpty(contentType) && "2".equals(flag)){
                                        startActivity(intent.setClass(Notification.this, PetitionFormPersonnelActivity.class));
                                    }else if(!TextUtils.isEmpty(contentType) && "3".equals(flag)){
                                        startActivity(intent.setClass(Notification.this, PatrolInfoActivity.class));
                                    }else if(!TextUtils.isEmpty(contentType) && "4".equals(flag)){
                                        startActivity(intent.setClass(Notification.this, PetitionTrainInfoPage.class));
                                    }else if(!TextUtils.isEmpty(contentType) && "5".equals(flag)){
                                        startActivity(intent.setClass(Notification.this, CarPassInfoActivity.class));
                                    }else if(!TextUtils.isEmpty(contentType) && "6".equals(flag)){
                                        startActivity(intent.setClass(Notification.this, PetitionFromEntryActivity.class));
                                    }else if(!TextUtils.isEmpty(contentType) && "7".equals(flag)){
                                        startActivity(intent.setClass(Notification.this, PetitionFromQuitActivity.class));
                                    }else if(!TextUtils.isEmpty(contentType) && "8".equals(flag)){
                                        startActivity(intent.setClass(Notification.this, PetitionFromRegularActivity.class));
                                    }else if(!TextUtils.isEmpty(contentType) && "9".equals(flag)){
                                        startActivity(intent.setClass(Notification.this, PetitionFromRenewActivity.class));
                                    }else if(!TextUtils.isEmpty(contentType) && "10".equals(flag)){
                                        startActivity(intent.setClass(Notification.this, PetitionFromChangeActivity.class));
                                    }
                                    return;
                                }

                                // Rows without contentId open their link in NotiTwoInfoActivity.
                                // With no link, types "1183" and "1212" show "无需处理" and every
                                // other type shows "暂无详情".
                                toUrl = item.getHttpPath();
                                if (TextUtils.isEmpty(toUrl)) {
                                    if(!"1183".equals(type) && !"1212".equals(type)){
                                        ToastUtils.showToast("暂无详情");
                                    }else{
                                        ToastUtils.showToast("无需处理");
                                    }
                                    return;
                                }
                                Intent intent = new Intent(Notification.this, NotiTwoInfoActivity.class);
                                intent.putExtra("url", toUrl);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Cache of one row's views, found once after inflation and stored as the row's tag; both
     * adapters use it with the same item_notice layout.
     */
    class NoticeViewHolder {
        TextView timeText, titleText,actionText, contentText, extraText;
        ImageView readIcon,typeIcon;
        /**
         * Title colour of a freshly inflated row, used to undo type-specific colouring when a
         * recycled row shows an unknown type.
         */
        int defaultTitleColor;
    }

    @Override
    public void back(View view) {
        // RESULT_CHANGED is set only when markAsRead was called during this visit, so the caller
        // reloads its notice list only when needed.
        if(needsResult){
            setResult(RequestCodes.RESULT_CHANGED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same result rule as back, so leaving by the system back key reports changes the same way
        // as the top bar button.
        if(needsResult){
            setResult(RequestCodes.RESULT_CHANGED);
        }
        finish();
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticepage1);
        com.b.a.e.a(this)
                .a(R.color.top_bar_normal_bg)//top bar bg
                .a(0.2f)
                .a();
        // The colours must be loaded before initViews, because initTabs paints tabs with them;
        // loaded later, the fields would still be 0, which is fully transparent.
        grayColor = getResources().getColor(R.color.gray_normal);
        blueColor = getResources().getColor(R.color.btn_blue_normal);
        whiteColor = getResources().getColor(R.color.white);
        initViews();

        // Created after initViews; the list callbacks registered there only read noticeList when
        // they run.
        noticeList = new ArrayList<>();
        // The top bar colour comes from the "change_color" preferences under key "color", falling
        // back to the default top bar colour resource when nothing is stored.
        SharedPreferences preferences = getSharedPreferences("change_color", MODE_PRIVATE);
        int color = preferences.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
        ((RelativeLayout)findViewById(R.id.top_bar_main)).setBackgroundColor(color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.b.a.e.a(this).b();
    }
}
