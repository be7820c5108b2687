/*
 * Collects an office-supply purchase request as a list of item rows and posts it to the server as
 * JSON, with isSubmit set to "no" for save or "yes" for submit. onCreate reads a remark, a JSON
 * array of earlier rows and a total label from the launching Intent, then calls init. init wires
 * the first row's fields, the add-row button, and the save and submit buttons, and refills rows
 * from that array. Each price or quantity edit recomputes that row's line total and then calls
 * updateTotal, which sums price times quantity over the rows in container into totalDecimal.
 * submit validates each container row, builds the request body and hands it to submitForm, whose
 * response handler closes the page on success.
 */
package sytalia.app.activity.work.approval;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

import java.math.BigDecimal;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.net.ApiEndpoints;
import sytalia.app.net.ApiParams;
import sytalia.app.net.HttpRequestManager;
import sytalia.app.net.ResponseHandler;
import sytalia.app.utils.AppConfig;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;

/**
 * 办公用品申请页面
 */
public class Form_BuyOfficePage extends BaseActivity {

    /**
     * Obtained in init and used only by hideKeyboard; onDestroy drops the reference.
     */
    private InputMethodManager inputMethodManager;
    private LinearLayout container;
    /**
     * Set by submit when a row fails validation so that nothing is sent; reset to false at the
     * start of every submit.
     */
    private boolean bError = false;
    /**
     * Intent extras read in onCreate before init runs: the remark text, a JSON array of item rows,
     * and a total label; init applies each one only when it is non-empty.
     */
    private String reasons,jsonary,applyTotal;

    /**
     * Float copy of the last sum computed by updateTotal; it can lose precision that totalDecimal
     * keeps.
     */
    private float totalMoney = 0f;
    /**
     * The value submit sends as applyTotal; only updateTotal assigns it, so it stays zero until
     * the first price or quantity text change, which the refill in init also causes.
     */
    private BigDecimal totalDecimal = BigDecimal.ZERO;

    /**
     * The first row's fields, looked up on the activity layout itself rather than inside an
     * inflated row.
     */
    private EditText nameEditText, sizeEditText, priceEditText,
            countEditText, buyFromEditText, orgEditText, remarkEditText;
    /**
     * allMoneyTextView shows the grand total with a 元 suffix, countTextView the first row's line
     * total, and buyCountTextView the number of rows in container.
     */
    private TextView allMoneyTextView,countTextView,buyCountTextView;

    private void init() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ((TextView)findViewById(R.id.titleTextView)).setText(R.string.buy_officetool_);

        buyCountTextView = (TextView)findViewById(R.id.buyCountstv);
        container = (LinearLayout) findViewById(R.id.toplayout_);
        nameEditText = (EditText) findViewById(R.id.buyinput_1Edit);
        sizeEditText = (EditText) findViewById(R.id.buyinput_2Edit);
        priceEditText = (EditText) findViewById(R.id.buyinput_3Edit);
        countEditText = (EditText) findViewById(R.id.buyinput_4Edit);
        buyFromEditText = (EditText) findViewById(R.id.buyinput_5Edit);
        orgEditText = (EditText) findViewById(R.id.buyinput_6Edit);
        countTextView = (TextView) findViewById(R.id.buyinput_7tv);
        allMoneyTextView = (TextView) findViewById(R.id.buyallMoneytv);

