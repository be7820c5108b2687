/*
 * One conversation screen: onCreate reads the chat type and target from the intent, fills a plain
 * list with every message body, and sends typed text, picked videos or forwarded messages through
 * the chat SDK. Text and video sends redraw the whole list from the conversation. The activity
 * publishes itself in a static field while alive and keeps a broadcast receiver, registered from
 * onCreate to onDestroy, that renames the title.
 */
package sytalia.app.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import sytalia.app.R;
import sytalia.app.utils.KeyAndValue;
import sytalia.app.utils.ToastUtils;

/** Chat with one person (userId) or a group (chatType 2, groupId): the conversation; sends text and videos, forwards a message. */
public class ChatActivity extends BaseActivity {
    private static final int REQUEST_CODE_GROUP_DETAIL = 1, REQUEST_CODE_SELECT_VIDEO = 2, REQUEST_CODE_FORWARD = 3;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no chat screen is alive.
     */
    public static ChatActivity instance;
    /**
     * forwardText holds the message long-pressed last, read back when the contact picker returns.
     */
    private String toChatUsername, forwardText;
    private boolean isGroup;
    private TextView titleView;
    private EditText input;
    private ArrayAdapter<String> adapter;
    private final BroadcastReceiver nameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            titleView.setText(intent.getStringExtra("name"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        instance = this;
        // Any chatType other than 2, including a missing extra (default 1), is a one-to-one chat.
        isGroup = getIntent().getIntExtra("chatType", 1) == 2;
        // For groups the conversation key is the group id, otherwise the user id; the same key is
        // the send target.
        toChatUsername = getIntent().getStringExtra(isGroup ? "groupId" : "userId");
        titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText(getIntent().getStringExtra(isGroup ? "groupName" : "nickName"));
        if (isGroup) {
            ((TextView) findViewById(R.id.rightTextViewBtn)).setText("群信息");
        }
        input = (EditText) findViewById(R.id.et_sendmessage);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                forwardText = adapter.getItem(position);
                startActivityForResult(new Intent(ChatActivity.this, PickContactActivity.class), REQUEST_CODE_FORWARD);
                return true;
            }
        });
        // Must stay paired with the unregisterReceiver in onDestroy; a receiver still registered
        // when the activity is destroyed leaks it.
        registerReceiver(nameReceiver, new IntentFilter(KeyAndValue.REQUEST_CHANGEGROUPNAME_ACTION));
        showMessages();
    }

    private void showMessages() {
        // Clearing first avoids duplicate rows, since each call re-adds every message of the
        // conversation.
        adapter.clear();
        for (EMMessage message : EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages())
            adapter.add(message.getBody());
    }

    public void send(View view) {
        String text = input.getText().toString().trim();
        // Whitespace-only input trims to empty and is ignored, leaving the field as typed.
        if (text.length() > 0) {
            EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
            input.setText("");
            showMessages();
        }
    }

    public void selectVideo(View view) {
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
    }

    public void rightOclick(View view) {
        if (isGroup)
            startActivityForResult(new Intent(this, GroupMemberActivity.class).putExtra("groupId", toChatUsername)
                    .putExtra("groupName", titleView.getText().toString()), REQUEST_CODE_GROUP_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_VIDEO) {
            // The picker returns the duration in milliseconds while the message takes whole
            // seconds; integer division truncates, e.g. 65432 ms becomes 65.
            EMChatManager.getInstance().sendMessage(EMMessage.createVideoSendMessage(data.getStringExtra("path"), null,
                    data.getIntExtra("dur", 0) / 1000, toChatUsername));
            showMessages();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FORWARD) {
            // The forwarded text goes to the picked contact's username, not the current
            // conversation, so the list is not reloaded.
            EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(forwardText, data.getStringExtra("username")));
            ToastUtils.showToast("已转发");
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(nameReceiver);
        instance = null;
        super.onDestroy();
    }
}
