/*
 * Holder for an API reply, all strings: status (default "0"), message, result and coordinates.
 */
package com.renrozo.custom;

public class ClassAPIResponse {


    public ClassAPIResponse() {

    }

    public String status = "0";
    public String message = "";
    public String result = "";
    public String latitude = "";
    public String longitude = "";

}
