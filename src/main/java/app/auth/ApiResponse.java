/*
 * Models a parsed API result: Result starts as an error (code 3333) with an empty ResultDetail
 * whose custkey is -1. Both classes are inner, so each is built through an ApiResponse instance.
 */
package app.auth;

import java.io.Serializable;

public class ApiResponse implements Serializable {
	public class Result implements Serializable {
		public int resultCode = 3333;
		public String errorMessage = null;
		public String email = null;
		public String userName = null;
		public boolean isLibrarian = false;
		public ResultDetail customer = null;
		public int customerType = 0;
		public String matchCustkey = null;

		public Result() {
			customer = new ResultDetail();
		}
	}

	public class ResultDetail implements Serializable {
		public int custkey = -1;
		public String token = null;
		public String uid = null;
		public String returnUrl = null;
		public String alertMessage = null;
	}

}
