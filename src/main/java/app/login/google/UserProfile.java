/*
 * Plain serializable holder for a customer's id, e-mail, phone number, nickname and gender, each
 * starting as null.
 */
package app.login.google;

import java.io.Serializable;

public class UserProfile implements Serializable {
    public String customerId = null;
    public String email = null;
    public String phoneNumber = null;
    public String nickname = null;
    public String gender = null;

    public UserProfile() {

    }
}
