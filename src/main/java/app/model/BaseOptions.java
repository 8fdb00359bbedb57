/*
 * Empty abstract type; ModelWrapper takes it as a parameter to choose BaseMessage's default.
 */
package app.model;

public abstract class BaseOptions {
}
