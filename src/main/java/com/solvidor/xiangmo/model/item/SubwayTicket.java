/*
 * Holds one subway ticket as a Vehicle: line name, origin and departure stations, cities, travel
 * and arrival dates, terminal, distance, duration, average speed, duration minutes, stops,
 * mileage, fare, seat class and direct flag. Setting the travel date, arrival date, duration
 * minutes or mileage also computes display strings through TimeFormatUtil and DistanceFormatter,
 * and the getters at the end return those stored strings. Each formatted value is null until its
 * setter runs. The title comes from the travel date rather than a departure date.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.util.DistanceFormatter;
import com.solvidor.xiangmo.util.TimeFormatUtil;

public class SubwayTicket extends Vehicle {

    private String lineName;
    private String originStation;// origin station
    private CityBean fromCity;// from city
    private String departureStation;// 出发站
    private String travelDate;// 旅行日期
    private CityBean toCity;// 到达城市
    private String arrivalDate;// 到达日期
    private String terminal;// 航站
    private double distance;// 距离
    /**
     * duration, averageSpeed and distance are stored independently; nothing here derives one from
     * the others.
     */
    private double duration;
    private double averageSpeed;
    /**
     * Only this integer minute count feeds formattedDuration; the double duration is never
     * formatted.
     */
    private int durationMinutes;
    private int stopCount;// 停车计数
    private double mileage;
    /**
     * The price is held as fare here, with no service fee beside it.
     */
    private double fare;// 收费
    private String seatClass;
    private boolean direct;// 直接,直达

    // 预格式化字段
    private String mileageLabel;
    /**
     * Filled only by setMileage, together with mileageLabel.
     */
    private String mileageFormatted;
    private String formattedTravelDate;    // 格式化出行日期
    private String formattedArrivalDate;   // 格式化到达日期
    private String formattedDuration;      // 格式化时间

    public SubwayTicket() {
        super();
    }

    /**
     * Returns the raw travel date, which is null until setTravelDate runs.
     */
    @Override
    public String getTitle() {
        return travelDate;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineName() {
        return lineName;
    }

    public void setOriginStation(String originStation) {
        this.originStation = originStation;
    }

    public String getOriginStation() {
        return originStation;
    }

    public void setFromCity(CityBean fromCity) {
        this.fromCity = fromCity;
    }

    public CityBean getFromCity() {
        return fromCity;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public double getFare() {
        return fare;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }

    /**
     * Formats the travel date once on write, keeping the raw and formatted forms in step.
     */
    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;

        // 预计算格式化日期
        this.formattedTravelDate = TimeFormatUtil.formatTime(travelDate);
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setToCity(CityBean toCity) {
        this.toCity = toCity;
    }

    public CityBean getToCity() {
        return toCity;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public double getAverageSpeed() {
        return averageSpeed;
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
     * Passes the minutes to DistanceFormatter.formatDuration and stores the resulting text.
     */
    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;

        // 预计算格式化时间
        this.formattedDuration = DistanceFormatter.formatDuration(durationMinutes);
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }

    public int getStopCount() {
        return stopCount;
    }

    /**
     * The label uses formatAmountLabel, as in FlightTicket, and the formatted copy uses
     * formatAmount.
     */
    public void setMileage(double mileage) {
        this.mileage = mileage;

        this.mileageLabel = DistanceFormatter.formatAmountLabel(mileage);

        this.mileageFormatted = DistanceFormatter.formatAmount(mileage);
    }

    public double getMileage() {
        return mileage;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    public String getSeatClass() {
        return seatClass;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public boolean isDirect() {
        return direct;
    }

    // 预格式化字段的getter方法
    public String getMileageLabel() {
        // Null until setMileage has run.
        return mileageLabel;
    }

    public String getMileageFormatted() {
        return mileageFormatted;
    }

    public String getFormattedTravelDate() {
        return formattedTravelDate;
    }

    public String getFormattedArrivalDate() {
        return formattedArrivalDate;
    }

    public String getFormattedDuration() {
        return formattedDuration;
    }

}
