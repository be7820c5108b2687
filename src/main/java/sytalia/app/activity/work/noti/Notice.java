/*
 * Shows a paged, pull-to-refresh list of notice items fetched from the server, or of meeting
 * minutes when the launching intent carries a "titles" extra. loadList posts one page request and
 * parses each result row into a MessageItem. Each item is appended to the shared dataList, which
 * the inner adapter renders. pageNo tracks the last requested page and is stepped back when a
 * later page fails or comes back empty. Tab clicks, pull-to-refresh and results from the filter
 * and detail screens each empty dataList, reset pageNo to 1 and reload. Tapping a row with content
 * requests storage permission, and only a grant opens the detail screen for the row remembered in
 * clickPosition.
 */
package sytalia.app.activity.work.noti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.MessageItem;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.RequestCodes;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.PullRefreshListView;

/**
 * Paged list of notices, or of meeting minutes when a title is passed in.
 */
public class Notice extends BaseActivity {
    private PullRefreshListView listView;
    /**
     * The one backing list, shared with NoticeAdapter by reference. Pages append to it and every
     * reset empties it in place, so the adapter sees each change after a notify.
     */
    private List<MessageItem> dataList;
    /**
     * Null until the first successful response builds it, so every reset checks for null before
     * notifying.
     */
    private NoticeAdapter adapter;
    private String url;
    /**
     * response holds the raw body of the latest successful request, and onFinish parses it again
     * for paging state. The three filter fields go out with every request. They start empty, but
     * intent extras in onCreate or onActivityResult replace them, and an absent extra leaves them
     * null.
     */
    private String response, title, filterType = "", filterTheme = "", filterTitle = "", name;
    /**
     * A non-zero "flag" extra can also set it. Notice requests send it as the list type, while
     * minutes requests always send 3 instead.
     */
    private int listType = 1;   // selected tab: 1 or 2
    /**
     * pageNo is the 1-based page last requested. clickPosition keeps the tapped row while the
     * asynchronous permission request runs.
     */
    private int pageNo = 1, clickPosition;
    private TextView typeTv1, typeTv2;
    /**
     * Visible only in notice mode.
     */
    private LinearLayout titleTab;

