/*
 * An empty class with no fields or methods.
 */
package com.belretor.oden.dxyled_telink.app.adapter;

class Placeholder {
}
