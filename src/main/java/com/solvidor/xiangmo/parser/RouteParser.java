/*
 * Turns a route JSON object into a flat list of TripItem rows for display, and also offers bulk
 * parsers for arrays of a single item kind. Each "routes" element is first parsed into a Transport
 * according to the key it carries: scenery, hotel, restaurant or traffic, with traffic further
 * split into flight, train, car or taxi. The transports are then walked in input order. A
 * DateHeaderRow is inserted whenever the first eight characters of a title change, and each
 * transport is wrapped in the row type matched by its class. A NoteItem closes the list when the
 * last transport is a Vehicle. Every row's day is derived from the first transport's day start, so
 * the input order matters.
 */
package com.solvidor.xiangmo.parser;

import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.model.item.AirRoute;
import com.solvidor.xiangmo.model.item.BusTicket;
import com.solvidor.xiangmo.model.item.CoachTicket;
import com.solvidor.xiangmo.model.item.DateHeaderRow;
import com.solvidor.xiangmo.model.item.FlightTicket;
import com.solvidor.xiangmo.model.item.HotelRow;
import com.solvidor.xiangmo.model.item.NoteItem;
import com.solvidor.xiangmo.model.item.RestaurantRow;
import com.solvidor.xiangmo.model.item.RoutePlanEndItem;
import com.solvidor.xiangmo.model.item.RoutePlanItem;
import com.solvidor.xiangmo.model.item.SceneryRow;
import com.solvidor.xiangmo.model.item.ShipTicket;
import com.solvidor.xiangmo.model.item.SubwayTicket;
import com.solvidor.xiangmo.model.item.TrainTicket;
import com.solvidor.xiangmo.model.item.Transport;
import com.solvidor.xiangmo.model.item.TripItem;
import com.solvidor.xiangmo.model.item.Vehicle;
import com.solvidor.xiangmo.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteParser {

	public static List<TripItem> parseRoutes(JSONObject jsonObject)
			throws JSONException {
		List<TripItem> items = new ArrayList<TripItem>();

		// A missing or non-array "routes" key yields an empty list rather than an error.
		JSONArray routesJsonArray = jsonObject.optJSONArray("routes");
		if (routesJsonArray != null) {
			List<Transport> transports = new ArrayList<Transport>();

			int size = routesJsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject routeJsonObject = routesJsonArray.getJSONObject(i);
				// Only elements with none of the known keys come back null and are skipped; an
				// element with a known key but a bad field throws and ends the whole call.
				Transport routeItem = parseRouteItem(routeJsonObject);
				if (routeItem != null) {
					transports.add(routeItem);
				}
			}

			// The empty string never equals an eight-character prefix, so the first transport
			// always gets a header.
			String string = "";
			size = transports.size();
			Transport transport = null;
			Date tripDate = null;
			// tripDate comes from the first transport alone. With no transports it stays null, the
			// loop below does not run, and transport stays null, so no note is added either.
			if (size > 0) {
				transport = transports.get(0);
				tripDate = TimeFormatUtil.toDate(TimeFormatUtil.dayStart(transport
						.getTitle()));
			}
			for (int i = 0; i < size; i++) {
				transport = transports.get(i);
				// substring(0, 8) throws StringIndexOutOfBoundsException for a title shorter than
				// eight characters. Headers compare only neighbours: prefixes A, A, B, A give
				// header, item, item, header, item, header, item.
				String string2 = transport.getTitle().substring(0, 8);
				if (!string2.equals(string)) {
					// Insert separator
					DateHeaderRow separator = new DateHeaderRow();
					separator.setDateFromText(transport.getTitle());
					separator.setDayFromDates(tripDate,
							TimeFormatUtil.parseDate(transport.getTitle(), timePattern));
					items.add(separator);
					string = string2;
				}
				// The row type is chosen by the transport's class. A transport that matches none
				// of the five checks adds only the header above, if one was due.
				if (transport instanceof CoachTicket) {
					SceneryRow sceneryRow = new SceneryRow();
					sceneryRow.setDateFromText(transport.getTitle());
					sceneryRow.setDayFromDates(tripDate, TimeFormatUtil.parseDate(
							transport.getTitle(), timePattern));
					CoachTicket coachTicket = (CoachTicket) transport;
					sceneryRow.setCoachTicket(coachTicket);
					items.add(sceneryRow);
				} else if (transport instanceof TrainTicket) {
					HotelRow hotelRow = new HotelRow();
					hotelRow.setDateFromText(transport.getTitle());
					hotelRow.setDayFromDates(tripDate, TimeFormatUtil.parseDate(
							transport.getTitle(), timePattern));
					TrainTicket trainTicket = (TrainTicket) transport;
					hotelRow.setTrainTicket(trainTicket);
					items.add(hotelRow);
				} else if (transport instanceof AirRoute) {
					RestaurantRow restaurantRow = new RestaurantRow();
					restaurantRow.setDateFromText(transport.getTitle());
					restaurantRow.setDayFromDates(tripDate, TimeFormatUtil.parseDate(
							transport.getTitle(), timePattern));
					AirRoute airRoute = (AirRoute) transport;
					restaurantRow.setAirRoute(airRoute);
					items.add(restaurantRow);
				} else if (transport instanceof SubwayTicket) {
					RoutePlanEndItem routePlanEndItem = new RoutePlanEndItem();
					routePlanEndItem.setDateFromText(transport.getTitle());
					routePlanEndItem.setDayFromDates(tripDate,
							TimeFormatUtil.parseDate(transport.getTitle(), timePattern));
					SubwayTicket subwayTicket = (SubwayTicket) transport;
					routePlanEndItem.setSubwayTicket(subwayTicket);
					items.add(routePlanEndItem);
				} else if (transport instanceof FlightTicket) {
					RoutePlanItem routePlanItem = new RoutePlanItem();
					routePlanItem.setDateFromText(transport.getTitle());
					routePlanItem.setDayFromDates(tripDate,
							TimeFormatUtil.parseDate(transport.getTitle(), timePattern));
					FlightTicket flightTicket = (FlightTicket) transport;
					routePlanItem.setFlightTicket(flightTicket);
					items.add(routePlanItem);
				}
			}

			// After the loop, transport holds the last element, so whether a note is added depends
			// only on the final transport.
			if (transport != null && transport instanceof Vehicle) {
				// Insert note
				NoteItem noteItem = new NoteItem();
				// Only subway and flight tickets supply the note's text and arrival date; any
				// other Vehicle gets a note with just its date and day set.
				if (transport instanceof SubwayTicket) {
					noteItem.setText(((SubwayTicket) transport).getTerminal());
					noteItem.setDateText(((SubwayTicket) transport)
							.getArrivalDate());
				} else if (transport instanceof FlightTicket) {
					noteItem.setText(((FlightTicket) transport)
							.getTerminalAndGate());
					noteItem.setDateText(((FlightTicket) transport)
							.getArrivalDate());
				}
				// The note takes its date and day from the last transport's title, computed the
				// same way as that transport's own row.
				noteItem.setDateFromText(transport.getTitle());
				noteItem.setDayFromDates(tripDate,
						TimeFormatUtil.parseDate(transport.getTitle(), timePattern));
				items.add(noteItem);
			}

		}

		return items;
	}

	/**
	 * Each bulk parser maps one array element to one item using the same helper as the route path.
	 * An element missing a required key throws for the whole array, and a null array throws
	 * NullPointerException at length().
	 */
	public static List<FlightTicket> parseFlights(JSONArray jsonArray)
			throws JSONException {
		List<FlightTicket> items = new ArrayList<FlightTicket>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			items.add(parseFlight(jsonObject));
		}
		return items;
	}

	public static List<SubwayTicket> parseTrains(JSONArray jsonArray)
			throws JSONException {
		List<SubwayTicket> items = new ArrayList<SubwayTicket>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			items.add(parseTrain(jsonObject));
		}
		return items;
	}

	public static List<CoachTicket> parseSceneries(JSONArray jsonArray)
			throws JSONException {
		List<CoachTicket> items = new ArrayList<CoachTicket>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			items.add(parseScenery(jsonObject));
		}
		return items;
	}

	public static List<TrainTicket> parseHotels(JSONArray jsonArray)
			throws JSONException {
		List<TrainTicket> items = new ArrayList<TrainTicket>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			items.add(parseHotel(jsonObject));
		}
		return items;
	}

	public static List<AirRoute> parseRestaurants(JSONArray jsonArray)
			throws JSONException {
		List<AirRoute> items = new ArrayList<AirRoute>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			items.add(parseRestaurant(jsonObject));
		}
		return items;
	}

	/**
	 * A bounds-checked lookup that returns null for an index below zero, or at or past the end,
	 * instead of throwing.
	 */
	private static Transport itemAt(List<Transport> transports, int index) {
		if (index < transports.size() && index > -1) {
			return transports.get(index);
		}
		return null;
	}

	/**
	 * A shared pattern, passed together with each transport title to TimeFormatUtil.parseDate when
	 * a row's day is computed.
	 */
	private static String timePattern = "yyyyMMddhhmmss";

	private static Transport parseRouteItem(JSONObject jsonObject)
			throws JSONException {
		Transport item = null;

		// Keys are checked in a fixed order and the first one present wins, so an object carrying
		// both "scenery" and "hotel" becomes a CoachTicket. Null is returned when none match.
		if (jsonObject.has("scenery")) {
			item = parseScenery(jsonObject.getJSONObject("scenery"));
		} else if (jsonObject.has("hotel")) {
			item = parseHotel(jsonObject.getJSONObject("hotel"));
		} else if (jsonObject.has("restaurant")) {
			item = parseRestaurant(jsonObject.getJSONObject("restaurant"));
		} else if (jsonObject.has("traffic")) {
			item = parseTraffic(jsonObject.getJSONObject("traffic"));
		}

		return item;
	}

	private static CityBean parseCity(JSONObject jsonObject)
			throws JSONException {
		CityBean city = new CityBean();
		// Both "id" and "city" are required; if either is missing, JSONException is thrown.
		city.setCityid(jsonObject.getString("id"));
		city.setCity(jsonObject.getString("city"));
		return city;
	}

	private static CoachTicket parseScenery(JSONObject jsonObject)
			throws JSONException {
		// parseScenery, parseHotel and parseRestaurant read the same core keys into the same
		// setters. They differ in the model class, in which setter takes "id", and in their extra
		// counts: "wantcnt", "wentcnt" and "landmark" here, "modify" for hotels, and none for
		// restaurants.
		CoachTicket transport = new CoachTicket();

		transport.setRemark(jsonObject.getString("uniqueid"));
		transport.setOperator(jsonObject.getString("id"));
		transport.setDepartureDate(jsonObject.getString("starttime"));
		transport.setArrivalDate(jsonObject.getString("endtime"));
		// org.json getInt accepts a number or a numeric string, truncates any fraction, and throws
		// otherwise.
		transport.setDurationMinutes(jsonObject.getInt("interval"));
		transport.setFromCity(parseCity(jsonObject.getJSONObject("city")));
		transport.setPrice(jsonObject.getDouble("latitude"));
		transport.setServiceFee(jsonObject.getDouble("longitude"));
		transport.setSeatClass(jsonObject.getString("name"));
		transport.setStopCount(jsonObject.getInt("level"));
		transport.setMileage(jsonObject.getDouble("price"));
		transport.setRating(jsonObject.getDouble("grade"));
		transport.setNote(jsonObject.getString("image"));
		transport.setPlatform(jsonObject.getString("url"));
		transport.setSeatCount(jsonObject.getInt("wantcnt"));
		transport.setCarriageNumber(jsonObject.getInt("wentcnt"));
		// org.json getBoolean accepts a JSON boolean or the strings "true" and "false" in any
		// case, and throws for anything else, such as 0 or 1.
		transport.setDirect(jsonObject.getBoolean("landmark"));

		return transport;
	}

	private static TrainTicket parseHotel(JSONObject jsonObject)
			throws JSONException {
		TrainTicket transport = new TrainTicket();

		transport.setRemark(jsonObject.getString("uniqueid"));
		transport.setTrainNumber(jsonObject.getString("id"));
		transport.setDepartureDate(jsonObject.getString("starttime"));
		transport.setArrivalDate(jsonObject.getString("endtime"));
		transport.setDurationMinutes(jsonObject.getInt("interval"));
		transport.setFromCity(parseCity(jsonObject.getJSONObject("city")));
		transport.setPrice(jsonObject.getDouble("latitude"));
		transport.setServiceFee(jsonObject.getDouble("longitude"));
		transport.setSeatClass(jsonObject.getString("name"));
		transport.setStopCount(jsonObject.getInt("level"));
		transport.setMileage(jsonObject.getDouble("price"));
		transport.setRating(jsonObject.getDouble("grade"));
		transport.setNote(jsonObject.getString("image"));
		transport.setPlatform(jsonObject.getString("url"));
		transport.setSeatCount(jsonObject.getInt("modify"));

		return transport;
	}

	private static AirRoute parseRestaurant(JSONObject jsonObject)
			throws JSONException {
		AirRoute transport = new AirRoute();

		transport.setRemark(jsonObject.getString("uniqueid"));
		transport.setFlightNumber(jsonObject.getString("id"));
		transport.setDepartureDate(jsonObject.getString("starttime"));
		transport.setArrivalDate(jsonObject.getString("endtime"));
		transport.setDurationMinutes(jsonObject.getInt("interval"));
		transport.setFromCity(parseCity(jsonObject.getJSONObject("city")));
		transport.setPrice(jsonObject.getDouble("latitude"));
		transport.setServiceFee(jsonObject.getDouble("longitude"));
		transport.setSeatClass(jsonObject.getString("name"));
		transport.setStopCount(jsonObject.getInt("level"));
		transport.setMileage(jsonObject.getDouble("price"));
		transport.setRating(jsonObject.getDouble("grade"));
		transport.setNote(jsonObject.getString("image"));
		transport.setPlatform(jsonObject.getString("url"));

		return transport;
	}

	private static Vehicle parseTraffic(JSONObject jsonObject)
			throws JSONException {
		Vehicle item = null;

		// The same first-match rule as parseRouteItem applies, with null returned when the traffic
		// object has none of the four keys.
		if (jsonObject.has("flight")) {
			item = parseFlight(jsonObject.getJSONObject("flight"));
		} else if (jsonObject.has("train")) {
			item = parseTrain(jsonObject.getJSONObject("train"));
		} else if (jsonObject.has("car")) {
			item = parseCar(jsonObject.getJSONObject("car"));
		} else if (jsonObject.has("taxi")) {
			item = parseTaxi(jsonObject.getJSONObject("taxi"));
		}

		return item;
	}

	private static FlightTicket parseFlight(JSONObject jsonObject)
			throws JSONException {
		FlightTicket transport = new FlightTicket();
		// Both city objects, "startcity" and "endcity", must be present, as must every other key
		// read here; only "isback" is optional.
		transport.setRemark(jsonObject.getString("uniqueid"));
		transport.setAirline(jsonObject.getString("id"));
		transport.setDepartureAirport(jsonObject.getString("company")); 
		transport.setArrivalAirport(jsonObject.getString("number"));
		transport.setFromCity(parseCity(jsonObject.getJSONObject("startcity")));
		transport.setDepartureTime(jsonObject.getString("startairport"));
		transport.setArrivalTime(jsonObject.getString("startterminal"));
		transport.setPrice(jsonObject.getDouble("startlatitude"));
		transport.setTax(jsonObject.getDouble("startlongitude"));
		transport.setDepartureDate(jsonObject.getString("starttime"));
		transport.setToCity(parseCity(jsonObject.getJSONObject("endcity")));
		transport.setTerminal(jsonObject.getString("endairport"));
		transport.setGate(jsonObject.getString("endterminal"));
		transport.setDistance(jsonObject.getDouble("endlatitude"));
		transport.setDuration(jsonObject.getDouble("endlongitude"));
		transport.setArrivalDate(jsonObject.getString("endtime"));
		transport.setFlightMinutes(jsonObject.getInt("interval"));
		transport.setStopCount(jsonObject.getInt("distance"));
		transport.setMileage(jsonObject.getDouble("price"));
		transport.setRating(jsonObject.getDouble("grade"));
		transport.setSeatClass(jsonObject.getString("url"));
		// An "isback" of 1 sets direct to true and any other number sets it to false; when the key
		// is absent, the model keeps its default.
		if (jsonObject.has("isback")){
			transport.setDirect(jsonObject.getInt("isback") == 1);
		}
		return transport;
	}

	private static SubwayTicket parseTrain(JSONObject jsonObject)
			throws JSONException {
		SubwayTicket transport = new SubwayTicket();
		// Trains follow the flight layout with station keys instead of airport and terminal keys,
		// and read no "grade".
		transport.setRemark(jsonObject.getString("uniqueid"));
		transport.setLineName(jsonObject.getString("id"));
		transport.setOriginStation(jsonObject.getString("number"));
		transport.setFromCity(parseCity(jsonObject.getJSONObject("startcity")));
		transport.setDepartureStation(jsonObject.getString("startstation"));
		transport.setFare(jsonObject.getDouble("startlatitude"));
		transport.setDuration(jsonObject.getDouble("startlongitude"));
		transport.setTravelDate(jsonObject.getString("starttime"));
		transport.setToCity(parseCity(jsonObject.getJSONObject("endcity")));
		transport.setTerminal(jsonObject.getString("endstation"));
		transport.setDistance(jsonObject.getDouble("endlatitude"));
		transport.setAverageSpeed(jsonObject.getDouble("endlongitude"));
		transport.setArrivalDate(jsonObject.getString("endtime"));
		transport.setDurationMinutes(jsonObject.getInt("interval"));
		transport.setStopCount(jsonObject.getInt("distance"));
		transport.setMileage(jsonObject.getDouble("price"));
		transport.setSeatClass(jsonObject.getString("url"));
		// This is the same optional "isback" rule as for flights: 1 means direct, and absence
		// keeps the default.
		if (jsonObject.has("isback")){
			transport.setDirect(jsonObject.getInt("isback") == 1);
		}
		return transport;
	}

	private static BusTicket parseCar(JSONObject jsonObject)
			throws JSONException {
		BusTicket transport = new BusTicket();

		// parseCar and parseTaxi read identical keys into identical setters and differ only in
		// whether a BusTicket or a ShipTicket is built.
		transport.setRemark(jsonObject.getString("uniqueid"));
		transport.setBoardingPoint(jsonObject.getString("id"));
		transport.setFromCity(parseCity(jsonObject.getJSONObject("startcity")));
		transport.setDepartureTime(jsonObject.getString("startaddress"));
		transport.setPrice(jsonObject.getDouble("startlatitude"));
		transport.setServiceFee(jsonObject.getDouble("startlongitude"));
		transport.setStationCode(jsonObject.getString("starttime"));
		transport.setToCity(parseCity(jsonObject.getJSONObject("endcity")));
		transport.setArrivalTime(jsonObject.getString("endaddress"));
		transport.setDistance(jsonObject.getDouble("endlatitude"));
		transport.setDuration(jsonObject.getDouble("endlongitude"));
		transport.setNote(jsonObject.getString("endtime"));
		// Here "interval" and "distance" must be numbers or numeric strings, or getInt throws and
		// fails the whole route.
		transport.setSeatCount(jsonObject.getInt("interval"));
		transport.setStopCount(jsonObject.getInt("distance"));
		transport.setRating(jsonObject.getDouble("price"));

		return transport;
	}

	private static ShipTicket parseTaxi(JSONObject jsonObject)
			throws JSONException {
		ShipTicket transport = new ShipTicket();

		// Like every helper here, this one has no catch, so any JSONException from a missing or
		// mistyped key propagates to the public caller.
		transport.setRemark(jsonObject.getString("uniqueid"));
		transport.setBoardingPoint(jsonObject.getString("id"));
		transport.setFromCity(parseCity(jsonObject.getJSONObject("startcity")));
		transport.setDepartureTime(jsonObject.getString("startaddress"));
		transport.setPrice(jsonObject.getDouble("startlatitude"));
		transport.setServiceFee(jsonObject.getDouble("startlongitude"));
		transport.setStationCode(jsonObject.getString("starttime"));
		transport.setToCity(parseCity(jsonObject.getJSONObject("endcity")));
		transport.setArrivalTime(jsonObject.getString("endaddress"));
		transport.setDistance(jsonObject.getDouble("endlatitude"));
		transport.setDuration(jsonObject.getDouble("endlongitude"));
		transport.setNote(jsonObject.getString("endtime"));
		transport.setSeatCount(jsonObject.getInt("interval"));
		transport.setStopCount(jsonObject.getInt("distance"));
		transport.setRating(jsonObject.getDouble("price"));

		return transport;
	}
}
