package com.Qualatix.weartogether.adapter;

// Declared only: HomeFragment has fields of this type but never creates one.
public class ProductsHorizontalListViewAdapter {
}
