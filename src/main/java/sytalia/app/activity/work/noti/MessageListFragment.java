/*
 * Shows a paged, pull-to-refresh list of notices for one category, fetched from the server, and
 * lets the user act on each row. initViews, run from onCreateView, creates the shared messages
 * list and connects the list's pull-down and load-more gestures to loadMessages. Its callbacks
 * parse each page into MessageItem objects, append them to messages, and either notify or rebuild
 * the MessageAdapter that wraps that same list. The page counter is advanced before a load-more
 * request and rolled back on failure, and lastResponse carries the raw body from onSuccess to
 * onFinish, which decides whether more pages may be requested. MessageAdapter styles each row by
 * its type code and gives it a click action: marking it read, answering a friend request through a
 * dialog, or opening a detail screen chosen from the item's content codes.
 */
package sytalia.app.activity.work.noti;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

import sytalia.app.MyApp;
import sytalia.app.R;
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
import sytalia.app.widget.DeleteMessageDialog;
import sytalia.app.widget.PullRefreshListView;

/**
 * Keeps its state in instance fields shared by the network callbacks and the adapter. initViews
 * must run before any load, because it creates messages and binds listView.
 */
public class MessageListFragment extends Fragment {
    /**
     * Category sent with every page request. It is taken from the "id" argument in onCreate, or
     * replaced by setCategoryAndLoad.
     */
    private String category;
    /**
     * One-based page number sent with each request. It is incremented before a load-more request
     * and decremented again by the failure paths, and every decrement is guarded so it never drops
     * below 1.
     */
    private int page = 1;

    /**
     * Adapter over messages. It stays null until a first-page response with items arrives, and
     * each later such response replaces it.
     */
    private MessageAdapter adapter = null;

    /**
     * The pull-to-refresh list. Its load-more and refresh callbacks start loadMessages, and
     * onFinish ends whichever indicator started the request.
     */
    private PullRefreshListView listView = null;
    /**
     * The same list object the adapter reads, so appending here and then calling
     * notifyDataSetChanged is how new rows appear. It is null until initViews runs.
     */
    private List<MessageItem> messages = null;

    /**
     * Set to true before the read-marking and batch requests are posted.
     */
    private boolean requesting = false;
    /**
     * Raw body of the most recent response that parsed as JSON. It is kept across requests and
     * read by onFinish to set the load-more state.
     */
    private String lastResponse;

    /**
     * The framework recreates fragments through an empty public constructor, so the argument is
     * passed through newInstance instead.
     */
    public MessageListFragment() {
    }

    /**
     * Creates a new instance of this fragment for the given id.
     *
     * @return A new instance of MessageListFragment.
     */

