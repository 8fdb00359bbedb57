/*
 * Declares an empty public class function with no members.
 */
package id.co.ixvonex.mdismojava;

public class function{
}
