/*
 * Declares an empty final class that has no fields or methods.
 */
package com.raltalia.neartour;

public final class PlaceholderHolder {

}