    public static MessageListFragment newInstance(String param1) {
        // The value stored under "id" is read back as the category in onCreate.
        Bundle args = new Bundle();
        args.putString("id", param1);
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches one page and merges it into messages. what is 1 for first-page loads, refreshes and
     * reloads, and 2 for load-more. rows is the page number sent to the server; the callbacks also
     * use it to choose between appending (above 1) and rebuilding the adapter (exactly 1).
     */
    private void loadMessages(final int what, final int rows, final String category, final Context context) {
        // A first-page load empties the list before the request, so the response replaces the rows
        // instead of extending them.
        if (rows == 1 && messages != null && messages.size() > 0) {
            messages.removeAll(messages);
        }
        // The page number is sent as a string together with the category.
        HttpRequestManager.getInstance().post(context, ApiEndpoints.findFriendNoticePageHxUrl, ApiParams.forPageTypes(rows + "", category), new ResponseHandler(context, true) {
            // A transport failure undoes the increment made by onLoadMore, so the next load-more
            // asks for the same page again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (page != 1) {
                    page--;
                }
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    // lastResponse is assigned only after the body parses. A body that is not JSON
                    // leaves the previous value in place for onFinish.
                    JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                    lastResponse = new String(responseBody);
                    if (AppConfig.SUCCESS_CODE.equals(jsonObject.getString("errorCode"))) {
                        // A blank result is treated as neither success nor error: nothing is added
                        // and no toast is shown.
                        if (!TextUtils.isEmpty(jsonObject.getString("result"))) {
                            // The items are read from result.resultList.
                            JSONArray objects = jsonObject.getJSONObject("result").getJSONArray("resultList");
                            // An empty page rolls the page number back and shows a no-data toast.
                            // A first-page load (what 1) stops here and leaves the adapter as it
                            // is; a load-more falls through, adds nothing and only notifies.
                            if (objects.size() <= 0) {
                                if (page != 1) {
                                    page--;
                                }
                                ToastUtils.showNoData();
                                if (what == 1)
                                    return;
                            }
                            // Each JSON entry becomes one MessageItem. A key missing from the
                            // entry becomes a null field, since fastjson's getString returns null
                            // for absent keys.
                            for (int i = 0; i < objects.size(); i++) {
                                JSONObject item = objects.getJSONObject(i);
                                MessageItem messageItem = new MessageItem();
                                messageItem.setHttpPath(item.getString("httppath"));
                                messageItem.setTitle(item.getString("title"));
                                messageItem.setCreateTime(item.getString("cTime"));
                                messageItem.setId(item.getString("id"));
                                messageItem.setIsShow(item.getString("isshow"));
                                messageItem.setCreateUser(item.getString("cuser"));
                                messageItem.setType(item.getString("type"));
                                messageItem.setReceive(item.getString("receive"));
                                messageItem.setContentAppType(item.getString("content_app_type"));
                                messageItem.setContentId(item.getString("content_id"));
                                messageItem.setContentType(item.getString("content_type"));
                                messages.add(messageItem);
                            }
                            // 判断是第一次加载，还是下拉刷新, 还是第一次刷新
                            if (rows > 1) {
                                // From page 2 on, the adapter already wraps messages, so notifying
                                // it is enough.
                                adapter.notifyDataSetChanged();
                            } else {
                                // Page one rebuilds the adapter. The old one is detached first,
                                // then a new MessageAdapter over the same list is attached.
                                if (adapter != null) {
                                    adapter = null;
                                    listView.setAdapter(null);
                                    adapter = new MessageAdapter(messages, getActivity(), listView);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter = new MessageAdapter(messages, getActivity(), listView);
                                    listView.setAdapter(adapter);
                                }
                            }
                            return;
                        }
                    } else {
                        // A server error code also undoes the page increment, and the guard keeps
                        // page at 1 or more.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.show(jsonObject.getString("message"));
                        // The forbidden code logs the user out and restarts the app through
                        // AppUtils.
                        if (AppConfig.FORBIDDEN_CODE.equals(jsonObject.getString("errorCode"))) {
                            AppUtils.restartAppAfterLogout(getActivity());
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or building items undoes the page increment and
                    // shows a data-error toast. Items added to messages before the exception stay
                    // there.
                    if (page != 1) {
                        page--;
                    }
                    ToastUtils.showDataError(getActivity());
                }
            }

            // Ends the load-more indicator when rows is above 1 and the refresh indicator
            // otherwise, using the same test as onSuccess. It then decides from lastResponse
            // whether load-more stays enabled.
            @Override
            public void onFinish() {
                super.onFinish();
                if (rows > 1) {
                    listView.onLoadMoreComplete();
                } else {
                    listView.onRefreshComplete();
                }

                // lastResponse persists across requests, so if this request produced no parsable
                // body, the decision uses the most recent earlier response.
                if (!TextUtils.isEmpty(lastResponse)) {
                    JSONObject jsonObject = JSONObject.parseObject(lastResponse);
                    if (AppConfig.SUCCESS_CODE.equals(jsonObject.getString("errorCode"))) {
                        if (!TextUtils.isEmpty(jsonObject.getString("result"))) {
                            // More pages are allowed when endRow minus fristRow is at least
                            // pageSize and endRow differs from rowCount. Example: fristRow 0,
                            // endRow 10, pageSize 10, rowCount 25 gives 10 >= 10 and 10 != 25, so
                            // load-more stays on. On the page with fristRow 20 and endRow 25, the
                            // span of 5 is under 10, so loading stops.
                            if (jsonObject.getJSONObject("result").getIntValue("endRow") - jsonObject.getJSONObject("result").getIntValue("fristRow") >= jsonObject.getJSONObject("result").getIntValue("pageSize") && jsonObject.getJSONObject("result").getIntValue("endRow") != jsonObject.getJSONObject("result").getIntValue("rowCount")) {
                                listView.setCanLoadMore(true);
                            } else {
                                // The list footer then reads "no more data".
                                listView.setEndText("没有更多数据");
                                listView.setCanLoadMore(false);
                            }
                        }
                    }
                }
            }
        });
    }

