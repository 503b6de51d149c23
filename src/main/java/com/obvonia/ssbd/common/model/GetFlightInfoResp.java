/*
 * Models the reply to a flight-information request in three layers: an outer envelope with
 * function, code, remarks and UniqueId; a FlightResultDataResp payload with passenger names, bag
 * figures and a list of FlightInfoResp legs; and the legs themselves. concreteFlight is the one
 * method with logic. It moves the earliest-departing leg to the front of the payload's leg list,
 * builds a route string from that list, and packs first-leg and last-leg details plus the
 * payload's bag figures into a FlightInfoObj. The payload and leg types are non-static inner
 * classes, so each instance belongs to an enclosing GetFlightInfoResp.
 */
package com.obvonia.ssbd.common.model;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

public class GetFlightInfoResp {

    private String Function;
    private int Code;
    private String Remarks;
    private String UniqueId;
    private FlightResultDataResp ResultData;

    public String getFunction() {
        return Function;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

    public FlightResultDataResp getResultData() {
        return ResultData;
    }

    public void setResultData(FlightResultDataResp resultData) {
        ResultData = resultData;
    }

    /**
     * Payload of the reply. Besides plain accessors it offers concreteFlight, which reads the
     * values of the instance passed as its argument rather than its own fields.
     */
    public class FlightResultDataResp {
        private String GivenName;
        private String MiddleName;
        private String Surname;
        /**
         * Holds the legs in the order received. It is exposed as getFlightInfoList and
         * setFlightInfoList, and concreteFlight reorders it in place.
         */
        private List<FlightInfoResp> FlightInfo;
        private String BagTagNumber;
        private String BagTagPrintTime;
        private double BaggageWeight;
        private String Function;
        private int MaxWeightOfBag;
        private int NoOfInactiveBag;
        private int RemainingTime;

        public String getGivenName() {
            return GivenName;
        }

        public void setGivenName(String givenName) {
            GivenName = givenName;
        }

        public String getMiddleName() {
            return MiddleName;
        }

        public void setMiddleName(String middleName) {
            MiddleName = middleName;
        }

        public String getSurname() {
            return Surname;
        }

        public void setSurname(String surname) {
            Surname = surname;
        }

        public List<FlightInfoResp> getFlightInfoList() {
            return FlightInfo;
        }

        public void setFlightInfoList(List<FlightInfoResp> flightInfoList) {
            FlightInfo = flightInfoList;
        }

        public String getBagTagNumber() {
            return BagTagNumber;
        }

        public void setBagTagNumber(String bagTagNumber) {
            BagTagNumber = bagTagNumber;
        }

        public String getBagTagPrintTime() {
            return BagTagPrintTime;
        }

        public void setBagTagPrintTime(String bagTagPrintTime) {
            BagTagPrintTime = bagTagPrintTime;
        }

        public double getBaggageWeight() {
            return BaggageWeight;
        }

        public void setBaggageWeight(double baggageWeight) {
            BaggageWeight = baggageWeight;
        }

        public String getFunction() {
            return Function;
        }

        public void setFunction(String function) {
            Function = function;
        }

        public int getMaxWeightOfBag() {
            return MaxWeightOfBag;
        }

        public void setMaxWeightOfBag(int maxWeightOfBag) {
            MaxWeightOfBag = maxWeightOfBag;
        }

        public int getNoOfInactiveBag() {
            return NoOfInactiveBag;
        }

        public void setNoOfInactiveBag(int noOfInactiveBag) {
            NoOfInactiveBag = noOfInactiveBag;
        }

        public int getRemainingTime() {
            return RemainingTime;
        }

        public void setRemainingTime(int remainingTime) {
            RemainingTime = remainingTime;
        }

        /**
         * Reads only from resp, which need not be this object. The caller must pass a non-null
         * resp whose leg list is non-null and holds at least one leg. With an empty list the first
         * loop does nothing and the get(0) below throws IndexOutOfBoundsException. A null list
         * throws NullPointerException at size().
         */
        public FlightInfoObj concreteFlight(FlightResultDataResp resp) {

            List<FlightInfoResp> flightInfoList = resp.getFlightInfoList();

            // This is a starting value only. With at least one leg it is replaced at i == 0 before
            // any comparison, so the current time never takes part in the choice.
            LocalDateTime closestDt = LocalDateTime.now();
            // Each leg's DepartureDate and DepartureTime are joined with one space and must match
            // this pattern exactly: four-digit year, then two-digit month, day, hour, minute and
            // second. Otherwise LocalDateTime.parse throws DateTimeParseException, and
            // concreteFlight fails without changing any later legs.
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

            // This loop works on the response's own list. The rotation below reorders that list in
            // place, so callers see the new order afterwards.
            for (int i = 0; i < flightInfoList.size(); i++) {
                if (i == 0) {
                    closestDt = LocalDateTime.parse(flightInfoList.get(i).getDepartureDate() + " " + flightInfoList.get(i).getDepartureTime(), dateTimeFormatter);
                } else {
                    LocalDateTime currentDt = LocalDateTime.parse(flightInfoList.get(i).getDepartureDate() + " " + flightInfoList.get(i).getDepartureTime(), dateTimeFormatter);
                    // isBefore is strict, so a leg departing at the same moment as the current
                    // front leg stays where it is. Example with times on one day: legs A 10:00, B
                    // 08:00, C 09:00. At i = 1, B is earlier, so the sublist [A, B] rotates to [B,
                    // A] and closestDt becomes 08:00. At i = 2, C is later, so the list ends as
                    // [B, A, C]. Only the earliest leg is moved; the others are not sorted.
                    if (currentDt.isBefore(closestDt)) {
                        // Whenever leg i departs earlier than every leg seen so far, it moves to
                        // index 0 and the legs before it shift one place on, keeping their order.
                        // closestDt then holds its time.
                        Collections.rotate(flightInfoList.subList(0, i + 1), 1);
                        closestDt = currentDt;
                    }
                }
            }

            // The route is the first leg's departure code followed by every leg's arrival code in
            // list order, each after " - ". For a leg from P to Q followed by a leg from Q to R,
            // it is "P - Q - R".
            StringBuilder route = new StringBuilder();
            route.append(flightInfoList.get(0).getDepartureAirportCode());

            for (int i = 0; i < flightInfoList.size(); i++) {
                route.append(" - ");
                route.append(flightInfoList.get(i).getArrivalAirportCode());
            }

            // Origin, departure date and time, flight number and TimeBeforeDeparture come from the
            // leg now at index 0. Destination code, arrival airport name and arrival time come
            // from the last leg in list order, which after the reordering need not be the
            // latest-arriving leg. MaxWeightOfBag, NoOfInactiveBag, BaggageWeight and
            // BagTagPrintTime come from resp, and the thirteenth argument is always the literal
            // true.
            return new FlightInfoObj(flightInfoList.get(0).getDepartureAirportCode(), flightInfoList.get(flightInfoList.size() - 1).getArrivalAirportCode(),
                            flightInfoList.get(0).getDepartureDate(), flightInfoList.get(0).getDepartureTime(), flightInfoList.get(0).getFlightNumber(),
                            resp.getMaxWeightOfBag(), resp.getNoOfInactiveBag(), flightInfoList.get(0).getTimeBeforeDeparture(),
                            flightInfoList.get(flightInfoList.size() - 1).getArrivalAirportName(), flightInfoList.get(flightInfoList.size() - 1).getArrivalTime(),
                            resp.getBaggageWeight(), resp.getBagTagPrintTime(), true, route.toString());
        }
    }

    /**
     * One leg of the journey, with dates and times kept as strings. concreteFlight parses only
     * DepartureDate and DepartureTime and takes the codes, flight number, TimeBeforeDeparture,
     * arrival name and arrival time as they are.
     */
    public class FlightInfoResp {

        private String DepartureAirportCode;
        private String ArrivalAirportCode;
        private String DepartureDate;
        private String DepartureTime;
        private String FlightNumber;
        private int TimeBeforeDeparture;
        private String ArrivalAirportName;
        private String ArrivalDate;
        private String ArrivalTime;

        public String getDepartureAirportCode() {
            return DepartureAirportCode;
        }

        public void setDepartureAirportCode(String departureAirportCode) {
            DepartureAirportCode = departureAirportCode;
        }

        public String getArrivalAirportCode() {
            return ArrivalAirportCode;
        }

        public void setArrivalAirportCode(String arrivalAirportCode) {
            ArrivalAirportCode = arrivalAirportCode;
        }

        public String getDepartureDate() {
            return DepartureDate;
        }

        public void setDepartureDate(String departureDate) {
            DepartureDate = departureDate;
        }

        public String getDepartureTime() {
            return DepartureTime;
        }

        public void setDepartureTime(String departureTime) {
            DepartureTime = departureTime;
        }

        public String getFlightNumber() {
            return FlightNumber;
        }

        public void setFlightNumber(String flightNumber) {
            FlightNumber = flightNumber;
        }

        public int getTimeBeforeDeparture() {
            return TimeBeforeDeparture;
        }

        public void setTimeBeforeDeparture(int timeBeforeDeparture) {
            TimeBeforeDeparture = timeBeforeDeparture;
        }

        public String getArrivalAirportName() {
            return ArrivalAirportName;
        }

        public void setArrivalAirportName(String arrivalAirportName) {
            ArrivalAirportName = arrivalAirportName;
        }

        public String getArrivalDate() {
            return ArrivalDate;
        }

        public void setArrivalDate(String arrivalDate) {
            ArrivalDate = arrivalDate;
        }

        public String getArrivalTime() {
            return ArrivalTime;
        }

        public void setArrivalTime(String arrivalTime) {
            ArrivalTime = arrivalTime;
        }
    }
}
