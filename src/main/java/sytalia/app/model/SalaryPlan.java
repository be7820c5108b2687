/*
 * Serializable salary plan holding a name, a description and a formula, plus a calculation method,
 * a base and a proportion for tax and for each of four contributions, all as strings. Getters use
 * different names from setters, so a value set with setContent is read with getPlanDesc, and one
 * set with setFormula is read with getSalaryFormula.
 */
package sytalia.app.model;

import java.io.Serializable;

/** A salary plan: its formula and how tax, pension, unemployment, medical insurance and housing fund are computed. */
public class SalaryPlan implements Serializable {
    /**
     * Every deduction uses the same triple of Calc, Base and Proportion fields, so adding one
     * means adding three fields and matching accessors; the texts are stored without any parsing.
     */
    private String id, name, content, formula, optUid, optTime, optTimeBegin, optTimeEnd, status, socialCalc,
            taxCalc, taxBase, taxProportion, pensionCalc, pensionBase, pensionProportion, unemploymentCalc, unemploymentBase,
            unemploymentProportion, medicalCalc, medicalBase, medicalProportion, fundCalc, fundBase, fundProportion;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * getName and getPlanName both return the same name field.
     */
    public String getName() { return name; }
    public String getPlanName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPlanDesc() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSalaryFormula() { return formula; }
    public void setFormula(String formula) { this.formula = formula; }
    /**
     * The operator id, the operation time range and the status are kept as strings and are
     * serialized with the rest of the plan.
     */
    public void setOptUid(String optUid) { this.optUid = optUid; }
    public void setOptTime(String optTime) { this.optTime = optTime; }
    public void setOptTimeBegin(String optTimeBegin) { this.optTimeBegin = optTimeBegin; }
    public void setOptTimeEnd(String optTimeEnd) { this.optTimeEnd = optTimeEnd; }
    public void setStatus(String status) { this.status = status; }
    public void setSocialCalc(String socialCalc) { this.socialCalc = socialCalc; }
    /**
     * Tax exposes getTaxMethod, which reads taxCalc, and getTaxBase.
     */
    public String getTaxMethod() { return taxCalc; }
    public void setTaxCalc(String taxCalc) { this.taxCalc = taxCalc; }
    public String getTaxBase() { return taxBase; }
    public void setTaxBase(String taxBase) { this.taxBase = taxBase; }
    public void setTaxProportion(String taxProportion) { this.taxProportion = taxProportion; }
    /**
     * For pension, getPensionMethod reads pensionCalc and getPensionRatio reads pensionProportion;
     * the same Method and Ratio naming repeats for unemployment, medical and fund below.
     */
    public String getPensionMethod() { return pensionCalc; }
    public void setPensionCalc(String pensionCalc) { this.pensionCalc = pensionCalc; }
    public String getPensionBase() { return pensionBase; }
    public void setPensionBase(String pensionBase) { this.pensionBase = pensionBase; }
    public String getPensionRatio() { return pensionProportion; }
    public void setPensionProportion(String pensionProportion) { this.pensionProportion = pensionProportion; }
    public String getUnemploymentMethod() { return unemploymentCalc; }
    public void setUnemploymentCalc(String unemploymentCalc) { this.unemploymentCalc = unemploymentCalc; }
    public String getUnemploymentBase() { return unemploymentBase; }
    public void setUnemploymentBase(String unemploymentBase) { this.unemploymentBase = unemploymentBase; }
    public String getUnemploymentRatio() { return unemploymentProportion; }
    public void setUnemploymentProportion(String unemploymentProportion) { this.unemploymentProportion = unemploymentProportion; }
    /**
     * getMedicalRatio returns medicalProportion, which is the raw text given to
     * setMedicalProportion.
     */
    public String getMedicalMethod() { return medicalCalc; }
    public void setMedicalCalc(String medicalCalc) { this.medicalCalc = medicalCalc; }
    public String getMedicalBase() { return medicalBase; }
    public void setMedicalBase(String medicalBase) { this.medicalBase = medicalBase; }
    public String getMedicalRatio() { return medicalProportion; }
    public void setMedicalProportion(String medicalProportion) { this.medicalProportion = medicalProportion; }
    /**
     * Fund values come from setFundCalc, setFundBase and setFundProportion and are read as
     * getFundMethod, getFundBase and getFundRatio.
     */
    public String getFundMethod() { return fundCalc; }
    public void setFundCalc(String fundCalc) { this.fundCalc = fundCalc; }
    public String getFundBase() { return fundBase; }
    public void setFundBase(String fundBase) { this.fundBase = fundBase; }
    public String getFundRatio() { return fundProportion; }
    public void setFundProportion(String fundProportion) { this.fundProportion = fundProportion; }
}
