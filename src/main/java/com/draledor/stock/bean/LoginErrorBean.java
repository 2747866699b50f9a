package com.draledor.stock.bean;

/**
 * The login error detail sent with result code 20222 (the account must verify its mobile): the
 * encoded mobile and email, the country code, the user id and the verification type.
 */
public class LoginErrorBean {
    public String mobile;
    public String countryCode;
    public String email;
    public String uid;
    public String authWay_1;
}
