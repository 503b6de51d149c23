/*
 * Turns a fixed-width boarding pass barcode string into a BoardingPass, then picks the records
 * that later checks will use. decode first checks the string length. It then runs either a one-leg
 * parse of the mandatory fields or a full parse that walks every leg, the optional blocks sized by
 * hex length fields, and a trailing security section. After parsing it range-checks day-of-year
 * values and picks the flight segment for validation. Each field is described by a BPItem that
 * gives its width and pattern. parseStr cuts that width at a running cursor, trims it and checks
 * it against the pattern. Callers then use selectDepFlightsForBP and then selectAirlinesForBP; the
 * airline choice depends on whether a dep_flights record was set first.
 */
package com.obvonia.ssbd.common.util.bcbp;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * All field descriptors are instance fields of one engine. The full parse rewrites the size of two
 * of them while decoding, so an engine carries that state from one decode to the next.
 */
public class BPDecodeEngine {

	/**
	 * Stored on the result through setDecode_mode, so a caller can tell which parse built it; the
	 * simple parse leaves every optional field unset.
	 */
	public final static String DECODE_MODE_FULL_VERSION = "F";
	public final static String DECODE_MODE_SIMPLE_VERSION = "S";

	// -----------------
	// Messages
	// -----------------
	private final String MSG_E101_EMPTY_ERR = "E101 - Barcode String is empty.";
	/**
	 * The 60 and 600 limits are hard-coded again in validateBarcodeLength; these texts only
	 * describe them, so changing a limit means changing both places.
	 */
	private final String MSG_E102_MIN_LENGTH_ERR = "E102 - Length of the barcode string < 60.";
	private final String MSG_E103_MAX_LENGTH_ERR = "E103 - Length of the barcode string > 600.";
	/**
	 * The {n} slots are MessageFormat placeholders filled by formatMsg. E2xx is raised when a
	 * field runs past the end of the string, and E3xx when a trimmed value fails its regex; the
	 * "MULTI" forms add the leg number.
	 */
	private final String MSG_E201_UNIQUE_LEG_SIZE_ERR = "E201 - The size of barcode is invalid, \"{0}\" cannot be parsed.";
	private final String MSG_E202_MULTI_LEG_SIZE_ERR = "E202 - The size of barcode is invalid, \"{0}\" #{1} cannot be parsed.";
	private final String MSG_E301_UNIQUE_LEG_FORMAT_ERR = "E301 - The format of \"{0}\" does not match pattern \"{1}\". (Value: {2})";
	private final String MSG_E302_MULTI_LEG_FORMAT_ERR = "E302 - The format of \"{0}\" #{1} does not match pattern \"{2}\". (Value: {3})";
	/**
	 * Raised by validateBPValue only after parsing has finished.
	 */
	private final String MSG_E401_BP_ISSUE_DATE_OUT_OF_RANGE = "E401 - The day part of \"Date of Issue of Boarding Pass\" must be from 1 to 366. (Value: {0})";
	private final String MSG_E402_FLIGHT_DATE_OUT_OF_RANGE = "E402 - The \"Date of Flight\" #{0} must be from 1 to 366. (Value: {1})";

	/**
	 * Each DataPattern pairs a display name, quoted in E301/E302 messages, with a regex that
	 * checkFormat matches against the whole trimmed value through String.matches.
	 */
	private final DataPattern PATTERN_FULL = new DataPattern("Alpha-Numerical", "\\p{ASCII}*");
	private final DataPattern PATTERN_NUM = new DataPattern("Numerical", "\\d*");
	private final DataPattern PATTERN_ALPHA = new DataPattern("Alphabetical", "[A-Z]*");
	/**
	 * Requires exactly two uppercase hex digits, so a value such as "1c", or one that trims to a
	 * single character, fails with E301/E302.
	 */
	private final DataPattern PATTERN_HEX_NUM = new DataPattern("From 00 to FF", "[0-9A-F]{2}");// 0-9,A-F

	private final DataPattern PATTERN_FORMAT_CODE = new DataPattern("M", "M");
	/**
	 * The leg count is a single digit from 1 to 4; fullParse uses it as its loop bound.
	 */
	private final DataPattern PATTERN_TOTAL_LEG_NO = new DataPattern("From 1 to 4", "[1-4]");
	/**
	 * Accepts up to four digits followed by an optional letter, e.g. "0123A"; trailing padding is
	 * trimmed before matching, so "123  " is checked as "123".
	 */
	private final DataPattern PATTERN_FLIGHT_NO = new DataPattern("NNNN[a] (N: Numerical, a: Alphabetical)",
			"\\d{0,4}[A-Z]?");
	private final DataPattern PATTERN_CHECK_IN_SEQ_NO = new DataPattern(
			"NNNN[f] (N: Numerical, f: Alpha-Numerical)", "\\d{0,4}\\p{ASCII}?");

	// Optional
	private final DataPattern PATTERN_VERSION_NO_BEGIN = new DataPattern(">", "\\>?");
	private final DataPattern PATTERN_SECURITY_DATA_BEGIN = new DataPattern("^", "\\^?");

	// -----
	// BPItem
	// [1]Label [2]Max Size [3]Pattern
	// -----
	// Unique Mandatory
	private final BPItem ITEM_FORMAT_CODE = new BPItem("Format Code", 1, PATTERN_FORMAT_CODE);
	/**
	 * Together the four unique mandatory items take 1 + 1 + 20 + 1 = 23 characters at the start of
	 * the string.
	 */
	private final BPItem ITEM_TOTAL_LEG_NO = new BPItem("Number of Legs Encoded", 1, PATTERN_TOTAL_LEG_NO);
	private final BPItem ITEM_PAX_NAME = new BPItem("Passenger Name", 20, PATTERN_FULL);
	private final BPItem ITEM_E_TICKET_IND = new BPItem("Electronic Ticket Indicator", 1, PATTERN_FULL);

