/*
 * Class with no fields or methods of its own.
 */
package com.galvovex.home.base;

public class BaseMarker {
}
