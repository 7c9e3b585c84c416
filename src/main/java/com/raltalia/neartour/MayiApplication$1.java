/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.raltalia.neartour;

class MayiApplication$1 {}
