/*
 * Holds one train ticket as a Transport: train number, departure city, dates, duration, seat
 * class, stops, mileage, price, service fee, note, rating, seat count and platform. The setters
 * for the dates, duration, mileage and rating compute display strings at once through
 * TimeFormatUtil and DistanceFormatter, and the getters at the end only return those stored
 * strings. A formatted value stays null until its setter runs and is replaced on each later call.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.util.DistanceFormatter;
import com.solvidor.xiangmo.util.TimeFormatUtil;

public class TrainTicket extends Transport {

    private String trainNumber;
    private CityBean fromCity;
    private String departureDate;
    private String arrivalDate;
    /**
     * Whole minutes, which setDurationMinutes also turns into formattedDuration.
     */
    private int durationMinutes;
    private String seatClass;
    private int stopCount;
    private double mileage;
    /**
     * Price and service fee are separate; no total is computed here.
     */
    private double price;
    private double serviceFee;
    private String note;
    private double rating;
    /**
     * Defaults to 0 until setSeatCount runs.
     */
    private int seatCount;
    private String platform;

    // 预格式化字段
    private String mileageLabel;
    /**
     * Written only by setMileage, together with mileageLabel, so both reflect the same mileage.
     */
    private String mileageFormatted;
    private String formattedRating;        // 评级格式化
    private String formattedDuration;      // 时间格式化
    private String formattedDepartureDate; // 格式化出发日期
    private String formattedArrivalDate;   // 格式化到达日期

    public TrainTicket() {
        super();
    }

    /**
     * The title is the raw departure date text, not its formatted copy.
     */
    @Override
    public String getTitle() {
        return departureDate;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    /**
     * Formats once here so later reads need no parsing; the raw value stays available through
     * getDepartureDate.
     */
    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
        // 预计算格式化日期
        this.formattedDepartureDate = TimeFormatUtil.formatTime(departureDate);
    }

    public String getDepartureDate() {
        return departureDate;
    }

    /**
     * Formats the arrival date the same way, independently of the departure date.
     */
    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
        // 预计算格式化日期
        this.formattedArrivalDate = TimeFormatUtil.formatTime(arrivalDate);
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    /**
     * Keeps the minutes and their formatDuration text in step.
     */
    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
        // 预计算格式化时间
        this.formattedDuration = DistanceFormatter.formatDuration(durationMinutes);
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setFromCity(CityBean fromCity) {
        this.fromCity = fromCity;
    }

    public CityBean getFromCity() {
        return fromCity;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    public String getSeatClass() {
        return seatClass;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }

    public int getStopCount() {
        return stopCount;
    }

    /**
     * The label comes from formatAmountText and the formatted copy from formatAmount.
     */
    public void setMileage(double mileage) {
        this.mileage = mileage;
        this.mileageLabel = DistanceFormatter.formatAmountText(mileage);
        this.mileageFormatted = DistanceFormatter.formatAmount(mileage);
    }

    public double getMileage() {
        return mileage;
    }

    /**
     * Updates formattedRating with DistanceFormatter.formatRating.
     */
    public void setRating(double rating) {
        this.rating = rating;
        // 预计算评级格式化
        this.formattedRating = DistanceFormatter.formatRating(rating);
    }

    public double getRating() {
        return rating;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public int getSeatCount() {
        return seatCount;
    }

    // 预格式化字段的getter方法
    public String getMileageLabel() {
        // Null until setMileage runs.
        return mileageLabel;
    }

    public String getMileageFormatted() {
        return mileageFormatted;
    }

    public String getFormattedRating() {
        return formattedRating;
    }

    public String getFormattedDuration() {
        return formattedDuration;
    }

    public String getFormattedDepartureDate() {
        return formattedDepartureDate;
    }

    public String getFormattedArrivalDate() {
        return formattedArrivalDate;
    }

}
