/*
 * Class with no fields or methods.
 */
package com.galvovex.home.model;

public class EmptyModel {
}
