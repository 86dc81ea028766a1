/*
 * Holds one flight ticket as a Vehicle: airline, departure and arrival airports, cities, dates and
 * times, seat class, terminal, gate, direct flag, stops, duration, distance, price, tax, mileage,
 * rating and flight minutes. Setting the departure date, arrival date, flight minutes or mileage
 * also computes display strings through TimeFormatUtil and DistanceFormatter, and the later
 * getters return those strings unchanged. Two helpers, getTimeRange and getTerminalAndGate, join
 * raw fields on each call. RoutePlanItem reads this ticket to build its headline, subheadline,
 * detail lines, price figure and footer.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.util.DistanceFormatter;
import com.solvidor.xiangmo.util.TimeFormatUtil;

public class FlightTicket extends Vehicle {

    private String airline;
    private String departureAirport;
    private String arrivalAirport;
    private CityBean fromCity;
    private CityBean toCity;
    private String departureDate;
    private String arrivalDate;
    private String departureTime;
    private String arrivalTime;
    private String seatClass;
    private String terminal;
    private String gate;
    private boolean direct;
    private int stopCount;
    /**
     * duration is a stored double kept apart from flightMinutes; only flightMinutes drives a
     * formatted string.
     */
    private double duration;
    private double distance;
    private double price;
    private double tax;
    private double mileage;
    /**
     * Unlike AirRoute, rating has no formatted counterpart here; setRating only stores it.
     */
    private double rating;
    private int flightMinutes;

    // 预格式化字段
    private String mileageLabel;
    /**
     * Both mileage strings come from setMileage: mileageLabel from formatAmountLabel and this one
     * from formatAmount.
     */
    private String mileageFormatted;
    private String formattedDepartureDate; // 格式化出发日期
    private String formattedArrivalDate;   // 格式化到达日期
    private String formattedFlightMinutes;

    public FlightTicket() {
        super();
    }

    /**
     * The title is the raw departure date text, so it is null until setDepartureDate runs.
     */
    @Override
    public String getTitle() {
        return departureDate;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getAirline() {
        return airline;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public void setFromCity(CityBean fromCity) {
        this.fromCity = fromCity;
    }

    public CityBean getFromCity() {
        return fromCity;
    }

    /**
     * Departure and arrival times are stored raw and never formatted; getTimeRange reads them
     * directly.
     */
    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }


    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getTax() {
        return tax;
    }

    /**
     * Formats the date once on write; RoutePlanItem reads both the raw form and the formatted
     * form.
     */
    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;

        // 预计算格式化日期
        this.formattedDepartureDate =  TimeFormatUtil.formatTime(departureDate);

    }

    public String getDepartureDate() {
        return departureDate;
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

    public void setGate(String gate) {
        this.gate = gate;
    }

    public String getGate() {
        return gate;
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

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;

        // 预计算格式化日期
        this.formattedArrivalDate = TimeFormatUtil.formatTime(arrivalDate);
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    /**
     * Keeps flightMinutes and formattedFlightMinutes in step through
     * DistanceFormatter.formatDuration.
     */
    public void setFlightMinutes(int flightMinutes) {
        this.flightMinutes = flightMinutes;
        // 预计算格式化时间
        this.formattedFlightMinutes = DistanceFormatter.formatDuration(flightMinutes);
    }

    public int getFlightMinutes() {
        return flightMinutes;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }

    public int getStopCount() {
        return stopCount;
    }

    /**
     * Uses formatAmountLabel for the label, where AirRoute and TrainTicket use formatAmountText.
     */
    public void setMileage(double mileage) {
        this.mileage = mileage;
        this.mileageLabel = DistanceFormatter.formatAmountLabel(mileage);
        this.mileageFormatted = DistanceFormatter.formatAmount(mileage);
    }

    public double getMileage() {
        return mileage;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public double getRating() {
        return rating;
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
        // Null until setMileage runs.
        return mileageLabel;
    }

    public String getMileageFormatted() {
        return mileageFormatted;
    }

    public String getFormattedDepartureDate() {
        return formattedDepartureDate;
    }

    public String getFormattedArrivalDate() {
        return formattedArrivalDate;
    }

    public String getFormattedFlightMinutes() {
        return formattedFlightMinutes;
    }

    /**
     * Concatenates the two times with no separator, so departure "08:00" and arrival "10:30" give
     * "08:0010:30"; under Java string concatenation an unset time appears as "null".
     */
    public String  getTimeRange(){
        return departureTime  + arrivalTime;
    }

    /**
     * Joins terminal and gate the same way, so terminal "T2" and gate "15" give "T215".
     */
    public String getTerminalAndGate(){
        return terminal + gate;
    }
}
