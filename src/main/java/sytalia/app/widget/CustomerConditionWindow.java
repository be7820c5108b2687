/*
 * Shows a full-screen, dimmed popup for choosing a customer filter: "all", or one item from one of
 * two lists that ListParser.loadKinds loads with the keys "kind_csource" and "kind_level". Two tab
 * labels swap which list the ListView shows, and the levelMode flag records which list is active.
 * Every choice goes back to the caller as a Message sent through the given Handler, and then the
 * popup dismisses itself. The tab and "all" labels show the active choice by switching between
 * blue and black text.
 */
package sytalia.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.adapter.RoomInfoAdapter;
import sytalia.app.model.KindItem;
import sytalia.app.net.ListParser;

/**
 * Description: 选择等级来源弹窗
 */
public class CustomerConditionWindow extends PopupWindow {
    /**
     * True while the "kind_csource" list is shown, which is the starting state, and false while
     * "kind_level" is shown; item clicks read it to pick the message's what value.
     */
    private boolean levelMode = true;
    private Context context;
    private View view;
    private TextView all, fromtv, leveltv;
    private ListView listView;
    private RoomInfoAdapter adapter;

    public CustomerConditionWindow(final Context context, final TextView tv, final Handler handler) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwindow_customer_condition, null);
        all = (TextView) view.findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                all.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
                fromtv.setTextColor(context.getResources().getColor(R.color.black));
                leveltv.setTextColor(context.getResources().getColor(R.color.black));
                // The "all" choice uses what = 1, the same value as an item from the source list,
                // so only the empty obj and the bundle entry "all" tell it apart.
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("all", "all");
                msg.setData(bundle);
                msg.obj = "";
                handler.sendMessage(msg);
                dismiss();
            }
        });
        fromtv = (TextView) view.findViewById(R.id.fromtv_);
        // Starts highlighted because the constructor first fills the list from "kind_csource".
        fromtv.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
        fromtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the level list is showing, so tapping the tab that is already
                // active neither reloads nor rebuilds the adapter.
                if (!levelMode) {
                    fromtv.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
                    leveltv.setTextColor(context.getResources().getColor(R.color.black));
                    all.setTextColor(context.getResources().getColor(R.color.black));
                    adapter = new RoomInfoAdapter(ListParser.loadKinds("kind_csource", context), context);
                    listView.setAdapter(adapter);
                    // The flag flips only after the adapter has been swapped, which keeps it in
                    // step with the list on screen.
                    levelMode = !levelMode;
                }
            }
        });
        leveltv = (TextView) view.findViewById(R.id.leveltv_);
        leveltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the fromtv guard: switches to "kind_level" only when the source list
                // is showing.
                if (levelMode) {
                    leveltv.setTextColor(context.getResources().getColor(R.color.btn_blue_normal));
                    fromtv.setTextColor(context.getResources().getColor(R.color.black));
                    all.setTextColor(context.getResources().getColor(R.color.black));
                    adapter = new RoomInfoAdapter(ListParser.loadKinds("kind_level", context), context);
                    listView.setAdapter(adapter);
                    levelMode = !levelMode;
                }
            }
        });
        // The tab listeners above use listView even though it is assigned here; this works because
        // they run only on clicks, after the constructor has finished.
        listView = (ListView) view.findViewById(R.id.list2);
        adapter = new RoomInfoAdapter(ListParser.loadKinds("kind_csource", context), context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the adapter field when the click happens, so position i indexes whichever
                // list the last tab switch installed.
                KindItem item = (KindItem) adapter.getItem(i);
                Message msg = new Message();
                // Example: right after opening, levelMode is true, so picking a source item sends
                // what = 1; after tapping leveltv, an item sends what = 2. obj carries the item's
                // value.
                msg.what = levelMode ? 1 : 2;
                msg.obj = item.getValue();
                handler.sendMessage(msg);
                dismiss();
            }
        });
        // Taps on the root layout that no child consumes close the popup without sending a
        // message.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(view);
        // The popup fills the screen and is focusable, and the 0xB0000000 background is
        // semi-transparent black that dims the screen behind the content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
    }
}
