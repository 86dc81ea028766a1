/*
 * Holds one air route as a Transport: flight number, departure city, dates, duration, seat class,
 * stops, mileage, price, service fee, note, rating and platform. The setters for the departure and
 * arrival dates, duration, mileage and rating also compute display strings when they are called,
 * using TimeFormatUtil and DistanceFormatter. The getters near the end only return those stored
 * strings. Each formatted value stays null until its setter runs, so a raw value written any other
 * way would leave its display string stale.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.util.DistanceFormatter;
import com.solvidor.xiangmo.util.TimeFormatUtil;

/**
 * 航空路线
 */
public class AirRoute extends Transport {

    private String flightNumber;
    private CityBean fromCity;
    private String departureDate;
    private String arrivalDate;
    /**
     * Whole minutes; setDurationMinutes also passes this value to formatDuration.
     */
    private int durationMinutes;
    private String seatClass;
    private int stopCount;
    private double mileage;
    private double price;
    private double serviceFee;
    private String note;
    private double rating;
    private String platform;

    // 预格式化字段
    private String mileageLabel;
    /**
     * Both mileage strings are filled together by setMileage, formatAmountText for the label and
     * formatAmount for this one, so they describe the same mileage value.
     */
    private String mileageFormatted;
    private String formattedRating;        // 评级格式化
    private String formattedDuration;      // 时间格式化
    private String formattedDepartureDate; // 格式化出发日期
    private String formattedArrivalDate;   // 格式化到达日期

    public AirRoute() {
        super();
    }

    /**
     * Returns the raw departure date text, not formattedDepartureDate, so the title shows the
     * string exactly as it was stored.
     */
    @Override
    public String getTitle() {
        return departureDate;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    /**
     * Stores the date text and formats it once here; a later call replaces both fields together.
     */
    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
        // 预计算格式化日期
        this.formattedDepartureDate = TimeFormatUtil.formatTime(departureDate);
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
        // 预计算格式化日期
        this.formattedArrivalDate = TimeFormatUtil.formatTime(arrivalDate);
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    /**
     * Keeps the integer minutes and their DistanceFormatter.formatDuration text in step.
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
     * Recomputes both mileage strings on every call, so the label and the formatted value follow
     * the latest mileage.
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
     * Also refreshes formattedRating through DistanceFormatter.formatRating.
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

    // 预格式化字段的getter方法
    public String getMileageLabel() {
        // Null until setMileage has been called at least once.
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
