package com.Qualatix.weartogether.view;

/**
 * Declared only: HomeFragment has fields of this type and never creates one.
 */
public class HorizontalListView {
}