        //计算总价
        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Line total = the other field times this one, computed with BigDecimal so a price
                // of 0.1 times a quantity of 3 gives exactly 0.3 instead of a float approximation.
                if(!TextUtils.isEmpty(s)){
                    // Here price holds the text of countEditText; multiplication is commutative,
                    // so the product does not depend on which field is read first.
                    String price = countEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(price)){
                        // Text such as "." or "-" makes the BigDecimal constructor throw; the
                        // exception is swallowed and the early return leaves the previous line
                        // total on screen.
                        try{
                            countTextView.setText(new BigDecimal(price).multiply(new BigDecimal(s.toString().trim())).toPlainString());
                        }
                        catch(Exception exc){
                        }
                        return;
                    }
                }
                // Reached when either field is empty: the line total is cleared instead of showing
                // zero.
                countTextView.setText(null);
            }
            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so the grand total is recomputed
                // after the line total; updateTotal reads the price and quantity fields directly,
                // not this label.
                updateTotal();
            }
        });
        countEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    // Mirrors the price watcher. For example, price 2.5 and quantity 4 give
                    // "10.0", because multiply keeps the one decimal place of 2.5.
                    String price = priceEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(price)){
                        try{
                            countTextView.setText(new BigDecimal(price).multiply(new BigDecimal(s.toString().trim())).toPlainString());
                        }
                        catch(Exception exc){
                        }
                        return;
                    }
                }
                countTextView.setText(null);
            }
            @Override
            public void afterTextChanged(Editable s) {
                updateTotal();
            }
        });

        //添加更多清单
        findViewById(R.id.addbuyc_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click inflates a fresh row with no parent; it is added to container only at
                // the end of this handler, after all its listeners are attached.
                final View childView = LayoutInflater.from(Form_BuyOfficePage.this).inflate(R.layout.buyofficetool_item, null);
                ((TextView)childView.findViewById(R.id.deletebtn_)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row removes itself, then the count label and the total are refreshed
                        // so its amount drops out of the sum.
                        container.removeView(childView);
                        buyCountTextView.setText("采购明细(" + container.getChildCount() + "个)");
                        updateTotal();
                    }
                });


                //计算总价

                final EditText priceEditText = (EditText)childView.findViewById(R.id.buyinput_3Edit);
                // These locals shadow the first-row fields, so the watchers below read and write
                // only this inflated row's price, quantity and line-total views.
                final EditText countEditText = (EditText)childView.findViewById(R.id.buyinput_4Edit);
                final TextView countTextView = (TextView) childView.findViewById(R.id.buyinput_7tv);
                // Same line-total rule as the first row: empty price or quantity clears the label,
                // and unparsable text leaves it unchanged.
                priceEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(!TextUtils.isEmpty(s)){
                            String price = countEditText.getText().toString().trim();
                            if (!TextUtils.isEmpty(price)){
                                try{
                                    countTextView.setText(new BigDecimal(price).multiply(new BigDecimal(s.toString().trim())).toPlainString());
                                }
                                catch(Exception exc){
                                }
                                return;
                            }
                        }
                        countTextView.setText(null);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        updateTotal();
                    }
                });
                countEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(!TextUtils.isEmpty(s)){
                            String price = priceEditText.getText().toString().trim();
                            if (!TextUtils.isEmpty(price)){
                                try{
                                    countTextView.setText(new BigDecimal(price).multiply(new BigDecimal(s.toString().trim())).toPlainString());
                                }
                                catch(Exception exc){
                                }
                                return;
                            }
                        }
                        countTextView.setText(null);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        updateTotal();
                    }
                });

                // Adding a row does not call updateTotal; the total next changes on an edit or a
                // delete.
                container.addView(childView);
                // The label shows the current number of container children, so with three rows it
                // reads 采购明细(3个).
                buyCountTextView.setText("采购明细(" + container.getChildCount() + "个)");
            }
        });

        remarkEditText = (EditText) findViewById(R.id.applyremarkEdit);

        if(!TextUtils.isEmpty(reasons)){
            remarkEditText.setText(reasons);
        }

        // Refill: element 0 goes into the first-row fields, and each later element gets its own
        // inflated row with the same listeners as a row added by the button.
        if(!TextUtils.isEmpty(jsonary)){
            try {
                // Any parse or lookup exception ends the refill silently; rows added before the
                // failure stay in place.
                JSONArray jsonArray = JSONArray.parseArray(jsonary);
                for (int i = 0; i < jsonArray.size(); i++){
                    if(i == 0){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        nameEditText.setText(jsonObject.getString("name"));
                        sizeEditText.setText(jsonObject.getString("specification"));

                        // Setting price and quantity fires their watchers, which compute a line
                        // total and call updateTotal; the stored "total" written a few lines below
                        // then replaces that line total.
                        priceEditText.setText(jsonObject.getString("price"));
                        countEditText.setText(jsonObject.getString("amount"));

                        // "channel" goes into buyinput_6Edit and "brand" into buyinput_5Edit, the
                        // same pairing submit uses when it writes these keys.
                        orgEditText.setText(jsonObject.getString("channel"));
                        buyFromEditText.setText(jsonObject.getString("brand"));
                        countTextView.setText(jsonObject.getString("total"));
                    }
                    else{
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Built the same way as a row from the add button, so its delete and
                        // watcher behaviour match.
                        final View childView = LayoutInflater.from(Form_BuyOfficePage.this).inflate(R.layout.buyofficetool_item, null);
                        ((TextView)childView.findViewById(R.id.deletebtn_)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                container.removeView(childView);
                                buyCountTextView.setText("采购明细(" + container.getChildCount() + "个)");
                                updateTotal();
                            }
                        });

                        EditText nameEditText = (EditText)childView.findViewById(R.id.buyinput_1Edit);
                        EditText sizeEditText = (EditText)childView.findViewById(R.id.buyinput_2Edit);
                        final EditText priceEditText = (EditText)childView.findViewById(R.id.buyinput_3Edit);
                        final EditText countEditText = (EditText)childView.findViewById(R.id.buyinput_4Edit);
                        EditText buyFromEditText = (EditText)childView.findViewById(R.id.buyinput_5Edit);
                        EditText orgEditText = (EditText)childView.findViewById(R.id.buyinput_6Edit);
                        final TextView countTextView = (TextView) childView.findViewById(R.id.buyinput_7tv);
                        priceEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if(!TextUtils.isEmpty(s)){
                                    String price = countEditText.getText().toString().trim();
                                    if (!TextUtils.isEmpty(price)){
                                        try{
                                            countTextView.setText(new BigDecimal(price).multiply(new BigDecimal(s.toString().trim())).toPlainString());
                                        }
                                        catch(Exception exc){
                                        }
                                        return;
                                    }
                                }
                                countTextView.setText(null);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                updateTotal();
                            }
                        });
                        countEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if(!TextUtils.isEmpty(s)){
                                    String price = priceEditText.getText().toString().trim();
                                    if (!TextUtils.isEmpty(price)){
                                        try{
                                            countTextView.setText(new BigDecimal(price).multiply(new BigDecimal(s.toString().trim())).toPlainString());
                                        }
                                        catch(Exception exc){
                                        }
                                        return;
                                    }
                                }
                                countTextView.setText(null);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                updateTotal();
                            }
                        });

                        // Watchers are attached before these setText calls, so each fill
                        // recomputes this row's line total; because addView follows, updateTotal
                        // calls made here do not yet count this row.
                        nameEditText.setText(jsonObject.getString("name"));
                        sizeEditText.setText(jsonObject.getString("specification"));

                        priceEditText.setText(jsonObject.getString("price"));
                        countEditText.setText(jsonObject.getString("amount"));

                        orgEditText.setText(jsonObject.getString("channel"));
                        buyFromEditText.setText(jsonObject.getString("brand"));
                        // Shows the stored line total rather than the one computed by the watcher.
                        countTextView.setText(jsonObject.getString("total"));
                        container.addView(childView);
                    }
                }
                // The count label is set once after the loop, covering every refilled row.
                buyCountTextView.setText("采购明细(" + container.getChildCount() + "个)");
            }
            catch(Exception exc){
            }
        }

        // 保存
        findViewById(R.id.commitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 sends isSubmit "no" and shows the save-success toast.
                submit(1);
            }
        });
        // 提交
        findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 sends isSubmit "yes" and shows the commit-success toast.
                submit(2);
            }
        });

        // Only the label changes here; totalDecimal, which submit sends, keeps the sum last
        // computed by updateTotal.
        if(!TextUtils.isEmpty(applyTotal)){
            allMoneyTextView.setText(applyTotal + "元");
        }
    }

    /**
     * Walks container children in order and stops at the first row with an empty required field:
     * that field shakes (the whole container for an empty name), a toast names it, and bError
     * blocks sending. Rows that pass become JSON objects, and then the remark must be non-empty.
     * Any exception, such as a child without these field ids, ends the method with no feedback. An
     * empty container passes validation and sends an empty flowObjectList.
     */
    private void submit(int type) {
        bError = false;
        try{
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < container.getChildCount(); i++) {
                View childView = container.getChildAt(i);
                // Only the buyinput_6Edit value is trimmed before its check; the other fields are
                // tested as typed, so text made only of spaces passes.
                String name = ((EditText)childView.findViewById(R.id.buyinput_1Edit)).getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ViewHelper.shakeView(container, 10, 0, 0, 0);
                    bError = true;
                    ToastUtils.show(getString(R.string.officebuy_input_1));
                    break;
                }

                String size = ((EditText)childView.findViewById(R.id.buyinput_2Edit)).getText().toString();
                if (TextUtils.isEmpty(size)) {
                    ViewHelper.shakeView(childView.findViewById(R.id.buyinput_2Edit), 10, 0, 0, 0);
                    bError = true;
                    ToastUtils.show(getString(R.string.officebuy_input_2));
                    break;
                }

                String price = ((EditText)childView.findViewById(R.id.buyinput_3Edit)).getText().toString();
                if (TextUtils.isEmpty(price)) {
                    ViewHelper.shakeView(childView.findViewById(R.id.buyinput_3Edit), 10, 0, 0, 0);
                    bError = true;
                    ToastUtils.show(getString(R.string.officebuy_input_3));
                    break;
                }

                String count = ((EditText)childView.findViewById(R.id.buyinput_4Edit)).getText().toString();
                if (TextUtils.isEmpty(count)) {
                    ViewHelper.shakeView(childView.findViewById(R.id.buyinput_4Edit), 10, 0, 0, 0);
                    bError = true;
                    ToastUtils.show(getString(R.string.officebuy_input_4));
                    break;
                }

                String from = ((EditText)childView.findViewById(R.id.buyinput_5Edit)).getText().toString();
                if (TextUtils.isEmpty(from)) {
                    ViewHelper.shakeView(childView.findViewById(R.id.buyinput_5Edit), 10, 0, 0, 0);
                    bError = true;
                    ToastUtils.show(getString(R.string.officebuy_input_5));
                    break;
                }

                String by = ((EditText)childView.findViewById(R.id.buyinput_6Edit)).getText().toString().trim();
                if (TextUtils.isEmpty(by)) {
                    ViewHelper.shakeView(childView.findViewById(R.id.buyinput_6Edit), 10, 0, 0, 0);
                    bError = true;
                    ToastUtils.show(getString(R.string.officebuy_input_6));
                    break;
                }

                // The line-total label text: empty if the label was cleared, or the stored total
                // from the refill.
                String total = ((TextView)childView.findViewById(R.id.buyinput_7tv)).getText().toString();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name",name);
                jsonObject.put("specification",size);
                jsonObject.put("price",price);
                jsonObject.put("amount",count);
                jsonObject.put("brand",from);
                jsonObject.put("channel",by);
                jsonObject.put("total", total);
                // Every earlier iteration added exactly one object, so i equals the array size
                // here and this call appends.
                jsonArray.add(i,jsonObject);
            }

            // The remark is checked only when every row passed, so the user sees one validation
            // toast at a time.
            if(!bError){
                String remark = remarkEditText.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    ViewHelper.shakeView(remarkEditText, 10, 0, 0, 0);
                    ToastUtils.show(getString(R.string.input_reason));
                    return;
                }

                JSONObject retJson = new JSONObject();
                retJson.put("flowObjectList",jsonArray);

                JSONObject flowObject = new JSONObject();
                flowObject.put("applyReason",remark);
                // applyTotal is the BigDecimal from updateTotal, not the text shown in
                // allMoneyTextView.
                flowObject.put("applyTotal", totalDecimal);
                flowObject.put("applyUser", AppConfig.getUid());
                // Type 1 maps to "no" and any other type to "yes".
                String flag = "no";
                if(1 == type){
                    flag = "no";
                }
                else{
                    flag = "yes";
                }
                flowObject.put("isSubmit",flag);
                retJson.put("flowObject",flowObject);
                // The body has the shape {"flowObjectList":[rows], "flowObject":{applyReason,
                // applyTotal, applyUser, isSubmit}}.
                submitForm(retJson.toString(), type);
            }
        }
        catch(Exception exc){

        }
    }

    /**
     * Posts jsonData as a JSON text body to insertFlowOfficeUrl; type only selects which success
     * toast is shown.
     */
    private void submitForm(String jsonData, final int type) {
        HttpRequestManager.getInstance().post(this, ApiEndpoints.insertFlowOfficeUrl,
                ApiParams.forJsonText(jsonData), new ResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] response) {
                        super.onSuccess(statusCode, headers, response);

                        try {
                            // The response body is parsed as a JSON object whose errorCode picks
                            // the branch; a body that is not JSON lands in the catch and shows the
                            // generic error toast.
                            JSONObject retJson = JSONObject.parseObject(new String(response));
                            String errorCode = retJson.getString("errorCode");
                            if (AppConfig.SUCCESS_CODE.equals(errorCode)) {
                                //  成功
                                ToastUtils.show(1 == type ? getString(R.string.save_successful) : getString(R.string.commit_success));
                                // The page closes only on the success code; on any other code it
                                // stays open with the entered data.
                                finish();


                            } else {
                                //  失败
                                String msg = retJson.getString("message");
                                ToastUtils.show(msg);

                                // After showing the server message, the forbidden code logs the
                                // user out and restarts the app.
                                if (AppConfig.FORBIDDEN_CODE.equals(errorCode)) {
                                    AppUtils.restartAppAfterLogout(Form_BuyOfficePage.this);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showError(Form_BuyOfficePage.this);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e) {
                        super.onFailure(statusCode, headers, errorResponse, e);
                        // Transport or HTTP failure: a toast chosen by status code is shown, and
                        // the page stays open.
                        AppUtils.showErrorToast(statusCode);

                    }
                });
    }

    /**
     * Recomputes the grand total from each container row's price and quantity fields, not from the
     * line-total labels; rows with a blank field or an unparsable number add nothing. For example,
     * rows (2.5, 4) and (3, 2) give 10.0 + 6 = 16.0, shown as "16.0元".
     */
    private void updateTotal(){
        BigDecimal sum = BigDecimal.ZERO;

        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            String price = ((EditText)childView.findViewById(R.id.buyinput_3Edit)).getText().toString();
            String count = ((EditText)childView.findViewById(R.id.buyinput_4Edit)).getText().toString();
            if(!TextUtils.isEmpty(price) && !TextUtils.isEmpty(count)){
                try{
                    sum = sum.add(new BigDecimal(count.trim()).multiply(new BigDecimal(price.trim())));
                }
                catch(Exception exc){

                }
            }
        }
        totalDecimal = sum;
        totalMoney = sum.floatValue();
        // toPlainString avoids exponent notation, so a large sum is shown as digits.
        allMoneyTextView.setText(sum.toPlainString() + "元");
    }

    private void hideKeyboard() {
        // Hides only when the window's soft input mode is not the hidden state and some view has
        // focus, since the window token is taken from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void back(View view) {
        // The keyboard is hidden before the page closes.
        hideKeyboard();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form__office_buy_page);

        // These must be read before init, which applies them to the fields.
        reasons = getIntent().getStringExtra("reasons");
        jsonary = getIntent().getStringExtra("jsonary");
        applyTotal = getIntent().getStringExtra("applytotal");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the references held by this activity once it is destroyed.
        if (inputMethodManager != null) {
            inputMethodManager = null;
        }

        jsonary = null;
        reasons = null;
        applyTotal = null;
    }
}
