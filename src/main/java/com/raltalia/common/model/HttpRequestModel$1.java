/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.raltalia.common.model;

class HttpRequestModel$1 {}
