/*
 * A serializable bean holding one departing flight's data as plain strings, read and written only
 * through its getter and setter pairs. Setters store values as given, with no parsing, trimming or
 * validation, so a caller that needs a time or a flag must parse it itself. Fields stay null until
 * set, because the class relies on the implicit no-argument constructor.
 */
package com.obvonia.ssbd.common.util.bcbp;

import java.io.Serializable;

public class DepFlights implements Serializable{

	/**
	 * A fixed serialization id keeps stored or transmitted instances readable after recompiling,
	 * and changing it makes earlier serialized forms fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7853803510771093177L;

	private String flight_id_iata_pref;

	private String airline_iata_code;

	private String sch_time;

	private String best_time;

	private String port_of_origin;

	/**
	 * Yes-or-no states such as this one and is_cancelled are kept as strings, so any value,
	 * including null or an empty string, is accepted unchanged.
	 */
	private String is_departed;

	private String is_cancelled;

	private String cancel_time;

	private String active_status;

	public String getFlight_id_iata_pref() {
		return flight_id_iata_pref;
	}

	public void setFlight_id_iata_pref(String flight_id_iata_pref) {
		this.flight_id_iata_pref = flight_id_iata_pref;
	}

	public String getAirline_iata_code() {
		return airline_iata_code;
	}

	public void setAirline_iata_code(String airline_iata_code) {
		this.airline_iata_code = airline_iata_code;
	}

	public String getSch_time() {
		return sch_time;
	}

	public void setSch_time(String sch_time) {
		this.sch_time = sch_time;
	}

	public String getBest_time() {
		return best_time;
	}

	public void setBest_time(String best_time) {
		this.best_time = best_time;
	}

	public String getPort_of_origin() {
		return port_of_origin;
	}

	public void setPort_of_origin(String port_of_origin) {
		this.port_of_origin = port_of_origin;
	}

	public String getIs_departed() {
		return is_departed;
	}

	public void setIs_departed(String is_departed) {
		this.is_departed = is_departed;
	}

	public String getIs_cancelled() {
		return is_cancelled;
	}

	public void setIs_cancelled(String is_cancelled) {
		this.is_cancelled = is_cancelled;
	}

	public String getCancel_time() {
		return cancel_time;
	}

	public void setCancel_time(String cancel_time) {
		this.cancel_time = cancel_time;
	}

	public String getActive_status() {
		return active_status;
	}

	public void setActive_status(String active_status) {
		this.active_status = active_status;
	}

}