	// Repeat Mandatory
	private final BPItem ITEM_OPER_CRR_PNR_CODE = new BPItem("Operating carrier PNR Code", 7, PATTERN_FULL);
	private final BPItem ITEM_FROM_AIRPORT_CODE = new BPItem("From City Airport Code", 3, PATTERN_ALPHA);
	private final BPItem ITEM_TO_AIRPORT_CODE = new BPItem("To City Airport Code", 3, PATTERN_ALPHA);
	private final BPItem ITEM_OPER_CRR_DES = new BPItem("Operating carrier Designator", 3, PATTERN_FULL);
	private final BPItem ITEM_FLIGHT_NO = new BPItem("Flight Number", 5, PATTERN_FLIGHT_NO);
	private final BPItem ITEM_FLIGHT_DATE = new BPItem("Date of Flight", 3, PATTERN_NUM);
	private final BPItem ITEM_COMPT_CODE = new BPItem("Compartment Code", 1, PATTERN_ALPHA);
	private final BPItem ITEM_SEAT_NO = new BPItem("Seat Number", 4, PATTERN_FULL);
	private final BPItem ITEM_CHECK_IN_SEQ_NO = new BPItem("Check-In Sequence Number", 5, PATTERN_CHECK_IN_SEQ_NO);
	private final BPItem ITEM_PAX_STATUS = new BPItem("Passenger Status", 1, PATTERN_FULL);

	// Unique Optional
	private final BPItem ITEM_VAR_FIELD_SIZE = new BPItem("Field size of variable size field", 2, PATTERN_HEX_NUM);
	private final BPItem ITEM_VERSION_NO_BEGIN = new BPItem("Beginning of version number", 1, PATTERN_VERSION_NO_BEGIN);
	private final BPItem ITEM_VERSION_NO = new BPItem("Version number", 1, PATTERN_FULL);
	private final BPItem ITEM_UNIQUE_STRUCT_FIELD_SIZE = new BPItem("Field size of following structured message - unique",
			2, PATTERN_HEX_NUM);
	/**
	 * Read only for leg 1, and only while the declared unique block still has room.
	 */
	private final BPItem ITEM_PAX_DESC = new BPItem("Passenger Descriprtion", 1, PATTERN_FULL);
	private final BPItem ITEM_CHECK_IN_SRC = new BPItem("Source of check-in", 1, PATTERN_FULL);
	private final BPItem ITEM_BP_ISSUE_SRC = new BPItem("Source of Boarding Pass Issuance", 1, PATTERN_FULL);
	private final BPItem ITEM_BP_ISSUE_DATE = new BPItem("Date of Issue of Boarding Pass", 4, PATTERN_NUM);
	private final BPItem ITEM_DOC_TYPE = new BPItem("Document Type", 1, PATTERN_FULL);
	private final BPItem ITEM_BP_ISSUE_AIRLINE_DES = new BPItem("Airline Designator of boarding pass issuer", 3,
			PATTERN_FULL);
	private final BPItem ITEM_BAG_TAG_NO = new BPItem("Baggage Tag Licence Plate Number(s)", 13, PATTERN_FULL);

	// Repeat Optional
	private final BPItem ITEM_REPEAT_STRUCT_FIELD_SIZE = new BPItem("Field size of following structured message - repeated",
			2, PATTERN_HEX_NUM);
	/**
	 * Read for every leg while the declared repeated block still has room.
	 */
	private final BPItem ITEM_AIRLINE_NUM_CODE = new BPItem("Airline Numeric Code", 3, PATTERN_NUM);
	private final BPItem ITEM_DOC_NO = new BPItem("Document Form/Serial Number", 10, PATTERN_FULL);
	private final BPItem ITEM_SELECTEE_IND = new BPItem("Selectee indicator", 1, PATTERN_FULL);
	private final BPItem ITEM_INTL_DOC_VERIF = new BPItem("International Documentation Verification", 1, PATTERN_FULL);
	private final BPItem ITEM_MARKET_CRR_DES = new BPItem("Marketing carrier designator", 3, PATTERN_FULL);
	private final BPItem ITEM_FREQ_FLYER_AIRLINE_DES = new BPItem("Frequent Flyer Airline Designator", 3, PATTERN_FULL);
	private final BPItem ITEM_FREQ_FLYER_NO = new BPItem("Frequent Flyer Number", 16, PATTERN_FULL);
	private final BPItem ITEM_ID_AD_IND = new BPItem("ID/AD Indicator", 1, PATTERN_FULL);
	private final BPItem ITEM_FREE_BAG_ALLOW = new BPItem("Free Baggage Allowance", 3, PATTERN_FULL);
	/**
	 * It has no fixed size; fullParse sets it before each read to whatever is left of the leg's
	 * variable block.
	 */
	private final BPItem ITEM_FOR_INDIV_AIRLINE_USE = new BPItem("For individual airline use", null, PATTERN_FULL);

