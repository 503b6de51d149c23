/*
 * Holds the data of one flight leg as string fields and can produce a copy trimmed to a caller's
 * chosen fields. copyReturnFields builds a new segment that always keeps leg_no and copies each
 * other field only when selectAll is set or its exact name is in the target list. FIELDS names the
 * twenty fields that copyReturnFields can select, in the same order it tests them, so callers can
 * check or build a selection against it. Every value is a string stored without validation, and
 * any field that is not set stays null.
 */
package com.obvonia.ssbd.common.util.bcbp;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class FlightSegment implements Serializable {

	/**
	 * A fixed id keeps serialized segments compatible across builds, and changing it breaks
	 * deserialization of earlier stored forms.
	 */
	private static final long serialVersionUID = 7857401445314278224L;

	/**
	 * leg_no is the only value the constructor takes, and it is carried into every copy whatever
	 * the field selection.
	 */
	private String leg_no;

	private String oper_crr_pnr_code;
	private String from_airport_code;
	private String to_airport_code;
	private String oper_crr_des;
	private String flight_no;
	private String flight_date;
	private String compt_code;

	private String seat_no;
	private String check_in_seq_no;
	private String pax_status;

	private String airline_num_code;
	private String doc_no;
	private String selectee_ind;
	private String intl_doc_verif;
	private String market_crr_des;
	private String freq_flyer_airline_des;
	private String freq_flyer_no;
	private String id_ad_ind;
	private String free_bag_allow;
	private String for_indiv_airline_use;

	/**
	 * All fields except leg_no start null, so a new segment reports nothing until its setters are
	 * called.
	 */
	public FlightSegment(String leg_no) {
		this.leg_no = leg_no;
	}

	/**
	 * Passing selectAll true copies all twenty fields and never reads targetFields, which may then
	 * be null. With selectAll false, a null list throws NullPointerException at the first contains
	 * call. For example, with selectAll false and targetFields ["seat_no", "flight_no"], the copy
	 * holds leg_no, flight_no and seat_no, and the other eighteen fields stay null.
	 */
	public FlightSegment copyReturnFields(boolean selectAll, List<String> targetFields) {
		// The copy starts from the constructor, so leg_no is set before any selection, and every
		// unselected field is left at its null default.
		FlightSegment inst = new FlightSegment(this.leg_no);
		
		// contains matches names by equals, so matching is exact and case-sensitive. Unknown names
		// are ignored, and a name listed twice has the same effect as listing it once.
		if((selectAll)||(targetFields.contains("oper_crr_pnr_code"))) {
			inst.setOper_crr_pnr_code(this.oper_crr_pnr_code);
		}
		if((selectAll)||(targetFields.contains("from_airport_code"))) {
			inst.setFrom_airport_code(this.from_airport_code);
		}
		if((selectAll)||(targetFields.contains("to_airport_code"))) {
			inst.setTo_airport_code(this.to_airport_code);
		}
		if((selectAll)||(targetFields.contains("oper_crr_des"))) {
			inst.setOper_crr_des(this.oper_crr_des);
		}
		if((selectAll)||(targetFields.contains("flight_no"))) {
			inst.setFlight_no(this.flight_no);
		}
		if((selectAll)||(targetFields.contains("flight_date"))) {
			inst.setFlight_date(this.flight_date);
		}
		if((selectAll)||(targetFields.contains("compt_code"))) {
			inst.setCompt_code(this.compt_code);
		}
		if((selectAll)||(targetFields.contains("seat_no"))) {
			inst.setSeat_no(this.seat_no);
		}
		if((selectAll)||(targetFields.contains("check_in_seq_no"))) {
			inst.setCheck_in_seq_no(this.check_in_seq_no);
		}
		if((selectAll)||(targetFields.contains("pax_status"))) {
			inst.setPax_status(this.pax_status);
		}
		if((selectAll)||(targetFields.contains("airline_num_code"))) {
			inst.setAirline_num_code(this.airline_num_code);
		}
		if((selectAll)||(targetFields.contains("doc_no"))) {
			inst.setDoc_no(this.doc_no);
		}
		if((selectAll)||(targetFields.contains("selectee_ind"))) {
			inst.setSelectee_ind(this.selectee_ind);
		}
		if((selectAll)||(targetFields.contains("intl_doc_verif"))) {
			inst.setIntl_doc_verif(this.intl_doc_verif);
		}
		if((selectAll)||(targetFields.contains("market_crr_des"))) {
			inst.setMarket_crr_des(this.market_crr_des);
		}
		if((selectAll)||(targetFields.contains("freq_flyer_airline_des"))) {
			inst.setFreq_flyer_airline_des(this.freq_flyer_airline_des);
		}
		if((selectAll)||(targetFields.contains("freq_flyer_no"))) {
			inst.setFreq_flyer_no(this.freq_flyer_no);
		}
		if((selectAll)||(targetFields.contains("id_ad_ind"))) {
			inst.setId_ad_ind(this.id_ad_ind);
		}
		if((selectAll)||(targetFields.contains("free_bag_allow"))) {
			inst.setFree_bag_allow(this.free_bag_allow);
		}
		if((selectAll)||(targetFields.contains("for_indiv_airline_use"))) {
			inst.setFor_indiv_airline_use(this.for_indiv_airline_use);
		}
		// Strings are immutable, so sharing the same string objects between the original and the
		// copy lets neither one change the other.
		return inst;
	}
	
	/**
	 * Passing FIELDS with selectAll false selects the same fields as selectAll true. Arrays.asList
	 * returns a fixed-size list, so add or remove throws UnsupportedOperationException, while set
	 * can still replace an entry. A field added to the class must be named both here and in
	 * copyReturnFields, or callers checking against this list will not match the fields that
	 * actually get copied.
	 */
	public static List<String> FIELDS = Arrays.asList(
			"oper_crr_pnr_code",
			"from_airport_code",
			"to_airport_code",
			"oper_crr_des",
			"flight_no",
			"flight_date",
			"compt_code",

			"seat_no",
			"check_in_seq_no",
			"pax_status",

			"airline_num_code",
			"doc_no",
			"selectee_ind",
			"intl_doc_verif",
			"market_crr_des",
			"freq_flyer_airline_des",
			"freq_flyer_no",
			"id_ad_ind",
			"free_bag_allow",
			"for_indiv_airline_use");
	
	
	public String getLeg_no() {
		return leg_no;
	}

	public void setLeg_no(String leg_no) {
		this.leg_no = leg_no;
	}

	public String getOper_crr_pnr_code() {
		return oper_crr_pnr_code;
	}

	public void setOper_crr_pnr_code(String oper_crr_pnr_code) {
		this.oper_crr_pnr_code = oper_crr_pnr_code;
	}

	public String getFrom_airport_code() {
		return from_airport_code;
	}

	public void setFrom_airport_code(String from_airport_code) {
		this.from_airport_code = from_airport_code;
	}

	public String getTo_airport_code() {
		return to_airport_code;
	}

	public void setTo_airport_code(String to_airport_code) {
		this.to_airport_code = to_airport_code;
	}

	public String getOper_crr_des() {
		return oper_crr_des;
	}

	public void setOper_crr_des(String oper_crr_des) {
		this.oper_crr_des = oper_crr_des;
	}

	public String getFlight_no() {
		return flight_no;
	}

	public void setFlight_no(String flight_no) {
		this.flight_no = flight_no;
	}

	public String getFlight_date() {
		return flight_date;
	}

	public void setFlight_date(String flight_date) {
		this.flight_date = flight_date;
	}

	public String getCompt_code() {
		return compt_code;
	}

	public void setCompt_code(String compt_code) {
		this.compt_code = compt_code;
	}

	public String getSeat_no() {
		return seat_no;
	}

	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}

	public String getCheck_in_seq_no() {
		return check_in_seq_no;
	}

	public void setCheck_in_seq_no(String check_in_seq_no) {
		this.check_in_seq_no = check_in_seq_no;
	}

	public String getPax_status() {
		return pax_status;
	}

	public void setPax_status(String pax_status) {
		this.pax_status = pax_status;
	}

	public String getAirline_num_code() {
		return airline_num_code;
	}

	public void setAirline_num_code(String airline_num_code) {
		this.airline_num_code = airline_num_code;
	}

	public String getDoc_no() {
		return doc_no;
	}

	public void setDoc_no(String doc_no) {
		this.doc_no = doc_no;
	}

	public String getSelectee_ind() {
		return selectee_ind;
	}

	public void setSelectee_ind(String selectee_ind) {
		this.selectee_ind = selectee_ind;
	}

	public String getIntl_doc_verif() {
		return intl_doc_verif;
	}

	public void setIntl_doc_verif(String intl_doc_verif) {
		this.intl_doc_verif = intl_doc_verif;
	}

	public String getMarket_crr_des() {
		return market_crr_des;
	}

	public void setMarket_crr_des(String market_crr_des) {
		this.market_crr_des = market_crr_des;
	}

	public String getFreq_flyer_airline_des() {
		return freq_flyer_airline_des;
	}

	public void setFreq_flyer_airline_des(String freq_flyer_airline_des) {
		this.freq_flyer_airline_des = freq_flyer_airline_des;
	}

	public String getFreq_flyer_no() {
		return freq_flyer_no;
	}

	public void setFreq_flyer_no(String freq_flyer_no) {
		this.freq_flyer_no = freq_flyer_no;
	}

	public String getId_ad_ind() {
		return id_ad_ind;
	}

	public void setId_ad_ind(String id_ad_ind) {
		this.id_ad_ind = id_ad_ind;
	}

	public String getFree_bag_allow() {
		return free_bag_allow;
	}

	public void setFree_bag_allow(String free_bag_allow) {
		this.free_bag_allow = free_bag_allow;
	}

	public String getFor_indiv_airline_use() {
		return for_indiv_airline_use;
	}

	public void setFor_indiv_airline_use(String for_indiv_airline_use) {
		this.for_indiv_airline_use = for_indiv_airline_use;
	}

	
}