    // 设置为已读
    private void markRead(final String id, final int index) {
        // Asks the server to mark notice id as read. On success it sets the item at index to
        // isShow "3", the value getView draws with the read icon. index is the adapter position
        // captured at click time, so it must still point at the same entry when the reply arrives.
        requesting = true;
        // Only onSuccess is overridden, so the row stays unread unless the server confirms with
        // the success code.
        HttpRequestManager.getInstance().post(MyApp.getMyAppContext(), ApiEndpoints.updateNoticeStatusHxUrl, ApiParams.forNoticeId(id), new ResponseHandler(getActivity(), false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                String errorCode = jsonObject.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                    MessageItem messageItem = messages.get(index);
                    messageItem.setIsShow("3");
                    messages.set(index, messageItem);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other code shows the server's message, and the forbidden code also logs
                    // the user out and restarts the app.
                    ToastUtils.show(jsonObject.getString("message"));
                    if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                        AppUtils.restartAppAfterLogout(getActivity());
                    }
                }
            }
        });
    }

    // 处理加好友请求
    private void handleFriendRequest(final String type, final String receiver, final String noticeId) {
        // Sends the answer to a friend-request notice. The row's dialog sends type "926" from its
        // confirm button and "927" from its cancel button; receiver is the notice's creating user
        // and noticeId is the notice id.
        HttpRequestManager.getInstance().post(MyApp.getMyAppContext(), ApiEndpoints.addFriendSendMagHxUrl, ApiParams.forNoticeReply(noticeId, receiver, type), new ResponseHandler(getActivity(), true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                AppUtils.showErrorToast(statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));

                    String errorCode = jsonObject.getString("errorCode");
                    if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                        // After acceptance, a broadcast with FRIEND_ADDED_ACTION is sent to
                        // receivers registered for that action. A rejection only shows its toast.
                        if ("926".equals(type)) {
                            ToastUtils.show("同意添加成功");
                            Intent intent = new Intent();
                            intent.setAction(RequestCodes.FRIEND_ADDED_ACTION);
                            getActivity().sendBroadcast(intent);

                        } else {
                            ToastUtils.show("拒绝添加成功");
                        }
                        // Either answer is followed by a full reload from page one. The list is
                        // emptied here first, which loadMessages would also do for page 1.
                        if (messages != null && messages.size() != 0) {
                            messages.removeAll(messages);
                        }
                        page = 1;
                        loadMessages(1, page, category, getActivity());
                    } else {
                        // A non-success code shows the server's message and leaves the list as it
                        // is; the forbidden code also logs the user out.
                        ToastUtils.show(jsonObject.getString("message"));
                        if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                            AppUtils.restartAppAfterLogout(getActivity());
                        }
                    }
                } catch (Exception e) {
                    // A body that fails to parse shows a data-error toast, and no reload happens.
                    ToastUtils.showDataError(getActivity());
                }
            }
        });
    }

    // 是否显示消息
    private void submitBatch(String idStr) {
        // Sends idStr, the comma-joined ids built by rightOclick, in a single request. Success
        // clears the list and reloads page one; any other code shows the server's message.
        requesting = true;
        HttpRequestManager.getInstance().post(MyApp.getMyAppContext(), ApiEndpoints.updateIsshowBatchUrl, ApiParams.forIds(idStr), new ResponseHandler(getActivity(), false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                String errorCode = jsonObject.getString("errorCode");
                if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                    if (messages != null && messages.size() != 0) {
                        messages.removeAll(messages);
                    }
                    page = 1;
                    loadMessages(1, page, category, getActivity());
                } else {
                    ToastUtils.show(jsonObject.getString("message"));
                    if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                        AppUtils.restartAppAfterLogout(getActivity());
                    }
                }
            }
        });
    }

    /**
     * Reloads at the current page instead of resetting it. At page 1 the list is replaced; at a
     * later page loadMessages appends to the rows already shown.
     */
    public void reload(Context context) {
        loadMessages(1, page, category, context);
    }

    /**
     * Must run before any load. It creates the messages list that the callbacks append to and the
     * adapter wraps, and it binds the list view whose gestures drive paging.
     */
    public void initViews(View view) {
        listView = (PullRefreshListView) view.findViewById(R.id.list);
        messages = new ArrayList<>();
        // 上拉加载更多
        listView.setOnLoadListener(new PullRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. loadMessages rolls it back if the page
                // comes back empty or the request fails.
                page++;
                // what 2 marks this as load-more, so an empty page still notifies the adapter
                // instead of returning early.
                loadMessages(2, page, category, getActivity());
            }
        });

        // 下拉
        listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down clears the rows and notifies the adapter right away, so the list shows
                // empty while page one is fetched again.
                if (messages != null && messages.size() != 0) {
                    messages.removeAll(messages);
                }

                // 更新数据
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                loadMessages(1, page, category, getActivity());
            }
        });
    }

    public void setCategoryAndLoad(String category, String flag, Context context) {
        this.category = category;
        // Resetting page makes reload fetch page one, which empties the list before the request.
        page = 1;

        reload(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the category that newInstance stored under "id". Without arguments, category
        // keeps its current value.
        Bundle arguments = getArguments();
        if (arguments != null) {
            category = arguments.getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, then initViews prepares the list and its
        // listeners before the view is returned.
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Collects the ids of all rows still marked unread (isShow "4") and submits them in one batch
     * request. When there are no rows, it only shows a "no messages yet" toast.
     */
    public void rightOclick() {
        if (messages != null && messages.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getIsShow().equals("4")) {
                    sb.append(messages.get(i).getId());
                    // A comma is left off only after the last position in the list. Example: rows
                    // a, b, c with isShow "3", "4", "4" give "b,c".
                    if (i != messages.size() - 1) {
                        sb.append(",");
                    }
                }
            }
            submitBatch(sb.toString());

        } else {
            ToastUtils.show("暂无消息");
        }
    }

    /**
     * Per-row cache of child views, set as the row's tag so a recycled row skips the lookups.
     * defaultIcon and defaultTitleColor hold the layout's own icon and title colour, captured when
     * the row is first inflated.
     */
    class ViewHolder {
        TextView timeView;
        ImageView readIcon;
        TextView titleView;
        TextView contentView;
        TextView detailView;
        ImageView iconView;
        TextView actionView;
        Drawable defaultIcon;
        int defaultTitleColor;
    }

    /**
     * Adapter over the fragment's message list. It keeps the list reference it was given, so
     * changes made to messages appear after notifyDataSetChanged.
     */
    class MessageAdapter extends BaseAdapter {
        private Context context;
        private List<MessageItem> items;
        private PullRefreshListView listView;

        MessageAdapter(List<MessageItem> items, Context context, PullRefreshListView listView) {
            this.items = items;
            this.context = context;
            this.listView = listView;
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
            // The position doubles as the id, so ids change whenever rows shift after a reload.
            return position;
        }

        /**
         * Binds one row: it reuses or builds the ViewHolder, fills in the time, read icon and
         * title, styles the label, icon and colour from the type code, and sets the click action.
         * Every type branch sets the action text, icon and title colour again, because a recycled
         * row still carries the previous row's values.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                // Inflated with a null parent, so the layout root's XML layout parameters are not
                // applied against the list.
                view = LayoutInflater.from(context).inflate(R.layout.item_notice, null);
                viewHolder.timeView = (TextView) view.findViewById(R.id.textView1);
                viewHolder.readIcon = (ImageView) view.findViewById(R.id.notice_read);
                viewHolder.titleView = (TextView) view.findViewById(R.id.textView2);
                viewHolder.contentView = (TextView) view.findViewById(R.id.textView3);
                viewHolder.detailView = (TextView) view.findViewById(R.id.textView4);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.notice_icon);
                viewHolder.actionView = (TextView) view.findViewById(R.id.urlTo);
                // Read before any styling, so these are the layout's defaults that the default
                // case restores on recycled rows.
                viewHolder.defaultIcon = viewHolder.iconView.getDrawable();
                viewHolder.defaultTitleColor = viewHolder.titleView.getCurrentTextColor();
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Guards against a position past the end of the list; such a row is returned with its
            // old content.
            if (position < items.size()) {
                MessageItem messageItem = items.get(position);
                String time = messageItem.getCreateTime();
                // The stored time is converted by TimeUtils.toMillis and DateUtils.format and
                // shown after a "send time" label. An empty time clears the text so a recycled row
                // does not keep an old date.
                if (!TextUtils.isEmpty(time)) {
                    viewHolder.timeView.setText("发送时间：" + DateUtils.format(new Date(TimeUtils.toMillis(time))));
                } else {
                    viewHolder.timeView.setText("");
                }
                // isShow "3" shows the read icon; any other value, including null, shows the
                // unread one.
                if ("3".equals(messageItem.getIsShow())) {
                    viewHolder.readIcon.setImageResource(R.drawable.notice_icon_read);

                } else {
                    viewHolder.readIcon.setImageResource(R.drawable.notice_icon_noread);
                }
                // The title fills the content line and is also the initial title text. The type
                // branches below replace the title text for known types, and the default case
                // keeps it.
                viewHolder.contentView.setText(messageItem.getTitle()); // 详情、内容
                // Concatenating with "" turns a null type into the string "null". That value
                // reaches the default case instead of making the string switch throw a
                // NullPointerException.
                final String type_real = "" + messageItem.getType();
                viewHolder.titleView.setText(messageItem.getTitle());
                // 判断类型
                if ("921".equals(type_real) && !"363".equals(messageItem.getIsShow())) {
                    // A friend request whose isShow is not "363" is still open. The unread icon is
                    // forced, and the action text asks the user to tap to handle it.
                    viewHolder.titleView.setText("好友申请通知");
                    viewHolder.readIcon.setImageResource(R.drawable.notice_icon_noread);
                    viewHolder.actionView.setText("点击处理");
                    viewHolder.iconView.setImageResource(R.drawable.noi_add);
                    viewHolder.titleView.setTextColor(getResources().getColor(R.color.text_friend));

                } else if ("921".equals(type_real) && "363".equals(messageItem.getIsShow())) {
                    // A friend request with isShow "363" shows "no action needed", and its read
                    // icon follows isShow as set above.
                    viewHolder.titleView.setText("好友申请通知");
                    viewHolder.actionView.setText("无需处理");
                    viewHolder.iconView.setImageResource(R.drawable.noi_add);
                    viewHolder.titleView.setTextColor(getResources().getColor(R.color.text_friend));

                } else {

                    // 有内容id时提示查看详情，否则提示暂无详情
                    String url = items.get(position).getHttpPath();
                    String id = items.get(position).getContentId();
                    // For most types the action text depends only on the content id: "view
                    // details" when it is present, "no details yet" when it is empty.
                    String url_txt = "查看详情";
                    if (TextUtils.isEmpty(id)) {
                        url_txt = "暂无详情";
                    } else {
                        url_txt = "查看详情";
                    }

                    switch (type_real) {
                        case "1052": // 公司通知
                            viewHolder.titleView.setText("公司通知");
                            viewHolder.actionView.setText(url_txt);
                            viewHolder.iconView.setImageResource(R.drawable.notice_gongsi);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_gongsi));
                            break;

                        case "1055": // 部门会议
                            viewHolder.titleView.setText("部门会议");
                            viewHolder.actionView.setText(url_txt);
                            viewHolder.iconView.setImageResource(R.drawable.notice_bumen);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_bumen));
                            break;
                        case "1051": // 公司会议
                            viewHolder.titleView.setText("公司会议");
                            viewHolder.actionView.setText(url_txt);
                            viewHolder.iconView.setImageResource(R.drawable.notice_gongsi);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_gongsi));
                            break;
                        case "970": // 未通过流程审批通知
                            viewHolder.titleView.setText("未通过流程审批通知");
                            viewHolder.actionView.setText(url_txt);
                            viewHolder.iconView.setImageResource(R.drawable.notice_nopass);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_gongsi));
                            break;
                        case "969": // 通过流程审批通知
                            viewHolder.titleView.setText("通过流程审批通知");
                            viewHolder.actionView.setText(url_txt);
                            viewHolder.iconView.setImageResource(R.drawable.notice_pass);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_bumen));
                            break;
                        case "933": // 部门通知
                            viewHolder.titleView.setText("部门通知");
                            viewHolder.actionView.setText(url_txt);
                            viewHolder.iconView.setImageResource(R.drawable.notice_bumen);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_bumen));
                            break;

                        case "968": // 申请流程审批通知
                            viewHolder.titleView.setText("申请流程审批通知");
                            viewHolder.actionView.setText(url_txt);
                            viewHolder.iconView.setImageResource(R.drawable.notice_send);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_caiwu));
                            break;
                        case "930": // 人事公告
                            // Announcement types 930, 931, 932 and 1938 offer details when either
                            // a URL or a content id exists. This matches the click handler, which
                            // opens the URL when there is no content id.
                            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(id)) {
                                viewHolder.actionView.setText("暂无详情");
                            } else {
                                viewHolder.actionView.setText("查看详情");
                            }
                            viewHolder.titleView.setText("人事公告");
                            viewHolder.iconView.setImageResource(R.drawable.notice_icon_2);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
                            break;
                        case "931": // 行政公告
                            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(id)) {
                                viewHolder.actionView.setText("暂无详情");
                            } else {
                                viewHolder.actionView.setText("查看详情");
                            }
                            viewHolder.titleView.setText("行政公告");
                            viewHolder.iconView.setImageResource(R.drawable.notice_icon_3);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_renshi));
                            break;
                        case "932": // 财务公告
                            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(id)) {
                                viewHolder.actionView.setText("暂无详情");
                            } else {
                                viewHolder.actionView.setText("查看详情");
                            }
                            viewHolder.titleView.setText("财务公告");
                            viewHolder.iconView.setImageResource(R.drawable.notice_icon_1);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_caiwu));
                            break;
                        case "1938": // 公示
                            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(id)) {
                                viewHolder.actionView.setText("暂无详情");
                            } else {
                                viewHolder.actionView.setText("查看详情");
                            }
                            viewHolder.titleView.setText("公示");
                            viewHolder.iconView.setImageResource(R.drawable.icon_gongshi);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.red_F1011E));
                            break;
                        // This type and every case after it, apart from the default, show "no
                        // action needed" regardless of their ids.
                        case "923": // 解除好友
                            viewHolder.titleView.setText("解除好友通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.noi_add);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_friend));
                            break;
                        case "924": // 离开群组
                            viewHolder.titleView.setText("离开群组通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.noi_add);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_friend));
                            break;
                        case "925": // 加入群组
                            viewHolder.titleView.setText("加入群组通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.noi_add);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_friend));
                            break;
                        case "926": // 通过好友
                            viewHolder.titleView.setText("通过好友申请通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.noi_add);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_friend));
                            break;
                        case "927": // 拒绝添加好友
                            viewHolder.titleView.setText("拒绝好友通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.noi_add);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_friend));
                            break;
                        case "928": // 移出群组通知
                            viewHolder.titleView.setText("移出群组通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.noi_add);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_friend));
                            break;
                        case "929": // 解散群组通知
                            viewHolder.titleView.setText("解散群租通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.noi_add);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_friend));
                            break;

                        case "1212":
                            viewHolder.titleView.setText("邮件提醒通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.icon_notice_mail);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.icon_tv_notice_mail));
                            break;

                        case "1183": // 未打卡
                            viewHolder.titleView.setText("未打卡通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.icon_notice_noka);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.icon_tv_notice_noka));
                            break;
                        case "1387": // 是否转正提醒
                            viewHolder.titleView.setText("是否转正通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.notice_send);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_caiwu));
                            break;
                        case "1860": // 车辆管理提醒
                            viewHolder.titleView.setText("车辆管理通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.notice_send);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_caiwu));
                            break;
                        case "2098": // 培训管理签呈提醒
                            viewHolder.titleView.setText("培训管理签呈通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.notice_send);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_caiwu));
                            break;
                        case "2158": // 培训管理待培训提醒
                            viewHolder.titleView.setText("培训管理待培训通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.notice_send);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_caiwu));
                            break;
                        case "2156": // 举报信箱通知
                            viewHolder.titleView.setText("举报信箱处理通知");
                            viewHolder.actionView.setText("无需处理");
                            viewHolder.iconView.setImageResource(R.drawable.notice_yijian);
                            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_caiwu));
                            break;
                        default:
                            // Unknown types clear the action text and restore the layout's icon
                            // and title colour saved in the ViewHolder. This undoes any styling
                            // left from the row's previous use.
                            viewHolder.actionView.setText("");
                            viewHolder.iconView.setImageDrawable(viewHolder.defaultIcon);
                            viewHolder.titleView.setTextColor(viewHolder.defaultTitleColor);
                            break;
                    }
                }

                // 设置点击事件
                if ("921".equals(type_real) && !"363".equals(messageItem.getIsShow())) { // 好友申请通知
                    // A listener is set on every bind, replacing the one from the row's previous
                    // use. The item is read again from items at click time using the captured
                    // position.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final MessageItem item = items.get(position);
                            // 如果状态是未读，设为已读
                            if (!TextUtils.isEmpty(item.getIsShow()) && item.getIsShow().equals("4")) {
                                // Clicking an unread ("4") row first asks the server to mark it
                                // read, then the rest of the click runs.
                                markRead(item.getId(), position);
                            }
                            // Dialog asking whether to accept the friend request, with agree and
                            // reject buttons.
                            final DeleteMessageDialog dialog = new DeleteMessageDialog(context, R.style.dialog, "是否同意添加好友", "同意", "拒绝");
                            dialog.setCancelable(true);
                            dialog.show();
                            dialog.setClicklistener(new DeleteMessageDialog.ClickListenerInterface() {

                                @Override
                                public void doCancel() {
                                    // Reject (the cancel callback) sends "927" and accept sends
                                    // "926", each with the notice's creator as receiver and the
                                    // notice id. The dialog is dismissed after the request is
                                    // posted.
                                    handleFriendRequest("927", items.get(position).getCreateUser(), items.get(position).getId());
                                    dialog.dismiss();
                                }

                                @Override
                                public void doConfirm() {
                                    handleFriendRequest("926", items.get(position).getCreateUser(), items.get(position).getId());
                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                } else if ("921".equals(type_real) && "363".equals(messageItem.getIsShow())) { // 好友申请通知
                    // A request already at isShow "363" only gets the read update and a "no action
                    // needed" toast.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final MessageItem item = items.get(position);
                            // 如果状态是未读，设为已读
                            if (!TextUtils.isEmpty(item.getIsShow()) && item.getIsShow().equals("4")) {
                                markRead(item.getId(), position);
                            }
                            ToastUtils.show("无需处理");
                        }
                    });

                } else if ("2156".equals(type_real)) { // 举报信箱提醒
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final MessageItem item = items.get(position);
                            // 如果状态是未读，设为已读
                            if (!TextUtils.isEmpty(item.getIsShow()) && item.getIsShow().equals("4")) {
                                markRead(item.getId(), position);
                            }
                            // Type 2156 opens ReBackInfoActivity with the content id under "id",
                            // or shows that there are no details when the id is empty.
                            final String content_id = item.getContentId();
                            if (!TextUtils.isEmpty(content_id)) {
                                startActivity(new Intent(getActivity(), ReBackInfoActivity.class).putExtra("id", content_id));
                            } else {
                                ToastUtils.show("暂无详情");
                            }
                        }
                    });

                } else { // 在线办公
                    // All remaining types: a content id routes to a form screen; without one, a
                    // URL opens NotiTwoInfoActivity; otherwise a toast is shown.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final MessageItem item = items.get(position);
                            // 如果状态是未读，设为已读
                            if (!TextUtils.isEmpty(item.getIsShow()) && item.getIsShow().equals("4")) {
                                markRead(item.getId(), position);
                            }
                            final String url = item.getHttpPath();
                            final String content_id = item.getContentId();
                            if (!TextUtils.isEmpty(content_id)) {
                                int flag = 1;
                                // type_06 is the content type, never null here. type_07, the app
                                // type, chooses the screen when present. type_08 is the screen
                                // code dispatched below, and title is the key passed to the form
                                // screen.
                                String type_06 = TextUtils.isEmpty(item.getContentType()) ? "" : item.getContentType();
                                // 页面跳转判断
                                String type_07 = item.getContentAppType();
                                String type_08 = ""; // 页面跳转类型
                                String title = "";
                                // With an app type, type_08 starts as "1". The seven flow and
                                // business codes 1022 to 1026, 1072 and 1073 keep "1" and set a
                                // title key. The entry, quit, regularisation, renewal, transfer,
                                // patrol, training and vehicle codes choose their own screen
                                // codes. Otherwise, 1431 or a title containing "销假" or "公休" gives
                                // "1", a content type containing "138" gives "2", and anything
                                // else gives "1".
                                if (!TextUtils.isEmpty(type_07)) {
                                    type_08 = "1";
                                    String contentTitle = item.getTitle(); // content_title
                                    if ("1022".equals(type_07)) {
                                        title = "flow_leave";
                                    } else if ("1023".equals(type_07)) {
                                        title = "flow_rest";
                                    } else if ("1024".equals(type_07)) {
                                        title = "flow_nosign";
                                    } else if ("1025".equals(type_07)) {
                                        title = "flow_overtime";
                                    } else if ("1026".equals(type_07)) {
                                        title = "flow_trip";
                                    } else if ("1072".equals(type_07)) {
                                        title = "biz_notice";
                                    } else if ("1073".equals(type_07)) {
                                        title = "biz_meeting_minutes";
                                    } else if ("1363".equals(type_07)) { // 入职
                                        type_08 = "6";
                                    } else if ("1364".equals(type_07)) { // 离职
                                        type_08 = "7";
                                    } else if ("1367".equals(type_07)) { // 转正
                                        type_08 = "8";
                                    } else if ("1368".equals(type_07)) { // 续约
                                        type_08 = "9";
                                    } else if ("1369".equals(type_07)) { // 调动
                                        type_08 = "10";
                                    } else if ("1430".equals(type_07)) { // 巡查
                                        type_08 = "3";
                                    } else if ("2099".equals(type_07)) { // 培训管理
                                        type_08 = "4";
                                    } else if ("1859".equals(type_07)) { // 车辆管理
                                        type_08 = "5";
                                    } else if ("1431".equals(type_07) || contentTitle.contains("销假") || contentTitle.contains("公休")) { // 销假
                                        type_08 = "1";
                                    } else if (type_06.contains("138")) { // 部门员工
                                        type_08 = "2";
                                    } else {
                                        type_08 = "1"; // 默认在线办公
                                    }
                                } else {
                                    // Without an app type, the screen comes from the title text.
                                    // The seven petition names map to the same title keys with
                                    // screen "1", a title containing "销假" gives "1" with no key,
                                    // and anything else gives "2".
                                    String contentTitle = item.getTitle(); // 请假申请、加班申请
                                    if (contentTitle.contains("请假签呈")) {
                                        title = "flow_leave";
                                        type_08 = "1";
                                    } else if (contentTitle.contains("未打卡签呈")) {
                                        title = "flow_nosign";
                                        type_08 = "1";
                                    } else if (contentTitle.contains("加班签呈")) {
                                        title = "flow_overtime";
                                        type_08 = "1";
                                    } else if (contentTitle.contains("调休签呈")) {
                                        title = "flow_rest";
                                        type_08 = "1";
                                    } else if (contentTitle.contains("公出签呈")) {
                                        title = "flow_trip";
                                        type_08 = "1";
                                    } else if (contentTitle.contains("通知公告签呈")) {
                                        title = "biz_notice";
                                        type_08 = "1";
                                    } else if (contentTitle.contains("会议纪要签呈")) {
                                        title = "biz_meeting_minutes";
                                        type_08 = "1";
                                    } else if (contentTitle.contains("销假")) { // 销假
                                        type_08 = "1";
                                    } else {
                                        type_08 = "2"; // 部门员工
                                    }
                                }

                                // flag becomes 2 only for a content type of exactly "1384" or
                                // exactly "1020"; otherwise it stays 1. Example: "1384" contains
                                // "138" and matches, giving 2. "1381" contains "138" but is not
                                // the exact value, giving 1. "1020" lacks "138" and matches in the
                                // else branch, giving 2.
                                if (type_06.contains("138")) {
                                    if ("1384".equals(type_06)) {
                                        flag = 2;
                                    }
                                } else {
                                    if ("1020".equals(type_06)) {
                                        flag = 2;
                                    }
                                }
                                // Each target needs a non-empty content type; with an empty one,
                                // no screen opens and no message is shown. Example: app type
                                // "1364" with content type "1020" gives screen "7" and flag 2, so
                                // PetitionFromQuitActivity opens with flag 2, an empty title and
                                // the content id under "Id".
                                if (!TextUtils.isEmpty(type_06) && "1".equals(type_08)) {
                                    startActivity(new Intent().setClass(getActivity(), PetitionFormInfoPage.class).putExtra("flag", flag).putExtra("title", title).putExtra("Id", content_id));

                                } else if (!TextUtils.isEmpty(type_06) && "2".equals(type_08)) {
                                    startActivity(new Intent().setClass(getActivity(), PetitionFormPersonnelActivity.class).putExtra("flag", flag).putExtra("title", title).putExtra("Id", content_id));

                                } else if (!TextUtils.isEmpty(type_06) && "3".equals(type_08)) {
                                    startActivity(new Intent().setClass(getActivity(), PatrolInfoActivity.class).putExtra("flag", flag).putExtra("title", title).putExtra("Id", content_id));

                                } else if (!TextUtils.isEmpty(type_06) && "4".equals(type_08)) {
                                    startActivity(new Intent().setClass(getActivity(), PetitionTrainInfoPage.class).putExtra("flag", flag).putExtra("title", title).putExtra("Id", content_id));

                                } else if (!TextUtils.isEmpty(type_06) && "5".equals(type_08)) {
                                    startActivity(new Intent().setClass(getActivity(), CarPassInfoActivity.class).putExtra("flag", flag).putExtra("title", title).putExtra("Id", content_id));

                                } else if (!TextUtils.isEmpty(type_06) && "6".equals(type_08)) { // 入职
                                    startActivity(new Intent().setClass(getActivity(), PetitionFromEntryActivity.class).putExtra("flag", flag).putExtra("title", title).putExtra("Id", content_id));

                                } else if (!TextUtils.isEmpty(type_06) && "7".equals(type_08)) { // 离职
                                    startActivity(new Intent().setClass(getActivity(), PetitionFromQuitActivity.class).putExtra("flag", flag).putExtra("title", title).putExtra("Id", content_id));

                                } else if (!TextUtils.isEmpty(type_06) && "8".equals(type_08)) { // 转正
                                    startActivity(new Intent().setClass(getActivity(), PetitionFromRegularActivity.class).putExtra("flag", flag).putExtra("title", title).putExtra("Id", content_id));

                                } else if (!TextUtils.isEmpty(type_06) && "9".equals(type_08)) { // 续约
                                    startActivity(new Intent().setClass(getActivity(), PetitionFromRenewActivity.class).putExtra("flag", flag).putExtra("title", title).putExtra("Id", content_id));

                                } else if (!TextUtils.isEmpty(type_06) && "10".equals(type_08)) { // 调动
                                    startActivity(new Intent().setClass(getActivity(), PetitionFromChangeActivity.class).putExtra("flag", flag).putExtra("title", title).putExtra("Id", content_id));
                                }

                            } else if (!TextUtils.isEmpty(url)) {
                                // Without a content id, a non-empty httpPath opens
                                // NotiTwoInfoActivity with that path under "url".
                                startActivity(new Intent(getActivity(), NotiTwoInfoActivity.class).putExtra("url", url));

                            } else {
                                String info = "暂无详情";
                                // Otherwise a toast is shown: "no action needed" for types 1183
                                // and 1212, matching their row label, and "no details yet" for the
                                // rest.
                                if ("1183".equals(type_real) || "1212".equals(type_real)) {
                                    info = "无需处理";
                                }
                                ToastUtils.show(info);
                            }
                        }
                    });
                }
            }

            return view;
        }
    }
}