	// Security Optional
	private final BPItem ITEM_SECURITY_DATA_BEGIN = new BPItem("Beginning of Security Data", 1, PATTERN_SECURITY_DATA_BEGIN);
	private final BPItem ITEM_SECURITY_DATA_TYPE = new BPItem("Type of Security Data", 1, PATTERN_FULL);
	private final BPItem ITEM_SECURITY_DATA_FIELD_SIZE = new BPItem("Length of Security Data", 2, PATTERN_HEX_NUM);
	/**
	 * Sized from the hex length field just before it is read.
	 */
	private final BPItem ITEM_SECURITY_DATA = new BPItem("Security Data", null, PATTERN_FULL);

	// -----
	// For Barcode Validation
	// -----
	private final String DEFAULT_FROM_AIRPORT_CODE = "HKG";

	// -----
	// Utils
	// -----
	private BPDataUtil bpDataUtil;

	/**
	 * BPDataUtil supplies the flight id and date comparisons used when matching dep_flights
	 * records.
	 */
	public BPDecodeEngine() {
		bpDataUtil = new BPDataUtil();
	}

	/**
	 * Decode Barcode String to BoardingPass object
	 * 
	 * @param fullDecode
	 * @param barcodeString
	 * @return BoardingPass
	 * @throws Exception
	 */
	public BoardingPass decode(String barcodeString, boolean fullDecode)
			throws Exception {

		// The length check runs before any substring so that empty or oversized input is rejected
		// up front. Any exception from parsing or validation propagates, so no partly decoded
		// object is ever returned.
		validateBarcodeLength(barcodeString);

		BoardingPass boardingPass;
		// true runs the multi-leg parse with optional and security data; false reads only the 58
		// mandatory characters of a single leg.
		if (fullDecode) {
			boardingPass = fullParse(barcodeString);
		} else {
			boardingPass = simpleParse(barcodeString);
		}

		validateBPValue(boardingPass);
		// Runs last because both select methods read the flight segment it sets; without it they
		// return without doing anything.
		setFlightSegmentForValidation(boardingPass);

		return boardingPass;
	}

	/**
	 * Select dep_flights for validation
	 * 
	 * @param bp
	 * @param depFlightsPersMap Map with oper_crr_des mapping to a list of DepFlights objects
	 */
	public void selectDepFlightsForBP(BoardingPass bp, Map<String, List<DepFlights>> depFlightsPersMap) {

		// A null boarding pass or map returns silently and leaves any earlier dep_flights choice
		// in place.
		if (bp != null && depFlightsPersMap != null) {

			FlightSegment flightSegment = bp.getFlight_segment_for_validation();

			if (flightSegment != null) {

				// The candidates are already narrowed to the same carrier, flight id and date
				// before the active/not-cancelled choice is made.
				List<DepFlights> matchDepFlights = findMatchDepFlights(flightSegment, depFlightsPersMap);

				// When nothing matches, no dep_flights record is set, so setAirlinesForValidation
				// later falls back to comparing carrier designators.
				if (matchDepFlights != null && !matchDepFlights.isEmpty()) {
					setDepFlightsForValidation(bp, flightSegment, matchDepFlights);
				}
			}
		}
	}

	/**
	 * Select dep_flights for validation
	 * 
	 * @param bp
	 * @param depFlightsArray
	 * @return the selected index of DepFlights object in depFlightsArray
	 */
	public Integer selectDepFlightsForBP(BoardingPass bp, List<DepFlights> depFlightsArray) {

		// Unlike the map overload, this one does no flight or date matching and chooses straight
		// from the given list, returning its index, or null when there is nothing to choose from.
		if (bp != null && depFlightsArray != null && !depFlightsArray.isEmpty()) {

			FlightSegment flightSegment = bp.getFlight_segment_for_validation();

			if (flightSegment != null) {
				return setDepFlightsForValidation(bp, flightSegment, depFlightsArray);
			}
		}

		return null;
	}

	/**
	 * Select airlines for validation
	 * 
	 * @param bp
	 * @param airlinesArray
	 * @return the selected index of Airlines object in airlinesArray
	 */
	public Integer selectAirlinesForBP(BoardingPass bp, List<Airlines> airlinesArray) {

		// For an iata_code match, call selectDepFlightsForBP first; otherwise the choice falls
		// back to the segment's oper_crr_des.
		if (bp != null && airlinesArray != null && !airlinesArray.isEmpty()) {

			FlightSegment flightSegment = bp.getFlight_segment_for_validation();

			if (flightSegment != null) {
				return setAirlinesForValidation(bp, flightSegment, airlinesArray);
			}
		}

		return null;
	}

	private void validateBarcodeLength(String barcodeString) throws Exception {

		// Checked first, so the length() calls below never see null.
		if (barcodeString == null || barcodeString.isEmpty()) {
			throw new Exception(MSG_E101_EMPTY_ERR);
		}

		// The minimum of 60 covers the 23 + 35 = 58 characters simpleParse reads, so simpleParse
		// never raises E201; fullParse can, for later legs or optional blocks.
		if (barcodeString.length() < 60) {
			throw new Exception(MSG_E102_MIN_LENGTH_ERR);
		}

		if (barcodeString.length() > 600) {
			throw new Exception(MSG_E103_MAX_LENGTH_ERR);
		}
	}

