/*
 * Plain data holder for a bus ticket as a Vehicle: station code, from and to cities, departure and
 * arrival times, duration, distance, note, boarding point, seat count, price, service fee, stop
 * count and rating. Unlike the dated tickets it derives no display strings, so every setter only
 * stores its argument and every getter returns it unchanged.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.bean.CityBean;

public class BusTicket extends Vehicle {

    private String stationCode;// 发站代码
    private CityBean fromCity;// 出发地
    private CityBean toCity;// 目的地
    private String departureTime;// 出发时间
    private String arrivalTime;// 到达时间
    /**
     * Kept as a double with no unit fixed here; nothing in this class converts or formats it.
     */
    private double duration;// 乘车时间
    private double distance;// 据离
    private String note;// 注释
    private String boardingPoint;// 上车点

    /**
     * Defaults to 0 until setSeatCount is called; there is no range check, so a negative value is
     * stored as given.
     */
    private int seatCount;// 票的数量
    /**
     * Ticket price and service fee are stored separately; no total is computed here.
     */
    private double price;// 票的价格
    private double serviceFee;// 服务费
    private int stopCount;// 站停数
    private double rating;// 票评级

    /**
     * Titles the ticket by its station code, so the title is null until setStationCode runs.
     */
    @Override
    public String getTitle() {
        return stationCode;
    }

    public void setBoardingPoint(String boardingPoint) {
        this.boardingPoint = boardingPoint;
    }

    public String getBoardingPoint() {
        return boardingPoint;
    }

    public void setFromCity(CityBean fromCity) {
        this.fromCity = fromCity;
    }

    public CityBean getFromCity() {
        return fromCity;
    }

    /**
     * Stores the time text as given; nothing is parsed or formatted here, unlike the date setters
     * in AirRoute.
     */
    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getDepartureTime() {
        return departureTime;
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

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setToCity(CityBean toCity) {
        this.toCity = toCity;
    }

    public CityBean getToCity() {
        return toCity;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }

    public int getStopCount() {
        return stopCount;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public double getRating() {
        return rating;
    }

}
