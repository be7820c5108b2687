/*
 * Binds user data to views: avatar images through Picasso and nicknames into TextViews. loadAvatar
 * and showUserNick resolve the account through findUser, which falls back to the account string as
 * nickname. showCurrentUserNick reads the signed-in user from the ChatApp returned by ChatManager.
 */
package sytalia.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import sytalia.app.ChatApp;
import sytalia.app.R;
import sytalia.app.chat.base.ChatManager;
import sytalia.app.domain.User;

public class UserHelper {

    /**
     * Returns a new User whose nick is set to the account whenever that User has no nick, so
     * callers always get a displayable name.
     */
    public static User findUser(String account) {
        User user = new User();
        if (user == null) {
            user = new User(account);
        }

        if (user != null && TextUtils.isEmpty(user.getNick())) {
            user.setNick(account);//如果没有拿传过来的账号作为用户名
        }

        return user;
    }

    public static void loadAvatar(Context context, String account, ImageView headImageView) {
        User user = findUser(account);//根据账号查找用户
        ImageView userAvatar = headImageView;//拿到传过来的头像view
        RequestCreator placeholder = null;
        if (user != null && user.getAvatar() != null) {//如果用户存在而且用户的头像不为空
            // Shows default_avatar while the avatar URL loads. With no avatar, the default
            // drawable itself is loaded into the view.
            placeholder =  Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.default_avatar);
             //加载icon
        }else{
            placeholder = Picasso.with(context).load(R.drawable.default_avatar);
        }
        placeholder.into(userAvatar);
    }

    public static void showCurrentUserNick(TextView tvNick) {
        // The instance from ChatManager is cast to ChatApp to reach its user manager. A null
        // tvNick is ignored, but the current user is read first.
        ChatApp xxapplication = (ChatApp) ChatManager.getInstance();
        User user = xxapplication.getUserManager().getCurrentUser();

        if (tvNick != null) {
            tvNick.setText(user.getNick());
        }
    }

    public static void showUserNick(String accid, TextView nickNameText) {
        User user = findUser(accid);//查找对应账号
        nickNameText.setText(user != null ? user.getNick() : accid);
    }
}
