package com.solvidor.xiangmo.model;

import android.text.TextUtils;

/**
 * A user as the server describes it. The request classes store the reply keys in these fields:
 * name userid, alias nickname, email avatar, address gender ("0" male, "1" female), nationality
 * level, note badge, school signature, grade point, company mobile, job email, hometown
 * profession, weight cityid, occupation city, score followcnt, rating fanscnt, year articlecnt,
 * month routecnt, status usersrc, priority authorlevel, gender the follow relation and birthday
 * the birthdate (yyyyMMdd). displayName and phone hold the login name and password of a password
 * login. Text fields start empty, so an edit sends no null value.
 */
public class Profile {
    private String name = "";
    private String alias = "";
    private String email = "";
    private String address = "0";
    private String nationality = "";
    private String note = "";
    private int age;
    private String birthday = "";
    private String school = "";
    private int grade;
    private String company = "";
    private String job = "";
    private String hometown = "";
    private int weight;
    private String occupation = "";
    private int score;
    private int rating;
    private int year;
    private int month;
    private String status = "";
    private int priority;
    private char gender = '0';
    private String displayName = "";
    private String phone = "";
    private String notification = "";

    public Profile copy() {
        Profile p = new Profile();
        p.name = name;
        p.alias = alias;
        p.email = email;
        p.address = address;
        p.nationality = nationality;
        p.note = note;
        p.age = age;
        p.birthday = birthday;
        p.school = school;
        p.grade = grade;
        p.company = company;
        p.job = job;
        p.hometown = hometown;
        p.weight = weight;
        p.occupation = occupation;
        p.score = score;
        p.rating = rating;
        p.year = year;
        p.month = month;
        p.status = status;
        p.priority = priority;
        p.gender = gender;
        p.displayName = displayName;
        p.phone = phone;
        p.notification = notification;
        return p;
    }

    /**
     * Compares the fields the profile editor changes: nickname, gender, signature, profession,
     * email and birthdate.
     */
    public boolean isSameAs(Profile other) {
        return other != null && TextUtils.equals(alias, other.alias) && TextUtils.equals(address, other.address)
                && TextUtils.equals(school, other.school) && TextUtils.equals(hometown, other.hometown)
                && TextUtils.equals(job, other.job) && TextUtils.equals(birthday, other.birthday);
    }

    /**
     * True for an account logged in with a password, which can change its password and phone.
     */
    public boolean isActive() {
        return !TextUtils.isEmpty(phone);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getBirthYear() {
        return birthPart(0, 4, 1990);
    }

    public int getBirthMonth() {
        return birthPart(4, 6, 1);
    }

    public int getBirthDay() {
        return birthPart(6, 8, 1);
    }

    /**
     * Reads a part of the yyyyMMdd birthdate (dashes are skipped); a missing part gives the fallback.
     */
    private int birthPart(int start, int end, int fallback) {
        String digits = birthday == null ? "" : birthday.replaceAll("[^0-9]", "");
        try {
            return Integer.parseInt(digits.substring(start, end));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public char getGender() {
        return gender;
    }

    /**
     * Keeps the first character of the follow relation ('0' not followed, '1' followed).
     */
    public void setGender(String gender) {
        this.gender = TextUtils.isEmpty(gender) ? '0' : gender.charAt(0);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