	/**
	 * Parses only the mandatory fields, treating the barcode as a single leg
	 * 
	 * @param barcodeString
	 * @return BoardingPass
	 * @throws Exception
	 */
	private BoardingPass simpleParse(String barcodeString) throws Exception {

		// Always builds exactly one segment numbered "1". total_leg_no is stored but not used for
		// looping, and everything after the first leg's mandatory fields is ignored.
		BoardingPass bp = new BoardingPass();
		List<FlightSegment> flightSegmentList = new ArrayList<FlightSegment>();
		FlightSegment fs = new FlightSegment("1");

		// A running cursor. Each step advances by the item's fixed width, not by the trimmed
		// length, so blank or padded fields still use up their full width.
		int startIndex = 0;
		BPItem item;

		item = ITEM_FORMAT_CODE;
		// The three-argument parseStr passes a null leg number, so errors here use the E201/E301
		// forms.
		bp.setFormat_code(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_TOTAL_LEG_NO;
		bp.setTotal_leg_no(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_PAX_NAME;
		bp.setPax_name(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_E_TICKET_IND;
		bp.setE_ticket_ind(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_OPER_CRR_PNR_CODE;
		fs.setOper_crr_pnr_code(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_FROM_AIRPORT_CODE;
		fs.setFrom_airport_code(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_TO_AIRPORT_CODE;
		fs.setTo_airport_code(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_OPER_CRR_DES;
		fs.setOper_crr_des(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_FLIGHT_NO;
		fs.setFlight_no(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_FLIGHT_DATE;
		fs.setFlight_date(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_COMPT_CODE;
		fs.setCompt_code(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_SEAT_NO;
		fs.setSeat_no(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_CHECK_IN_SEQ_NO;
		fs.setCheck_in_seq_no(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_PAX_STATUS;
		fs.setPax_status(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		flightSegmentList.add(fs);
		bp.setFlight_segment_list(flightSegmentList);

		bp.setDecode_mode(DECODE_MODE_SIMPLE_VERSION); 
		return bp;
	}

	/**
	 * <ul>
	 * <li>Parse each field individually, meaning that the parser is based on data field instead of segment field</li>
	 * <li>Each security field is only parsed when the barcode is long enough to hold it</li>
	 * <li>i.e. [total_leg_no] -> [leg_1] -> [leg_2] -> security_data_begin -> security_data_type -> field_size_of_following_security_data -> security_data</li>
	 * </ul>
	 * 
	 * @param barcodeString
	 * @return BoardingPass
	 * @throws Exception
	 */
	private BoardingPass fullParse(String barcodeString) throws Exception {

		// The cursor moves through the header, then each leg's mandatory and optional parts, then
		// the security section. Each optional read is guarded by size counters, so a short
		// declared size stops reading early without error.
		BoardingPass bp = new BoardingPass();
		List<FlightSegment> flightSegmentList = new ArrayList<FlightSegment>();

		int startIndex = 0;
		BPItem item;

		// Unique Mandatory
		item = ITEM_FORMAT_CODE;
		bp.setFormat_code(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_TOTAL_LEG_NO;
		bp.setTotal_leg_no(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_PAX_NAME;
		bp.setPax_name(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		item = ITEM_E_TICKET_IND;
		bp.setE_ticket_ind(parseStr(barcodeString, item, startIndex));
		startIndex += item.getSize();

		// Repeat Mandatory (Multiple Legs)
		int totalLegNo = Integer.parseInt(bp.getTotal_leg_no());

		// The [1-4] pattern limits the loop to between one and four legs.
		for (int i = 0; i < totalLegNo; i++) {

			// i + 1 is the 1-based leg number; passing it to parseStr makes errors use the
			// E202/E302 forms that name the leg.
			FlightSegment fs = new FlightSegment(String.valueOf(i + 1));

			item = ITEM_OPER_CRR_PNR_CODE;
			fs.setOper_crr_pnr_code(parseStr(barcodeString, item, startIndex, i + 1));
			startIndex += item.getSize();

			item = ITEM_FROM_AIRPORT_CODE;
			fs.setFrom_airport_code(parseStr(barcodeString, item, startIndex, i + 1));
			startIndex += item.getSize();

			item = ITEM_TO_AIRPORT_CODE;
			fs.setTo_airport_code(parseStr(barcodeString, item, startIndex, i + 1));
			startIndex += item.getSize();

			item = ITEM_OPER_CRR_DES;
			fs.setOper_crr_des(parseStr(barcodeString, item, startIndex, i + 1));
			startIndex += item.getSize();

			item = ITEM_FLIGHT_NO;
			fs.setFlight_no(parseStr(barcodeString, item, startIndex, i + 1));
			startIndex += item.getSize();

			item = ITEM_FLIGHT_DATE;
			fs.setFlight_date(parseStr(barcodeString, item, startIndex, i + 1));
			startIndex += item.getSize();

			item = ITEM_COMPT_CODE;
			fs.setCompt_code(parseStr(barcodeString, item, startIndex, i + 1));
			startIndex += item.getSize();

			item = ITEM_SEAT_NO;
			fs.setSeat_no(parseStr(barcodeString, item, startIndex, i + 1));
			startIndex += item.getSize();

			item = ITEM_CHECK_IN_SEQ_NO;
			fs.setCheck_in_seq_no(parseStr(barcodeString, item, startIndex, i + 1));
			startIndex += item.getSize();

			item = ITEM_PAX_STATUS;
			fs.setPax_status(parseStr(barcodeString, item, startIndex, i + 1));
			startIndex += item.getSize();

			item = ITEM_VAR_FIELD_SIZE;
			// A blank size field trims to null, which getHexInt turns into 0, so the leg has no
			// optional data.
			int varFieldSize = parseHexInt(barcodeString, item, startIndex, i + 1);
			startIndex += item.getSize();

			if (varFieldSize > 0) {

				// Counts how much of varFieldSize the reads so far account for; each later
				// optional item is read only while this stays below varFieldSize.
				int remainingLength = 0;
				// Unique Optional
				if (i == 0) {
					if (varFieldSize > 0) {
						// The version marker is read and checked against its pattern, but its
						// value is not stored.
						item = ITEM_VERSION_NO_BEGIN;
						// Do no thing on this item
						parseStr(barcodeString, item, startIndex, i + 1);
						startIndex += item.getSize();
						remainingLength += item.getSize();
					}

					// Example: with varFieldSize 0x4B = 75, the marker, the version and the unique
					// size field bring the count to 4; a unique size of 0x18 = 24 brings it to 28.
					if (remainingLength < varFieldSize) {
						item = ITEM_VERSION_NO;
						bp.setVersion_no(parseStr(barcodeString, item, startIndex, i + 1));
						startIndex += item.getSize();
						remainingLength += item.getSize();
					}

					int uniqueStructFieldSize = 0;
					if (remainingLength < varFieldSize) {
						item = ITEM_UNIQUE_STRUCT_FIELD_SIZE;
						uniqueStructFieldSize = parseHexInt(barcodeString, item, startIndex, i + 1);
						startIndex += item.getSize();
						remainingLength += item.getSize();
					}

					// A unique size of 0 or blank skips the whole unique block; only leg 1 ever
					// reaches this code.
					if (uniqueStructFieldSize > 0) {

						// The full declared block size is added at once, so remainingLength covers
						// the block even when fewer fields are read inside it.
						remainingLength += uniqueStructFieldSize;

						// Length consumed within the unique structured message
						int uniqueLength = 0;

						if (uniqueStructFieldSize > 0) {
							// The first field is read whenever the block is present; each later
							// field is read only while uniqueLength is below the declared size.
							item = ITEM_PAX_DESC;
							bp.setPax_desc(parseStr(barcodeString, item, startIndex, i + 1));
							startIndex += item.getSize();
							uniqueLength += item.getSize();
						}

						if (uniqueLength < uniqueStructFieldSize) {
							item = ITEM_CHECK_IN_SRC;
							bp.setCheck_in_src(parseStr(barcodeString, item, startIndex, i + 1));
							startIndex += item.getSize();
							uniqueLength += item.getSize();
						}

						if (uniqueLength < uniqueStructFieldSize) {
							item = ITEM_BP_ISSUE_SRC;
							bp.setBp_issue_src(parseStr(barcodeString, item, startIndex, i + 1));
							startIndex += item.getSize();
							uniqueLength += item.getSize();
						}

						if (uniqueLength < uniqueStructFieldSize) {
							// Four digits whose last three are the day of the year;
							// validateBPValue range-checks them later.
							item = ITEM_BP_ISSUE_DATE;
							bp.setBp_issue_date(parseStr(barcodeString, item, startIndex, i + 1));
							startIndex += item.getSize();
							uniqueLength += item.getSize();
						}

						if (uniqueLength < uniqueStructFieldSize) {
							item = ITEM_DOC_TYPE;
							bp.setDoc_type(parseStr(barcodeString, item, startIndex, i + 1));
							startIndex += item.getSize();
							uniqueLength += item.getSize();
						}

						if (uniqueLength < uniqueStructFieldSize) {
							item = ITEM_BP_ISSUE_AIRLINE_DES;
							bp.setBp_issue_airline_des(parseStr(barcodeString, item, startIndex, i + 1));
							startIndex += item.getSize();
							uniqueLength += item.getSize();
						}

						if (uniqueLength < uniqueStructFieldSize) {
							item = ITEM_BAG_TAG_NO;
							bp.setBag_tag_no(parseStr(barcodeString, item, startIndex, i + 1));
							startIndex += item.getSize();
							uniqueLength += item.getSize();
						}

						// A declared size past the known fields: the unknown rest is skipped.
						if (uniqueLength < uniqueStructFieldSize) {
							// The known unique fields total 1+1+1+4+1+3+13 = 24, so a declared
							// 0x1A = 26 moves the cursor past 2 more characters.
							startIndex += uniqueStructFieldSize - uniqueLength;
						}
					}
				}// End i == 0

				// Unlike the unique block, this part is read for every leg, including leg 1.
				int repeatStructFieldSize = 0;
				// Repeat Optional
				if (remainingLength < varFieldSize) {
					// Continuing the example of 75, this size field brings the count from 28 to
					// 30.
					item = ITEM_REPEAT_STRUCT_FIELD_SIZE;
					repeatStructFieldSize = parseHexInt(barcodeString, item, startIndex, i + 1);
					startIndex += item.getSize();
					remainingLength += item.getSize();
				}

				if (repeatStructFieldSize > 0) {

					// A repeated size of 0x2A = 42 brings the example count to 72.
					remainingLength += repeatStructFieldSize;

					// Length consumed within the repeated structured message
					int repeatLength = 0;

					if (repeatStructFieldSize > 0) {
						item = ITEM_AIRLINE_NUM_CODE;
						fs.setAirline_num_code(parseStr(barcodeString, item, startIndex, i + 1));
						startIndex += item.getSize();
						repeatLength += item.getSize();
					}

					if (repeatLength < repeatStructFieldSize) {
						item = ITEM_DOC_NO;
						fs.setDoc_no(parseStr(barcodeString, item, startIndex, i + 1));
						startIndex += item.getSize();
						repeatLength += item.getSize();
					}

					if (repeatLength < repeatStructFieldSize) {
						item = ITEM_SELECTEE_IND;
						fs.setSelectee_ind(parseStr(barcodeString, item, startIndex, i + 1));
						startIndex += item.getSize();
						repeatLength += item.getSize();
					}

					if (repeatLength < repeatStructFieldSize) {
						item = ITEM_INTL_DOC_VERIF;
						fs.setIntl_doc_verif(parseStr(barcodeString, item, startIndex, i + 1));
						startIndex += item.getSize();
						repeatLength += item.getSize();
					}

					if (repeatLength < repeatStructFieldSize) {
						item = ITEM_MARKET_CRR_DES;
						fs.setMarket_crr_des(parseStr(barcodeString, item, startIndex, i + 1));
						startIndex += item.getSize();
						repeatLength += item.getSize();
					}

					if (repeatLength < repeatStructFieldSize) {
						item = ITEM_FREQ_FLYER_AIRLINE_DES;
						fs.setFreq_flyer_airline_des(parseStr(barcodeString, item, startIndex, i + 1));
						startIndex += item.getSize();
						repeatLength += item.getSize();
					}

					if (repeatLength < repeatStructFieldSize) {
						item = ITEM_FREQ_FLYER_NO;
						fs.setFreq_flyer_no(parseStr(barcodeString, item, startIndex, i + 1));
						startIndex += item.getSize();
						repeatLength += item.getSize();
					}

					if (repeatLength < repeatStructFieldSize) {
						item = ITEM_ID_AD_IND;
						fs.setId_ad_ind(parseStr(barcodeString, item, startIndex, i + 1));
						startIndex += item.getSize();
						repeatLength += item.getSize();
					}

					if (repeatLength < repeatStructFieldSize) {
						item = ITEM_FREE_BAG_ALLOW;
						fs.setFree_bag_allow(parseStr(barcodeString, item, startIndex, i + 1));
						startIndex += item.getSize();
						repeatLength += item.getSize();
					}

					// A declared size past the known fields: the unknown rest is skipped.
					if (repeatLength < repeatStructFieldSize) {
						// The known repeated fields total 3+10+1+1+3+3+16+1+3 = 41, so a declared
						// 0x2A = 42 moves the cursor past 1 more character.
						startIndex += repeatStructFieldSize - repeatLength;
					}
				}// End If

				// Whatever the declared variable size leaves over is airline-specific data; in the
				// example, 75 - 72 = 3 characters.
				if (remainingLength < varFieldSize) {
					item = ITEM_FOR_INDIV_AIRLINE_USE;
					// The shared item's size is set afresh for each leg before it is read, so the
					// cursor advances by exactly the leftover amount.
					item.setSize(varFieldSize - remainingLength);
					fs.setFor_indiv_airline_use(parseStr(barcodeString, item, startIndex, i + 1));
					startIndex += item.getSize();
					remainingLength += item.getSize();
				}// End For individual airline use
			}
			/* END Optional */

			flightSegmentList.add(fs);
		}// End Total Leg Loop

		bp.setFlight_segment_list(flightSegmentList);

		// Security Optional
		item = ITEM_SECURITY_DATA_BEGIN;
		// Each security header item is read only if it fits entirely in the string, so a string
		// that ends right after the legs decodes without error.
		if (lenghtIsEnoughToParse(barcodeString, item, startIndex)) {
			// Do no thing on this item
			parseStr(barcodeString, item, startIndex);
			startIndex += item.getSize();

			item = ITEM_SECURITY_DATA_TYPE;
			if (lenghtIsEnoughToParse(barcodeString, item, startIndex)) {
				bp.setSecurity_data_type(parseStr(barcodeString, item, startIndex));
				startIndex += item.getSize();

				item = ITEM_SECURITY_DATA_FIELD_SIZE;
				if (lenghtIsEnoughToParse(barcodeString, item, startIndex)) {
					int len = parseHexInt(barcodeString, item, startIndex);
					startIndex += item.getSize();

					if (len > 0) {
						// Unlike the three header items, the data itself is not length-checked
						// first, so a declared length that runs past the end raises E201.
						item = ITEM_SECURITY_DATA;
						item.setSize(len);
						bp.setSecurity_data(parseStr(barcodeString, item, startIndex));
						startIndex += item.getSize();
					}
				}
			}
		}

		bp.setDecode_mode(DECODE_MODE_FULL_VERSION);

		return bp;
	}

	/**
	 * True when the whole item fits, e.g. a length of 100 with start 98 and size 2 gives 100 <=
	 * 100.
	 */
	private boolean lenghtIsEnoughToParse(String barcodeString, BPItem item, int startIndex) {
		// (startIndex + item.getSize()) <= |barcodeString|
		return (startIndex + item.getSize()) <= barcodeString.length();
	}

	/**
	 * Cuts and checks the field, then reads it as hexadecimal; the three-argument form reports
	 * errors without a leg number.
	 */
	private int parseHexInt(String barcodeString, BPItem item, int startIndex) throws Exception {
		String str = parseStr(barcodeString, item, startIndex);
		return getHexInt(str);
	}

	private int parseHexInt(String barcodeString, BPItem item, int startIndex, Integer legNo)
			throws Exception {
		String str = parseStr(barcodeString, item, startIndex, legNo);
		return getHexInt(str);
	}

	private String parseStr(String barcodeString, BPItem item, int startIndex) throws Exception {
		return parseStr(barcodeString, item, startIndex, null);
	}

	private String parseStr(String barcodeString, BPItem item, int startIndex, Integer legNo)
			throws Exception {

		String str = getStr(barcodeString, item, startIndex, legNo);
		checkFormat(str, item, legNo);

		return str;
	}

	/**
	 * The pattern check has already limited a non-null value to two uppercase hex digits, so "1C"
	 * gives 28 and parseInt cannot fail here; a blank field gives 0.
	 */
	private int getHexInt(String str) {
		if (str != null) {
			// Hex to Int
			return Integer.parseInt(str, 16);
		} else {
			return 0;
		}
	}

	private String getStr(String barcodeString, BPItem item, int startIndex, Integer legNo) throws Exception {
		String str;
		try {
			// substring throws IndexOutOfBoundsException when the field's end is past the string's
			// length; that is turned into E201 or E202 depending on whether a leg number was
			// given.
			str = barcodeString.substring(startIndex, startIndex + item.getSize()).trim();
			// A blank field is returned as null
			if (str.isEmpty()) {
				str = null;
			}
		} catch (IndexOutOfBoundsException e) {
			if (legNo == null) {
				throw new Exception(formatMsg(MSG_E201_UNIQUE_LEG_SIZE_ERR, item.getLabel()));
			} else {
				throw new Exception(formatMsg(MSG_E202_MULTI_LEG_SIZE_ERR, item.getLabel(), String.valueOf(legNo)));
			}
		}

		return str;
	}

	/**
	 * A null (blank) value skips the regex, so blank fields are accepted by every pattern.
	 */
	private void checkFormat(String value, BPItem item, Integer legNo) throws Exception {
		if (value != null) {
			if (!value.matches(item.getPattern().getRegex())) {
				if (legNo == null) {
					throw new Exception(formatMsg(MSG_E301_UNIQUE_LEG_FORMAT_ERR,
							item.getLabel(), item.getPattern().getName(), value));
				} else {
					throw new Exception(formatMsg(MSG_E302_MULTI_LEG_FORMAT_ERR,
							item.getLabel(), String.valueOf(legNo), item.getPattern().getName(), value));
				}
			}
		}
	}

	private void validateBPValue(BoardingPass bp) throws Exception {
		// bp
		if (bp.getBp_issue_date() != null) {
			// The first digit is skipped and the remaining digits are read as the day of year,
			// e.g. "8123" gives 123; the digit pattern already checked lets parseInt succeed.
			int dayOfYear = Integer.parseInt(bp.getBp_issue_date().substring(1));
			if (dayOfYear < 1 || dayOfYear > 366) {
				throw new Exception(formatMsg(MSG_E401_BP_ISSUE_DATE_OUT_OF_RANGE, String.valueOf(dayOfYear)));
			}
		}

		// fs
		List<FlightSegment> fsList = bp.getFlight_segment_list();

		for (int i = 0; i < fsList.size(); i++) {

			FlightSegment fs = fsList.get(i);

			if (fs.getFlight_date() != null) {

				// A three-digit day of year, e.g. "045" gives 45; "000" gives 0 and is rejected.
				int dayOfYear = Integer.parseInt(fs.getFlight_date());
				if (dayOfYear < 1 || dayOfYear > 366) {
					// The error reports the 1-based position of the segment in the list.
					throw new Exception(formatMsg(MSG_E402_FLIGHT_DATE_OUT_OF_RANGE, String.valueOf(i + 1), String.valueOf(dayOfYear)));
				}
			}
		}
	}

	private String formatMsg(String unformattedStr, String... values) {
		List<String> vStr = new ArrayList<String>();
		for (String v : values) {
			vStr.add(v);
		}
		// MessageFormat replaces {0}, {1}, ... with the values in argument order.
		return MessageFormat.format(unformattedStr, vStr.toArray());
	}

	//
	// Barcode Validation Functions
	//

	/**
	 * Set one of the flight_segment for further validation
	 * <ol>
	 * <li>Select the 1st flight_segment, with from_airport_code == {@link #DEFAULT_FROM_AIRPORT_CODE}</li>
	 * <li>If no flight_segment has from_airport_code == {@link #DEFAULT_FROM_AIRPORT_CODE}, select the 1st flight_segment</li>
	 * </ol>
	 * 
	 * @param bp
	 */
	private void setFlightSegmentForValidation(BoardingPass bp) {

		// The first leg from the default airport wins; otherwise leg 1 is used. Both parses add at
		// least one segment, so get(0) has an element to return.
		List<FlightSegment> fsList = bp.getFlight_segment_list();

		for (FlightSegment fs : fsList) {
			if (DEFAULT_FROM_AIRPORT_CODE.equals(fs.getFrom_airport_code())) {
				bp.setFlight_segment_for_validation(fs);
				return;
			}
		}

		bp.setFlight_segment_for_validation(fsList.get(0));
	}

	/**
	 * Set one of the dep_flights for further validation
	 * <ol>
	 * <li>Select the 1st dep_flights, with <em>active_status</em> == "Y" and <em>is_cancelled</em> != "Y" and <em>is_departed</em> != "Y"</li>
	 * <li>If no dep_flights has requirement above, select the 1st dep_flights</li>
	 * </ol>
	 * 
	 * @param bp
	 * @param flightSegment
	 * @param dfList
	 * @return the selected index of DepFlights object in dfList
	 */
	private Integer setDepFlightsForValidation(
			BoardingPass bp, FlightSegment flightSegment,
			List<DepFlights> dfList) {

		// The first record that is active ("Y", case-insensitive) and neither cancelled nor
		// departed wins, and its index is returned.
		for (int i = 0; i < dfList.size(); i++) {

			DepFlights df = dfList.get(i);

			if ("Y".equalsIgnoreCase(df.getActive_status())) {

				boolean isCancelled = "Y".equalsIgnoreCase(df.getIs_cancelled());
				boolean isDeparted = "Y".equalsIgnoreCase(df.getIs_departed());

				// Select an active, not-cancelled and not-departed flight
				if (!isCancelled && !isDeparted) {
					bp.setDep_flights_for_validation(df);
					return i;
				}
			}
		}

		// With no such record, index 0 is chosen even if that record is inactive, cancelled or
		// departed.
		bp.setDep_flights_for_validation(dfList.get(0));
		return 0;
	}

	/**
	 * Find the matching DepFlights record in depFlightsPersMap with the FlightSegment record
	 * <ol>
	 * <li>with same <em>flight_id_iata_pref</em>, which are flight_segment_list in boarding pass object and depFlightsPersMap object respectively</li>
	 * <li>with same <em>yyyy</em>, <em>MM</em> and <em>dd</em> of <em>scheduled_time</em>, which are flight_segment_list in boarding pass object and depFlightsPersMap object respectively</li>
	 * </ol>
	 * 
	 * @param fs
	 * @param depFlightsPersMap Map with oper_crr_des mapping to a list of DepFlights objects
	 * @return list of DepFlights object
	 */
	private List<DepFlights> findMatchDepFlights(FlightSegment fs, Map<String, List<DepFlights>> depFlightsPersMap) {

		// Returns an empty list rather than null when the carrier key is absent or nothing
		// matches.
		List<DepFlights> matchDepFlights = new ArrayList<DepFlights>();

		// variable naming convention ftt = from bp
		String ftt_oper_crr_des = fs.getOper_crr_des();
		// The flight id is built from the trimmed carrier designator and flight number, and the
		// date from the day-of-year string, by bpDataUtil.
		String ftt_flight_id_iata_pref = bpDataUtil.getFlightIdIataPrefFromBP(ftt_oper_crr_des, fs.getFlight_no());
		Date ftt_flight_date = bpDataUtil.getFlightDateFromBP(fs.getFlight_date());

		// Find the match in depFlightsPersMap
		if (depFlightsPersMap != null) {
			// The key must equal the trimmed oper_crr_des exactly, e.g. "CX", not "CX ".
			if (depFlightsPersMap.containsKey(ftt_oper_crr_des)) {

				List<DepFlights> sameOperCrrDesDepFlights = depFlightsPersMap.get(ftt_oper_crr_des);

				for (DepFlights df : sameOperCrrDesDepFlights) {

					// Inactive records are left out here, before the selection step sees them.
					if ("Y".equalsIgnoreCase(df.getActive_status())) {

						String flight_id_iata_pref = df.getFlight_id_iata_pref();
						Date sch_time = bpDataUtil.strToDate_EddMMMyyyyHHmmssZ(df.getSch_time());

						// Whether it matches flight_id_iata_pref
						if (bpDataUtil.isSameFlightIdIataPref(flight_id_iata_pref, ftt_flight_id_iata_pref)) {
							// Whether it matches flight_date (day of year)
							if (bpDataUtil.isSameDate(sch_time, ftt_flight_date)) {
								matchDepFlights.add(df);
							}
						}
					}
				}// End for loop
			}// End If containsKey
		}// End If map != null

		return matchDepFlights;
	}

	/**
	 * Set one of the airlines for further validation
	 * <ol>
	 * <li>When dep_flights_for_validation is set, select the active airlines record with <em>iata_code</em> same as dep_flights_for_validation</li>
	 * <li>Otherwise, select the active airlines record with <em>iata_pref_code/primary_iata_code_2</em> same as the oper_crr_des of flight_segment_for_validation</li>
	 * </ol>
	 * 
	 * @param bp
	 * @param flightSegment
	 * @param airlines_list
	 * @return the selected index of Airlines object in airlines_list
	 */
	private Integer setAirlinesForValidation(BoardingPass bp, FlightSegment flightSegment, List<Airlines> airlines_list) {

		// Airlines records are scanned in list order; the first active record that matches wins,
		// and its index is returned.
		for (int i = 0; i < airlines_list.size(); i++) {

			Airlines a = airlines_list.get(i);

			if ("Y".equalsIgnoreCase(a.getActive_status())) {

				DepFlights dep_flights_for_validation = bp.getDep_flights_for_validation();
				// Once a dep_flights record is set, only its airline iata code is compared, with
				// no fallback to the designator even if nothing matches.
				if (dep_flights_for_validation != null) {
					if (dep_flights_for_validation.getAirline_iata_code().equals(a.getIata_code())) {
						bp.setAirlines_for_validation(a);
						return i;
					}
				} else {
					// The length of iata_pref_code decides the comparison: a 3-character code is
					// compared directly with oper_crr_des, and a 2-character code makes
					// primary_iata_code_2 the field compared.
					if (a.getIata_pref_code().length() == 3) {
						if (flightSegment.getOper_crr_des().equals(a.getIata_pref_code())) {
							bp.setAirlines_for_validation(a);
							return i;
						}
					} else if (a.getIata_pref_code().length() == 2) {
						if (flightSegment.getOper_crr_des().equals(a.getPrimary_iata_code_2())) {
							bp.setAirlines_for_validation(a);
							return i;
						}
					}
				}
			}
		}

		// Null means no airline was chosen, and airlines_for_validation stays as it was.
		return null;
	}

}
