/*
 * Binds the views of a change approval screen: an approval note, agree and reject buttons, a
 * reason input, and rows for the change type, old and new salary, post and department, the
 * effective and apply dates, and the reason. onCreate only looks the views up into fields. It sets
 * no text, reads no Intent extras and attaches no listeners, so every label keeps what the layout
 * defines.
 */
package sytalia.app.activity.work.approval;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;

public class PetitionFromChangeActivity extends BaseActivity {
    /**
     * These fields are null until onCreate binds them after setContentView.
     */
    private LinearLayout ll_shenpi_shuoming, ll_button, ll_fujian, ll_liucheng, ll_yuanyin, ll_jilu;
    private TextView agreeBtn, unagereeBtn, tv_huipi, tv_change_leiixng, tv_change_xinzibian, tv_change_yuanxinzi, tv_yuanyin_info, tv_yuanyin
            , tv_change_zhiwubian, tv_change_yuanzhiwu, tv_change_bumenbian, tv_change_yuanbumen, tv_change_shengixaoriqi, tv_change_shenqingriqi, tv_change_yuanyin;
    /**
     * The typed reason, bound from the resion id as an editable field rather than a label.
     */
    private EditText tv_resion;
    private ImageView input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petition_from_change);
        ll_shenpi_shuoming = (LinearLayout) findViewById(R.id.shenpi_shuoming);//审批说明
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        agreeBtn = (TextView) findViewById(R.id.agreeBtn);
        unagereeBtn = (TextView) findViewById(R.id.unagereeBtn);
        tv_huipi = (TextView) findViewById(R.id.huipi);
        tv_resion = (EditText) findViewById(R.id.resion);
        input = (ImageView) findViewById(R.id.input);
        ll_jilu = (LinearLayout) findViewById(R.id.ll_jilu);//记录
        ll_liucheng = (LinearLayout) findViewById(R.id.ll_liucheng);//流程
        // The attachment row is looked up by the ll_yidong_fujian id, not ll_fujian.
        ll_fujian = (LinearLayout) findViewById(R.id.ll_yidong_fujian);//附件
        ll_yuanyin = (LinearLayout) findViewById(R.id.ll_yuanyin);//原因
        tv_yuanyin_info = (TextView) findViewById(R.id.yuanyin_info);//原因展示
        tv_yuanyin = (TextView) findViewById(R.id.tv_yuanyin);//原因
        tv_change_xinzibian = (TextView) findViewById(R.id.tv_change_xinzibian);
        tv_change_yuanxinzi = (TextView) findViewById(R.id.tv_change_yuanxinzi);
        tv_change_zhiwubian = (TextView) findViewById(R.id.tv_change_zhiwubian);
        tv_change_yuanzhiwu = (TextView) findViewById(R.id.tv_change_yuanzhiwu);
        tv_change_bumenbian = (TextView) findViewById(R.id.tv_change_bumenbian);
        tv_change_yuanbumen = (TextView) findViewById(R.id.tv_change_yuanbumen);
        tv_change_shengixaoriqi = (TextView) findViewById(R.id.tv_change_shengixaoriqi);//生效日期
        tv_change_shenqingriqi = (TextView) findViewById(R.id.tv_change_shenqingriqi);//申请日期
        tv_change_yuanyin = (TextView) findViewById(R.id.tv_change_yuanyin);//调动原因
        tv_change_leiixng = (TextView) findViewById(R.id.tv_change_leiixng);//异动类型

    }


}
