/*
 * Turns a server's JSON reply into an ApiResponse.Result and builds URL-encoded request strings.
 * parseResultString parses raw text and hands the object to parseResultOrDefault, which sends
 * non-empty objects to parseResult and maps empty ones to an error result. buildQueryString stamps
 * partner fields onto the caller's parameters before encoding them. partnerVersion is shared
 * static state that setPartnerVersion must fill before buildQueryString runs.
 */
package app.auth;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import org.json.JSONObject;

public class ApiResultParser {

	public static String utf8Encoding = "UTF-8";

	public static String eucKrEncoding = "euc-kr";
	public static String partnerVersion;


	/**
	 * 데이터가 있으면 파싱하고, 없으면 오류 결과(3333)를 반환함
	 * @param jObject
	 * @return
	 */
	public static ApiResponse.Result parseResultOrDefault(JSONObject jObject) {
		ApiResponse.Result result;
		// An empty object {} yields code 3333 and the message "no API DATA" without any parsing.
		if (jObject.length() > 0) {
			result = ApiResultParser.parseResult(jObject);
		} else {
			result = (new ApiResponse()). new Result();
			result.resultCode = 3333;
			result.errorMessage = "no API DATA";
		}
		return result;
	}
	
	
	/**
	 * JSON으로 구성된 StringData를 객체에 매핑함
	 * @param jObject
	 * @return 
	 */
	public static ApiResponse.Result parseResult(JSONObject jObject) {

		Logger.debug(ApiResultParser.class.toString(), "ParsingJSONToResult jObject = " + (jObject == null ? null : jObject.names()));
		ApiResponse.Result result = (new ApiResponse()).new Result();
		// A null input returns the untouched defaults: code 3333, no message and custkey -1.
		if (jObject == null) return result;
		
		// Any exception, such as a Result that is not an integer or a LoginResult without Custkey,
		// ends parsing; fields set before it keep their values and the rest stay at their
		// defaults.
		try {

			if (jObject.length() > 0) {

				if (jObject.has("Result")) 	{
					result.resultCode = (Integer) jObject.get("Result");
				}
				if (jObject.has("ErrMsg")) {
					result.errorMessage = (String) jObject.get("ErrMsg");
				}
				if (jObject.has(ApiParams.keyEmail)) {
					String email = jObject.getString(ApiParams.keyEmail);
					if (email != null && email.length() > 0) {
						// Text containing "null" anywhere, such as "null" itself, leaves email
						// unset, which lets the LoginResult email be used further down.
						if (!(email.contains("null"))) {
							result.email = email;
						}
					}
				}
				if (jObject.has(ApiParams.keyUserName)) {
					String userName = jObject.getString(ApiParams.keyUserName);
					Logger.error("AladinEncodingUtils ", "userName = " + userName);
					if (!TextUtils.isEmpty(userName)) {
						if (!(userName.contains("null"))) {
							result.userName = userName;
						}
					}
				}
				if (jObject.has(ApiParams.keyMatchCustkey)) {
					// The integer is turned into text, so 1234 becomes "1234"; a non-numeric value
					// throws and stops parsing.
					result.matchCustkey = "" + jObject.getInt(ApiParams.keyMatchCustkey);
				}
				if (jObject.has(ApiParams.keyCustomerType)) {
					result.customerType = jObject.getInt(ApiParams.keyCustomerType);
				}
				if (jObject.has(ApiParams.keyLoginResult)) {

					JSONObject loginResult = (JSONObject) jObject.get(ApiParams.keyLoginResult);
					// Custkey is required once LoginResult exists; without it the lookup throws
					// and token, uid and later fields stay unset.
					result.customer.custkey = (Integer) loginResult.get(ApiParams.keyCustkey);
					if (loginResult.has(ApiParams.keyToken)) {
						result.customer.token = (String) loginResult.get(ApiParams.keyToken);
					}
					if (loginResult.has(ApiParams.keyUid)) {
						result.customer.uid = "" + loginResult.getInt(ApiParams.keyUid);
					}
					if (result.email == null) { // 위에서 파싱되지 않은 경우에만 이곳에서 파싱
						if (loginResult.has(ApiParams.keyEmail)) {
							String email = loginResult.getString(ApiParams.keyEmail);
							if (email != null && email.length() > 0) {
								result.email = email;
							}
						}
					}

					if (loginResult.has(ApiParams.keyIsLibrarian)) { // boolean
						result.isLibrarian = loginResult.getBoolean(ApiParams.keyIsLibrarian);
					}
					if (loginResult.has(ApiParams.keyReturnUrl)) {
						result.customer.returnUrl = loginResult.getString(ApiParams.keyReturnUrl);
					}

					if (loginResult.has(ApiParams.keyAlertMessage)) {
						result.customer.alertMessage = loginResult.getString(ApiParams.keyAlertMessage);
					}
				}
			}
		} catch (Exception e) {
			Logger.verbose("", "[JSON_To_DataWithDB] e:  " + e);
			e.printStackTrace();
		}

		return result;
	}


