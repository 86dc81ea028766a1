/*
 * Holds a taxi ride as a Transport: driver name, plate number, pickup city and place, drop-off
 * place and an integer kilometre distance. It derives no display strings, and its title is always
 * the empty string.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.bean.CityBean;

/**
 * 出租车票
 */
public class TaxiTicket extends Transport {

    private String driverName;
    private String plateNumber;
    private CityBean pickupCity;
    private String pickupPlace;
    private String dropoffPlace;
    /**
     * An int, so fractional distances cannot be stored; defaults to 0.
     */
    private int distanceKm;

    /**
     * There is no explicit super() call here, but Java still runs Transport's no-argument
     * constructor, so remark starts as an empty string.
     */
    public TaxiTicket() {
    }

    @Override
    public String getTitle() {
        return "";
    }

    public String getDropoffPlace() {
        return dropoffPlace;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPickupCity(CityBean pickupCity) {
        this.pickupCity = pickupCity;
    }

    public CityBean getPickupCity() {
        return pickupCity;
    }

    public void setPickupPlace(String pickupPlace) {
        this.pickupPlace = pickupPlace;
    }

    public String getPickupPlace() {
        return pickupPlace;
    }

    public void setDropoffPlace(String dropoffPlace) {
        this.dropoffPlace = dropoffPlace;
    }


    public void setDistanceKm(int distanceKm) {
        this.distanceKm = distanceKm;
    }

    public int getDistanceKm() {
        return distanceKm;
    }

}
