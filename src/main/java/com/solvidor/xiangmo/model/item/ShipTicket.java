/*
 * Plain data holder for a ship ticket as a Vehicle: station code, cities, departure and arrival
 * times, duration, distance, seat and stop counts, price, service fee, rating, boarding point and
 * a note. It derives no display strings, so setters store their arguments as given and getters
 * return them unchanged.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.bean.CityBean;

public class ShipTicket extends Vehicle {

    private String stationCode;
    private CityBean fromCity;
    private CityBean toCity;
    /**
     * Times are kept as raw strings with no parsing or formatting.
     */
    private String departureTime;
    private String arrivalTime;
    /**
     * duration and distance are doubles with no unit fixed by this class.
     */
    private double duration;
    private double distance;
    /**
     * Seat and stop counts default to 0 and accept any int, including negatives.
     */
    private int seatCount;
    private int stopCount;
    /**
     * Price and service fee are held apart; no total is derived here.
     */
    private double price;
    private double serviceFee;
    private double rating;
    private String boardingPoint; // 上船点
    // 提示信息
    private String note;

    public ShipTicket() {
        super();
    }

    /**
     * Titles the ticket by its station code, which is null until setStationCode runs.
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
