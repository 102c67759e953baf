/*
 * Declares GridViewAdapterMySearch, a class with no fields or methods.
 */
package com.Qualatix.weartogether.adapter;

public class GridViewAdapterMySearch {

}
