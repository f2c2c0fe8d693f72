/*
 * Declares an empty class that has no fields or methods of its own.
 */
package com.ralrodex.hostay.customer;

public class FullyGridLayoutManager {
}
