/*
 * Plain serializable holder for event details; every field, including the boxed is_allday flag,
 * starts as null.
 */
package id.co.ixvonex.mdismojava.model;

import java.io.Serializable;

public class Event implements Serializable {
    public String email;
    public String name;
    public String location;
    public String from;
    public String to;
    public String timezone;
    public Boolean is_allday;
}
