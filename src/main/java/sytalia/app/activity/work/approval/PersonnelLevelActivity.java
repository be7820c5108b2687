/*
 * Shows a read-only detail page for one of three payroll records, which the caller passes as a
 * Serializable under "data" with an int "type" saying which kind it is. onCreate binds every text
 * view up front, then switches on the type. Each case sets the title, makes one section layout
 * visible, casts the data to the matching model and copies its getters into that section's text
 * views. The sender must keep "type" and the runtime class of "data" in step, because each case
 * casts without checking the type. Nothing is loaded from the network; the intent is the only
 * source of data.
 */
package sytalia.app.activity.work.approval;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.model.CouponPlan;
import sytalia.app.model.PayLevel;
import sytalia.app.model.SalaryPlan;

//审批_薪俸制度
public class PersonnelLevelActivity extends BaseActivity {

    /**
     * Read from the "type" extra: 1 means pay level, 2 salary plan, 3 coupon plan; any other
     * value, including the default 0, matches no case.
     */
    private int displayType;
    /**
     * The three section containers; onCreate calls setVisibility only on the one matching
     * displayType, so the other two keep whatever visibility the layout declares.
     */
    private LinearLayout voucherLayout;
    private LinearLayout planLayout;
    private LinearLayout levelLayout;
    /**
     * Salary-plan fields; each insurance or fund item has a method, a base and a ratio, shown
     * together in planLayout.
     */
    private TextView planNameText;
    private TextView taxMethodText;
    private TextView taxBaseText;
    private TextView pensionRatioText;
    private TextView unemploymentMethodText;
    private TextView unemploymentBaseText;
    private TextView unemploymentRatioText;
    private TextView medicalMethodText;
    private TextView medicalBaseText;
    private TextView medicalRatioText;
    private TextView pensionMethodText;
    private TextView pensionBaseText;
    private TextView fundMethodText;
    private TextView fundBaseText;
    private TextView fundRatioText;
    private TextView salaryFormulaText;
    /**
     * Pay-level fields: a name, min/max pairs for performance, post and basic pay, and a remark,
     * all inside levelLayout.
     */
    private TextView levelNameText;
    private TextView performanceMaxText;
    private TextView performanceMinText;
    private TextView postMinText;
    private TextView postMaxText;
    private TextView basicMinText;
    private TextView basicMaxText;
    private TextView remarkText;
    private TextView planDescText;
    /**
     * Coupon-plan fields, grouped by the prefixes Jjr, Shift and Year, plus the general issue,
     * settle and valid entries, all inside voucherLayout.
     */
    private TextView voucherNameText;
    private TextView voucherEmployeeText;
    private TextView voucherAdjustText;
    private TextView voucherSettleText;
    private TextView voucherValidText;
    private TextView voucherIssueCycleText;
    private TextView voucherConvertText;
    private TextView voucherJjrIssueText;
    private TextView voucherJjrSettleText;
    private TextView voucherJjrValidText;
    private TextView voucherJjrCycleText;
    private TextView voucherJjrRatioText;
    private TextView voucherShiftIssueText;
    private TextView voucherShiftSettleText;
    private TextView voucherShiftValidText;
    private TextView voucherShiftCycleText;
    private TextView voucherShiftCountText;
    private TextView voucherShiftText;
    private TextView voucherYearIssueText;
    private TextView voucherYearSettleText;
    private TextView voucherYearCycleText;
    private TextView voucherYearDaysText;
    private TextView voucherIssueMemoText;
    private TextView voucherYearValidText;