	/**
	 * Properties를 쿼리스트링 형식으로 변환하도록 함
	 * @param paraProperty
	 * @param isEucKr
	 * @return
	 */
	public static String buildQueryString(Properties paraProperty, boolean isEucKr) throws UnsupportedEncodingException {

		// The caller's Properties object is changed in place and these three entries overwrite any
		// the caller set. partnerVersion must be non-null, because Properties rejects a null value
		// with NullPointerException.
		paraProperty.setProperty("PartnerCode", "YOUR_PARTNER_CODE");
		paraProperty.setProperty("version", partnerVersion);
		paraProperty.setProperty("ApiVersion", "20200310");

		StringBuilder enc = new StringBuilder();
		// Pairs come out in the table's enumeration order, not insertion order, joined by & with
		// none trailing; for example a=1 and b=x y encode to a=1&b=x+y in some order.
		for (Enumeration<?> e = paraProperty.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			String val = paraProperty.getProperty(key);
			// The flag picks the charset for both key and value, so non-ASCII text encodes to
			// different percent bytes under each.
			if (!isEucKr) {
				enc.append(URLEncoder.encode(key, utf8Encoding) + "=" + URLEncoder.encode(val, utf8Encoding));
			} else {
				enc.append(URLEncoder.encode(key, eucKrEncoding) + "=" + URLEncoder.encode(val, eucKrEncoding));
			}

			if (e.hasMoreElements()) {
				enc.append("&");
			}
		}
		return enc.toString();
	}


	/**
	 * [
	 *
	 *  JSON 파싱 하여 ApiResult 객체에 매핑..
	 * ]
	 *
	 * @param jsonString
	 * @return
	 */
	public static ApiResponse.Result parseResultString(String jsonString) {

		// Invalid JSON lands in the catch and returns this fresh result with code 3333 and every
		// other field at its default.
		ApiResponse.Result returnResult = (new ApiResponse()).new Result();
		try {

			JSONObject remainingObj = new JSONObject(jsonString);
			ApiResponse.Result result = ApiResultParser.parseResultOrDefault(remainingObj);

			//전달할 파라 생성
			returnResult.errorMessage = result.errorMessage;
			returnResult.resultCode = result.resultCode;
			returnResult.email = result.email;
			returnResult.userName = result.userName;
			returnResult.isLibrarian = result.isLibrarian;
			// The customer detail is shared by reference, not copied.
			returnResult.customer = result.customer;
			returnResult.matchCustkey = result.matchCustkey;
			returnResult.customerType = result.customerType;

		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("[JSON_To_DataWithDB] ParseException --> " + e.getMessage());
			returnResult.resultCode = 3333;
		}
		return returnResult;
	}

	public static void setPartnerVersion(String version) {
		partnerVersion = version;
	}

}
