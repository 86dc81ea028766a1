/*
 * Holds one long-distance coach ticket as a Transport: operator, departure city, carriage number,
 * dates, duration, seat class, stops, mileage, price, service fee, note, rating, seat count,
 * direct flag and platform. The setters for departure date, arrival date, duration, mileage and
 * rating derive display strings right away through TimeFormatUtil and DistanceFormatter. The
 * getters near the end only hand back those stored results. Each pre-formatted value is null until
 * its setter has run, so callers must set the raw value through its setter rather than expect
 * formatting on read.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.util.DistanceFormatter;
import com.solvidor.xiangmo.util.TimeFormatUtil;

/**
 * 长途汽车票
 */
public class CoachTicket extends Transport {

    private String operator;
    private CityBean fromCity;
    /**
     * An int, defaulting to 0 when never set.
     */
    private int carriageNumber;
    private String departureDate;
    private String arrivalDate;
    private int durationMinutes;
    private String seatClass;
    private int stopCount;
    private double mileage;
    private double price;
    private double serviceFee;
    private String note;
    private double rating;
    private int seatCount;
    /**
     * False by default; only setDirect changes it, and no other field in this class depends on it.
     */
    private boolean direct;
    private String platform;

    // 预格式化字段
    private String mileageLabel;
    /**
     * Filled only by setMileage, together with mileageLabel, so both strings describe one mileage
     * value.
     */
    private String mileageFormatted;
    private String formattedRating;        // 评级格式化
    private String formattedDuration;      // 时间格式化
    private String formattedDepartureDate; // 格式化出发日期
    private String formattedArrivalDate;   // 格式化到达日期

    public CoachTicket() {
        super();
    }

    /**
     * Uses the raw departure date text as the title, not its formatted form.
     */
    @Override
    public String getTitle() {
        return departureDate;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Formats the date once on write; the formatted copy is replaced whenever this setter is
     * called again.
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
     * Keeps durationMinutes and formattedDuration in step; a value of zero is still passed to
     * formatDuration.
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
     * Recomputes both mileage strings from the new value, formatAmountText for the label and
     * formatAmount for the formatted copy.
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
     * The rating and its DistanceFormatter.formatRating text are updated together here.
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

    public void setCarriageNumber(int carriageNumber) {
        this.carriageNumber = carriageNumber;
    }

    public int getCarriageNumber() {
        return carriageNumber;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public boolean isDirect() {
        return direct;
    }

    // 预格式化字段的getter方法
    public String getMileageLabel() {
        // Returns null if setMileage was never called.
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
