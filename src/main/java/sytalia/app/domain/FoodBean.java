/*
 * Flat Serializable record of one dish: an int id and thirteen String fields, each with a plain
 * getter and setter and no validation or derived values.
 */
package sytalia.app.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's structure. Adding or
 * removing a member changes it, and instances serialized earlier then fail to read.
 */
public class FoodBean implements Serializable {

    /**
     * classify and flavor are stored beside classifyName and flavorName. Each field is set
     * separately, so nothing keeps the members of a pair in step.
     */
    private String classify;
    private String classifyName;
    private String comment;
    private String dishname;
    private String flavor;
    private String flavorName;
    /**
     * grade, gradestart and gradeover are Strings, so any ordering between them needs parsing, and
     * nothing here checks that one lies between the others.
     */
    private String grade;
    private String gradeover;
    private String gradestart;
    /**
     * The only int field; it reads 0 when never set.
     */
    private int id;
    private String photo;
    /**
     * price is a String, so "9.50" and "9.5" are stored as different values, and arithmetic needs
     * parsing first.
     */
    private String price;
    private String status;
    private String windows;

    public String getClassify() {
        return classify;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getComment() {
        return comment;
    }

    public String getDishname() {
        return dishname;
    }

    public String getFlavor() {
        return flavor;
    }

    public String getFlavorName() {
        return flavorName;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeover() {
        return gradeover;
    }

    public String getGradestart() {
        return gradestart;
    }

    public int getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getWindows() {
        return windows;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDishname(String dishname) {
        this.dishname = dishname;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public void setFlavorName(String flavorName) {
        this.flavorName = flavorName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeover(String gradeover) {
        this.gradeover = gradeover;
    }

    public void setGradestart(String gradestart) {
        this.gradestart = gradestart;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWindows(String windows) {
        this.windows = windows;
    }
}