    /**
     * Requests one page and appends it to dataList. mode 1 is a refresh and any other value is a
     * load-more, and mode decides which listView completion call onFinish makes. Callers set
     * pageNo first and, for a refresh, empty dataList first, because this method only appends.
     */
    private void loadList(final int mode, int listType, int pageNumber) {
        boolean isPull = false;
        if (mode == 1) {
            isPull = true;
        }
        // Uses the same test as the parameters below: a null or empty title means notices,
        // anything else means meeting minutes.
        url = TextUtils.isEmpty(title) ? ApiEndpoints.noticeFindPageUrl : ApiEndpoints.meetingMinutesFindPageUrl;

        // Notice requests carry the current tab's listType and no org id. Minutes requests use
        // list type 3 and send the org id. In both cases the user id is swapped for an empty
        // string when the stored "mRole" preference contains the given code: a role string
        // containing "593" sends "" for notices, and "595" does the same for minutes.
        HttpRequestManager.getInstance().post(this, url,
                TextUtils.isEmpty(title) ? ApiParams.noticePageParams(listType, "" + pageNumber, getSharedPreferences("login", Context.MODE_PRIVATE).getString("mRole", "").contains("593") ? "" : AppConfig.getUserId(), filterType, filterTheme, filterTitle, "") :
                        ApiParams.noticePageParams(3, "" + pageNumber, getSharedPreferences("login", Context.MODE_PRIVATE).getString("mRole", "").contains("595") ? "" : AppConfig.getUserId(), filterType, filterTheme, filterTitle, AppConfig.getOrgId()),
                new ResponseHandler(this, isPull) {
                    // A failed later page gives back the page number it claimed, so the next
                    // scroll asks for the same page again. pageNo never drops below 1 here.
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        if (pageNo != 1)
                            pageNo--;
                    }

                    // Stops the indicator that matches mode, then decides from the stored response
                    // whether load-more stays enabled.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mode == 1) {
                            listView.onRefreshComplete();
                        } else {
                            listView.onLoadMoreComplete();
                        }
                        // response is set only in onSuccess, so after a failure this reads the
                        // body of the last successful request.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            String errorCode = jsonObject.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(errorCode) && !TextUtils.isEmpty(jsonObject.getString("result"))) {
                                final JSONObject jo_result = jsonObject.getJSONObject("result");
                                // page is the span of rows in this page. Example: fristRow 20,
                                // endRow 30, pageSize 10, rowCount 35 gives 10. That is not under
                                // 10, and 30 is not 35, so load-more stays on. The next page,
                                // fristRow 30 and endRow 35, gives 5, which is under 10 and ends
                                // paging.
                                int page = jo_result.getIntValue("endRow") - jo_result.getIntValue("fristRow");
                                if (page < jo_result.getIntValue("pageSize") || jo_result.getIntValue("endRow") == jo_result.getIntValue("rowCount")) {
                                    // Shows a fixed end-of-list text and turns off further
                                    // load-more callbacks.
                                    listView.setEndText("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                                    listView.setCanLoadMore(false);
                                } else {
                                    listView.setCanLoadMore(true);
                                }
                            }
                        }

                    }

                    // Any exception while parsing steps pageNo back like a failure and shows a
                    // request-error toast. That includes a body that is not JSON and a missing
                    // errorCode, whose equals call throws.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject jsonObject = JSON.parseObject(new String(responseBody));
                            // Kept in a field so onFinish can parse the same body for its paging
                            // check.
                            response = new String(responseBody);
                            final String errorCode = jsonObject.getString("errorCode");
                            if (errorCode.equals(AppConfig.SUCCESS_CODE)) {
                                if (!TextUtils.isEmpty(jsonObject.getString("result"))) {
                                    final JSONObject jo_result = jsonObject.getJSONObject("result");
                                    if (!TextUtils.isEmpty(jo_result.getString("resultList"))) {
                                        final JSONArray jKeyArray = jo_result.getJSONArray("resultList");
                                        // Rows are appended in server order. fastjson returns null
                                        // for a missing key, so absent fields become null on the
                                        // item.
                                        if (jKeyArray.size() > 0) {

                                            for (int i = 0; i < jKeyArray.size(); i++) {
                                                JSONObject jKey = jKeyArray.getJSONObject(i);
                                                MessageItem item = new MessageItem();
                                                item.setReleaseTime(jKey.getString("releaseTime"));
                                                item.setFile(jKey.getString("file"));
                                                item.setTitle(jKey.getString("title"));
                                                item.setType(jKey.getString("type"));
                                                item.setTypeName(jKey.getString("typeName"));
                                                item.setIsShow(jKey.getString("isShow"));
                                                item.setStatus(jKey.getString("status"));
                                                item.setNumber(jKey.getString("number"));
                                                item.setId(jKey.getString("id"));
                                                item.setContent(jKey.getString("content"));
                                                item.setSubject(jKey.getString("subject"));
                                                item.setOffTime(jKey.getString("offTime"));

                                                dataList.add(item);
                                            }
                                        } else {
                                            // An empty page undoes the pageNo increment so a later
                                            // load-more retries that page number.
                                            if (pageNo != 1)
                                                pageNo--;
                                            ToastUtils.showNoMoreData();
                                            // On refresh this returns before the adapter step,
                                            // leaving the list empty and any existing adapter
                                            // unnotified.
                                            if (mode == 1)
                                                return;
                                        }
                                    }
                                    // Builds a new adapter when none exists or when dataList is
                                    // still empty. Otherwise the shared list has grown in place
                                    // and a notify is enough.
                                    if (adapter == null || dataList.size() == 0) {
                                        adapter = new NoticeAdapter(dataList, Notice.this, listType);
                                        listView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }


                                }
                            } else {
                                // Any non-success code shows the server's message. The relogin
                                // code also sends the user back to log in.
                                ToastUtils.show(jsonObject.getString("message"));
                                if (AppConfig.RELOGIN_CODE.equals(errorCode)) {
                                    AppUtils.relogin(Notice.this);
                                }

                            }
                        } catch (final Exception ex) {
                            if (pageNo != 1)
                                pageNo--;
                            ToastUtils.showRequestError(Notice.this);
                        }

                    }
                });
    }

    /**
     * Binds views, reads the "titles" extra that picks notice or minutes mode, and wires refresh
     * and load-more to loadList. It must run before the first loadList because it creates dataList
     * and finds listView.
     */
    private void initViews() {
        // top bar colour chosen by the user
        RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.top_bar_main);
        // Uses the default top-bar colour when no colour has been saved.
        SharedPreferences sharedPrefer_color = getSharedPreferences("change_color", MODE_PRIVATE);
        int color = sharedPrefer_color.getInt("color", getResources().getColor(R.color.top_bar_normal_bg));
        mLayout.setBackgroundColor(color);


        // title fixes the mode for the whole screen, and loadList checks it again on every
        // request.
        title = getIntent().getStringExtra("titles");
        titleTab = (LinearLayout) findViewById(R.id.title_tab);
        dataList = new ArrayList<MessageItem>();
        typeTv1 = (TextView) findViewById(R.id.type_tv1);
        typeTv2 = (TextView) findViewById(R.id.type_tv2);
        listView = (PullRefreshListView) findViewById(R.id.list);
        // Only notice mode shows the two-tab strip. Minutes mode replaces the header text with the
        // passed title.
        if (TextUtils.isEmpty(title)) {
            titleTab.setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.titleTextView)).setText(title);
        }
        listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadNextPage raises pageNo before requesting.
                loadNextPage();
            }
        });

        listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the shared list in place, lets the adapter redraw, and restarts
                // from page 1 on the current tab.
                if (dataList != null && dataList.size() != 0) {
                    // Removing the list's own elements from itself leaves it empty without
                    // replacing the object the adapter holds.
                    dataList.removeAll(dataList);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNo = 1;
                loadList(1, listType, pageNo);
            }
        });
    }

    /**
     * Advances pageNo before the request. The response handlers step it back if that page fails or
     * returns no rows.
     */
    private void loadNextPage() {
        pageNo++;
        loadList(2, listType, pageNo);
    }

    /**
     * MPermissions reaches this through the proxy for request code 2 after a grant. It opens the
     * row saved in clickPosition by the row click listener.
     */
    @PermissionGrant(2)
    public void onStoragePermissionGranted() {
        openDetail(clickPosition);
    }

    /**
     * Passes the row's content (as "url"), its id and its isShow flag to the detail screen. It
     * starts under RequestCodes.NOTICE so a result from that screen can trigger a reload. position
     * must be a valid index into dataList.
     */
    public void openDetail(int position) {
        Intent intent = new Intent(this, NotiTwoInfoActivity.class);
        intent.putExtra("url", dataList.get(position).getContent());
        intent.putExtra("id", dataList.get(position).getId());
        intent.putExtra("isShow", dataList.get(position).getIsShow());
        startActivityForResult(intent, RequestCodes.NOTICE);

    }

    @PermissionDenied(2)
    public void onStoragePermissionDenied() {
        // A denial only shows a toast; no detail screen opens.
        ToastUtils.show(getString(R.string.NoPermissions));
    }

    @Override
    public void back(View view) {
        this.finish();
    }

    /**
     * Tab strip handler. Switching to the other tab recolours both labels, resets paging and
     * empties the list, then makes one refresh load. Tapping the tab already selected, or any
     * other view, returns without a request.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.type_tv1:
                if (listType != 1) {
                    typeTv1.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    typeTv2.setTextColor(getResources().getColor(R.color.black));
                    listType = 1;
                    pageNo = 1;
                    if (dataList != null && dataList.size() != 0) {
                        dataList.removeAll(dataList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    return;
                }
                break;
            case R.id.type_tv2:
                if (listType != 2) {
                    typeTv1.setTextColor(getResources().getColor(R.color.black));
                    typeTv2.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                    listType = 2;
                    pageNo = 1;
                    if (dataList != null && dataList.size() != 0) {
                        dataList.removeAll(dataList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    return;
                }

                break;
            default:
                return;
        }
        // Reached only when the selected tab actually changed.
        loadList(1, listType, pageNo);

    }

    /**
     * Both the filter screen and the detail screen report back under RequestCodes.NOTICE. Result
     * code 4096 first replaces the three filters with the returned "type", "theme" and "title"
     * extras. 8192 keeps the filters unchanged. Both reset to page 1, empty the list and reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.NOTICE && resultCode == 4096) {
            // This branch needs the result intent to carry extras.
            Bundle extras = data.getExtras();
            filterType = extras.getString("type");
            filterTheme = extras.getString("theme");
            filterTitle = extras.getString("title");
            pageNo = 1;
            if (dataList != null && dataList.size() != 0) {
                dataList.removeAll(dataList);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadList(1, listType, pageNo);
        }
        if (requestCode == RequestCodes.NOTICE && resultCode == 8192) {
            pageNo = 1;
            if (dataList != null && dataList.size() != 0) {
                dataList.removeAll(dataList);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadList(1, listType, pageNo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticepage);
        ((TextView) findViewById(R.id.titleTextView)).setText("\u901a\u77e5\u516c\u544a");
        ((ImageView) findViewById(R.id.rightImageViewBtn)).setImageResource(R.drawable.notice_she);
        // initViews may overwrite the header just set, with the minutes title.
        initViews();
        // A non-zero "flag" extra picks the starting tab. 0 or absent keeps tab 1.
        if (getIntent().getIntExtra("flag", 0) != 0) {
            listType = getIntent().getIntExtra("flag", 0);
        }
        // Absent extras set these filters to null rather than keeping the empty defaults.
        filterType = getIntent().getStringExtra("type");
        filterTheme = getIntent().getStringExtra("theme");
        filterTitle = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        // A non-empty "name" extra hides an icon and the tab strip and uses name as the header.
        if (!TextUtils.isEmpty(name)) {
            findViewById(R.id.rl_icon).setVisibility(View.INVISIBLE);
            titleTab.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.titleTextView)).setText(name);
        }
        loadList(1, listType, pageNo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        // MPermissions dispatches the result through the proxy to the granted or denied callback
        // for code 2.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, paramArrayOfInt);
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
    }

    /**
     * Opens the filter screen.
     *
     * @param v
     */
    public void search(View v) {
        // Sends the current title (null in notice mode) and tab to the filter screen. Its result
        // returns to onActivityResult under RequestCodes.NOTICE.
        startActivityForResult(new Intent(this, ScreenNoticeActivity.class).putExtra("titleName", title).
                putExtra("flag", listType), RequestCodes.NOTICE);
    }

    /**
     * Renders rows straight from the list it is given, the activity's dataList, so appends and
     * clears by the activity show after a notify. Rows read the activity's current listType field
     * when they are drawn.
     */
    private class NoticeAdapter extends BaseAdapter {
        private List<MessageItem> items;
        private Context context;
        private LayoutInflater inflater;

        public NoticeAdapter(List<MessageItem> items, Context context, int listType) {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            // Row ids are positions, so a row's id changes when rows before it are removed.
            return position;
        }

        /**
         * Get a View that displays the data at the specified position in the data set. You can either
         * create a View manually or inflate it from an XML layout file. When the View is inflated, the
         * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
         * layout file.
         *
         * @param position    The position of the item within the adapter's data set of the item whose view
         *                    we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view
         *                    is non-null and of an appropriate type before using. If it is not possible to convert
         *                    this view to display the correct data, this method can create a new view.
         * @param parent      The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses row views through a ViewHolder stored as the tag, then sets the fields again
            // on every call so a reused view shows the current item.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_notice_m, null);
                viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.notice_icon);
                viewHolder.readIcon = (ImageView) convertView.findViewById(R.id.notice_read);

                viewHolder.downLayout = (LinearLayout) convertView.findViewById(R.id.down_ll);
                viewHolder.pdfToGoLayout = (LinearLayout) convertView.findViewById(R.id.pdf_togo);
                viewHolder.themeLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhuti);

                viewHolder.titleType = (TextView) convertView.findViewById(R.id.title_type);
                viewHolder.titleName = (TextView) convertView.findViewById(R.id.title_name);
                viewHolder.headName = (TextView) convertView.findViewById(R.id.head_name);
                viewHolder.themeName = (TextView) convertView.findViewById(R.id.theme_name);
                viewHolder.sendTime = (TextView) convertView.findViewById(R.id.send_time);
                viewHolder.downTime = (TextView) convertView.findViewById(R.id.down_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // The off-time block shows on any tab other than 1, checked against the activity's tab
            // at draw time.
            if (listType == 1) {
                viewHolder.downLayout.setVisibility(View.GONE);
            } else {

                viewHolder.downLayout.setVisibility(View.VISIBLE);

            }

            final MessageItem item = items.get(position);

            String titleTypeName = item.getTypeName(), typeNumber = item.getNumber(), typeId = item.getType();

            // typeId picks an icon and a title colour. For the first six codes a fixed default
            // label is set only when typeName is empty. 1039, 1040 and 1937 always set their
            // label, but a non-empty typeName still replaces it below. Unlisted codes set neither
            // icon nor colour, leaving whatever the view had from earlier use. A null type makes
            // the string switch throw, and the catch lets the row render without these settings.
            try {
                switch (typeId) {
                    case "731":
                        if (TextUtils.isEmpty(titleTypeName)) {
                            viewHolder.titleName.setText("\u4eba\u4e8b\u516c\u544a");
                        }
                        viewHolder.typeIcon.setImageResource(R.drawable.notice_renshi);
                        viewHolder.titleName.setTextColor(getResources().getColor(R.color.text_renshi));
                        break;
                    case "732":
                        if (TextUtils.isEmpty(titleTypeName)) {
                            viewHolder.titleName.setText("\u884c\u653f\u516c\u544a");
                        }
                        viewHolder.typeIcon.setImageResource(R.drawable.notice_xingzheng);
                        viewHolder.titleName.setTextColor(getResources().getColor(R.color.btn_blue_normal));
                        break;
                    case "733":
                        if (TextUtils.isEmpty(titleTypeName)) {
                            viewHolder.titleName.setText("\u8d22\u52a1\u516c\u544a");
                        }
                        viewHolder.typeIcon.setImageResource(R.drawable.notice_caiwu);
                        viewHolder.titleName.setTextColor(getResources().getColor(R.color.text_caiwu));
                        break;
                    case "809":
                        if (TextUtils.isEmpty(titleTypeName)) {
                            viewHolder.titleName.setText("\u516c\u53f8\u901a\u77e5");
                        }
                        viewHolder.typeIcon.setImageResource(R.drawable.notice_gongsi);
                        viewHolder.titleName.setTextColor(getResources().getColor(R.color.text_gongsi));
                        break;
                    case "810":
                        if (TextUtils.isEmpty(titleTypeName)) {
                            viewHolder.titleName.setText("\u90e8\u95e8\u901a\u77e5");
                        }
                        viewHolder.typeIcon.setImageResource(R.drawable.notice_bumen);
                        viewHolder.titleName.setTextColor(getResources().getColor(R.color.text_bumen));
                        break;
                    case "1050":
                        if (TextUtils.isEmpty(titleTypeName)) {
                            viewHolder.titleName.setText("\u4f1a\u8bae\u7eaa\u8981");
                        }
                        viewHolder.typeIcon.setImageResource(R.drawable.notice_icon_1);
                        viewHolder.titleName.setTextColor(getResources().getColor(R.color.text_caiwu));
                        break;
                    case "1039":
                        viewHolder.typeIcon.setImageResource(R.drawable.notice_gongsi);
                        viewHolder.titleName.setTextColor(getResources().getColor(R.color.text_gongsi));
                        viewHolder.titleName.setText("\u516c\u53f8\u4f1a\u8bae");
                        break;
                    case "1040":
                        viewHolder.typeIcon.setImageResource(R.drawable.notice_bumen);
                        viewHolder.titleName.setTextColor(getResources().getColor(R.color.text_bumen));
                        viewHolder.titleName.setText("\u90e8\u95e8\u4f1a\u8bae");
                        break;
                    case "1937":
                        viewHolder.typeIcon.setImageResource(R.drawable.icon_gongshi);
                        viewHolder.titleName.setTextColor(getResources().getColor(R.color.red_F1011E));
                        viewHolder.titleName.setText("\u516c\u793a");

                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
            }

            // number is shown as-is, and a null value shows an empty text.
            viewHolder.titleType.setText(typeNumber);
            // A non-empty server typeName wins over any default label from the switch.
            if (!TextUtils.isEmpty(titleTypeName))
                viewHolder.titleName.setText(titleTypeName);
            viewHolder.sendTime.setText(item.getReleaseTime());
            viewHolder.headName.setText(item.getTitle());

            String titleTheme = item.getSubject();
            // The theme row shows only when the item has a subject.
            if (!TextUtils.isEmpty(titleTheme)) {
                viewHolder.themeLayout.setVisibility(View.VISIBLE);
                viewHolder.themeName.setText(titleTheme);

            } else {
                viewHolder.themeLayout.setVisibility(View.GONE);
            }
            viewHolder.downTime.setText(item.getOffTime());


            // isShow "4" gets the unread icon. Any other value, including null or empty, gets the
            // read icon.
            if (!TextUtils.isEmpty(item.getIsShow()) && item.getIsShow().equals("4")) {
                viewHolder.readIcon.setImageResource(R.drawable.notice_icon_noread);
            } else {
                viewHolder.readIcon.setImageResource(R.drawable.notice_icon_read);
            }
            // A new listener is set on every bind, so a reused view acts on its current position.
            // Rows with content remember their position and request storage permission with code
            // 2, and the outcome arrives in onStoragePermissionGranted or
            // onStoragePermissionDenied. Rows without content show a fixed toast and open nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(items.get(position).getContent())) {
                        clickPosition = position;
                        MPermissions.requestPermissions(Notice.this, 2, "android.permission.WRITE_EXTERNAL_STORAGE");
                    } else {
                        ToastUtils.show("\u6682\u65e0\u5168\u90e8\u5185\u5bb9");
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds one row's child views so reused rows skip the findViewById lookups.
         */
        class ViewHolder {
            ImageView typeIcon, readIcon;
            TextView titleType, titleName, headName, themeName, sendTime, downTime;
            LinearLayout downLayout, pdfToGoLayout, themeLayout;
        }
    }

}