    /**
     * Looks up every text view of all three sections regardless of type, so it must run after
     * setContentView inflates activity_personnel_level; views outside the chosen section are bound
     * but left untouched.
     */
    private void bindViews() {
        voucherYearDaysText = (TextView) findViewById(R.id.tv_piaoquan_njtianshu);
        voucherYearCycleText = (TextView) findViewById(R.id.tv_piaoquan_njzhouqi);
        voucherYearValidText = (TextView) findViewById(R.id.tv_piaoquan_njyouxiao);
        voucherYearSettleText = (TextView) findViewById(R.id.tv_piaoquan_njzhesuan);
        // The coupon container is bound here in the middle of the coupon text views; the order of
        // findViewById calls has no effect on the result.
        voucherLayout = (LinearLayout) findViewById(R.id.ll_coupon_info);
        voucherIssueMemoText = (TextView) findViewById(R.id.tv_piaoquan_fafangmemo);
        voucherYearIssueText = (TextView) findViewById(R.id.tv_piaoquan_njfafang);
        voucherShiftText = (TextView) findViewById(R.id.tv_piaoquan_gxjiaban);
        voucherShiftCountText = (TextView) findViewById(R.id.tv_piaoquan_gxjshu);
        voucherShiftCycleText = (TextView) findViewById(R.id.tv_piaoquan_gxfafangzq);
        voucherShiftValidText = (TextView) findViewById(R.id.tv_piaoquan_gxyouxiao);
        voucherShiftSettleText = (TextView) findViewById(R.id.tv_piaoquan_gxzhesuan);
        voucherShiftIssueText = (TextView) findViewById(R.id.tv_piaoquan_gxfafang);
        voucherJjrRatioText = (TextView) findViewById(R.id.tv_piaoquan_jjrxishu);
        voucherJjrCycleText = (TextView) findViewById(R.id.tv_piaoquan_jjrzhouqi);
        voucherJjrValidText = (TextView) findViewById(R.id.tv_piaoquan_jjryouxiao);
        voucherJjrSettleText = (TextView) findViewById(R.id.tv_piaoquan_jjrzhesuan);
        voucherJjrIssueText = (TextView) findViewById(R.id.tv_piaoquan_jjrfafang);
        voucherConvertText = (TextView) findViewById(R.id.tv_piaoquan_gzrzhuanhuan);
        voucherIssueCycleText = (TextView) findViewById(R.id.tv_piaoquan_gzrfafangzhouqi);
        voucherValidText = (TextView) findViewById(R.id.tv_piaoquan_gzryouxiaqi);
        voucherSettleText = (TextView) findViewById(R.id.tv_piaoquan_gzrzhesuan);
        voucherAdjustText = (TextView) findViewById(R.id.tv_piaoquan_gzrtiaoxiu);
        voucherEmployeeText = (TextView) findViewById(R.id.tv_piaoquan_yuangong);
        voucherNameText = (TextView) findViewById(R.id.tv_piaoquan_name);
        // The salary-plan container and its fields follow; they are bound just like the others
        // even when another type is shown.
        planLayout = (LinearLayout) findViewById(R.id.ll_xinchou_fangan);
        planDescText = (TextView) findViewById(R.id.tv_fangan_shuoming);
        salaryFormulaText = (TextView) findViewById(R.id.tv_gongzi_gongshi);
        fundRatioText = (TextView) findViewById(R.id.tv_jijin_bili);
        fundBaseText = (TextView) findViewById(R.id.tv_jijin_jishu);
        fundMethodText = (TextView) findViewById(R.id.tv_jijin_fangshi);
        pensionRatioText = (TextView) findViewById(R.id.tv_yanglao_bili);
        pensionBaseText = (TextView) findViewById(R.id.tv_yanglao_jishu);
        pensionMethodText = (TextView) findViewById(R.id.tv_yanglao_fangshi);
        medicalRatioText = (TextView) findViewById(R.id.tv_yiliao_bili);
        medicalBaseText = (TextView) findViewById(R.id.tv_yiliao_jishu);
        medicalMethodText = (TextView) findViewById(R.id.tv_yiliao_fangshi);
        unemploymentRatioText = (TextView) findViewById(R.id.tv_shiye_bili);
        unemploymentBaseText = (TextView) findViewById(R.id.tv_shiye_jishu);
        unemploymentMethodText = (TextView) findViewById(R.id.tv_shiye_fangshi);
        taxBaseText = (TextView) findViewById(R.id.tv_shuishou_jishu);
        taxMethodText = (TextView) findViewById(R.id.tv_shuishou_fangshi);
        planNameText = (TextView) findViewById(R.id.tv_fangan_name);
        // The pay-level container and its min/max fields are bound last.
        levelLayout = (LinearLayout) findViewById(R.id.ll_xinchou_zhiji);
        performanceMaxText = (TextView) findViewById(R.id.tv_jixiao_max);
        performanceMinText = (TextView) findViewById(R.id.tv_jixiao_min);
        postMaxText = (TextView) findViewById(R.id.tv_gangwei_max);
        postMinText = (TextView) findViewById(R.id.tv_gangwei_min);
        basicMaxText = (TextView) findViewById(R.id.tv_jiben_max);
        basicMinText = (TextView) findViewById(R.id.tv_jiben_min);
        levelNameText = (TextView) findViewById(R.id.tv_level_name);
        remarkText = (TextView) findViewById(R.id.tv_beizhu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel_level);
        // Runs before the switch below, because every case writes into these fields.
        bindViews();
        // Defaults to 0 when the extra is missing; 0 matches no case, so the page keeps the
        // layout's default title and section visibility.
        displayType = getIntent().getIntExtra("type", 0);
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        // The payload is read once, before the switch, and reinterpreted by whichever case
        // matches.
        Serializable data = getIntent().getSerializableExtra("data");
        // There is no default branch, so an unknown type leaves the screen exactly as inflated,
        // with no error.
        switch (displayType) {
            case 1://薪俸职级
                titleTextView.setText("薪酬职级详情");
                levelLayout.setVisibility(View.VISIBLE);
                // The cast requires the caller to have put a PayLevel under "data" for type 1; any
                // other class throws ClassCastException here.
                PayLevel payLevel = (PayLevel) data;
                // Values are passed straight to setText; the min/max getters go in as they are, so
                // this screen formats nothing.
                levelNameText.setText(payLevel.getName());
                postMaxText.setText(payLevel.getPostMax());
                postMinText.setText(payLevel.getPostMin());
                basicMaxText.setText(payLevel.getBasicMax());
                basicMinText.setText(payLevel.getBasicMin());
                performanceMaxText.setText(payLevel.getPerformanceMax());
                performanceMinText.setText(payLevel.getPerformanceMin());
                remarkText.setText(payLevel.getRemark());
                break;
            case 2://薪俸方案
                titleTextView.setText("薪酬方案详情");
                // The section is made visible before the null check, so a missing payload still
                // shows the salary section with its layout-defined contents.
                planLayout.setVisibility(View.VISIBLE);
                // Returning here skips the rest of onCreate; onCreate ends after the switch
                // anyway, so nothing else is skipped.
                if (data == null)
                    return;
                // For type 2 the payload must be a SalaryPlan, or the cast throws.
                SalaryPlan plan = (SalaryPlan) data;
                planNameText.setText(plan.getPlanName());
                // Concatenating with "" makes the argument a String, so setText(CharSequence) is
                // called and the value shows as text; a null value would appear as the word null.
                taxMethodText.setText(plan.getTaxMethod() + "");
                taxBaseText.setText(plan.getTaxBase());
                pensionRatioText.setText(plan.getPensionRatio());
                // The method fields all use the same string conversion as the tax method, while
                // base and ratio getters are passed directly.
                unemploymentMethodText.setText(plan.getUnemploymentMethod() + "");
                unemploymentBaseText.setText(plan.getUnemploymentBase());
                unemploymentRatioText.setText(plan.getUnemploymentRatio());
                medicalMethodText.setText(plan.getMedicalMethod() + "");
                medicalBaseText.setText(plan.getMedicalBase());
                medicalRatioText.setText(plan.getMedicalRatio());
                pensionMethodText.setText(plan.getPensionMethod() + "");
                pensionBaseText.setText(plan.getPensionBase());
                pensionRatioText.setText(plan.getPensionRatio());
                fundMethodText.setText(plan.getFundMethod() + "");
                fundBaseText.setText(plan.getFundBase());
                fundRatioText.setText(plan.getFundRatio());
                // Formula and description are copied as they are, with no parsing.
                salaryFormulaText.setText(plan.getSalaryFormula());
                planDescText.setText(plan.getPlanDesc());
                break;
            case 3://票券方案
                titleTextView.setText("票券方案详情");
                // As in the salary case, the coupon section is shown before the null check, so an
                // empty payload still shows an unfilled coupon section.
                voucherLayout.setVisibility(View.VISIBLE);
                if (data == null)
                    return;
                // For type 3 the payload must be a CouponPlan, or the cast throws.
                CouponPlan coupon = (CouponPlan) data;
                // Every coupon getter is passed directly to setText with no conversion.
                voucherNameText.setText(coupon.getName());
                voucherAdjustText.setText(coupon.getAdjust());
                voucherEmployeeText.setText(coupon.getEmployee());
                voucherSettleText.setText(coupon.getSettle());
                voucherValidText.setText(coupon.getValid());
                voucherIssueCycleText.setText(coupon.getIssueCycle());
                voucherConvertText.setText(coupon.getConvert());
                // The Jjr group fills its issue, settle, valid, cycle and ratio rows in that
                // order.
                voucherJjrIssueText.setText(coupon.getJjrIssue());
                voucherJjrSettleText.setText(coupon.getJjrSettle());
                voucherJjrValidText.setText(coupon.getJjrValid());
                voucherJjrCycleText.setText(coupon.getJjrCycle());
                voucherJjrRatioText.setText(coupon.getJjrRatio());
                // The Shift group has the same pattern as the Jjr group, plus a count and a flag
                // row.
                voucherShiftIssueText.setText(coupon.getShiftIssue());
                voucherShiftSettleText.setText(coupon.getShiftSettle());
                voucherShiftValidText.setText(coupon.getShiftValid());
                voucherShiftCycleText.setText(coupon.getShiftCycle());
                voucherShiftCountText.setText(coupon.getShiftCount());
                voucherShiftText.setText(coupon.getShift());
                // The Year group adds a days row; the issue memo and the year-valid value are
                // written last.
                voucherYearIssueText.setText(coupon.getYearIssue());
                voucherYearSettleText.setText(coupon.getYearSettle());
                voucherYearCycleText.setText(coupon.getYearCycle());
                voucherYearDaysText.setText(coupon.getYearDays());
                voucherIssueMemoText.setText(coupon.getIssueMemo());
                voucherYearValidText.setText(coupon.getYearValid());
                // Leaving the switch ends onCreate; no later step depends on which case ran.
                break;
        }
    }

}
